/*
 * Decides at launch whether the user still has stored credentials. If so, it forwards to
 * MainActivity and finishes, passing along what the launching intent carried: a deep-link document
 * id, shared file URIs or a push-notification document id. If not, it clears session state and
 * shows the login fragment through a FragmentNavigator. It also routes UiActions fragment requests
 * and SnackbarManager messages into this activity, and the UiActions dismiss callback is what
 * finally opens MainActivity.
 */
package de.galdaren.foxdox

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.snackbar.Snackbar
import de.galdaren.foxdox.login.LoginFragment
import de.foxdox.postbox.R
import javax.inject.Inject
import navigation.AnimationBuilder
import navigation.FragmentNavigator
import preferences.PreferenceStore
import app.ui2.BaseActivity
import app.util2.logout
import app.ui.SnackbarManager
import app.ui.UiActions

class StartActivity : BaseActivity() {
    @Inject
    lateinit var preferences: PreferenceStore
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)
        // Injection must come before isLoggedIn, because preferences is a lateinit field filled
        // only by this call.
        MainApplication.getInstance().getAppComponent().inject(this)
        if (isLoggedIn()) {
            openMainActivity()
        } else {
            // Passing false for restart clears any partial session state before the
            // login screen is shown.
            logout(
                preferences,
                false
            )
            // These animations are stored in fragmentTransactionOptions so that fragments added
            // later through UiActions use the same enter and pop-exit transitions.
            val animations = AnimationBuilder.newBuilder()
                .transitionStyle(FragmentTransaction.TRANSIT_NONE)
                .customAnimations(R.anim.enter_start, 0, 0, R.anim.pop_exit_start)
                .build()
            fragmentTransactionOptions = animations
            // The root factory ignores the requested index and always shows the login screen
            val navigator: FragmentNavigator = FragmentNavigator.builder(
                savedInstanceState, supportFragmentManager, R.id.content_view
            )
                .withRootProvider({ _ -> createLoginFragment() }, 1)
                .build()
            this.navigator = navigator
            // The pushHistory flag is not passed on. Each requested fragment is added through the
            // navigator with the shared transaction options.
            UiActions.setFragmentListener({ fragment: Fragment, pushHistory: Boolean ->
                val navigator = this.navigator
                navigator?.addFragment(
                    fragment,
                    fragmentTransactionOptions
                )
            })
            SnackbarManager.setResShower { messageRes: Int, duration: Int, actionText: String?, listener: View.OnClickListener? ->
                val coordinatorLayout: CoordinatorLayout =
                    findViewById(R.id.activity_start_coordinator)
                Snackbar.make(coordinatorLayout, messageRes, duration).show()
            }
            // The login flow signals completion through this callback, which re-enters the same
            // forwarding path as an already logged-in launch.
            UiActions.setDismissListener { openMainActivity() }
        }
    }

    /**
     * The activity can be re-delivered an intent while running. Forwarding happens only once
     * credentials exist; otherwise the login screen stays.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (isLoggedIn()) {
            openMainActivity()
        }
    }

    /**
     * Only one branch applies, chosen by the launching intent's action. VIEW checks for a deep
     * link, SEND and SEND_MULTIPLE collect shared URIs, and any other action falls back to reading
     * notification extras.
     */
    private fun openMainActivity() {
        val mainIntent = Intent(this, MainActivity::class.java)
        mainIntent.putExtra("AlreadyLoggedIn", true)
        if (getIntent().getAction() != null && getIntent().getAction() == Intent.ACTION_VIEW) {
            val data = getIntent().getData()
            // A link counts only if its host equals the UrlHost resource and it has a path.
            if (data != null && data.getHost() != null && data.getHost() == resources.getString(
                    R.string.UrlHost
                ) && data.getPath() != null
            ) {
                // When the path begins with the access-granted prefix, its last segment becomes
                // the id. For example, the prefix followed by "/abc" yields "abc".
                if (data.getPath()!!.startsWith(getString(R.string.PushDocumentAccessGrantedUrlPath))) {
                    mainIntent.putExtra(
                        "OpenDocumentPreviewId", data.getLastPathSegment()
                    )
                }
            }
        } else if (getIntent().getAction() == Intent.ACTION_SEND) {
            // Sources are tried in order: EXTRA_STREAM first, then the intent data, then the
            // ClipData items. A list holding one found URI is enough to skip the later sources.
            val sharedDocuments =
                ArrayList<Uri?>()
            val streamUri =
                getIntent().getParcelableExtra<Uri?>(Intent.EXTRA_STREAM) as Uri?
            if (streamUri != null) {
                sharedDocuments.add(streamUri)
            } else if (getIntent().getData() != null) {
                sharedDocuments.add(getIntent().getData())
            } else {
                sharedDocuments.addAll(collectSharedUris(getIntent()))
            }
            mainIntent.putParcelableArrayListExtra(
                "ShareDocuments", sharedDocuments
            )
        } else if (getIntent().getAction() == Intent.ACTION_SEND_MULTIPLE) {
            mainIntent.putParcelableArrayListExtra(
                "ShareDocuments",
                getIntent()
                    .getParcelableArrayListExtra(Intent.EXTRA_STREAM)
            )
        } else {
            // Notification payloads carry a numeric "type" string. Integer.parseInt throws on a
            // non-numeric value.
            val pushNotificationData = getIntent().extras
            if ((if (pushNotificationData != null) pushNotificationData.getString("type") else null) != null) {
                when (Integer.parseInt(pushNotificationData!!.getString("type")!!)) {
                    // Only types 1 and 4 carry a document id to preview. Other types start
                    // MainActivity with just the AlreadyLoggedIn flag.
                    1, 4 -> mainIntent.putExtra(
                        "OpenDocumentPreviewId",
                        pushNotificationData.getString("id")
                    )
                }
            }
        }
        startActivity(mainIntent)
        // Finishing removes this activity from the back stack, so Back from MainActivity does not
        // return here.
        finish()
    }

    /**
     * Returns an empty list when there is no ClipData. Items without a URI, such as text-only
     * clips, are skipped rather than added as null.
     */
    private fun collectSharedUris(intent: Intent): MutableList<Uri> {
        val uris: MutableList<Uri> = ArrayList()

        val clipData = intent.clipData
        if (clipData != null && clipData.itemCount > 0) {
            val totalItemCount = clipData.itemCount
            for (i in 0 until totalItemCount) {
                val item = clipData.getItemAt(i)
                val uri = item.uri
                if (uri != null) {
                    uris.add(uri)
                }
            }
        }

        return uris
    }

    private fun createLoginFragment(): Fragment {
        return LoginFragment.newInstance()
    }

    /**
     * Either login kind is enough. A token login requires both the IsOidcLogin flag set to true
     * and a stored Token. A password login requires both Username and Password to be present.
     */
    private fun isLoggedIn(): Boolean {
        val tokenLogin: Boolean =
            preferences.getBoolean("IsOidcLogin", false) && preferences.hasValue("Token")
        val passwordLogin: Boolean =
            preferences.hasValue("Username") && preferences.hasValue("Password")
        return passwordLogin || tokenLogin
    }

    companion object
}
