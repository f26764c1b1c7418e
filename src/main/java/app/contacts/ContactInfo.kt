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

	/**
	 * Which of the row's marks show (row_document_list): isActive is the shared flag, isPrivate the
	 * audit-proof flag and isVerified the encrypted flag, as the deserializers fill them. The person
	 * avatar marks a folder someone shared.
	 */
	fun showsAvatar(): Boolean = isOnline && isActive
	fun showsIconOne(): Boolean = isFavorite
	// Only documents are kept offline.
	fun showsIconTwo(): Boolean = false
	fun showsIconThree(): Boolean = isActive
	fun showsIconFour(): Boolean = isPrivate
	fun showsIconFive(): Boolean = isVerified

}
