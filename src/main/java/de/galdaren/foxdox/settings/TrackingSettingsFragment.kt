/*
 * Shows one switch for usage tracking, starting from the stored "IsTrackingEnabled" flag, which is
 * off when unset. Each toggle writes the new value back and turns Crashlytics crash collection on
 * or off at once. onResume sets the screen title.
 */
package de.galdaren.foxdox.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.ui.UiActions
import app.ui2.BaseFragment
import bindings.TrackingSettingsFragmentBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import de.foxdox.postbox.R
import de.galdaren.foxdox.MainApplication

/**
 * Opened from the settings: one switch for sharing usage data. The choice is stored under
 * "IsTrackingEnabled", which MainApplication reads at start, and applied to crash collection now.
 */
class TrackingSettingsFragment : BaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before onCreateView reads preferences.
        MainApplication.getInstance().appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: TrackingSettingsFragmentBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_tacking_settings, container, false)
        // The state is set before the listener is attached, so loading the stored value neither
        // writes it back nor touches Crashlytics.
        binding.trackingSwitch.isChecked = preferences.getBoolean("IsTrackingEnabled", false)
        binding.trackingSwitch.setOnCheckedChangeListener { _, isChecked -> onTrackingToggled(isChecked) }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        UiActions.showInfo(getString(R.string.TrackingSettings))
    }

    private fun onTrackingToggled(isEnabled: Boolean) {
        preferences.putBoolean("IsTrackingEnabled", isEnabled)
        // Takes effect for this run without waiting for the stored value to be read again.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(isEnabled)
    }

    companion object {
        fun newInstance(): TrackingSettingsFragment {
            return TrackingSettingsFragment()
        }
    }
}
