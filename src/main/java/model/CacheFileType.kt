package model

import android.content.Context
import java.io.File

/**
 * The local copies kept for a document, named by the document's sid (id and version): the file
 * itself in the app's files directory, where ShareFileProvider serves it (and where the scanner
 * exports), previews and thumbnails each in their own folder under the cache directory.
 */
enum class CacheFileType(private val folder: String?) {
	DEFAULT(null),
	PREVIEW("previews"),
	THUMB("thumbnails");

	fun getFile(context: Context, sid: String): File {
		// DEFAULT files live in filesDir, which the system does not clear as cache; previews and
		// thumbnails may be evicted.
		val dir = if (folder == null) context.filesDir else File(context.cacheDir, folder)
		// Called on every lookup so the returned file's folder exists.
		dir.mkdirs()
		return File(dir, sid)
	}
}
