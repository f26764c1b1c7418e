package dialogs

import android.app.AlertDialog
import android.content.Context

import de.foxdox.postbox.R
import model.Feature

/** Tells that the account's plan does not include [feature]; OK only closes it. */
class FeatureNotAvailableDialog(context: Context?, feature: Feature) : AlertDialog(context!!) {
    /**
     * context must not be null: the !! throws before the dialog is built. feature.id fills the
     * message's placeholder.
     */
    init {
        setTitle(R.string.FeatureNotAvailableTitle)
        setMessage(context!!.getString(R.string.FeatureNotAvailableMessage, feature.id))
        setButton(BUTTON_POSITIVE, context!!.getString(R.string.OK)) { _, _ -> }
    }
}
