package com.google.android.gms.internal.ads;

import android.content.Context;

/** Stand-in for the ads SDK's flag set; the stand-in reads no flags from the device. */
public final class b8 {
    public static final B8 hb = new B8(false);

    private b8() {
    }

    public static void a(Context context) {
    }
}
