package com.rendarex;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * helper class for requesting permissions
 */
public abstract class PermissionUtils {
    /**
     * checks that both read and write external storage permissions are granted
     */
    public static boolean hasStoragePermissions(Context appContext) {
        // Both read and write must be granted; if either is missing, the result is false.
        boolean readPermission = ContextCompat.checkSelfPermission(appContext,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        boolean writePermission = ContextCompat.checkSelfPermission(appContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        return readPermission && writePermission;
    }

    /**
     * request permissions for those who are in the list
     * @return false if the list is empty, true if a request was made
     */
    public static boolean requestPermissions(Activity mainActivity, List<String> permissions, int requestCode) {
        // An empty list sends no request, so no result callback will follow. A null list throws.
        if (permissions.size() == 0) return false;
        Log.i("PermissionUtils", "requestPermissions 需要申请权限数量：" + permissions.size());
        String[] permissionsString = new String[permissions.size()];
        permissions.toArray(permissionsString);
        // The answer arrives later through the activity's result callback with this requestCode.
        // true only means the request was sent, not granted.
        ActivityCompat.requestPermissions(mainActivity,
                permissionsString,
                requestCode);
        return true;
    }
}
