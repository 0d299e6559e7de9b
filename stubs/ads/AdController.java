package ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Stand-in for the ads SDK's base ad view: it keeps the lifecycle state that reaches it. */
public class AdController extends TextView {
    public boolean paused;
    public boolean destroyed;

    public AdController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
    }
}
