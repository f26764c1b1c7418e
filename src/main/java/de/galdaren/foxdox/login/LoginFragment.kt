/*
 * Runs the password login screen and its side actions. onCreate injects the repository,
 * preferences and API. onCreateView binds the ButterKnife fields to the generated binding's root
 * before setupBinding uses them. login() requests a token, fetchProfile then loads the feature
 * profile, and storeProfile saves it with the password and dismisses the screen. A 302 reply opens
 * the web login, an initial-account error opens the account completion page, and any other failure
 * is shown under the password field. Logo taps, the description toggle, registration and the OIDC
 * button each open their own screen or intent.
 */
package de.galdaren.foxdox.login

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.OnEditorAction
import butterknife.OnTextChanged
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import androidx.core.content.ContextCompat
import app.util2.isNetworkAvailable
import app.binding.LoginFragmentBinding
import de.galdaren.foxdox.MainApplication
import de.galdaren.foxdox.client.exceptions.FoxdoxException
import de.galdaren.foxdox.network.API
import de.galdaren.foxdox.webview.AccountWebFragment
import de.galdaren.foxdox.webview.LoginWebFragment
import de.foxdox.postbox.R
import errors.ErrorCode
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import app.account.UserProfile
import app.repository.FoxdoxRepository
import retrofit2.HttpException
import preferences.PreferenceStore
import app.ui.EventBusFacade
import app.ui.SnackbarManager
import app.ui.UiActions
import app.util.hideKeyboard
import app.util.setVisible
import app.util.toSpanned

class LoginFragment : Fragment() {
    /**
     * Counts logo taps; lastClicked holds the previous tap time in whole seconds, not
     * milliseconds.
     */
    private var clickCount = 0
    private var lastClicked: Long = 0

    @BindView(R.id.description)
    lateinit var description: TextView

    /**
     * False means the next setDescriptionText call renders the short text with the "more" link;
     * the flag flips after every render.
     */
    private var descriptionExpanded = false

    @BindView(R.id.loginButton)
    lateinit var loginButton: Button

    @BindView(R.id.loginNameEditText)
    lateinit var loginNameEditText: TextInputEditText

    @BindView(R.id.logo)
    lateinit var logo: ImageView

    @BindView(R.id.passwordEditText)
    lateinit var passwordEditText: TextInputEditText

    @BindView(R.id.passwordEditTextLayout)
    lateinit var passwordEditTextLayout: TextInputLayout

    @BindView(R.id.progressBar)
    lateinit var progressBar: ProgressBar

    @BindView(R.id.scrollView)
    lateinit var scrollView: androidx.core.widget.NestedScrollView

    @Inject
    lateinit var foxdoxClient: FoxdoxRepository

    @Inject
    lateinit var preferences: PreferenceStore

    @Inject
    lateinit var api: API

    // Three taps on the logo within a short interval open a feedback mail.
    private fun onLogoTap() {
        val current = System.currentTimeMillis() / 1000
        // Restarts the count when more than two seconds have passed. Taps at 100, 101 and 103
        // reach three, because 101 + 2 < 103 is false. Taps at 100 and 103 reset, because 102 <
        // 103.
        if (lastClicked + 2 < current) {
            clickCount = 0
        }
        lastClicked = current
        clickCount++
        if (clickCount >= 3) {
            sendFeedbackMail()
            // Resetting after sending makes a fourth quick tap start a new count instead of
            // sending again.
            clickCount = 0
        }
    }

    private fun sendFeedbackMail() {
        // ACTION_SENDTO with a mailto URI matches only apps that handle mail addresses.
        val intent = Intent(
                Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", getString(R.string.FeedbackMail), null)
        )
        val appName = getString(R.string.app_name)
        val subject = getString(R.string.FeedbackSubject)
        intent.putExtra(Intent.EXTRA_SUBJECT, String.format(subject, appName))
        val pm = context?.packageManager
        val info = pm?.getPackageInfo(context?.packageName!!, 0)
        val message = getString(R.string.FeedbackMessage)
        // The format string is filled with the app name, the installed version name, the Android
        // release and the device name, in that order.
        val messageText = String.format(message, appName, info?.versionName!!, Build.VERSION.RELEASE, Build.DEVICE)
        intent.putExtra(Intent.EXTRA_TEXT, messageText)
        // startActivity throws ActivityNotFoundException when nothing handles the intent, so the
        // mail is skipped when no app matches.
        if (canResolveIntent(intent)) {
            startActivity(intent)
        }
    }

