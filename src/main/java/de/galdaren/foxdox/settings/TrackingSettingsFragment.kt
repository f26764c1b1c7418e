package de.galdaren.foxdox.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import app.ui.UiActions
import app.ui2.BaseFragment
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
        MainApplication.getInstance().appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_tacking_settings, container, false)
        val trackingSwitch = view.findViewById<Switch>(R.id.fragment_tacking_settings_switch)
        trackingSwitch.isChecked = preferences.getBoolean("IsTrackingEnabled", false)
        trackingSwitch.setOnCheckedChangeListener { _, isChecked -> onTrackingToggled(isChecked) }
        return view
    }

    override fun onResume() {
        super.onResume()
        UiActions.showInfo(getString(R.string.TrackingSettings))
    }

    private fun onTrackingToggled(isEnabled: Boolean) {
        preferences.putBoolean("IsTrackingEnabled", isEnabled)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(isEnabled)
    }

    companion object {
        fun newInstance(): TrackingSettingsFragment {
            return TrackingSettingsFragment()
        }
    }
}
