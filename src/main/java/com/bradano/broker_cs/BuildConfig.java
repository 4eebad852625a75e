package com.bradano.broker_cs;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
