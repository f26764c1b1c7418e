package app.common

import de.foxdox.postbox.R

/**
 * Drawable ids of the icons shown for a file by its type, and for a folder.
 */
object IconResources {
	@JvmField val pdf = R.drawable.ic_type_pdf
	/**
	 * Outlook files use the mail icon, so outlook and mail hold the same id.
	 */
	@JvmField val outlook = R.drawable.ic_type_mail
	@JvmField val zip = R.drawable.ic_type_zip
	@JvmField val mail = R.drawable.ic_type_mail
	@JvmField val spreadsheet = R.drawable.ic_type_spreadsheet
	@JvmField val document = R.drawable.ic_type_document
	@JvmField val presentation = R.drawable.ic_type_presentation
	@JvmField val image = R.drawable.ic_type_image
	@JvmField val video = R.drawable.ic_type_video
	@JvmField val text = R.drawable.ic_type_text
	@JvmField val audio = R.drawable.ic_type_audio
	@JvmField val file = R.drawable.ic_type_file
	@JvmField val folder = R.drawable.ic_type_folder
}
