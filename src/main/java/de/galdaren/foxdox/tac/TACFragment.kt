/*
 * Shows the terms and conditions in a web view and optionally lets the user accept them or log
 * out. Loading is a two-step chain: tenant details yield a business-account flag, which selects
 * the terms text to fetch; that text, with an optional branding headline, is then rendered. Each
 * failed step shows a snackbar whose retry reruns just that step. Accepting reports to the server
 * and then opens MainActivity, whether or not the call succeeded.
 */
package de.galdaren.foxdox.tac

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import de.galdaren.foxdox.MainActivity
import de.galdaren.foxdox.MainApplication
import de.foxdox.postbox.R
import app.ui2.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import app.ui.EventBusFacade
import app.ui.SnackbarManager
import app.ui.UiActions
import app.util.setVisible
import app.util2.showLogoutDialog

class TACFragment : BaseFragment() {

    // Set once the terms were accepted, lets the activity handle back again
    var backPressAllowed = false
        private set

    @BindView(R.id.progress)
    lateinit var progress: ProgressBar
    @BindView(R.id.fragment_tac_user_interaction_container)
    lateinit var userInteractionContainer: RelativeLayout
    @BindView(R.id.webView)
    lateinit var webView: WebView

    private var showUserInteraction = false

    /**
     * Reports that this fragment offers no back navigation of its own.
     */
    override fun isBackNavigable(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MainApplication.getInstance().appComponent.inject(this)

        // Without the argument the fragment stays read-only: the accept and logout controls are
        // hidden and the title reads TermsAndConditions.
        if(arguments != null) {
            showUserInteraction = arguments!!.getBoolean("ShowUserInteraction", false)
        }
    }

    private fun navigateToMain() {
        val homeIntent = Intent(activity!!, MainActivity::class.java)
        homeIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP xor Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity?.startActivity(homeIntent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_tac, container, false)
        ButterKnife.bind(this, view)

        if (showUserInteraction) {
            UiActions.showInfo(getString(R.string.AcceptTAC))
        }
        else {
            UiActions.showInfo(getString(R.string.TermsAndConditions));
        }

        userInteractionContainer.setVisible(showUserInteraction)

        loadAccountType();

        return view
    }

    private fun loadAccountType() {
        progress.setVisible(true)

        // Results are observed on the main thread because both handlers touch views.
        val st = client.getTenantDetails()
            .observeOn(AndroidSchedulers.mainThread())

        // Progress stays visible on success because loadTermsText keeps it up until the text
        // arrives.
        EventBusFacade.post(st
             .subscribe({ isBusinessAccount ->
                loadTermsText(isBusinessAccount)
            }, { t ->
                progress.setVisible(false)
                val errorText = getString(R.string.ErrorOccurred)
                val retry = getString(R.string.Retry)
                // Retry calls loadAccountType again, restarting the chain from the tenant lookup.
                SnackbarManager.showTextSnackbarWithListener(errorText, retry) { v -> loadAccountType() }
            })
         )
    }

    @OnClick(R.id.fragment_tac_accept)
    fun acceptTermsAndCondition() {
        val st = client.acceptTermsAndConditions()
            .observeOn(AndroidSchedulers.mainThread())

        EventBusFacade.post(st
            .subscribe({
                // The flag must be set before onBackPressed, because TACActivity forwards a back
                // press only when backPressAllowed is true.
                backPressAllowed = true
                activity?.onBackPressed()

                navigateToMain()
            }, { throwable ->
                throwable.printStackTrace()

                // A failed acceptance is only printed; the user still reaches MainActivity.
                navigateToMain()
            }))
    }

    @OnClick(R.id.fragment_tac_logout)
    fun logout() {
        activity?.showLogoutDialog(preferences)
    }

    private fun loadTermsText(userType: Boolean) {
        progress.setVisible(true)

        var headline = "";

        // With branding, the headline strings are prepended to the HTML from the server.
        if(resources.getBoolean(R.bool.isBranding))
        {
            headline = getString(R.string.LoginDescriptionShort) + getString(R.string.LoginDescriptionAddition);
        }

        val st = client.getTermsAndConditions(userType)
                .observeOn(AndroidSchedulers.mainThread())


        EventBusFacade.post(st
                .subscribe({ legal ->
                    webView.loadDataWithBaseURL("", headline + legal.text, "text/html", "UTF-8", "")
                    progress.setVisible(false)
                }, { t ->
                    progress.setVisible(false)
                    val errorText = getString(R.string.ErrorOccurred)
                    val retry = getString(R.string.Retry)
                    // Retry reuses the same userType and does not repeat the tenant lookup.
                    SnackbarManager.showTextSnackbarWithListener(errorText, retry) { v -> loadTermsText(userType) }
                }))
    }

    companion object {
        /**
         * The argument defaults to false; TACActivity passes true to show the accept and logout
         * controls.
         */
        fun newInstance(showUserInteraction: Boolean = false) : TACFragment {
            val st = TACFragment()

            val f = Bundle()
            f.putBoolean("ShowUserInteraction", showUserInteraction)
            st.arguments = f

            return st
        }
    }
}
