package com.belviren.software.sms.english;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