    /**
     * Hides the progress bar. A FoxdoxException supplies its own message when an activity is
     * attached; every other error gets the generic login message.
     */
    private fun showLoginError(throwable: Throwable?) {
        progressBar.visibility = View.GONE
        throwable?.printStackTrace()
        if (activity != null && throwable is FoxdoxException) {
            passwordEditTextLayout.error = throwable.getErrorMessage(requireActivity())
        } else {
            passwordEditTextLayout.error = getString(R.string.LoginErrorMessage)
        }
    }

    /**
     * Does nothing once the fragment is detached, so no profile or password is saved in that case.
     * The keys "Profile" and "Password" are what later reads must use.
     */
    private fun storeProfile(password: String, userProfile: UserProfile) {
        if (activity != null) {
            preferences.putObject("Profile", userProfile)
            preferences.putString("Password", password)
            activity?.hideKeyboard()
            UiActions.dismiss()
        }
    }

    private fun registerLayoutListener(root: View) {
        // The listener is added once per created view, runs on every layout pass and is never
        // removed.
        root.viewTreeObserver.addOnGlobalLayoutListener { scrollWhenKeyboardShown(root) }
    }

    // Scrolls the form when the soft keyboard takes up part of the screen.
    private fun scrollWhenKeyboardShown(root: View) {
        if (activity != null) {
            // A height gap between the window root and this view stands for the keyboard. For
            // example, 2000 minus 1200 gives 800, and the form scrolls by 800 when that exceeds
            // the content view's top offset.
            val heightDiff = root.rootView.height - root.height
            if (heightDiff > requireActivity().window.findViewById<View>(android.R.id.content).top) {
                scrollView.smoothScrollTo(0, heightDiff)
            }
        }
    }

