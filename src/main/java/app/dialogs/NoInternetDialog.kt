/*
 * An alert dialog with a fixed title and message from string resources and one positive button
 * whose handler is empty, so a click only dismisses the dialog.
 */
package app.dialogs

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

import de.foxdox.postbox.R

class NoInternetDialog(context: Context) : AlertDialog(context) {
    init {
        setTitle(R.string.NoInternet)
        setMessage(context.getString(R.string.NoInternetNoFeature))
        setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.OK)) { dialog, which ->
            onDialogButtonClick(dialog, which)
        }
    }

    private fun onDialogButtonClick(dialog: DialogInterface, which: Int) {}
}
