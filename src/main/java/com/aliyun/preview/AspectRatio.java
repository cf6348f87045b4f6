/*
 * Reduces a width:height pair by its greatest common divisor and hands out one shared instance per
 * reduced pair, kept in a two-level sparse-array cache. Ratios order by their float value. A ratio
 * matches a Size when that size reduces to the same pair. A ratio travels through a Parcel as two
 * ints that are reduced again on read through of.
 */
package com.aliyun.preview;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.util.SparseArrayCompat;

/**
 * Holds the width and height relationship of a media content.
 */
public class AspectRatio implements Parcelable, Comparable {

    // Reduced width
    private final int numerator;

    // Reduced height
    private final int denominator;

    /**
     * Outer key is the reduced numerator and inner key the reduced denominator, so 16:9 is stored
     * at cache[16][9].
     */
    private static final SparseArrayCompat<SparseArrayCompat<AspectRatio>> cache =
            new SparseArrayCompat<>(16);

    /**
     * Stores the values as given, without reduction or caching, so new AspectRatio(32, 18) is not
     * equal to of(32, 18), which yields 16:9.
     */
    public AspectRatio(int x, int y) {
        numerator = x;
        denominator = y;
    }

    /**
     * To reduce the ratio i.e 1920:1080 to 16:9
     */
    public static AspectRatio of(int x, int y) {
        // Worked example: of(1920, 1080) finds a gcd of 120 and returns the cached 16:9. x and y
        // must not both be zero, because gcd is then 0 and the division throws
        // ArithmeticException.
        int gcd = gcd(x, y);
        x /= gcd;
        y /= gcd;
        SparseArrayCompat<AspectRatio> arrayX = cache.get(x);
        if (arrayX == null) {
            AspectRatio ratio = new AspectRatio(x, y);
            arrayX = new SparseArrayCompat<>();
            arrayX.put(y, ratio);
            cache.put(x, arrayX);
            return ratio;
        } else {
            AspectRatio ratio = arrayX.get(y);
            if (ratio == null) {
                ratio = new AspectRatio(x, y);
                arrayX.put(y, ratio);
            }
            return ratio;
        }
    }

    /**
     * Euclid's algorithm, e.g. (1920, 1080) -> (1080, 840) -> (840, 240) -> (240, 120) -> (120,
     * 0), which returns 120.
     */
    private static int gcd(int x, int y) {
        while (y != 0) {
            int z = x % y;
            x = y;
            y = z;
        }
        return x;
    }

    /**
     * The float value of the ratio.
     */
    public float getFloatValue() {
        return (float) numerator / denominator;
    }

    /**
     * Gives 0 only for identical numerator and denominator; otherwise it gives the sign of the
     * float difference, never a magnitude.
     */
    public int compareRatio(@NonNull AspectRatio rhs) {
        if (equals(rhs)) {
            return 0;
        }
        float fl = getFloatValue() - rhs.getFloatValue();
        if (fl > 0) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Reduces the size the same way of does, so only a ratio that is already reduced can match,
     * e.g. 16:9 matches 1280x720.
     */
    public boolean matchesSize(Size size) {
        int gcd = gcd(size.getWidth(), size.getHeight());
        int x = size.getWidth() / gcd;
        int y = size.getHeight() / gcd;
        return numerator == x && denominator == y;
    }

    @Override
    public int compareTo(@NonNull Object another) {
        return compareRatio((AspectRatio) another);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof AspectRatio) {
            AspectRatio another = (AspectRatio) obj;
            return numerator == another.numerator && denominator == another.denominator;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // assuming most sizes are <2^16, doing a rotate will give us perfect hashing
        return denominator ^ ((numerator << (Integer.SIZE / 2)) | (numerator >>> (Integer.SIZE / 2)));
    }

    @Override
    public String toString() {
        return numerator + ":" + denominator;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(numerator);
        dest.writeInt(denominator);
    }

    public static final Parcelable.Creator<AspectRatio> CREATOR
            = new Parcelable.Creator<AspectRatio>() {
        @Override
        public AspectRatio createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the numerator is read before the
            // denominator, in the order writeToParcel wrote them.
            return AspectRatio.of(source.readInt(), source.readInt());
        }

        @Override
        public AspectRatio[] newArray(int size) {
            return new AspectRatio[size];
        }
    };
}
