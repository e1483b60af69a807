package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Converts density-independent pixels (dp) to screen pixels.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return dpToPx(context.getResources().getDisplayMetrics(), dp);
    }

    /** For callers without a Context: uses the screen's display metrics. */
    public static int dpToPx(float dp) {
        return dpToPx(Resources.getSystem().getDisplayMetrics(), dp);
    }

    /** Rounded to whole pixels; a size above 0 is at least one pixel, so thin dividers stay visible. */
    private static int dpToPx(DisplayMetrics metrics, float dp) {
        int px = Math.round(dp * metrics.density);
        if (px == 0 && dp > 0) {
            return 1;
        }
        return px;
    }
}
