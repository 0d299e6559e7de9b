/*
 * Handles a click according to kind: any nonzero kind treats target as an OverlayController, sets
 * its state to 2 and finishes that controller's activity, while kind 0 treats target as the
 * activity and opens its options menu.
 */
package R;

import overlay.OverlayController;

import android.util.Log;
import android.view.View;

import com.quavanor.QuavaNorActivity;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind != 0) {
            OverlayController controller = (OverlayController) this.target;
            controller.state = 2;
            controller.activity.finish();
        } else {
            // A failure to open the menu is logged as a warning and swallowed, so the click never
            // throws from here.
            try {
                ((QuavaNorActivity) this.target).openOptionsMenu();
            } catch (Exception e) {
                Log.w("QuavaNorActivity", "BoardView.onClickListener.onClick", e);
            }
        }
    }
}
