/*
 * Describes a built-in folder whose name, initial id, icon, corner position and badge come from
 * its SystemFolderType. Its documents always come from SYSTEM, and it is never a group.
 */
package folders

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import model.CornerPosition
import model.DocumentsFrom
import model.Feature
import model.ItemIcons
import model.SystemFolderType
import selection.SelectionSet

class SystemFolder(
	context: Context,
	val systemFolderType: SystemFolderType,
	featureInformation: SelectionSet,
) : Folder2() {
	/**
	 * Evaluated once at construction; it is true when the type needs no feature or the selection
	 * set has that feature.
	 */
	val isFeatureEnabled =
		systemFolderType.feature === Feature.NONE ||
			featureInformation.hasFeature(systemFolderType.feature)

	init {
		name = context.getString(systemFolderType.title)
	}

	override var documentsFrom: DocumentsFrom
		get() = DocumentsFrom.SYSTEM
		set(value) {
			// The assigned value is stored in the superclass but never read, so this property
			// always returns SYSTEM.
			super.documentsFrom = value
		}

	override var id: String = systemFolderType.name

	override val badgeCount: Int
		get() = if (isFeatureEnabled) ItemIcons.ENABLED_BADGE else ItemIcons.DISABLED_BADGE

	override var kind: CornerPosition
		get() = systemFolderType.cornerPosition
		set(value) {
			// As with documentsFrom, the stored value is ignored; reads always return the type's
			// corner position.
			super.kind = value
		}

	override fun createAvatar(context: Context): Drawable {
		return ContextCompat.getDrawable(context, systemFolderType.iconResId)!!
	}

	override val isGroup: Boolean
		get() = false
}
