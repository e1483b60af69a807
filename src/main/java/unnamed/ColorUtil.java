package unnamed;

import android.support.v4.content.ContextCompat;

/**
 * Reads colour resources of the app.
 */
public final class ColorUtil {

    private ColorUtil() {
    }

    /** The colour (ARGB) of the colour resource, e.g. R.color.colorPrimary. */
    public static int getColor(int colorRes) {
        return ContextCompat.getColor(AppInitializer.getInstance().getContext(), colorRes);
    }
}
