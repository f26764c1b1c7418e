/*
 * Contract for items that show an avatar and can be shared. isHidden defaults to false, and
 * badgeCount may be null.
 */
package app.contacts

import android.content.Context
import android.graphics.drawable.Drawable
import java.io.Serializable

interface ContactItem : Serializable {
	val sid: String
	val id: String
	fun createAvatar(context: Context): Drawable
	val isShareable: Boolean
	val isHidden: Boolean
		get() = false
	val badgeCount: Int?
}
