package consent;

import java.util.concurrent.atomic.AtomicReference;

/** Stand-in for the consent SDK's form manager: the form source that the last update offered. */
public final class FormManager {
    public final AtomicReference<FormSource> currentSource = new AtomicReference<>();
    public final CachedProvider componentProvider;

    FormManager(ConsentComponent component) {
        this.componentProvider = CachedProvider.of(() -> new FormComponentHolder(component));
    }
}
