package com.ixrotro.lib.ui.matise;

import com.ixrotro.lib.ui.matise.internal.utils.PathUtils;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The media types the picker can list and accept. toString() gives the MIME type name, which is
 * what an Item keeps in its mimeType field.
 */
public enum MimeType {
    JPEG("image/jpeg", "jpg", "jpeg"),
    PNG("image/png", "png"),
    GIF("image/gif", "gif"),
    BMP("image/x-ms-bmp", "bmp"),
    WEBP("image/webp", "webp"),
    MP4("video/mp4", "mp4", "m4v"),
    THREEGPP("video/3gpp", "3gp", "3gpp");

    private final String mimeTypeName;
    private final List<String> extensions;

    MimeType(String mimeTypeName, String... extensions) {
        this.mimeTypeName = mimeTypeName;
        this.extensions = Arrays.asList(extensions);
    }

    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    public boolean isImage() {
        return mimeTypeName.startsWith("image/");
    }

    /**
     * Whether a file path's extension belongs to this type, for example "a/b.JPG" for JPEG.
     */
    public boolean checkType(String path) {
        return path != null && extensions.contains(PathUtils.getExtension(path).toLowerCase());
    }

    /**
     * The MIME type names of the given types, for a MediaStore query.
     */
    public static Set<String> names(Set<MimeType> types) {
        Set<String> names = new HashSet<>();
        for (MimeType type : types) {
            names.add(type.mimeTypeName);
        }
        return names;
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
