/*
 * Displays a web page in a WebView whose behaviour is set entirely by the argument bundle.
 * onCreate reads those arguments and the stored token. onCreateView binds the views, sets up
 * either a close-button toolbar or an info message, optionally clears cookies, and then calls
 * loadContent. loadContent sets cookies, enables JavaScript and installs a WebViewClientCallback
 * that receives this fragment as its listener. The navigation mode picks either a bottom bar
 * button or an options menu; in menu mode the submit label arrives through a UiActions message
 * listener and is applied in onPrepareOptionsMenu.
 */
package de.galdaren.foxdox.webview

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.ui2.BaseFragment
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import androidx.core.content.ContextCompat
import de.galdaren.foxdox.MainApplication
import de.foxdox.postbox.R
import app.util.setVisible
import navigation.ToolbarPosition
import navigation.WebViewListener
import app.ui.UiActions
import app.util2.openInCustomTab

open class WebViewFragment: BaseFragment(), WebViewListener {
  @BindView(R.id.bottomBar) lateinit var bottomBar: RelativeLayout
  @BindView(R.id.navigationButton) lateinit var navigationButton: TextView
  @BindView(R.id.progress) lateinit var progress: ProgressBar
  @BindView(R.id.toolbar) lateinit var toolbar: Toolbar
  @BindView(R.id.webView) lateinit var webView: WebView
  var url: String? = null
    private set
  private var title: String? = null
  var token = ""
    private set
  private var webNavigationType: ToolbarPosition = ToolbarPosition.NONE
  private var addAuthorization = true
  private var resizeWebView = false
  private var clearCookies = false
  private var showRefresh = false
  private var cookieMap: HashMap<String, String>? = null
  private var navigationButtonText = ""

  companion object {
    /**
     * Only title, url and the two flags are set. The other keys are absent, so onCreate reads
     * index 0 for the navigation type, false for the remaining flags and an empty button text.
     */
    fun create(title: String, url: String, addAuthorizationHeader: Boolean = true, resizeWebViewOnKeyboardOpen: Boolean = true) = WebViewFragment().apply {
      setArguments(Bundle().apply {
        putString("title", title)
        putString("url", url)
        putBoolean("addAuthorization", addAuthorizationHeader)
        putBoolean("resizeWebView", resizeWebViewOnKeyboardOpen)
      })
    }
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)
    inflater.inflate(R.menu.menu_web_navigation, menu)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    MainApplication.getInstance().appComponent.inject(this)
    url = arguments?.getString("url")
    title = arguments?.getString("title")

    // A missing key makes getInt return 0, so the first enum constant is used; a stored index
    // outside the enum's range throws.
    webNavigationType = ToolbarPosition.values()[arguments?.getInt("webNavigationType") ?: 0]
    // getBoolean yields false for a missing key, so the fallback after the elvis operator applies
    // only when there are no arguments at all.
    addAuthorization = arguments?.getBoolean("addAuthorization") ?: true
    resizeWebView = arguments?.getBoolean("resizeWebView") ?: false
    clearCookies = arguments?.getBoolean("clearCookies") ?: false
    showRefresh = arguments?.getBoolean("showRefresh") ?: false
    navigationButtonText = arguments?.getString("navigationButtonText") ?: ""
    cookieMap = arguments?.getSerializable("cookieMapKey") as HashMap<String, String>?

    token = preferences.getString("Token", "")!!

