package model

import de.foxdox.postbox.R

/**
 * Tint colours for a system folder's icon (its badgeCount is read as a colour resource id).
 */
object ItemIcons {
	/**
	 * Colour resource ids, not colours; resolve them before tinting.
	 */
	@JvmField
	val ENABLED_BADGE = R.color.systemFolderEnabled

	@JvmField
	val DISABLED_BADGE = R.color.systemFolderDisabled
}
