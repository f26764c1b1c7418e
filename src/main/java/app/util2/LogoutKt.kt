/*
 * FragmentActivity helpers for a network check and logout. The confirmation dialog's positive
 * button calls onLogoutConfirmed and then logout. On a worker thread, logout deletes the messaging
 * token, wipes local user data and, by default, restarts at StartActivity in a fresh task.
 */
package app.util2

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.webkit.CookieManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import preferences.PreferenceStore
import app.util.removeCookies
import com.google.firebase.messaging.FirebaseMessaging
import de.galdaren.foxdox.StartActivity
import de.galdaren.foxdox.room.AppDatabase
import de.foxdox.postbox.R
import java.io.IOException
import kotlin.concurrent.thread

/**
 * Wipes preferences, every Room table, cookies, and the app's files and cache directories. Room's
 * clearAllTables refuses to run on the main thread, which is why logout calls this from a worker
 * thread.
 */
private fun clearUserData(activity: FragmentActivity, preferences: PreferenceStore) {
        preferences.clear()
        AppDatabase.getInstance(activity.application).clearAllTables()
        CookieManager.getInstance().run { removeCookies(activity) }
        activity.filesDir.deleteRecursively()
        activity.cacheDir.deleteRecursively()
     }

 val FragmentActivity.isNetworkAvailable: Boolean
        get() = getSystemService(Context.CONNECTIVITY_SERVICE)
            .let {
                val cm = it as ConnectivityManager
                val ni = cm.activeNetworkInfo
                // Only the currently active network is checked; a null NetworkInfo means there is
                // none.
                ni != null && ni.isConnected
            }

 fun FragmentActivity.logout(preferences: PreferenceStore, restart: Boolean = true) {
        thread {
            try {
                // deleteToken returns a Task without waiting for it, so the data wipe below does
                // not wait for the token removal to finish.
                FirebaseMessaging.getInstance().deleteToken()
            } catch (ioe: IOException) {
                ioe.printStackTrace()
            }
            clearUserData(this, preferences)
            if (restart)
                with(Intent(this, StartActivity::class.java)) {
                    // Starting from the application-level context of a worker thread needs
                    // NEW_TASK. CLEAR_TASK drops the current back stack, so StartActivity becomes
                    // the only activity.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(this)
                }
        }
     }

 fun FragmentActivity.showLogoutDialog(preferences: PreferenceStore) {
        val builder = AlertDialog.Builder(this).apply {
            setTitle(R.string.LogoutDialogTitle)
            setMessage(R.string.LogoutDialogMessage)
            setNegativeButton(getString(R.string.Cancel), null)
            setPositiveButton(getString(R.string.Logout)) { dialog: DialogInterface, i: Int ->
                onLogoutConfirmed(
                    preferences,
                    dialog,
                    i
                )
            }
        }

        builder.create().apply {
            // getButton returns null until the dialog is shown, so the Cancel button is tinted
            // inside the show listener.
            setOnShowListener { dialog: DialogInterface -> tintCancelButton(this, dialog) }
        }.show()
     }

 private fun FragmentActivity.onLogoutConfirmed(
        preferences: PreferenceStore,
        dialog: DialogInterface,
        i: Int
    ) {
        logout(preferences)
     }

 private fun FragmentActivity.tintCancelButton(
        createdDialog: AlertDialog,
        dialog: DialogInterface
    ) {
        createdDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            .setTextColor(ContextCompat.getColor(this, R.color.textColorTertiary))
     }
