/*
 * Clears all cookies on the activity's UI thread. Before Lollipop it uses the deprecated call, and
 * otherwise the callback form, whose result is ignored.
 */
package app.util

import android.os.Build
import android.webkit.CookieManager
import androidx.fragment.app.FragmentActivity

fun CookieManager.removeCookies(activity: FragmentActivity) {
    activity.runOnUiThread {
        removeAllCookies()
    }
}

private fun CookieManager.removeAllCookies() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        @Suppress("DEPRECATION")
        removeAllCookie()
    } else {
        removeAllCookies(::onCookiesRemoved)
    }
}

@Suppress("UNUSED_PARAMETER")
private fun onCookiesRemoved(removed: Boolean?) {
    // ignore
}
