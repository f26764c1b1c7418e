package dialogs

import android.app.AlertDialog
import android.content.Context

import de.foxdox.postbox.R

/** Tells that no installed app can open the document; OK only closes it. */
class NoApplicationDialog(context: Context) : AlertDialog(context) {
    init {
        setTitle(R.string.NoApplicationTitle)
        setMessage(context.getString(R.string.NoApplicationMessage))
        // The empty handler still adds the OK button, and AlertDialog dismisses itself on any
        // button tap.
        setButton(BUTTON_POSITIVE, context.getString(R.string.OK)) { _, _ -> }
    }
}
