package tabs;

import android.net.Uri;
import android.os.Bundle;

/** Stand-in for AndroidX's custom tabs session; nothing in the app creates one. */
public final class TabsSession {
    public Callback callback;

    public interface Callback {
        void onValidationResult(int relation, Uri origin, boolean result, Bundle extras);
    }
}
