package util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/**
 * File path behind a picked or cropped image's Uri.
 */
object PathUtils {

    /**
     * file: Uris give their path; content: Uris the path the media store keeps for them. Empty
     * when neither is known.
     */
    @JvmStatic
    fun getRealFilePathFromUri(context: Context?, uri: Uri): String {
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) {
            return uri.path ?: ""
        }
        if (uri.scheme == ContentResolver.SCHEME_CONTENT && context != null) {
            context.contentResolver.query(uri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    if (index >= 0 && !cursor.isNull(index)) return cursor.getString(index)
                }
            }
        }
        return ""
    }
}
