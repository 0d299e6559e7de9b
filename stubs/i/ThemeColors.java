package i;

import android.content.Context;
import android.util.TypedValue;

/** Stand-in for AndroidX's theme colour lookup: the colour the context's theme gives attr. */
public final class ThemeColors {
    private ThemeColors() {
    }

    public static int resolveColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
    }
}
