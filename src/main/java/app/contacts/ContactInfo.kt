package app.contacts

import java.io.Serializable
import java.util.Date

/**
 * Serializable, so implementations must keep their fields serializable to be passed between
 * components.
 */
interface ContactInfo : Serializable {

	val id: String
	val name: String
	val isBlocked: Boolean
	val isDeleted: Boolean
	val phone: String
	val email: String
	val modified: Date?
	val isVerified: Boolean
	val isPrivate: Boolean
	val isFavorite: Boolean
	val company: String
	val isActive: Boolean
	val isOnline: Boolean

}
