package com.ixrotro.android.tapai;

import android.system.ErrnoException;

import com.sun.jna.Native;
import com.sun.jna.NativeLibrary;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

import java.io.FileDescriptor;
import java.lang.reflect.Field;

/**
 * Robolectric leaves android.system.Os.dup2 (libcore's Linux.dup2) without effect; this makes it the host's dup2, called
 * through JNA, as a device's is.
 * GifDrawable opens a resource by dup2-ing the resource's file descriptor onto one its decoder made.
 */
@Implements(className = "libcore.io.Linux", isInAndroidSdk = false)
public class ShadowHostLinux extends ShadowLinux {

    @Implementation
    protected FileDescriptor dup2(FileDescriptor oldFd, int newFd) throws ErrnoException, ReflectiveOperationException {
        Field fd = FileDescriptor.class.getDeclaredField("fd");
        fd.setAccessible(true);
        if (NativeLibrary.getProcess().getFunction("dup2").invokeInt(new Object[]{fd.getInt(oldFd), newFd}) < 0) {
            throw new ErrnoException("dup2", Native.getLastError());
        }
        FileDescriptor result = new FileDescriptor();
        fd.setInt(result, newFd);
        return result;
    }
}
