/*
 * Represents a single, non-group contact identified by sid, which also serves as id. The display
 * name is built from first and last name, and the round avatar is built from that name's initials.
 */
package app.contacts

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import model.CornerPosition
import model.DocumentsFrom
import com.amulyakhare.textdrawable.TextDrawable
import com.amulyakhare.textdrawable.util.ColorGenerator

/**
 * Equality and hashCode use only sid, so equal contacts always hash the same.
 */
class Contact(override val sid: String) : EditableContact, ContactItem {

	override val id
		get() = sid

	var fallbackName: String = ""
	var firstName: String = ""
	var lastName: String = ""

	/**
	 * "Ann" with an empty last name gives "Ann " trimmed to "Ann". An empty first name with last
	 * name "Lee" gives "Lee". Both empty gives fallbackName.
	 */
	override val name: String
		get() {
			// Uses the fallback name only when first and last name are both empty.
			return StringBuilder()
				.append(firstName)
				.append(if (firstName.isNotEmpty()) " " else "")
				.append(lastName)
				.toString()
				.let { if (it.isEmpty()) fallbackName else it.trim { c -> c <= ' ' } }
		}

	override val isGroup
		get() = false

	override var documentsFrom = DocumentsFrom.CONTACTS
	override var kind = CornerPosition.NONE

	var isSelected = false

	override val badgeCount
		get() = null

	override fun createAvatar(context: Context): Drawable {
		// Each run of non-space characters shrinks to its first character, then spaces are
		// removed, so "Ann Lee" gives "AL". The background colour is picked from these initials.
		val initials = name.replace("([^\\s])[^\\s]+".toRegex(), "$1").replace("\\s".toRegex(), "").uppercase()
		val backgroundColor = ColorGenerator.MATERIAL.getColor(initials)
		return TextDrawable.builder().beginConfig().textColor(Color.WHITE).bold().endConfig().buildRound(initials, backgroundColor)
	}

	override val isShareable = true

	val identifier = id

	override fun equals(other: Any?) = other is Contact && sid == other.sid
	override fun hashCode() = sid.hashCode()

	override fun toString() = "Contact(sid=$sid)"

}
