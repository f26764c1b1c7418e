/*
 * Models a local document and adapts it to the ContactInfo and ContactItem interfaces, so contact
 * list code can display it: email shows proofUntil, company shows the modified time or date, and
 * phone shows the stored value or "-". previewType and isShareable are derived from flags and
 * mimeType. sid joins id and version and keys the cached files. Identity rests on id alone.
 */
package app.document2

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import model.CacheFileType
import app.common.IconResources
import model.PreviewType
import app.contacts.ContactInfo
import app.contacts.ContactItem
import app.util.formatFileSize
import app.util.getFileType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LocalDocument(override val id: String) : ContactInfo, ContactItem {
    companion object {
        private const val DEFAULT_SEED = -7060210544600464482L
    }

    val fullDateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US)
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    private val date = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
    var created: Date? = null
    var proofUntil: Date? = null
    var mimeType: String = ""
    /**
     * The cases are checked in order, so isVerified wins over mimeType: a verified PDF gives
     * ENCRYPTED if encrypted, else NO_PREVIEW. An unverified document that is not PDF, not HTML
     * and not viewOnly gives PDF_ONLY_VIEW.
     */
    val previewType: PreviewType
        get() = when {
            isVerified -> if (encrypted) PreviewType.ENCRYPTED else PreviewType.NO_PREVIEW
            mimeType == "application/pdf" -> PreviewType.PDF
            mimeType == "text/html" -> PreviewType.HTML
            viewOnly -> PreviewType.NO_PREVIEW
            else -> PreviewType.PDF_ONLY_VIEW
        }
    override var isActive: Boolean = false
    override var isPrivate: Boolean = false
    override var isFavorite: Boolean = false
    override var isDeleted: Boolean = false
    override val isBlocked: Boolean
        get() = false
    var selectable: Boolean = true
    override var name: String = ""
    /**
     * For id "a1" and version 3 this gives "a1_3", so each version keys its own cache files.
     */
    override val sid: String
        get() = "${id}_$version"

    // An empty value is shown as "-"
    override var phone: String = ""
        get() = field.ifEmpty { "-" }
    var owner: String = ""
    /**
     * Formatted as dd.MM.yyyy in the default locale, or empty when proofUntil is null.
     */
    override val email: String
        get() = if (proofUntil != null) date.format(proofUntil!!) else ""
    var pages: Int? = null
    override val badgeCount: Int?
        get() = null
    override var modified: Date? = null
    var path: String = ""

    // Shows only the time for today's dates, the date otherwise
    override val company: String
        get() = if (modified != null) {
            // Both sides are reduced to dd.MM.yyyy strings, so this tests for the same calendar
            // day in the device time zone.
            if (date.format(modified!!) == date.format(System.currentTimeMillis())) {
                timeFormat.format(modified!!)
            } else {
                date.format(modified!!)
            }
        } else {
            ""
        }
    var title: String = ""
    var viewOnly: Boolean = false
    override val isOnline: Boolean
        get() = false
    var trashed: Boolean = false
    var revision: String = ""
    var version: Int = 0
    override val isShareable: Boolean
        get() = isVerified || viewOnly
    var encrypted: Boolean = false
    var isPublic: Boolean = false
    // isFavorite is the offline flag (the Document table's isOffline column).
    override fun showsIconTwo(): Boolean = isFavorite
    override val isHidden: Boolean
        get() = mimeType.startsWith("image/")
    var shareToken: String? = null

    /** The key name (shareToken) is set only on documents encrypted with a key. */
    fun hasEncryptionKey(): Boolean = !shareToken.isNullOrEmpty()
    var description: String = ""
    var size = 0L
    val formattedSize: String
        get() = size.formatFileSize(2)
    var score: Double = 0.0
    override var isVerified: Boolean = false
    /**
     * Filled by getFileType on the first createAvatar call and never reset, so changing mimeType
     * afterwards does not change the icon.
     */
    private var iconResId: Int? = null

    /**
     * Follows the same rule as company, applied to created: HH:mm for today, dd.MM.yyyy otherwise,
     * and empty when created is null.
     */
    val createdLabel: String
        get() = if (created == null) {
            ""
        } else if (date.format(created!!) == date.format(System.currentTimeMillis())) {
            timeFormat.format(created!!)
        } else {
            date.format(created!!)
        }

    /**
     * Removes the default, preview and thumbnail cache files for the current sid only. Files of
     * other versions stay, and the results of delete are ignored.
     */
    fun deleteCachedFiles(context: Context) {
        val cached = CacheFileType.DEFAULT.getFile(context, sid)
        val preview = CacheFileType.PREVIEW.getFile(context, sid)
        val thumbnail = CacheFileType.THUMB.getFile(context, sid)
        if (cached.exists()) {
            cached.delete()
        }
        if (preview.exists()) {
            preview.delete()
        }
        if (thumbnail.exists()) {
            thumbnail.delete()
        }
    }

    /**
     * Takes isFavorite from the other document every time, but takes pages and revision only when
     * this one has none, so values already held here win.
     */
    fun mergeMetadata(localDocument: LocalDocument) {
        isFavorite = localDocument.isFavorite
        if (pages == null) {
            pages = localDocument.pages
        }
        if (revision.isEmpty()) {
            revision = localDocument.revision
        }
    }

    /**
     * While iconResId is still null, IconResources.file is used. The !! throws when ContextCompat
     * finds no drawable for the id.
     */
    override fun createAvatar(context: Context): Drawable {
        if (iconResId == null) {
            iconResId = mimeType.getFileType()
        }
        return ContextCompat.getDrawable(context, iconResId ?: IconResources.file)!!
    }

    override fun equals(other: Any?): Boolean =
        other is LocalDocument && id == other.id

    /**
     * The returned hash depends on id alone, as equals does, so the value stays the same when a
     * mutable field changes.
     */
    override fun hashCode(): Int = id.hashCode()

    override fun toString(): String =
        "Document(id=$id)"
}
