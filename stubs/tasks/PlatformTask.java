package tasks;

import consent.ConsentForm;
import consent.ConsentFormStore;

/** Stand-in for the consent SDK's task that loads the next privacy form into the store. */
public final class PlatformTask implements Runnable {
    private final ConsentFormStore store;

    public PlatformTask(int kind, ConsentFormStore store) {
        this.store = store;
    }

    @Override
    public void run() {
        store.formRef.set(new ConsentForm(store.manager));
    }
}
