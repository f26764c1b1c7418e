/*
 * Enumerates toolbar actions, each with a key, a string-resource title, the toolbar position it
 * shows in and a URL suffix that is empty unless given.
 */
package app.actions

import androidx.annotation.StringRes
import navigation.ToolbarPosition
import de.foxdox.postbox.R

enum class ToolbarAction(val key: String, @param:StringRes val titleRes: Int, val location: ToolbarPosition, val urlSuffix: String = ""){
	AUDIT_PROOF_DOCS("auditProofDocs", R.string.AuditProof, ToolbarPosition.NONE, "&a=mobile"),
	AUDIT_PROOF_FOLDERS("auditProofFolders", R.string.AuditProof, ToolbarPosition.NONE, "&a=mobile"),
	PUBLISH("publish", R.string.Publish, ToolbarPosition.NONE, "&a=mobile"),
	DELIVERY_TO_PROVIDER("deliveryToProvider", R.string.SendToProvider, ToolbarPosition.BOTTOM_BAR)
}
