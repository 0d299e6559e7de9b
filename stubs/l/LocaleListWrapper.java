package l;

import android.os.LocaleList;

import java.util.Locale;
import java.util.function.Supplier;

/** Stand-in for AndroidX's locale list on API 24 and up: gives its first locale. */
public final class LocaleListWrapper implements Supplier<Locale> {
    private final LocaleList locales;

    public LocaleListWrapper(LocaleList locales) {
        this.locales = locales;
    }

    @Override
    public Locale get() {
        return locales.isEmpty() ? Locale.getDefault() : locales.get(0);
    }
}
