/*
 * Settings screen with switches for push notifications and the lock screen, plus buttons that open
 * tracking, profile and two-factor pages. onCreate injects dependencies. onCreateView binds the
 * layout and listeners. onResume copies the stored switch states into the binding. Both toggle
 * handlers ignore a change while the bound value is null or already equal, so a switch that is
 * reset in code does not re-run the handler. Push changes reach the server first and are stored
 * only on success.
 */
package settings

import app.account.UserProfile
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import app.ui2.BaseFragment
import biometric.BiometricHelper
import butterknife.ButterKnife
import app.binding.FragmentSettingsBinding
import de.galdaren.foxdox.MainApplication
import de.galdaren.foxdox.network.API
import de.galdaren.foxdox.settings.TrackingSettingsFragment
import de.galdaren.foxdox.webview.AngularWebViewFragment
import de.foxdox.postbox.R
import navigation.ToolbarPosition
import app.ui.EventBusFacade
import app.ui.SnackbarManager
import app.ui.UiActions
import app.util2.isNetworkAvailable

class SettingsFragment : BaseFragment() {

	private lateinit var binding: FragmentSettingsBinding

	private fun onLockScreenToggled(isEnabled: Boolean) {
		// A null bound value means onResume has not loaded the setting yet, so the toggle is
		// ignored.
		if (binding.lockScreenEnabled != null && isEnabled != binding.lockScreenEnabled) {
			binding.lockScreenEnabled = isEnabled
			preferences.putBoolean("IsLockScreenEnabled", isEnabled)

			// Keeps the app content out of screenshots and the recent-apps preview
			if (isEnabled) {
				// Only enabling sets the flag; disabling leaves the window flags as they are.
				requireActivity().window.setFlags(
						WindowManager.LayoutParams.FLAG_SECURE,
						WindowManager.LayoutParams.FLAG_SECURE)
			}
		}
	}

	private fun onPushToggled(buttonView: CompoundButton, isEnabled: Boolean) {
		if (binding.pushEnabled == null || isEnabled == binding.pushEnabled) {
			return
		}

		if (isEnabled
				&& !NotificationManagerCompat.from(requireActivity()).areNotificationsEnabled()) {
			// Unchecking re-enters this handler with false. That call returns at once because the
			// bound value is still false.
			buttonView.isChecked = false

			AlertDialog.Builder(activity)
					.setTitle(R.string.NotificationsDisabled)
					.setMessage(R.string.ActivateNotificationsInSettings)
					.setPositiveButton(R.string.Settings) { _, _ -> openAppNotificationSettings() }
					.setNegativeButton(R.string.Cancel, null)
					.show()

			return
		}

		if (requireActivity().isNetworkAvailable) {
			// The FCM registration id is read from preferences and sent with the new state.
			val registrationId = preferences.getString("FcmRegistrationId", "")

			val stream = client
					.updatePushSettings(registrationId, isEnabled)

			EventBusFacade.post(
					stream.subscribe(
							{
								binding.pushEnabled = isEnabled
								preferences.putBoolean("IsPushEnabled", isEnabled)
							},
							{
								it.printStackTrace()
								// Restores the bound value to the state the user tried to leave.
								binding.pushEnabled = !isEnabled
								SnackbarManager.showTextSnackbar(getString(R.string.ErrorOccurred))
							}
					)
			)
		} else {
			// Puts the switch back when there is no network. No request is made and nothing is
			// stored.
			buttonView.isChecked = !isEnabled
			SnackbarManager.showResSnackbar(R.string.NoInternet)
		}
	}

