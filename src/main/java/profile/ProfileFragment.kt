/*
 * Shows the user's profile screen. onCreate injects dependencies and turns on the options menu.
 * onCreateView inflates a generated binding, fills it with the app version and any cached profile,
 * and wires each row to push another fragment or open a custom tab. onViewCreated then requests a
 * fresh profile snapshot, observes it on the main thread, stores it under the "Profile" preference
 * key and binds it. The logout menu item hands the preference store to a logout dialog helper.
 */
package profile

import app.account.UserProfile
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.FragmentProfileBinding
import de.galdaren.foxdox.MainApplication
import de.galdaren.foxdox.info.InfoFragment
import de.galdaren.foxdox.network.API
import de.galdaren.foxdox.webview.AngularWebViewFragment
import de.foxdox.postbox.R
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import preferences.PreferenceStore
import app.repository.FoxdoxRepository
import settings.SettingsFragment
import navigation.ToolbarPosition
import app.ui.EventBusFacade
import app.ui.UiActions
import app.util2.openInCustomTab
import app.util2.showLogoutDialog

class ProfileFragment : Fragment() {
    @Inject
    lateinit var foxdoxClient : FoxdoxRepository
    @Inject
    lateinit var preferences: PreferenceStore
    @Inject
    lateinit var api: API

    /**
     * Assigned in onCreateView and read later by the subscription callback in onViewCreated, so it
     * must not be touched before the view is created.
     */
    private lateinit var binding: FragmentProfileBinding

    private fun openSettings(view: View) {
        val fragment = SettingsFragment.create()
        UiActions.showFragment(fragment)
    }

    private fun onAddSubscriptionsClick(view: View) {
        val url = api.createRouteWithBaseUrl(activity, "provider/views/redeem-subscription-code-wizard")
        val title = getString(R.string.AddSubscriptions)
        val fragment = AngularWebViewFragment.create(title, url, ToolbarPosition.NAVIGATION_BAR, false)
        UiActions.showFragment(fragment)
    }

    private fun onChatClick(view: View) {
        "https://content.vendor.example/chat-funktion".openInCustomTab(requireActivity())
    }

    private fun onInfoClick(view: View){
        val fragment = InfoFragment.factory()
        UiActions.showFragment(fragment)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_profile, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentProfileBinding.inflate(LayoutInflater.from(context), container, false)
        // If the package lookup fails, the trace is printed, the version text stays unset and the
        // rest of the view setup still runs.
        try {
            val format = requireActivity().getString(R.string.VersionInfo)
            val version = requireActivity().packageManager.getPackageInfo(requireActivity().packageName, 0).versionName
            // The string resource is used as a format pattern, and the package's versionName fills
            // its placeholder. The result is bound through setEmail.
            val versionInfo = String.format(format, version)
            binding.setEmail(versionInfo)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        val title = requireActivity().getString(R.string.MenuProfile)
        UiActions.showInfo(title)

        // Show the cached profile until the current one arrives
        preferences.get("Profile", UserProfile::class.java)?.let {
            binding.setProfile(it)
            // The username slot shows the storage usage, formatted with the activity as context.
            binding.setUsername(it.storage.formatUsage(requireActivity()))
            // The progress indicator is hidden here when a cached profile exists; the subscription
            // in onViewCreated hides it once the current profile arrives.
            binding.loadingProgress.visibility = View.GONE
        }

        // The global loading flag is raised whether or not a cached profile was shown. Only the
        // success branch of the snapshot subscription lowers it.
        UiActions.setLoading(true)
        binding.settingsLayout.setOnClickListener { openSettings(it) }
        binding.chatLayout.setOnClickListener { onAddSubscriptionsClick(it) }
        binding.chatRow.setOnClickListener { onChatClick(it) }
        binding.infoLayout.setOnClickListener { onInfoClick(it) }
        return binding.root
    }

    /**
     * Returns true to mark logout as handled. Any other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_logout -> {
                requireActivity().showLogoutDialog(preferences)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The disposable returned by subscribe is handed to EventBusFacade.post. Errors are
        // printed both by doOnError and by the subscribe error handler.
        EventBusFacade.post(
            foxdoxClient.getProfileSnapshot()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { it.printStackTrace() }
                // Cache the received profile and refresh the view
                .subscribe(
                    { profile ->
                        preferences.putObject("Profile", profile)
                        // Overwrites whatever cached profile onCreateView bound, so the view ends
                        // up showing the server's copy.
                        binding.setProfile(profile)
                        binding.setUsername(profile.storage.formatUsage(requireActivity()))
                        binding.loadingProgress.visibility = View.GONE
                        UiActions.setLoading(false)
                    },
                    { it.printStackTrace() }
                )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen here, before onCreateView and onViewCreated read the lateinit
        // fields. Reading them earlier throws UninitializedPropertyAccessException.
        MainApplication.getInstance().appComponent.inject(this)
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true)
    }

    companion object {
        fun newInstance() : ProfileFragment {
            return ProfileFragment()
        }
    }
}
