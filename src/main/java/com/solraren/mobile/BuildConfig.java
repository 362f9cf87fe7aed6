package com.solraren.mobile;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
