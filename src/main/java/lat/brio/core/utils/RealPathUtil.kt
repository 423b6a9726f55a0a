/*
 * Turns a Uri into a file path by choosing a branch on its scheme; document URIs go on to
 * pathFromDocument, which chooses by provider authority, and both the document and the content
 * branches can end in queryDataColumn, which reads the DATA column of the first matching row. Any
 * exception on the way is logged and becomes null. The object keeps no state, so calls do not
 * depend on each other.
 */
package lat.brio.core.utils

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import timber.log.Timber

/**
 * Turns the URIs that the camera and the gallery hand back into file system paths.
 */
object RealPathUtil {

    /**
     * The file path behind [uri]: a file URI gives its path; a document or content URI is looked
     * up in the media store. Null when no path can be found.
     */
    @JvmStatic
    fun getRealPathFromURI(context: Context, uri: Uri): String? {
        return try {
            when {
                "file".equals(uri.scheme, ignoreCase = true) -> uri.path
                // Document URIs also use the content scheme, so this check has to come before the
                // plain content branch, or they would be queried directly.
                DocumentsContract.isDocumentUri(context, uri) -> pathFromDocument(context, uri)
                "content".equals(uri.scheme, ignoreCase = true) -> queryDataColumn(context, uri, null, null)
                // A bare path, as kept by the screens that save their own photo files.
                uri.scheme == null -> uri.path
                else -> null
            }
        } catch (e: Exception) {
            // Failures from reading the document id or from the resolver query all end here as a
            // null path.
            Timber.e(e)
            null
        }
    }

    private fun pathFromDocument(context: Context, uri: Uri): String? {
        val documentId = DocumentsContract.getDocumentId(uri)
        return when (uri.authority) {
            EXTERNAL_STORAGE_AUTHORITY -> {
                // For example, primary:DCIM/a.jpg splits into primary and DCIM/a.jpg and gives the
                // external storage directory plus /DCIM/a.jpg; a path with another colon splits
                // into more than two parts and gives null.
                val parts = documentId.split(":")
                if (parts.size == 2 && "primary".equals(parts[0], ignoreCase = true)) {
                    @Suppress("DEPRECATION")
                    "${Environment.getExternalStorageDirectory()}/${parts[1]}"
                } else {
                    null
                }
            }
            DOWNLOADS_AUTHORITY -> {
                // A raw: id already carries the path, so raw:/storage/x.pdf gives /storage/x.pdf.
                if (documentId.startsWith("raw:")) {
                    documentId.removePrefix("raw:")
                } else {
                    // An id that is not a number gives null here instead of throwing.
                    documentId.toLongOrNull()?.let { id ->
                        val contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), id)
                        queryDataColumn(context, contentUri, null, null)
                    }
                }
            }
            MEDIA_AUTHORITY -> {
                val parts = documentId.split(":")
                // An id such as image:42 picks the images table and queries _id=42; an unknown
                // type gives null, and an id without a colon queries an empty id.
                val contentUri = when (parts.getOrNull(0)) {
                    "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    else -> null
                }
                contentUri?.let { queryDataColumn(context, it, "_id=?", arrayOf(parts.getOrElse(1) { "" })) }
            }
            else -> null
        }
    }

    @Suppress("DEPRECATION")
    private fun queryDataColumn(context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?): String? {
        val column = MediaStore.MediaColumns.DATA
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(uri, arrayOf(column), selection, selectionArgs, null)
            // An empty result or a missing column both fall through to null.
            if (cursor != null && cursor.moveToFirst()) {
                val index = cursor.getColumnIndex(column)
                if (index >= 0) {
                    return cursor.getString(index)
                }
            }
        } finally {
            // Runs even after the early return, so the cursor is closed on every path.
            cursor?.close()
        }
        return null
    }

    private const val EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents"
    private const val DOWNLOADS_AUTHORITY = "com.android.providers.downloads.documents"
    private const val MEDIA_AUTHORITY = "com.android.providers.media.documents"
}
