/*
 * Base fragment that exposes overridable flags read by the host activity and screens, and recolors
 * the status bar and action bar while a fragment with a custom toolbar color is resumed. It also
 * tints submenu icons. The action bar is captured in onAttach from an AppCompatActivity host and
 * stays null otherwise, in which case only the status bar changes. UiActions.setLoading is called
 * on attach and on each resume.
 */
package app.ui2

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Menu

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import de.galdaren.foxdox.network.API
import de.foxdox.postbox.R

import app.repository.FoxdoxRepository
import app.ui.UiActions

import preferences.PreferenceStore
import androidx.core.content.ContextCompat

import navigation.AnimationBuilder

abstract class BaseFragment : Fragment() {

    /**
     * Lateinit: reading any of these before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var api: API
    lateinit var preferences: PreferenceStore
    lateinit var client: FoxdoxRepository

    private var actionBar: ActionBar? = null


    private fun applyToolbarColor(actionBar: ActionBar?, colorRes: Int) {
        // Does nothing while detached, since both colors need the activity as a Context.
        if (this.activity == null) return

        // The window's status bar color setter exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity!!.window.statusBarColor = ContextCompat.getColor(activity!!, colorRes)
        }

        actionBar?.let {
            val color = ContextCompat.getColor(activity!!, colorRes)
            it.setBackgroundDrawable(ColorDrawable(color))
        }
    }

    /**
     * Defaults to -1; subclasses override it to return a resource ID.
     */
    open val menuResId: Int
        get() = -1



    /**
     * With a custom toolbar color, onPause sets colorPrimary and onResume sets the document-detail
     * color.
     */
    override fun onPause() {
        super.onPause()
        if (hasCustomToolbarColor()) {
            applyToolbarColor(actionBar, R.color.colorPrimary)
        }
    }

    override fun onResume() {
        super.onResume()
        UiActions.setLoading(!isActionBarHidden())
        if (hasCustomToolbarColor()) {
            applyToolbarColor(actionBar, R.color.documentDetailToolbarColor)
        }
    }

    open fun hasCustomToolbarColor(): Boolean {
        return false
    }

    open fun isActionBarHidden(): Boolean {
        return false
    }

    open fun isPrimaryScreen(): Boolean {
        return false
    }

    /**
     * Returning false makes BaseActivity ignore the back press while this fragment is current.
     */
    open fun isBackNavigable(): Boolean {
        return true
    }

    /**
     * BaseActivity.onBackPressed pops with this builder when it is non-null, and otherwise with
     * its default animations.
     */
    open fun getEnterAnimation(): AnimationBuilder? {
        return null
    }

    open fun showsBackButton(): Boolean {
        return false
    }

    open fun hasPendingChanges(): Boolean {
        return false
    }

    /** -1 keeps the activity's default navigation icon. */
    open fun getNavigationIcon(): Int {
        return -1
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AppCompatActivity) {
            actionBar = context.supportActionBar
        }
        // Called with true unless the subclass hides the action bar, here and again in onResume.
        UiActions.setLoading(!isActionBarHidden())
    }

    fun tintSubMenuIcons(menu: Menu) {
        // Only icons of submenu items are tinted; icons of top-level items keep their color.
        for (i in 0..<menu.size()) {
            val item = menu.getItem(i)
            val subMenu: Menu? = item.subMenu
            if (subMenu != null) {
                for (j in 0..<subMenu.size()) {
                    val subItem = subMenu.getItem(j)
                    val icon = subItem.icon
                    if (icon != null) {
                        // WICHTIG: Icon "mutieren", sonst ändert sich evtl. das geteilte Drawable-Object (Wiederverwendung von Icons)
                        val mutateIcon = icon.mutate()

                        // Needs an attached activity; called while detached, this throws
                        // NullPointerException.
                        val color = ContextCompat.getColor(activity!!, R.color.textColorSecondary)

                        mutateIcon?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                    }
                }
            }
        }
    }

    companion object
}
