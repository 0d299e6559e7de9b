package consent;

import misc.ValueHolder;
import tasks.ListBundle;

import android.content.Context;

/**
 * Stand-in for the consent SDK's component of an app: the providers that its form loading draws
 * on, all served from the app's ConsentManager.
 */
public final class ConsentComponent {
    public final ValueHolder application;
    public final CachedProvider statusProvider;
    public final CachedProvider formManagerProvider;
    public final CachedProvider sharedProvider;
    public final CachedProvider settingsProvider;
    public final CachedProvider loaderProvider;
    public final ListBundle listBundle = new ListBundle();

    ConsentComponent(ConsentManager manager) {
        this.application = new ValueHolder(0, manager.application);
        this.statusProvider = CachedProvider.of(() -> new ConsentStatus(manager.info()));
        this.formManagerProvider = CachedProvider.of(() -> new FormManager(this));
        this.sharedProvider = CachedProvider.of(() -> manager);
        this.settingsProvider = CachedProvider.of(manager::info);
        this.loaderProvider = CachedProvider.of(manager::store);
    }

    public static ConsentComponent from(Context context) {
        return ConsentManager.getInstance(context).component;
    }
}