    /**
     * The token is only used for the initial-account redirect. Re-enabling the login button on
     * failure lets the user try again.
     */
    private fun fetchProfile(password: String, token: String?) {
        EventBusFacade.post(foxdoxClient.getFeatureProfile()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { userProfile -> storeProfile(password, userProfile) },
                        { throwable ->
                            loginButton.isEnabled = true
                            throwable.printStackTrace()
                            // For an initial account, both fields are cleared and the token is put
                            // into the redirect route. If the token is null, %s formats it as
                            // "null".
                            if (throwable is FoxdoxException && throwable.error == ErrorCode.ACCOUNT_IS_INITIAL_ACCOUNT) {
                                loginNameEditText.setText(null as String?)
                                passwordEditText.setText(null as String?)
                                val route = String.format("redirect?next=/account/initial&t=%s", token)
                                UiActions.showFragment(AccountWebFragment
                                        .create(api.createRouteWithBaseUrl(context), route, getString(R.string.CompleteData)))
                            } else {
                                showLoginError(throwable)
                            }
                        }))
    }

    @OnClick(R.id.fragment_login_login)
    fun login() {
        // The button is only enabled while both fields are non-empty, so both values are normally
        // present here.
        val loginName = loginNameEditText.text!!.toString()
        val password = passwordEditText.text!!.toString()
        progressBar.visibility = View.VISIBLE
        loginButton.isEnabled = false
        // Marks this session as a password login before the request, whatever its outcome.
        preferences.putBoolean("IsOidcLogin", false)
        EventBusFacade.post(foxdoxClient.login(loginName, password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { token -> fetchProfile(password, token.token) },
                        { throwable: Throwable ->
                            loginButton.isEnabled = true
                            // A 302 reply hands the raw response and the typed credentials to the
                            // web login screen instead of showing an error.
                            if (throwable is HttpException && throwable.response()?.code() == 302) {
                                UiActions.showFragment(LoginWebFragment
                                        .create(throwable.response()?.raw(), getString(R.string.Login), loginName, password, 0, true))
                            } else {
                                showLoginError(throwable)
                            }
                        }))
    }

    @OnEditorAction(R.id.fragment_login_password)
    fun onPasswordEditorAction(actionId: Int): Boolean {
        // The keyboard's send action follows the same rule as the button: it works only when both
        // fields are filled. Returning true consumes the event.
        if (actionId == EditorInfo.IME_ACTION_SEND && loginButton.isEnabled) {
            login()
            return true
        }
        return false
    }

    @OnClick(R.id.fragment_login_password_forgot)
    fun passwordForgotClick() {
        UiActions.showFragment(ForgotPasswordFragment.newInstance())
    }

    @OnTextChanged(value = [R.id.fragment_login_login_name, R.id.fragment_login_password], callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    fun passwordTextChanged() {
        // Runs after every edit of either field. The password visibility toggle appears only once
        // the password has text.
        loginButton.isEnabled = passwordEditText.length() != 0 && loginNameEditText.length() != 0
        passwordEditTextLayout.isPasswordVisibilityToggleEnabled = passwordEditText.length() > 0
    }

    @OnClick(R.id.fragment_login_register)
    fun registerClick() {
        // A null activity counts as offline, because the comparison is with true.
        if (activity?.isNetworkAvailable == true) {
            UiActions.showFragment(AccountWebFragment
                    .create(api.createRouteWithBaseUrl(context), "account/register", getString(R.string.Register)))
        } else {
            SnackbarManager.showResSnackbar(R.string.NoConnection)
        }
    }

    @OnClick(R.id.fragment_login_description)
    fun setDescriptionText() {
        // Each click alternates the text. The first call, with the flag false, shows the short
        // text plus the "more" link. The next shows short text, addition and the "less" link. The
        // primary colour int is formatted into the link string before toSpanned parses it.
        val shortDesc = resources.getString(R.string.LoginDescriptionShort)
        if (descriptionExpanded) {
            val color = ContextCompat.getColor(requireContext(), R.color.primary_color)
            val addition = resources.getString(R.string.LoginDescriptionAddition)
            val less = String.format(resources.getString(R.string.LoginDescriptionLess), color)
            description.text = (shortDesc + addition + less).toSpanned()
        } else {
            val color = ContextCompat.getColor(requireContext(), R.color.primary_color)
            val more = String.format(resources.getString(R.string.LoginDescriptionMore), color)
            description.text = (shortDesc + more).toSpanned()
        }
        descriptionExpanded = !descriptionExpanded
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = LoginFragmentBinding.inflate(inflater, container, false)
        // Binding must come first, because setupBinding reads logo and description, which are only
        // set by ButterKnife.
        ButterKnife.bind(this, binding.root)
        setupBinding(binding)
        return binding.root
    }

    private fun setupBinding(binding: LoginFragmentBinding) {
        registerLayoutListener(binding.root)
        binding.registerButton.setOnClickListener { onOidcLoginClick() }
        if (activity != null) {
            val hostActivity = activity
            try {
                // Stores the installed version name on the binding as its password value. A
                // missing package is logged and otherwise ignored.
                binding.setPassword(hostActivity!!.packageManager.getPackageInfo(hostActivity.packageName, 0).versionName)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
        logo.setOnClickListener { onLogoTap() }
        // Only builds with isBranding set show the description. LinkMovementMethod makes the links
        // in its spanned text clickable.
        if (resources.getBoolean(R.bool.isBranding)) {
            description.movementMethod = LinkMovementMethod.getInstance()
            setDescriptionText()
        } else {
            description.setVisible(false)
        }
    }

    private fun onOidcLoginClick() {
        val url = api.createRouteWithBaseUrl(activity, "identity/oidc")
        UiActions.showFragment(LoginWebFragment.createForUrl(url, getString(R.string.Login), 2, true))
    }

    private fun canResolveIntent(intent: Intent): Boolean {
        // MATCH_DEFAULT_ONLY limits the query to activities that accept implicit intents, which is
        // what startActivity would use.
        val queryIntentActivities = activity?.packageManager!!.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        return queryIntentActivities.size > 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens before onCreateView, so the injected fields are ready before any view
        // callback can fire.
        MainApplication.getInstance().appComponent.inject(this)
    }

    companion object {
        fun newInstance(): LoginFragment {
            return LoginFragment()
        }
    }
}
