/*
 * Runs a login inside a web view and takes the session token from the "token" cookie on each URL
 * check until cookieHandled is set. Login type 1 stores the token and opens a new LoginWebFragment
 * activity. Other types also store the username and whether the type is 2 (stored as IsOidcLogin),
 * then fetch the profile. On success, the fetch stores the password and profile and dismisses the
 * UI. onCreate reads the type, credentials and toolbar flag from the arguments the factories
 * build.
 */
package de.galdaren.foxdox.webview

import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.webkit.CookieManager
import androidx.core.content.ContextCompat
import app.ui2.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import navigation.AnimationBuilder
import de.foxdox.postbox.R
import navigation.ToolbarPosition
import okhttp3.Response
import app.ui.EventBusFacade
import app.ui.UiActions
import app.util2.showLogoutDialog
import java.util.HashMap

class LoginWebFragment : WebViewFragment() {
    private var username: String? = null
    private var password: String? = null
    /**
     * Set to true at once for type 1, but only after a successful profile fetch for other types.
     * Until then, URL checks that still see the cookie store the token again and start another
     * fetch.
     */
    private var cookieHandled = false
    private var loginType: Int = 0
    private var showToolbar = false

    private fun fetchProfile() {
        val profile = client.getProfileSnapshot()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            if (password != null)
                                preferences.putString("Password", password!!)

                            // The profile stored here is the one SettingsFragment later reads to
                            // build profile and two-factor URLs.
                            preferences.putObject("Profile", it)
                            UiActions.dismiss()
                            cookieHandled = true
                        },
                        { it.printStackTrace() }
                )

        // Hands the subscription to the event bus rather than keeping it in this fragment.
        EventBusFacade.post(profile)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val size = menu.size()

        for (i in 0..size - 1) {
            val drawable = menu.getItem(i).icon

            // Type 1 tints icons with the foreground color; every other type uses the primary text
            // color.
            val colorId = if (loginType == 1) R.color.colorForeground else R.color.textColorPrimary

            // mutate() gives the tint its own drawable state, so the same icon shown elsewhere
            // keeps its color.
            drawable?.mutate()?.setColorFilter(
                    ContextCompat.getColor(requireActivity(), colorId),
                    PorterDuff.Mode.SRC_IN)
        }
    }

    override fun getEnterAnimation(): AnimationBuilder {
        return AnimationBuilder.newBuilder()
                .customAnimations(R.anim.enter_start, 0, 0, R.anim.pop_exit_start)
                .build()
    }

    override fun isBackNavigable(): Boolean {
        // For type 1, back navigation is blocked and a logout dialog is shown instead.
        if (loginType == 1) {
            activity?.showLogoutDialog(preferences)
            return false
        }

        return true
    }

    override fun handleUrl(url: String?): Boolean {
        // Picks up the session token once the login page has set its cookie
        if (!cookieHandled) {
            val cookieManager = CookieManager.getInstance()
            val cookie = cookieManager.getCookie(url)

            // The cookie header is split on ";". For example, "a=1; token=abc" yields the part "
            // token=abc", which is trimmed before the prefix match.
            val token = cookie?.split(";")?.find { it.trim().startsWith("token=") }

            token?.let {
                // Takes the text between the first and second "=". For "token=abc" this gives
                // "abc".
                val token = it.split("=")[1]
                preferences.putString("Token", token)

                if (loginType == 1) {
                    cookieHandled = true
                    UiActions.openActivity(LoginWebFragment::class.java as Class<BaseFragment>)
                } else {
                    if (username != null)
                        preferences.putString("Username", username!!)

                    preferences.putBoolean("IsOidcLogin", loginType == 2)
                    fetchProfile()
                }
            }
        }

        // Always returns false, whether or not a token was found.
        return false
    }

    override fun reloadPage() {
        // Throws if url is null.
        webView.loadUrl(url!!)
    }

    override fun shouldShowCloseButton(): Boolean {
        return showToolbar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        username = arguments?.getString("username")
        password = arguments?.getString("password")
        loginType = arguments!!.getInt("type")
        showToolbar = arguments!!.getBoolean("showToolbar")
    }

    override fun showsBackButton(): Boolean {
        return true
    }

    companion object Factory {
        fun create(response: Response?, title: String, username: String, password: String, type: Int, showToolbar: Boolean): LoginWebFragment {
            val fragment = LoginWebFragment()
            val args = Bundle()
            val externalWebsiteUrl = response?.headers()?.get("Location")
            val oneTimeCookie = response?.headers()?.values("Set-Cookie")?.find { it.startsWith("one_time_token") }

            args.putString("url", externalWebsiteUrl)
            args.putString("title", title)
            args.putString("username", username)
            args.putString("password", password)
            args.putInt("type", type)
            args.putBoolean("clearCookies", true)
            args.putBoolean("showRefresh", true)
            args.putInt("webNavigationType", ToolbarPosition.NAVIGATION_BAR.ordinal)
            args.putBoolean("showToolbar", showToolbar)

            oneTimeCookie?.let {
                val map = HashMap<String, String>()
                val uri = Uri.parse(externalWebsiteUrl)
                map["${uri.scheme}://${uri.host}"] = it
                args.putSerializable("cookieMapKey", map)
            }

            fragment.arguments = args
            return fragment
        }

        /**
         * Passes no username or password, so a later login stores neither.
         */
        fun createForUrl(url: String, title: String, type: Int, showToolbar: Boolean): LoginWebFragment {
            val fragment = LoginWebFragment()
            val args = Bundle()
            args.putString("url", url)
            args.putString("title", title)
            args.putBoolean("clearCookies", true)
            args.putBoolean("showRefresh", true)
            args.putInt("type", type)
            args.putInt("webNavigationType", ToolbarPosition.NAVIGATION_BAR.ordinal)
            args.putBoolean("showToolbar", showToolbar)
            fragment.arguments = args
            return fragment
        }
    }
}
