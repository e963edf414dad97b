// Stand-in for the in-house util library's permission helper (not in this tree), doing the real
// work: the storage permission that a gallery save needs before Android 10.
// Codes: 0 = may save now, 1 = asked the user (the answer comes to onRequestPermissionsResult),
// 2 = denied.
package com.ixtafen.util

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionsUtil {
    const val REQUEST_WRITE = 0x51

    @JvmStatic
    fun checkWritePermission(activity: Activity): Int {
        if (Build.VERSION.SDK_INT >= 29) return 0
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) return 0
        ActivityCompat.requestPermissions(activity, arrayOf(permission), REQUEST_WRITE)
        return 1
    }

    @JvmStatic
    fun handleRequestPermissionsResult(requestCode: Int, grantResults: IntArray): Int = when {
        requestCode != REQUEST_WRITE -> -1
        grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED -> 0
        else -> 2
    }
}