    // onResume later sets ADJUST_NOTHING, so this resize mode lasts only until the fragment
    // resumes.
    if (resizeWebView) {
      activity?.run { window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) }
    }

    // Only the navigation-bar mode inflates menu_web_navigation.
    if (webNavigationType == ToolbarPosition.NAVIGATION_BAR) setHasOptionsMenu(true)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val view = inflater.inflate(R.layout.fragment_webview, container, false)
    ButterKnife.bind(this, view)
    val hostActivity = activity

    hostActivity.run {
      // The close icon appears only when a subclass returns true and the host is an
      // AppCompatActivity; otherwise the title is shown through UiActions.
      if (shouldShowCloseButton() && this is AppCompatActivity) {
        toolbar.setVisible(true)
        // mutate keeps the tint from reaching other users of the same drawable resource.
        ContextCompat.getDrawable(this, R.drawable.ic_vector_close)?.let { drawable ->
          drawable.mutate().setColorFilter(ContextCompat.getColor(this, R.color.textColorPrimary), PorterDuff.Mode.SRC_IN)
          toolbar.navigationIcon = drawable
        }
        setSupportActionBar(toolbar)
        supportActionBar?.run {
          setTitle(this@WebViewFragment.title)
          setDisplayHomeAsUpEnabled(true)
        }
      } else {
        UiActions.showInfo(this@WebViewFragment.title)
      }
    }

    if (clearCookies) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        // The removal is asynchronous here, so loadContent runs in the callback; the cookies it
        // sets are then not wiped by a removal that finishes later.
        CookieManager.getInstance().removeAllCookies({ loadContent() })
      else {
        CookieManager.getInstance().removeAllCookie()
        loadContent()
      }
    } else {
      loadContent()
    }

    bottomBar.setVisible(webNavigationType == ToolbarPosition.BOTTOM_BAR)
    if (webNavigationType == ToolbarPosition.NAVIGATION_BAR) {
      // Each message replaces the label and invalidates the menu, which makes onPrepareOptionsMenu
      // show or hide the submit item.
      UiActions.setMessageListener { text ->
        navigationButtonText = text
        hostActivity?.invalidateOptionsMenu()
      }
    } else if (webNavigationType == ToolbarPosition.BOTTOM_BAR && navigationButtonText.isNotEmpty()) {
      navigationButton.text = navigationButtonText
    }

    return view
  }

  override fun showsBackButton() = true
  override fun onPageFinished() {
    webView.setVisible(true)
    progress.setVisible(false)
  }

  /**
   * Returns true when the link goes to a custom tab. It returns false for null and for any URL
   * containing a login or auth path, for example one containing "/auth/", and such URLs stay in
   * the WebView.
   */
  override fun handleUrl(url: String?): Boolean {
    // Links outside the login and authentication flow are opened in a custom tab
    if (url != null && !url.contains("/login?next=") &&
        !url.contains("/identity/oidc") && !url.contains("/identity/credentials/two-factor-auth/success") && !url.contains("/auth/")) {
      activity?.run {
        url.openInCustomTab(this@run)
      }
      return true
    }
    return false
  }

  @SuppressLint("SetJavaScriptEnabled")
  open fun loadContent() {
    api.createRouteWithBaseUrl(activity).run {
      CookieManager.getInstance().setCookie(this, "sb-closed=true;")
    }
    // Each key is used as the cookie URL and its value as the cookie string.
    cookieMap?.forEach {
      CookieManager.getInstance().setCookie(it.key, it.value)
    }
    webView.settings.run {
      javaScriptEnabled = true
      domStorageEnabled = true
    }
    webView.webViewClient = WebViewClientCallback(this@WebViewFragment, api.isAvoidSslChecks, api.createRouteWithBaseUrl(activity))

    // The token is sent both raw as the Authorization header and as a Cookie header; a token abc
    // gives "token=abc".
    if (addAuthorization) webView.loadUrl(url!!, mapOf(
        Pair("Authorization", token),
        Pair("Cookie", String.format("token=%s", token))
    )) else webView.loadUrl(url!!)
  }

  /**
   * The bottom bar button and the menu submit item both end the flow with a back press.
   */
  @OnClick open fun onComplete() {
    activity?.onBackPressed()
  }

  protected open fun reloadPage() {
    webView.reload()
  }

  override fun onResume() {
    super.onResume()
    if (resizeWebView && activity != null) {
      requireActivity().window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when {
      item.itemId == R.id.menu_submit -> {
        onComplete()
        return true
      }
      // Refresh does not return early, so the call falls through to super's result.
      item.itemId == R.id.menu_refresh -> reloadPage()
    }
    return super.onOptionsItemSelected(item)
  }

  open fun shouldShowCloseButton() = false

  override fun onPrepareOptionsMenu(menu: Menu) {
    super.onPrepareOptionsMenu(menu)
    val submitItem = menu.findItem(R.id.menu_submit)
    val refreshItem = menu.findItem(R.id.menu_refresh)
    // An empty label hides submit; the refresh item follows the showRefresh argument.
    submitItem.isVisible = navigationButtonText.isNotEmpty()
    submitItem.title = navigationButtonText
    refreshItem.isVisible = showRefresh
  }
}
