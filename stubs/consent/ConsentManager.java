package consent;

import android.content.Context;

/**
 * Stand-in for the consent SDK's per-app object graph (no network, nothing drawn): it holds the
 * app's consent information, its privacy form store and the executor of consent updates.
 */
public final class ConsentManager {
    private static ConsentManager instance;

    public final Context application;
    public final ProviderHolder consentInfoHolder;
    public final ProviderHolder formStoreHolder;
    public final TaskExecutor executor = new TaskExecutor();
    final ConsentComponent component;
    /** How many consent or privacy forms have been shown. */
    public int formsShown;

    private ConsentManager(Context application) {
        this.application = application;
        this.consentInfoHolder = new ProviderHolder(new ConsentInfo(this));
        this.formStoreHolder = new ProviderHolder(new ConsentFormStore(this));
        this.component = new ConsentComponent(this);
    }

    /** One per application, as the SDK keeps one per process. */
    public static synchronized ConsentManager getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.application != application) {
            instance = new ConsentManager(application);
        }
        return instance;
    }

    ConsentInfo info() {
        return (ConsentInfo) consentInfoHolder.get();
    }

    ConsentFormStore store() {
        return (ConsentFormStore) formStoreHolder.get();
    }
}
