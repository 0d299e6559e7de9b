package l;

import android.content.res.Configuration;
import android.os.LocaleList;

/** Stand-in for AndroidX's ConfigurationCompat: the configuration's locales. */
public final class ConfigLocales {
    private ConfigLocales() {
    }

    public static LocaleList fromConfiguration(Configuration configuration) {
        return configuration.getLocales();
    }
}
