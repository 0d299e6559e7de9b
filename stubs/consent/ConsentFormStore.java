package consent;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for the consent SDK's store of the loaded privacy form. Forms load through the main
 * thread's queue, so a form shown is replaced only after the current message.
 */
public final class ConsentFormStore {
    public final ConsentManager manager;
    public final AtomicReference<ConsentForm> formRef = new AtomicReference<>();
    public final Executor executor = task -> {
        ConsentSdk.prepare();
        ConsentSdk.mainHandler.post(task);
    };

    ConsentFormStore(ConsentManager manager) {
        this.manager = manager;
    }
}
