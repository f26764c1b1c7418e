/*
 * Hosts a page in WebViewFragment with the JavaScript bridge registered, choosing its navigation
 * icon and enter animation from useCloseIcon. create packs the page settings into the arguments
 * and sets the icon flag directly on the instance.
 */
package de.galdaren.foxdox.webview

import android.os.Bundle
import navigation.AnimationBuilder
import de.foxdox.postbox.R
import navigation.ToolbarPosition

class AngularWebViewFragment : WebViewFragment() {
  private var useCloseIcon = true

  /**
   * With the close icon the page slides in and pops out with the start animations; otherwise the
   * base animation is used.
   */
  override fun getEnterAnimation(): AnimationBuilder? {
    return if (useCloseIcon) AnimationBuilder.newBuilder()
        .customAnimations(R.anim.enter_start, 0, 0, R.anim.pop_exit_start)
        .build()
    else
      super.getEnterAnimation()
  }

  companion object {
    fun create(title: String,
               url: String,
               webNavigationType: ToolbarPosition = ToolbarPosition.NONE,
               useCloseIcon: Boolean = true,
               navigationButtonText: String = "") = AngularWebViewFragment().apply {
      arguments = Bundle().apply {
        putString("title", title)
        putString("url", url)
        putInt("webNavigationType", webNavigationType.ordinal)
        putBoolean("addAuthorization", true)
        putBoolean("resizeWebView", true)
        putBoolean("clearCookies", true)
        putString("navigationButtonText", navigationButtonText)
        // Bundle has no such method, so this resolves to the fragment being built.
        setUseCloseIcon(useCloseIcon)
      }
    }
  }

  /**
   * Asks the page to submit through its FoxdoxActions object; the result is ignored.
   */
  override fun onComplete() {
    webView.evaluateJavascript("FoxdoxActions.submit();", {})
  }

  override fun getNavigationIcon() = if (useCloseIcon) R.drawable.ic_vector_close else R.drawable.ic_vector_arrow_back

  override fun loadContent() {
    // Registered before loading so the page can reach FoxdoxAngular on its first load.
    webView.addJavascriptInterface(AngularJavascriptInterface(token, requireActivity(), preferences, api), "FoxdoxAngular")
    super.loadContent()
  }

  fun setUseCloseIcon(useCloseIcon: Boolean) {
    this.useCloseIcon = useCloseIcon
  }
}
