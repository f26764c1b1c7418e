package app.message

import android.content.Context
import android.graphics.drawable.Drawable
import android.webkit.MimeTypeMap
import androidx.core.content.ContextCompat
import app.contacts.ContactItem
import app.resources.IconResources
import app.util.getFileType
import java.io.Serializable

class MessageAttachment(val messageId: String) : ContactItem, Serializable {
    var name = ""
    var position = 0
    var size: Long = 0
    var remoteId = ""

    override fun getId(): String {
        return remoteId
    }

    override fun getSid(): String {
        // Resolves to remoteId through getId, so the sid and the id are always the same value.
        return id
    }

    override fun getBadgeCount(): Int? {
        return null
    }

    override fun createAvatar(context: Context): Drawable {
        var iconDrawable: Drawable

        // The extension is taken from the name, and a null falls back to the default file icon.
        val ext = MimeTypeMap.getFileExtensionFromUrl(name)
        if (ext != null) {
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
            iconDrawable =
                ContextCompat.getDrawable(context, mimeType?.getFileType() ?: IconResources.DEFAULT_FILE)!!
        } else {
            iconDrawable = ContextCompat.getDrawable(context, IconResources.DEFAULT_FILE)!!
        }

        return iconDrawable
    }

    override fun isShareable(): Boolean {
        return false
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is MessageAttachment) {
            return false
        }

        // Equality and the hash use only messageId, so every attachment of one message counts as
        // equal.
        if (messageId != other.messageId) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        return messageId.hashCode()
    }

    override fun toString(): String {
        return "MessageAttachment(messageId=$messageId)"
    }

    companion object {
        val version = 1
    }
}
