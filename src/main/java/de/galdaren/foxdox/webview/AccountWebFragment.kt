/*
 * Shows account web pages (activation, registration success, initial setup, sending activation) in
 * a web view fragment that always offers a close button. When navigation reaches a
 * logout-to-services or login URL, it presses back instead of loading the page. Any other
 * non-account URL goes to the base handler.
 */
package de.galdaren.foxdox.webview

import android.os.Bundle

open class AccountWebFragment : WebViewFragment() {


    private fun isAccountPage(url: String?): Boolean {
        if (url == null)
            return false

        val c1 = url.contains("/account/activate")
        val c2 = url.contains("/account/register/success")
        val c3 = url.contains("/account/initial")
        val c4 = url.contains("/account/sendactivation")
        return c1 || c2 || c3 || c4
    }

    /**
     * Returns false for account pages without asking the base class. Returns true after a back
     * press. For example, "/logout?next=/login?next=/services" also contains "/login", so the more
     * specific logout check must come first.
     */
    override fun handleUrl(url: String?): Boolean {
        if (!isAccountPage(url)) {
            if (url?.contains("/logout?next=/login?next=/services") == true) {
                activity?.onBackPressed()
            } else if (url?.contains("/login") == true) {
                activity?.onBackPressed()
            } else {
                return super.handleUrl(url)
            }

            return true
        } else {
            return false
        }

    }

    override fun shouldShowCloseButton(): Boolean {
        return true
    }

    companion object Factory {
        /**
         * Joins apiBaseUrl and path with no separator, so one of them must supply the slash.
         */
        fun create(apiBaseUrl: String, path: String, title: String): AccountWebFragment {
            val fragment = AccountWebFragment()
            val args = Bundle()
            args.putString("url", apiBaseUrl + path)
            args.putString("title", title)
            fragment.arguments = args
            return fragment
        }
    }
}
