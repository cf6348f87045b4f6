/*
 * Serializes typed values into an android.os.Parcel and hands back the raw bytes. Use follows a
 * fixed order: obtain, a chain of write calls, marshall to get the bytes, then recycle, after
 * which the Parcel is back in the pool and this object must not be used. writeValue is the core:
 * it writes an int type tag, then the payload. The List, Map, SparseArray and Object[] writers
 * write a count, or -1 for null, and call writeValue for each element, so nesting is recursive.
 * readInt and unmarshall allow raw reading back.
 */
package com.rd.xpk.editor.utils;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.util.SparseArray;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public final class MarshalBuffer {
    /**
     * Obtained from the Parcel pool per instance; released only by recycle.
     */
    private Parcel parcel = Parcel.obtain();

    /**
     * Private so instances come only from obtain.
     */
    private MarshalBuffer() {
        super();
    }

    /**
     * Writes the length, or -1 for a null array, then each element through writeCharSequence, so
     * every element carries its own leading 1.
     */
    private void writeCharSequenceArray(CharSequence[] array) {
        if (array != null) {
            int length = array.length;
            this.writeInt(length);
            for (int i = 0; i < length; ++i) {
                this.writeCharSequence(array[i]);
            }
            return;
        }
        this.writeInt(-1);
    }

    public static MarshalBuffer obtain() {
        return new MarshalBuffer();
    }

    public byte[] marshall() {
        return this.parcel.marshall();
    }

    public int readInt() {
        return this.parcel.readInt();
    }

    public void recycle() {
        this.parcel.recycle();
    }

    public void setDataPosition(int pos) {
        this.parcel.setDataPosition(pos);
    }

    /**
     * Replaces the Parcel's contents with length bytes of b starting at offset. The position is left
     * at the end, so later writes append (VisualM, TCustomShader); call setDataPosition(0) to read.
     */
    public void unmarshall(byte[] b, int offset, int length) {
        this.parcel.unmarshall(b, offset, length);
    }

    /**
     * Same layout as writeList: -1 for null, else the length followed by each element tagged by
     * writeValue.
     */
    public final void writeArray(Object[] args) {
        if (args == null) {
            this.writeInt(-1);
            return;
        }
        int length = args.length;
        this.writeInt(length);
        for (int i = 0; i < length; ++i) {
            this.writeValue(args[i]);
        }
    }

    /**
     * Stored as a full int, 1 or 0, not a byte.
     */
    public MarshalBuffer writeBoolean(boolean b) {
        this.parcel.writeInt((b ? 1 : 0));
        return this;
    }

    public MarshalBuffer writeByte(byte b) {
        this.parcel.writeByte(b);
        return this;
    }

    /**
     * Always writes a 1 marker before the text, even for null; spans and styling are lost because
     * only toString is kept.
     */
    public final void writeCharSequence(CharSequence sequence) {
        this.parcel.writeInt(1);
        if (sequence != null) {
            this.parcel.writeString(sequence.toString());
            return;
        }
        this.parcel.writeString(null);
    }

    public MarshalBuffer writeDouble(double d) {
        this.parcel.writeDouble(d);
        return this;
    }

    public MarshalBuffer writeDoubleArray(double[] array) {
        this.parcel.writeDoubleArray(array);
        return this;
    }

    public MarshalBuffer writeFloat(float f) {
        this.parcel.writeFloat(f);
        return this;
    }

    public MarshalBuffer writeFloatArray(float[] array) {
        this.parcel.writeFloatArray(array);
        return this;
    }

    public MarshalBuffer writeInt(int i) {
        this.parcel.writeInt(i);
        return this;
    }

    /**
     * Example: a list holding "x" and 7 writes 2, then 0 and "x", then 1 and 7.
     */
    public final MarshalBuffer writeList(List list) {
        if (list == null) {
            this.writeInt(-1);
            return this;
        }
        int length = list.size();
        this.writeInt(length);
        for (int i = 0; i < length; ++i) {
            this.writeValue(list.get(i));
        }
        return this;
    }

    public MarshalBuffer writeLong(long j) {
        this.parcel.writeLong(j);
        return this;
    }

    /**
     * Writes the entry count, then alternating tagged key and value. Pairs follow the map's
     * iteration order, so an unordered map can give different bytes for equal content.
     */
    public MarshalBuffer writeMap(Map map) {
        if (map == null) {
            this.writeInt(-1);
            return this;
        }
        Set set = map.entrySet();
        this.writeInt(set.size());
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            Entry entry = (Entry) iterator.next();
            this.writeValue(entry.getKey());
            this.writeValue(entry.getValue());
        }
        return this;
    }

    /**
     * Keys are written as bare ints and values as tagged values, in index order, which for
     * SparseArray is ascending key order.
     */
    public final MarshalBuffer writeSparseArray(SparseArray<?> sparseArray) {
        if (sparseArray == null) {
            this.writeInt(-1);
            return this;
        }
        int length = sparseArray.size();
        this.writeInt(length);
        for (int i = 0; i < length; ++i) {
            this.writeInt(sparseArray.keyAt(i));
            this.writeValue(sparseArray.valueAt(i));
        }
        return this;
    }

    public MarshalBuffer writeString(String s) {
        this.parcel.writeString(s);
        return this;
    }

    /**
     * Tags: -1 null, 0 String, 1 Integer, 2 Map, 3 Byte, 4 Short, 5 Long, 6 Float, 7 Double, 8
     * Boolean, 9 other CharSequence, 20 List, 21 SparseArray, 22 byte[], 23 String[], 24 int[] or
     * Integer[], 25 long[] or Long[], 26 float[] or Float[], 27 double[] or Double[], 28
     * boolean[], 29 other CharSequence[], 30 Object[], 40 Point, 41 PointF, 42 Rect, 43 RectF.
     * Anything else throws RuntimeException.
     */
    public MarshalBuffer writeValue(Object value) {
        int itemType = -1;
        if (value == null) {
            this.writeInt(itemType);
            return this;
        }
        // Checked before CharSequence, so a String takes tag 0 and never 9.
        if (value instanceof String) {
            this.writeInt(0);
            this.writeString((String) value);
            return this;
        }
        if (value instanceof Integer) {
            itemType = 1;
            this.writeInt(itemType);
            this.writeInt(((Integer) value).intValue());
            return this;
        }
        if (value instanceof Map) {
            this.writeInt(2);
            this.writeMap((Map) value);
            return this;
        }
        // Widened to int after tag 4, as Byte is after tag 3, so both carry a four-byte payload.
        if (value instanceof Short) {
            this.writeInt(4);
            this.writeInt(((Short) value).intValue());
            return this;
        }
        if (value instanceof Long) {
            this.writeInt(5);
            this.writeLong(((Long) value).longValue());
            return this;
        }
        if (value instanceof Float) {
            this.writeInt(6);
            this.writeFloat(((Float) value).floatValue());
            return this;
        }
        if (value instanceof Double) {
            this.writeInt(7);
            this.writeDouble(((Double) value).doubleValue());
            return this;
        }
        if (value instanceof Boolean) {
            itemType = 8;
            this.writeInt(itemType);
            this.writeInt((Boolean) value ? 1 : 0);
            return this;
        }
        if (value instanceof Byte) {
            itemType = 3;
            this.writeInt(itemType);
            this.writeInt(((Byte) value).intValue());
            return this;
        }
        if (value instanceof CharSequence) {
            itemType = 9;
            this.writeInt(itemType);
            this.writeCharSequence((CharSequence) value);
            return this;
        }
        if (value instanceof List) {
            itemType = 20;
            this.writeInt(itemType);
            this.writeList((List) value);
            return this;
        }
        if (value instanceof SparseArray) {
            itemType = 21;
            this.writeInt(itemType);
            this.writeSparseArray((SparseArray) value);
            return this;
        }
        if (value instanceof boolean[]) {
            itemType = 28;
            this.writeInt(itemType);
            this.parcel.writeBooleanArray((boolean[]) value);
            return this;
        }
        if (value instanceof byte[]) {
            itemType = 22;
            this.writeInt(itemType);
            this.parcel.writeByteArray((byte[]) value);
            return this;
        }
        // Must come before the CharSequence[] test: array covariance makes every String[] a
        // CharSequence[] too.
        if (value instanceof String[]) {
            itemType = 23;
            this.writeInt(itemType);
            this.parcel.writeStringArray((String[]) value);
            return this;
        }
        if (value instanceof CharSequence[]) {
            itemType = 29;
            this.writeInt(itemType);
            this.writeCharSequenceArray((CharSequence[]) value);
            return this;
        }
        // Nested negated tests for int, long, double and float arrays in turn. Each type's writing
        // code sits after the closing brace of its own test, so the innermost block handles the
        // remaining object types.
        if (!(value instanceof int[]) && !(value instanceof Integer[])) {
            if (!(value instanceof long[]) && !(value instanceof Long[])) {
                if (!(value instanceof double[]) && !(value instanceof Double[])) {
                    if (!(value instanceof float[]) && !(value instanceof Float[])) {
                        // Point, PointF, Rect and RectF write their fields straight into the
                        // Parcel after the tag, bypassing this class's writers.
                        if (value instanceof Point) {
                            this.writeInt(40);
                            ((Point) value).writeToParcel(this.parcel, 0);
                            return this;
                        }
                        if (value instanceof PointF) {
                            this.writeInt(41);
                            ((PointF) value).writeToParcel(this.parcel, 0);
                            return this;
                        }
                        if (value instanceof Rect) {
                            this.writeInt(42);
                            ((Rect) value).writeToParcel(this.parcel, 0);
                            return this;
                        }
                        if (value instanceof RectF) {
                            this.writeInt(43);
                            ((RectF) value).writeToParcel(this.parcel, 0);
                            return this;
                        }

                        Class clazz = value.getClass();
                        // Only arrays whose declared component type is exactly Object qualify; a
                        // Number[] or an array of a custom class falls through to the exception.
                        if (clazz.isArray() && clazz.getComponentType() == Object.class) {
                            this.writeInt(30);
                            this.writeArray((Object[])value);
                            return this;
                        }
                        throw new RuntimeException("Parcel: unable to marshal value " + value);
                    }
                    // Float[] is unboxed into a float[] first, so a null element throws
                    // NullPointerException; the same holds for the Double[], Long[] and Integer[]
                    // cases below.
                    this.writeInt(26);
                    if(value instanceof Float[]){
                        Float[] floats = (Float[]) value;
                        float[] floatsValue = new float[floats.length];
                        for (int i = 0;i < floatsValue.length;i++){
                            floatsValue[i] = floats[i];
                        }
                        this.writeFloatArray(floatsValue);
                        return this;
                    }else{
                        this.writeFloatArray((float[]) value);
                        return this;
                    }
                }
                this.writeInt(27);
                if(value instanceof Double[]){
                    Double[] doubles = (Double[]) value;
                    double[] doublesValue = new double[doubles.length];
                    for (int i = 0;i < doublesValue.length;i++){
                        doublesValue[i] = doubles[i];
                    }
                    this.writeDoubleArray(doublesValue);
                    return this;
                }else{
                    this.writeDoubleArray((double[]) value);
                    return this;
                }
            }
            // Long[] and long[] share tag 25 and identical payloads, so the bytes do not show
            // which one was written.
            this.writeInt(25);

            if(value instanceof Long[]){
                Long[] longs = (Long[]) value;
                long[] intsValue = new long[longs.length];
                for (int i = 0;i < intsValue.length;i++){
                    intsValue[i] = longs[i];
                }
                this.parcel.writeLongArray(intsValue);
                return this;
            }else{
                this.parcel.writeLongArray((long[]) value);
                return this;
            }
        }
        // Example: Integer[]{1, 2} writes 24, then writeIntArray's length 2 followed by 1 and 2.
        this.writeInt(24);

        if(value instanceof Integer[]){
            Integer[] ints = (Integer[]) value;
            int[] intsValue = new int[ints.length];
            for (int i = 0;i < intsValue.length;i++){
                intsValue[i] = ints[i];
            }
            this.parcel.writeIntArray(intsValue);
            return this;
        }else{
            this.parcel.writeIntArray((int[]) value);
            return this;
        }
    }
}
