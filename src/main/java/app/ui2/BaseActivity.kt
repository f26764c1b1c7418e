/*
 * Base for activities that refreshes a screen after a pause, reports connectivity changes and
 * routes back presses through a FragmentNavigator. onPause sets needsRefresh unless this activity
 * itself started another one, and onResume then calls refreshAfterPause. Connectivity comes from a
 * broadcast receiver below API 21 and from NetworkLiveData otherwise, and both paths end in
 * onNetworkStateChanged. Subclasses must assign navigator before a back press, since onBackPressed
 * dereferences it with !!.
 */
package app.ui2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import app.util2.isNetworkAvailable

import network.NetworkLiveData

import navigation.AnimationBuilder
import navigation.FragmentNavigator

import de.foxdox.postbox.R

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Set by startActivity and startActivityForResult so that the next onPause does not request a
     * refresh; onPause resets it afterwards.
     */
    private var startingActivity = false
    private var needsRefresh = false
    /**
     * Time in ms of the last back press that showed the exit prompt; the initial 0 makes the first
     * press always prompt.
     */
    private var lastBackPressTime = 0L

    protected var navigator: FragmentNavigator? = null
    protected var confirmExitEnabled = true
    /**
     * Initialized in onCreate; onBackPressed uses it as the default pop animation.
     */
    protected lateinit var fragmentTransactionOptions: AnimationBuilder

    // Broadcast für < 21, NetworkLiveData für >= 21
    private val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onNetworkStateChanged(this@BaseActivity.isNetworkAvailable)
        }
    }

    private fun observeNetworkState() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            val filter = IntentFilter()
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            this.registerReceiver(connectivityReceiver, filter)
        } else {
            val connectionLiveData = NetworkLiveData(this.application)

             // The observation follows this activity's lifecycle, so onDestroy has nothing to
             // unregister on this path.
             connectionLiveData.observe(this) { isOnline ->
                onNetworkStateChanged(isOnline!!)
            }

        }
    }



    /**
     * Subclass overrides should call super, or the flag stays set and the next onResume refreshes
     * again even after a pause caused by this activity's own startActivity.
     */
    open protected fun refreshAfterPause() {
        needsRefresh = false
    }

    open protected fun onNetworkStateChanged(online: Boolean) {
        Log.i("AppActivity", "Network state changed: online=$online")
    }

    override fun onBackPressed() {
        if (navigator!!.isRootFragment()) {
            // Prompts when more than 4000 ms have passed since the last prompt; e.g. a second
            // press 3 s after the toast calls super and leaves.
            if (confirmExitEnabled && lastBackPressTime < System.currentTimeMillis() - 4000) {
                Toast.makeText(this, this.getString(R.string.AskExit), Toast.LENGTH_LONG).show()
                lastBackPressTime = System.currentTimeMillis()
            } else {
                super.onBackPressed()
            }
        } else {
            val fragment = navigator!!.getCurrentFragment()
            // A BaseFragment may block going back and may supply its own pop animation, while any
            // other fragment pops with the default animation.
            if (fragment is BaseFragment) {
                if (fragment.isBackNavigable()) {
                    val customOptions = fragment.getEnterAnimation()
                    if (customOptions != null) {
                        navigator!!.popFragment(customOptions)
                    } else {
                        navigator!!.popFragment(fragmentTransactionOptions)
                    }
                }
            } else {
                navigator!!.popFragment(fragmentTransactionOptions)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        needsRefresh = false
        startingActivity = false

        fragmentTransactionOptions = AnimationBuilder.newBuilder()
            .customAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
            .build()

        observeNetworkState()
    }

    override fun onDestroy() {
        super.onDestroy()

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            this.unregisterReceiver(connectivityReceiver)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        if (!startingActivity) {
            needsRefresh = true
        }
        startingActivity = false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // A flag set by a pause before the permission result is dropped here, so that pause alone
        // does not lead to refreshAfterPause.
        needsRefresh = false
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        if (needsRefresh) {
            refreshAfterPause()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (navigator != null) navigator!!.onSaveInstanceState(outState)
    }

    override fun startActivity(intent: Intent) {
        startingActivity = true
        super.startActivity(intent)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        startingActivity = true
        super.startActivityForResult(intent, requestCode)
    }



}
