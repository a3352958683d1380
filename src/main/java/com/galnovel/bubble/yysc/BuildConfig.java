package com.galnovel.bubble.yysc;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
