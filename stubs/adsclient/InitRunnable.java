package adsclient;

/** Stand-in for the ads SDK's initialisation started on another executor. */
public final class InitRunnable implements Runnable {
    private final AdsSettingManager manager;

    public InitRunnable(AdsSettingManager manager, int kind) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.startInit();
    }
}
