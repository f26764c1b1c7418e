/*
 * Copies a file's bytes into a new MediaStore Downloads entry with the given display name and MIME
 * type, writing through the content resolver. MediaStore.Downloads and RELATIVE_PATH need API 29
 * or higher.
 */
package app.util2

import android.content.ContentValues
import android.content.Context
import android.os.Environment
import android.provider.MediaStore
import java.io.File

fun File.saveToDownloads(context: Context, name: String, mimeType: String) {
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
        }

        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)

        // If insert returns null, nothing is copied. The source file is never deleted.
        uri?.let {
            inputStream().use { input ->
                resolver.openOutputStream(it).use { output ->
                    input.copyTo(output!!)
                }
            }
        }
}
