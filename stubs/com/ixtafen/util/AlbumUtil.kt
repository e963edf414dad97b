// Stand-in for the in-house util library's gallery helper (not in this tree), doing the real
// work: copies an image file into the shared Pictures/<album> collection through MediaStore.
package com.ixtafen.util

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File

object AlbumUtil {
    @JvmStatic
    fun saveToAlbum(context: Context, srcPath: String, album: String, fileName: String, mime: String) {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        values.put(MediaStore.Images.Media.MIME_TYPE, mime)
        if (Build.VERSION.SDK_INT >= 29) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + album)
        } else {
            val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), album)
            dir.mkdirs()
            values.put(MediaStore.Images.Media.DATA, File(dir, fileName).path)
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return
        resolver.openOutputStream(uri)?.use { out -> File(srcPath).inputStream().use { it.copyTo(out) } }
    }
}
