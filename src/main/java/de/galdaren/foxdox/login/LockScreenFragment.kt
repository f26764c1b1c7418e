/*
 * Unlocks the app by finishing the hosting activity once the user proves who they are. Each
 * onResume offers a biometric prompt when the device has one; success finishes the activity, while
 * an error leaves the password field in use. The password path compares the typed text with the
 * string stored under "Password" and, on a mismatch, shows an error under the field.
 * passwordTextChanged enables the unlock button only while there is text and clears the error.
 */
package de.galdaren.foxdox.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import app.ui2.BaseFragment
import app.util2.showLogoutDialog
import biometric.BiometricCallback
import biometric.BiometricHelper
import butterknife.ButterKnife
import com.google.android.material.textfield.TextInputLayout
import de.foxdox.postbox.R
import de.galdaren.foxdox.MainApplication
import de.galdaren.foxdox.ui.DrawableTextInputEditText

/**
 * Lock screen shown by LockScreenActivity: the stored account password, or a biometric where the
 * device offers one, unlocks the app again. Views are wired by LockScreenFragment_ViewBinding.
 */
class LockScreenFragment : BaseFragment() {
    lateinit var passwordInputLayout: TextInputLayout
    lateinit var passwordText: DrawableTextInputEditText
    lateinit var unlockButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MainApplication.getInstance().appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_lock_screen, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onResume() {
        super.onResume()
        val biometricHelper = BiometricHelper(requireContext())
        if (biometricHelper.isAvailable) {
            biometricHelper.authenticateFragment(this, getString(R.string.EnableLockScreenHintWithBiometrics), object : BiometricCallback {
                override fun onError(errString: CharSequence) {
                    // The password field stays available.
                }

                override fun onSuccess() {
                    unlock()
                }
            })
        }
    }

    fun onEditorAction(actionId: Int): Boolean {
        // Done on the keyboard submits only when the button would, so an empty field is never
        // checked.
        if (actionId == EditorInfo.IME_ACTION_DONE && unlockButton.isEnabled) {
            validatePassword()
            return true
        }
        return false
    }

    fun passwordTextChanged() {
        unlockButton.isEnabled = passwordText.length() != 0
        passwordInputLayout.error = null
    }

    fun validatePassword() {
        // With no stored password the default is null, which never equals the typed string, so the
        // unlock fails.
        if (passwordText.text.toString() == preferences.getString("Password", null)) {
            unlock()
        } else {
            passwordInputLayout.error = getString(R.string.WrongPassword)
        }
    }

    fun showLogoutDialog() {
        requireActivity().showLogoutDialog(preferences)
    }

    private fun unlock() {
        // Finishing the host activity reveals the screen underneath; with no activity attached,
        // nothing happens.
        activity?.finish()
    }
}
