/*
 * Shows the info page and opens its four targets. The terms open as their own fragment, while the
 * imprint, privacy statement and open source licences each open as a web page whose title and
 * address come from string resources. Navigation goes through UiActions.showFragment, and onResume
 * sets the info title each time the page comes back.
 */
package de.galdaren.foxdox.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.InfoFragmentBinding
import app.ui.UiActions
import app.ui2.BaseFragment
import butterknife.ButterKnife
import de.foxdox.postbox.R
import de.galdaren.foxdox.MainApplication
import de.galdaren.foxdox.tac.TACFragment
import de.galdaren.foxdox.webview.WebViewFragment

/**
 * The info page of the profile: terms and conditions, imprint, privacy statement and open source
 * licences. Rows are wired by InfoFragment_ViewBinding.
 */
class InfoFragment : BaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before the view is made, so injected members are set by the time
        // onCreateView runs.
        MainApplication.getInstance().appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = InfoFragmentBinding.inflate(inflater, container, false)
        ButterKnife.bind(this, binding.root)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        UiActions.showInfo(getString(R.string.Information))
    }

    fun openTermsAndConditions() {
        UiActions.showFragment(TACFragment.newInstance())
    }

    fun openImprint() {
        openPage(R.string.Imprint, R.string.ImprintUrl)
    }

    fun openPrivacy() {
        openPage(R.string.PrivacyStatement, R.string.PrivacyStatementUrl)
    }

    fun openOpenSource() {
        openPage(R.string.Opensource, R.string.OpensourceUrl)
    }

    private fun openPage(title: Int, url: Int) {
        // Both resources are resolved here, and the third argument is false for each of the three
        // pages.
        UiActions.showFragment(WebViewFragment.create(getString(title), getString(url), false))
    }

    companion object {
        fun factory(): InfoFragment {
            return InfoFragment()
        }
    }
}
