package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions: checks them, asks for them (explaining why first when the system says the
 * user should be told) and hands the answer to the screens that implement PermissionCallbacks.
 */
public final class PermissionHelper {

    /** Receives the granted and the denied permissions of a request. */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    private PermissionHelper() {
    }

    /** True when every one of the permissions is granted (always before Android 6). */
    public static boolean hasPermissions(Context context, String... perms) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the user for the permissions. When they are all granted already, an activity that
     * implements PermissionCallbacks is told so at once. When the system says the user should be
     * told why, the rationale is shown first; declining it counts as a denial. The system's answer
     * arrives in the activity's onRequestPermissionsResult, which passes it to
     * {@link #onRequestPermissionsResult}.
     */
    public static void requestPermissions(final Activity activity, String rationale, final int requestCode,
                                          final String... perms) {
        if (hasPermissions(activity, perms)) {
            if (activity instanceof PermissionCallbacks) {
                ((PermissionCallbacks) activity).onPermissionsGranted(requestCode, new ArrayList<>(Arrays.asList(perms)));
            }
            return;
        }
        boolean explain = false;
        for (String perm : perms) {
            explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }
        if (explain && rationale != null && !rationale.isEmpty()) {
            new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok,
                            (dialog, which) -> ActivityCompat.requestPermissions(activity, perms, requestCode))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                        if (activity instanceof PermissionCallbacks) {
                            ((PermissionCallbacks) activity).onPermissionsDenied(requestCode,
                                    new ArrayList<>(Arrays.asList(perms)));
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, perms, requestCode);
        }
    }

    /**
     * Splits the system's answer into granted and denied permissions and tells every receiver that
     * implements PermissionCallbacks: onPermissionsGranted when some were granted,
     * onPermissionsDenied when some were denied.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
                if (!granted.isEmpty()) {
                    callbacks.onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    callbacks.onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }
}
