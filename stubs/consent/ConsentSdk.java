package consent;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the consent SDK's entry: the handler that answers on the main thread. */
public final class ConsentSdk {
    public static Handler mainHandler;

    private ConsentSdk() {
    }

    public static synchronized void prepare() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }
}
