package com.google.android.gms.internal.ads;

/** Stand-in for an ads SDK feature flag; a and b choose the executor of initialisation. */
public final class B8 {
    public static final B8 a = new B8(false);
    public static final B8 b = new B8(false);

    private final boolean value;

    B8(boolean value) {
        this.value = value;
    }

    public Boolean s() {
        return value;
    }
}
