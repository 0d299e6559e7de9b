package adsclient;

import android.content.Context;

/** Stand-in for the ads SDK's warm-up workers; the stand-in has nothing to warm up. */
public final class InitWorker {
    public InitWorker(Context context) {
    }
}
