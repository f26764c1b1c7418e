/*
 * Holds one message's subject, sender, HTML body, creation date, read and important flags, and
 * attachments, and turns them into forms for display. Dates come out in a detail pattern and a
 * list pattern, and the body is converted once into a Spannable whose links are drawn without
 * underlines. Identity rests only on id, which drives equals, hashCode and toString. The object is
 * Serializable, but the converted body is transient, so after deserialization it is rebuilt on the
 * first getFormattedBody call.
 */
package app.message

import android.text.Spannable
import android.text.TextPaint
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import app.util.toSpanned
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class Message(val id: String) : Serializable {

    var subject = ""
        set(subject) {
            field = subject
        }

    var sender = ""
        set(sender) {
            field = sender
        }

    var bodyHtml = ""
        set(body) {
            field = body
        }

    /**
     * The detail and list formats use the default locale at the time the object is built. The full
     * format is fixed to Locale.US, so its day and month names do not depend on the device.
     */
    private val detailDateFormat = SimpleDateFormat("dd.MMM yyyy HH:mm", Locale.getDefault())
    private val listDateFormat = SimpleDateFormat("dd.MMM", Locale.getDefault())
    private val fullDateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US)
    private var isRead = false
    private var isImportant = false
    var attachments: List<MessageAttachment>? = null

    @Transient
    private var formattedBody: Spannable? = null
    var created: Date? = null
        set(created) {
            field = created
        }

    fun setRead(read: Boolean) {
        isRead = read
    }

    fun setImportant(important: Boolean) {
        isImportant = important
    }

    fun isRead(): Boolean {
        return isRead
    }

    fun isImportant(): Boolean {
        return isImportant
    }

    /**
     * Returns the field itself, so callers share this one format instance.
     */
    fun getFullDateFormat(): SimpleDateFormat {
        return fullDateFormat
    }

    /**
     * Returns an empty string when created is null, and formatListDate does the same.
     */
    fun formatDetailDate(): String {
        var date = ""
        if (created != null) {
            date = detailDateFormat.format(created!!)
        }
        return date
    }

    /**
     * Returns null when bodyHtml is empty. Otherwise the first call converts the HTML and caches
     * the result, and later calls return the cached Spannable without reading bodyHtml again.
     */
    fun getFormattedBody(): Spannable? {
        // Lazy conversion from HTML to Spannable
        if (bodyHtml.isNotEmpty() && formattedBody == null) {
            val spannable = bodyHtml.toSpanned() as Spannable
            val urls = spannable.getSpans(0, spannable.length, URLSpan::class.java)

            for (urlSpan in urls) {
                // Lays a NoUnderlineSpan over each URLSpan's exact range with flags 0. The link
                // span stays in place while the added span sets isUnderlineText to false.
                spannable.setSpan(
                    NoUnderlineSpan(),
                    spannable.getSpanStart(urlSpan),
                    spannable.getSpanEnd(urlSpan), 0
                )
            }

            formattedBody = spannable
        }

        return formattedBody
    }

    fun formatListDate(): String {
        var date = ""
        if (created != null) {
            date = listDateFormat.format(created!!)
        }
        return date
    }

    internal class NoUnderlineSpan : UnderlineSpan() {
        override fun updateDrawState(tp: TextPaint) {
            tp.isUnderlineText = false
        }
    }

    companion object {}

    /**
     * Only id is compared, so two messages with the same id but different subject or body are
     * equal, matching hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Message) {
            return false
        }

        return this.id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "Message(id=$id)"
    }
}
