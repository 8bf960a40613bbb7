package com.torrevan.library.common;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Asks for a runtime permission from a fragment and hands the answer to the callback registered
 * under the request code. The screens' onRequestPermissionsResult pass the answer on here.
 */
public class PermissionHelper {
    private static final SparseArray<PermissionCallback> callbacks = new SparseArray<>();

    public interface PermissionCallback {
        void onPermissionGranted(int requestCode);

        void onPermissionDenied(int requestCode);
    }

    /**
     * True when the permission is already held. Otherwise it is requested and the callback gets
     * the answer later.
     */
    public static boolean checkPermission(String permission, int requestCode, Fragment fragment, PermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        callbacks.put(requestCode, callback);
        fragment.requestPermissions(new String[]{permission}, requestCode);
        return false;
    }

    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        PermissionCallback callback = callbacks.get(requestCode);
        if (callback == null) {
            return;
        }
        callbacks.remove(requestCode);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionGranted(requestCode);
        } else {
            callback.onPermissionDenied(requestCode);
        }
    }
}
