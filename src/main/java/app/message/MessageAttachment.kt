/*
 * Describes one file attached to a message and presents it as a contact item. Its id and sid both
 * resolve to remoteId, it has no badge and cannot be shared, and its avatar is an icon chosen from
 * the extension of its name. Equality and the hash combine messageId, remoteId and position.
 */
package app.message

import android.content.Context
import android.graphics.drawable.Drawable
import android.webkit.MimeTypeMap
import androidx.core.content.ContextCompat
import app.contacts.ContactItem
import app.common.IconResources
import app.util.getFileType
import java.io.Serializable

class MessageAttachment(val messageId: String) : ContactItem, Serializable {
    var name = ""
    var position = 0
    var size: Long = 0
    var remoteId = ""

    override val id: String
        get() = remoteId

    // Resolves to remoteId through id, so the sid and the id are always the same value.
    override val sid: String
        get() = id

    override val badgeCount: Int?
        get() = null

    override fun createAvatar(context: Context): Drawable {
        var iconDrawable: Drawable

        // The name is read as a URL, so a name like "report.pdf" gives the extension "pdf".
        val ext = MimeTypeMap.getFileExtensionFromUrl(name)
        if (ext != null) {
            // If no MIME type is known for the extension, or getFileType gives null for it, the
            // generic file icon is used instead.
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
            iconDrawable =
                ContextCompat.getDrawable(context, mimeType?.getFileType() ?: IconResources.file)!!
        } else {
            iconDrawable = ContextCompat.getDrawable(context, IconResources.file)!!
        }

        return iconDrawable
    }

    override val isShareable: Boolean
        get() = false

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is MessageAttachment) {
            return false
        }

        // Equality and the hash use messageId, remoteId and position, so the attachments of one
        // message stay distinct.
        if (messageId != other.messageId || remoteId != other.remoteId || position != other.position) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // Combines the same three fields equals checks, messageId, remoteId and position, using
        // the factor 31.
        return 31 * (31 * messageId.hashCode() + remoteId.hashCode()) + position
    }

    override fun toString(): String {
        return "MessageAttachment(messageId=$messageId)"
    }

    companion object {
        val version = 1
    }
}
