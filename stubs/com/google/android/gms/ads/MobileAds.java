package com.google.android.gms.ads;

import adrequest.RequestSettings;

/** Stand-in for the ads SDK's global settings. */
public final class MobileAds {
    public static RequestSettings settings;

    private MobileAds() {
    }

    public static void a(RequestSettings requestSettings) {
        settings = requestSettings;
    }
}
