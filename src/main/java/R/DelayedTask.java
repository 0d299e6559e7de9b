/*
 * Runnable that carries one deferred action chosen by kind. Kind 0, from the QuavaNorActivity
 * constructor, redraws a BoardView without its background image, sets a view's visibility and
 * stores the result flag. Kind 1, from the TabsSession constructor, forwards a validation result
 * to that session's callback.
 */
package R;

import tabs.TabsSession;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.quavanor.BoardView;
import com.quavanor.QuavaNorActivity;

public final class DelayedTask implements Runnable {
    public final int kind;
    public final Object target;
    /**
     * x and y hold different types per kind and are cast back in run, so each constructor must
     * pair them with its own kind.
     */
    public final Object x;
    public final Object y;
    public final int scene;
    public final boolean flag;

    public DelayedTask(TabsSession target, int scene, Uri x, boolean flag, Bundle y) {
        this.kind = 1;
        this.target = target;
        this.scene = scene;
        this.x = x;
        this.flag = flag;
        this.y = y;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BoardView board = (BoardView) this.x;
                board.useBackgroundImage = false;
                board.postInvalidate();
                ((View) this.y).setVisibility(scene);
                ((QuavaNorActivity) this.target).hasResult = flag;
                return;
            default:
                ((TabsSession) this.target).callback.onValidationResult(scene, (Uri) this.x, flag, (Bundle) this.y);
        }
    }

    public DelayedTask(QuavaNorActivity target, BoardView x, View y, int scene, boolean flag) {
        this.kind = 0;
        this.target = target;
        this.x = x;
        this.y = y;
        this.scene = scene;
        this.flag = flag;
    }
}
