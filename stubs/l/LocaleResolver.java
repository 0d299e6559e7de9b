package l;

import java.util.Locale;
import java.util.function.Supplier;

/** Stand-in for AndroidX's LocaleListCompat: locales.get() is the first preferred locale. */
public final class LocaleResolver {
    public final Supplier<Locale> locales;

    public LocaleResolver(Supplier<Locale> locales) {
        this.locales = locales;
    }
}
