package model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import de.foxdox.postbox.R

/**
 * The system folders listed below the user's folders, in this order: title, icon, the feature
 * the account needs for them, and the corners of their row.
 */
enum class SystemFolderType(
	@StringRes val title: Int,
	@DrawableRes val iconResId: Int,
	val feature: Feature,
	val cornerPosition: CornerPosition,
) {
	/**
	 * The corner positions assume exactly these three rows in this order; adding or reordering
	 * rows needs new corners.
	 */
	RECYCLE_BIN(R.string.RecycleBin, R.drawable.ic_system_recycle_bin, Feature.NONE, CornerPosition.TOP),
	OFFLINE(R.string.OfflineDocuments, R.drawable.ic_system_offline, Feature.OFFLINE, CornerPosition.NONE),
	AUDIT_PROOF(R.string.AuditProofDocuments, R.drawable.ic_system_audit_proof, Feature.AUDIT_PROOF, CornerPosition.BOTTOM)
}
