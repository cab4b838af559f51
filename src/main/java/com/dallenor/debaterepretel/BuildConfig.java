package com.dallenor.debaterepretel;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
