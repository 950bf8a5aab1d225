package com.lorleno.fakecallpro;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
