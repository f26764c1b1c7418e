/*
 * Models a folder as an entry in a contact list, filling the contact interfaces from folder data.
 * The email slot shows the proof expiry date, and the company slot shows the last modification
 * time. Two folders are equal when their ids match, even across subclasses. Subclasses change the
 * type id, how a parent is reported, and where documents come from.
 */
package folders

import android.content.Context
import android.graphics.drawable.Drawable
import app.contacts.ContactInfo
import app.contacts.ContactItem
import app.contacts.EditableContact
import androidx.core.content.ContextCompat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import model.CornerPosition
import model.DocumentsFrom
import app.common.IconResources

open class Folder2 : ContactInfo, EditableContact, ContactItem {
	/**
	 * Prefixes the id with the folder type, e.g. "0_abc" for the base type with id "abc".
	 */
	override val sid: String
		get() = folderTypeId.toString() + "_" + id

	open val hasParent: Boolean
		get() = parentId != null

	/**
	 * Only a folder with a parent whose documents come from FOLDERS counts as a group.
	 */
	override val isGroup: Boolean
		get() = parentId != null && documentsFrom === DocumentsFrom.FOLDERS

	var parentId: String? = null

	var isUnread = false

	var createdDate: Date? = null

	override var modified: Date? = null

	var proofUntil: Date? = null

	override var isActive = false

	override var isVerified = false

	override var isPrivate = false

	override var isFavorite = false

	override var isDeleted = false

	override var isBlocked = false

	var proofMessage: String? = null

	var proofSignature: String? = null

	/**
	 * Uses a fixed US locale, while the two formats below follow the device's default locale.
	 */
	open val fullDateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US)
	private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
	private val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())

	open val folderTypeId: Int
		get() = 0

	override var id: String = ""

	override var name: String = ""

	override val phone: String
		get() = ""

	/**
	 * Gives an empty string when there is no proof expiry date.
	 */
	override val email: String
		get() = proofUntil?.let { dateFormat.format(it) } ?: ""

	// Time of day for dates of today, the date otherwise.
	override val company: String
		get() = modified?.let {
			// Compares both dates as day strings in the default time zone. A date from today gives
			// its hour and minute, and any other day gives its day, month and year.
			val formatter =
				if (dateFormat.format(it) == dateFormat.format(System.currentTimeMillis())) {
					timeFormat
				} else {
					dateFormat
				}

			formatter.format(it)
		} ?: ""

	override val isOnline: Boolean
		get() = true

	override val badgeCount: Int?
		get() = null

	override val isShareable: Boolean
		get() = true

	override var documentsFrom: DocumentsFrom = DocumentsFrom.FOLDERS

	override var kind: CornerPosition = CornerPosition.NONE

	override fun createAvatar(context: Context): Drawable {
		return ContextCompat.getDrawable(context, IconResources.folder)!!
	}

	/**
	 * Compares only ids, so a folder and a subclass instance with the same id are equal. hashCode
	 * matches this rule.
	 */
	override fun equals(other: Any?): Boolean =
		other is Folder2 && id == other.id

	override fun hashCode(): Int = id.hashCode()

	companion object {
		private const val serialVersionUID = -7060210544600464481L
	}
}