	private fun canUseBiometrics(): Boolean {
		// Biometrics are only checked from API 23 (Marshmallow) on; earlier versions always report
		// false.
		return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			val biometricHelper = BiometricHelper(activity!!)
			biometricHelper.isAvailable
		} else {
			false
		}
	}

	private fun canResolveIntent(context: Context, intent: Intent): Boolean {
		val packageManager = context.packageManager
		// MATCH_DEFAULT_ONLY counts only activities that accept an implicit start. Checking first
		// avoids an ActivityNotFoundException from startActivity.
		val size = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size
		return size > 0
	}

	private fun openAppNotificationSettings() {
		val intent = Intent()
		// Oreo and later, and 7.1, pass the package in the platform extra. 5.0 to 7.0 use the
		// app_package and app_uid extras. KitKat opens the app details page. Older versions leave
		// the intent without an action, and it is started only if something resolves it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
			intent.putExtra("android.provider.extra.APP_PACKAGE", requireContext().packageName)
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
			intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
			intent.putExtra("android.provider.extra.APP_PACKAGE", requireContext().packageName)
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
			intent.putExtra("app_package", requireContext().packageName)
			intent.putExtra("app_uid", requireContext().applicationInfo.uid)
		} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
			intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
			intent.addCategory("android.intent.category.DEFAULT")
			intent.data = Uri.parse(String.format("package:%s", requireContext().packageName))
		}

		if (canResolveIntent(requireContext(), intent)) {
			requireContext().startActivity(intent)
		}
	}

	private fun openTrackingSettings() {
		UiActions.showFragment(TrackingSettingsFragment.newInstance())
	}

	private fun openProfileSettings() {
		val profile = preferences.get("Profile", UserProfile::class.java)

		val urlParams = api.createRouteWithBaseUrl(activity)
		// Throws if no profile is stored. The sid prefix is removed; for example, "U-42" gives
		// "accounts/views/users/42/profile" appended directly after the base route.
		val url = String.format("%saccounts/views/users/%s/profile", urlParams, profile!!.sid.substringAfter("U-"))

		val fragment = AngularWebViewFragment.create(getString(R.string.UserProfile), url, ToolbarPosition.BOTTOM_BAR, navigationButtonText = getString(R.string.STR_Save))
		UiActions.showFragment(fragment)
	}

	private fun openTwoFactorAuth() {
		val profile = preferences.get("Profile", UserProfile::class.java)

		val urlParams = api.createRouteWithBaseUrl(activity)
		// Builds the same kind of URL as the profile page, for example
		// "identity/credentials/42/two-factor-auth" for sid "U-42".
		val url = String.format("%sidentity/credentials/%s/two-factor-auth", urlParams, profile!!.sid.substringAfter("U-"))

		val fragment = AngularWebViewFragment.create(getString(R.string.Manage2fa),
				url)

		UiActions.showFragment(fragment)
	}

	override fun getNavigationIcon(): Int {
		return R.drawable.ic_vector_arrow_back
	}

	override fun showsBackButton(): Boolean {
		return true
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = FragmentSettingsBinding.inflate(inflater, container, false)
		val view = binding.root
		ButterKnife.bind(this, view)

		// Reads the flag that LoginWebFragment stored for login type 2.
		binding.oidcLogin = preferences.getBoolean("IsOidcLogin", false)

		binding.pushSwitch.setOnCheckedChangeListener { buttonView, isChecked -> onPushToggled(buttonView, isChecked) }
		binding.lockScreenSwitch.setOnCheckedChangeListener { _, isChecked -> onLockScreenToggled(isChecked) }
		binding.trackingButton.setOnClickListener { openTrackingSettings() }
		binding.profileButton.setOnClickListener { openProfileSettings() }
		binding.twoFactorButton.setOnClickListener { openTwoFactorAuth() }

		// Replaces the lock-screen label and hint with biometric wording when biometrics are
		// available.
		if (canUseBiometrics()) {
			val textView = view.findViewById<TextView>(R.id.fragment_settings_lockscreen_text)
			val hintTextView = view.findViewById<TextView>(R.id.fragment_settings_lockscreen_hint)
			textView.setText(R.string.EnableLockScreenWithBiometrics)
			hintTextView.setText(R.string.EnableLockScreenHintWithBiometrics)
		}

		return view
	}

	override fun onResume() {
		super.onResume()

		UiActions.showInfo(getString(R.string.Settings))

		if (activity != null) {
			// If system notifications are off, the stored push setting is forced to false before
			// the switch state is loaded.
			val enabled = NotificationManagerCompat.from(requireActivity()).areNotificationsEnabled()

			if (!enabled) {
				preferences.putBoolean("IsPushEnabled", false)
			}

			// Push defaults to enabled and the lock screen to disabled when nothing is stored.
			binding.pushEnabled = preferences.getBoolean("IsPushEnabled", true)
			binding.lockScreenEnabled = preferences.getBoolean("IsLockScreenEnabled", false)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Injection must run before any code that uses preferences, client or api.
		MainApplication.getInstance().appComponent.inject(this)
	}

	companion object Factory {
		fun create(): SettingsFragment {
			val fragment = SettingsFragment()
			return fragment
		}
	}
}
