/*
 * Copies the content behind a content Uri into a temporary file in the app cache when constructed.
 * The MIME type, display name and reported size come from the provider's first row. The name is
 * split into a base name and an extension, and getFullName joins them again, taking the extension
 * from the MIME type when none was split off. Size and MD5 are computed on first access from fresh
 * streams over the temporary file and then cached. delete removes the temporary file.
 */
package app.contacts

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import app.util.formatFileSize
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.Serializable
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID

class UploadFile @Throws(FileNotFoundException::class) constructor(contentResolver: ContentResolver, uri: Uri, context: Context) : Serializable {

	var mimeType: String = ""
		private set
	private var extension = ""

	private val file: File

	private var reportedSize: Long = 0

	var fileName: String = ""

	var isUploaded: Boolean = false

	init {
		file = File.createTempFile("upload", null, context.cacheDir)
		contentResolver.query(uri, null, null, null, null, null).run {
			use {
				// A null or empty cursor ends construction with FileNotFoundException. A missing
				// input stream or a SecurityException while copying does the same.
				if (it != null && it.moveToFirst()) {
					try {
						FileOutputStream(file).use { os ->
							val inputStream: InputStream = contentResolver.openInputStream(uri) ?: throw FileNotFoundException()
							// The whole content is read into memory and then written to the
							// temporary file in one call.
							inputStream.use { input -> os.write(input.readBytes()) }
						}
					} catch (exc: SecurityException) {
						throw FileNotFoundException()
					}
					mimeType = contentResolver.getType(uri) ?: ""
					this@UploadFile.fileName = it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME)).run {
						// With no display name, the name is built from the first two UUID groups
						// and the extension for the MIME type, for example twelve hex characters
						// followed by ".pdf".
						this ?: UUID.randomUUID().toString().split("-").run {
							"%s%s.%s".format(get(0), get(1), MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType))
						}
					}
					reportedSize = it.getLong(it.getColumnIndex(OpenableColumns.SIZE))
				} else {
					throw FileNotFoundException()
				}
			}
		}
		// Splits the display name into base name and extension
		if (fileName.contains(".")) {
			// The split happens at the first dot, so "report.final.pdf" becomes fileName "report"
			// and extension "final.pdf".
			extension = fileName.substring(fileName.indexOf(".") + 1)
			fileName = fileName.substring(0, fileName.indexOf("."))
		}
	}

	fun getFormattedSize(): String = reportedSize.formatFileSize(2)

	fun getFullName(): String =
		fileName.let {
			// For fileName "scan" with no extension and MIME type image/png, the result is
			// "scan.png". A name that already ends with that extension is returned unchanged.
			if (resolveExtension().isNotEmpty() && !it.endsWith(".${resolveExtension()}")) {
				"$it.${resolveExtension()}"
			} else {
				it
			}
		}

	var size: Long = -1L
		get() {
			// -1 means the size has not been computed yet. An IOException leaves it at -1, so the
			// next read tries again.
			if (field == -1L) {
				try {
					val i = openStream()
					field = i.available().toLong()
					i.close()
				} catch (e: IOException) {
					e.printStackTrace()
				}
			}
			return field
		}
		private set

	var md5: String? = null
		get() {
			// A null result from computeMd5 is not cached, so every later read computes it again.
			if (field == null) {
				field = computeMd5()
			}
			return field
		}
		private set

	private fun computeMd5(): String? {
		val i = openStream()
		// The file is read in 1024-byte chunks. Each digest byte is written as two lowercase hex
		// digits, and the result is prefixed with "md5:".
		val buffer = ByteArray(1024)
		val m = try {
			MessageDigest.getInstance("MD5")
		} catch (e: NoSuchAlgorithmException) {
			return null
		}
		var read: Int
		do {
			read = i.read(buffer)
			if (read > 0) {
				m.update(buffer, 0, read)
			}
		} while (read != -1)
		i.close()
		val md5Bytes = m.digest()
		val md5Sb = StringBuilder()
		for (md5Byte in md5Bytes) {
			md5Sb.append(String.format("%02x", md5Byte))
		}
		val md5 = md5Sb.toString()
		return if (!md5.startsWith("md5:")) {
			String.format("md5:%s", md5)
		} else md5
	}

	@Throws(FileNotFoundException::class)
	fun openStream(): InputStream {
		// Each call opens a new stream over the temporary file, which the caller must close.
		return file.inputStream()
	}

	private fun resolveExtension(): String {
		return if (extension.isEmpty() && mimeType.isNotEmpty()) {
			MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: ""
		} else {
			extension
		}
	}

	fun delete() {
		file.delete()
	}

}
