package com.meltetor.quarania.com;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
