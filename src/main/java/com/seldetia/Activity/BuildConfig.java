package com.seldetia.Activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
