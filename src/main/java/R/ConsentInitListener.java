package R;

import errors.ConsentError;
import listeners.FormDismissedListener;

import com.quavanor.QuavaNorActivity;

public final class ConsentInitListener implements FormDismissedListener {
    public ConsentInitListener() {
    }

    @Override
    public final void onDismissed(ConsentError error) {
        int i = QuavaNorActivity.NO_OP;
    }
}
