package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Window;

import com.galtevia.moniter.R;

import java.io.File;

/**
 * Asks where a new avatar comes from: the gallery (request code 11, the picture's Uri comes back
 * in the result) or the camera (request code 12, the picture is written to PhotoStore.imageUri).
 * The results go to the activity given; the dialog stays up until the caller dismisses it.
 */
public class PhotoPickerDialog extends Dialog {

    private static final int REQUEST_GALLERY = 11;
    private static final int REQUEST_CAMERA = 12;

    private final Activity activity;

    public PhotoPickerDialog(Context context) {
        super(context);
        activity = (Activity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_photo_picker);
        findViewById(R.id.photo_picker_gallery).setOnClickListener(v -> pickFromGallery());
        findViewById(R.id.photo_picker_camera).setOnClickListener(v -> takePhoto());
        findViewById(R.id.photo_picker_cancel).setOnClickListener(v -> dismiss());
    }

    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    private void takePhoto() {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        // The camera app gets the file through the app's FileProvider: a file:// address may not
        // leave the app.
        PhotoStore.imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                new File(dir, "avatar_capture.jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, PhotoStore.imageUri);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }
}
