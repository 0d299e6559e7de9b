package l;

import java.util.Locale;
import java.util.function.Supplier;

/** Stand-in for AndroidX's locale list before API 24: gives its first locale. */
public final class LegacyLocaleList implements Supplier<Locale> {
    private final Locale[] locales;

    public LegacyLocaleList(Locale[] locales) {
        this.locales = locales;
    }

    @Override
    public Locale get() {
        return locales[0];
    }
}
