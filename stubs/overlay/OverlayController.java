package overlay;

import android.app.Activity;

/** Stand-in for an AndroidX overlay's controller; nothing in the app creates one. */
public final class OverlayController {
    public int state;
    public Activity activity;
}
