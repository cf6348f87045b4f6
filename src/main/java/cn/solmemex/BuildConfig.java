package cn.solmemex;

public final class BuildConfig {
}
