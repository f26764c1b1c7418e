package model

import android.content.Context
import java.io.File

/**
 * The local copies kept for a document, each in its own folder under the app's cache directory,
 * named by the document's sid (id and version).
 */
enum class CacheFileType(private val folder: String) {
	DEFAULT("documents"),
	PREVIEW("previews"),
	THUMB("thumbnails");

	fun getFile(context: Context, sid: String): File {
		val dir = File(context.cacheDir, folder)
		dir.mkdirs()
		return File(dir, sid)
	}
}
