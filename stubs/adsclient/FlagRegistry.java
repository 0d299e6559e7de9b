package adsclient;

import com.google.android.gms.internal.ads.B8;

/** Stand-in for the ads SDK's flag registry: every flag keeps its default value. */
public final class FlagRegistry {
    public static final FlagRegistry INSTANCE = new FlagRegistry();

    public final Store store = new Store();

    public static final class Store {
        public Object getValue(B8 flag) {
            return flag.s();
        }
    }
}
