package com.ixrotro.android.tapai;

public final class BuildConfig {
}
