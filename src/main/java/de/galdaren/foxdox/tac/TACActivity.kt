/*
 * Hosts the terms screen: onCreate injects preferences, binds views, routes the shared
 * toolbar-title and snackbar hooks to this activity and makes a TACFragment with user interaction
 * the navigator's root. onResume opens the lock screen when it is enabled, except on the resume
 * that directly follows onCreate. Back presses only pass through once that fragment allows them.
 */
package de.galdaren.foxdox.tac

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.material.snackbar.Snackbar
import de.galdaren.foxdox.MainApplication
import de.galdaren.foxdox.login.LockScreenActivity
import de.foxdox.postbox.R
import javax.inject.Inject
import app.ui2.BaseActivity
import navigation.FragmentNavigator
import preferences.PreferenceStore
import app.ui.SnackbarManager
import app.ui.UiActions

class TACActivity : BaseActivity() {
    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar
    @BindView(R.id.activity_coordinator)
    lateinit var coordinator: CoordinatorLayout

    // Skips the lock screen on the first resume right after creation
    private var freshlyCreated: Boolean = false

    @Inject
    lateinit var preferences: PreferenceStore

    override fun onResume() {
        super.onResume()

        // freshlyCreated is true only between onCreate and the first onResume, so returning from
        // the background shows the lock screen but the first launch does not.
        if(!freshlyCreated && preferences.getBoolean("IsLockScreenEnabled", false)) {
            val intent = Intent(this, LockScreenActivity::class.java)
            startActivity(intent)
        }

        freshlyCreated = false
    }

    private fun createTermsFragment() : Fragment {
        return TACFragment.newInstance(true)
    }

    /**
     * Any other current fragment, or a null navigator, swallows the back press entirely.
     */
    override fun onBackPressed() {
        val st = navigator?.getCurrentFragment()

        // Leaving is only possible once the terms were accepted
        if(st is TACFragment) {
            if(st.backPressAllowed) {
                super.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        freshlyCreated = true

        // Injection must come before onResume, which reads the lateinit preferences.
        MainApplication.getInstance().getAppComponent().inject(this)

        setContentView(R.layout.activity_tac);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        supportActionBar?.setDisplayHomeAsUpEnabled(false);

        // These hooks are set on shared objects, so TACFragment's titles and snackbars land in
        // this activity's toolbar and coordinator.
        UiActions.setInfoListener { title -> this.getSupportActionBar()?.setTitle(title) }
        SnackbarManager.setTextShower { s, duration, sd, se -> Snackbar.make(coordinator, s, duration).show() }

        navigator = FragmentNavigator
            .builder(savedInstanceState, getSupportFragmentManager(), R.id.content_view)
            .withRootProvider({ createTermsFragment() }, 1)
            .build();
    }
}
