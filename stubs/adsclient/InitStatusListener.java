package adsclient;

/** Stand-in for the ads SDK's status listener: it marks initialisation complete and tells the queue. */
public final class InitStatusListener {
    private final AdsSettingManager manager;

    public InitStatusListener(int kind, AdsSettingManager manager) {
        this.manager = manager;
    }

    public void onInitialized() {
        synchronized (manager.lock) {
            manager.initializing = false;
            manager.initialized = true;
        }
        manager.notifyReady();
    }
}
