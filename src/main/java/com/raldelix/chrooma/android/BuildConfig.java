package com.raldelix.chrooma.android;

public final class BuildConfig {

    public static final boolean DEBUG = true;

}
