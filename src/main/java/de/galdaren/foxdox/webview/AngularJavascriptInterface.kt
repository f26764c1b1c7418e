/*
 * Exposes native actions to the page loaded in the web view: an app config with the session token
 * and locale, closing or opening web views, and storing changed credentials. WebView invokes these
 * methods on its own background thread, so work on the activity or the preferences is posted to
 * the main looper.
 */
package de.galdaren.foxdox.webview

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import androidx.fragment.app.FragmentActivity
import de.galdaren.foxdox.network.API
import app.util.hideKeyboard
import navigation.ToolbarPosition
import org.json.JSONObject
import preferences.PreferenceStore
import app.ui.SnackbarManager
import app.ui.UiActions
import app.util2.decodeBase64
import java.util.Locale

class AngularJavascriptInterface(
    private val token: String,
    private val activity: FragmentActivity,
    private val preferences: PreferenceStore,
    private val api: API) {
  private val mainHandler = Handler(Looper.getMainLooper())

  @JavascriptInterface fun getAppConfig(): String {
    return JSONObject().apply {
      put("token", token)
      put("isFooterHidden", true)
      put("isMobile", true)
      put("language", Locale.getDefault().language)
    }.toString()
  }

  @JavascriptInterface fun closeAngularWebView() {
    mainHandler.post {
      activity.onBackPressed()
    }
  }

  /**
   * Hides the keyboard and goes back on the main thread, then shows message as a snackbar if it
   * isn't null.
   */
  @JavascriptInterface fun closeAngularWebView(message: String?) {
    activity.hideKeyboard()
    mainHandler.post {
      activity.onBackPressed()
    }
    message?.run { SnackbarManager.showTextSnackbar(message) }
  }

  /**
   * Expects JSON with path, title and submitButtonTitle; getString throws JSONException if any is
   * missing, and null data is ignored.
   */
  @JavascriptInterface fun openAngularWebView(data: String?) {
    data?.let {
      val json = JSONObject(it)
      val path = json.getString("path")
      val url = api.createRouteWithBaseUrl(activity, path)
      val title = json.getString("title")
      val buttonText = json.getString("submitButtonTitle")
      UiActions.showFragment(AngularWebViewFragment.create(title, url, webNavigationType = ToolbarPosition.BOTTOM_BAR, useCloseIcon = false, navigationButtonText = buttonText))
    }
  }

  @JavascriptInterface fun setForwardNavigationButtonText(text: String?) {
    UiActions.showMessage(text ?: "")
  }

  /**
   * The page sends the password Base64-encoded; it is decoded before storing.
   */
  @JavascriptInterface fun updatePassword(password: String) {
    mainHandler.post {
      preferences.putString("Password", password.decodeBase64())
    }
  }

  @JavascriptInterface fun updateUsername(username: String) {
    mainHandler.post {
      preferences.putString("Username", username)
    }
  }
}
