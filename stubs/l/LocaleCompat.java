package l;

import android.os.LocaleList;

import java.util.Locale;

/** Stand-in for AndroidX's LocaleListCompat.create. */
public final class LocaleCompat {
    private LocaleCompat() {
    }

    /**
     * Returns a plain LocaleList, where AndroidX returns a LocaleListCompat.
     */
    public static LocaleList fromLocales(Locale[] locales) {
        return new LocaleList(locales);
    }
}
