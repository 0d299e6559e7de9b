package consent;

import misc.ValueHolder;

import android.content.Context;

import java.util.function.Supplier;

/** Stand-in for the consent SDK's provider of an app's parts: it gives the app's ConsentManager. */
public final class ProviderSource implements Supplier<Object> {
    private final ValueHolder application;

    public ProviderSource(ValueHolder application, int kind) {
        this.application = application;
    }

    @Override
    public Object get() {
        return ConsentManager.getInstance((Context) application.value);
    }
}
