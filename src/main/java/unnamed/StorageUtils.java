package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its own files (the head image, exported reports).
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /**
     * The app's folder on external storage (its files folder when there is none), created if
     * missing.
     */
    public static String getStorageDir() {
        Context context = AppInitializer.getInstance().getContext();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
