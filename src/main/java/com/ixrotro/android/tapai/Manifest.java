package com.ixrotro.android.tapai;

public final class Manifest {

    public static final class permission {

    }
}
