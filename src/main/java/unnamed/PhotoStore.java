package unnamed;

import android.net.Uri;

/**
 * Where PhotoPickerDialog leaves the Uri of the file the camera writes the new avatar to; the
 * profile tab reads it when the camera returns (request 12).
 */
public final class PhotoStore {

    public static Uri imageUri;

    private PhotoStore() {
    }
}
