/*
 * Checks whether the app holds a runtime permission. When it does not, it asks the system for it
 * under a request code, so the caller's permission-result callback can tell the two storage
 * requests apart.
 */
package com.fennolor.learn_to_draw.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermisssionsUtil {
    /**
     * Request codes passed to the system; the granted or denied answer arrives later carrying the
     * same code.
     */
    public static final int PERMISSIONS_WRITE_EXTERNAL_STORAGE = 0;
    public static final int PERMISSIONS_READ_EXTERNAL_STORAGE = 1;

    public static boolean hasPermission(Activity activity,String permission,int requestId){//传入一个权限，再传入一个标记，此标记在重写onRequestPermissionsResult时用于作出响应
        boolean hasPer = false;
        int checkVersion = ContextCompat.checkSelfPermission(activity,permission);
        // Returns false right after starting the request, because the grant decision is not known
        // yet.
        if(checkVersion != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(activity,
                    new String[]{permission}, requestId);
        }else{
            hasPer = true;
        }
        return hasPer;
    }

    public static boolean readExternalStoragePermission(Activity activity){
        return hasPermission(activity,Manifest.permission.READ_EXTERNAL_STORAGE, PERMISSIONS_READ_EXTERNAL_STORAGE);
    }
    public static boolean writeExternalStoragePermission(Activity activity){
        return hasPermission(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSIONS_WRITE_EXTERNAL_STORAGE);
    }
}
