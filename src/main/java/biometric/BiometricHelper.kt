/*
 * Wraps the AndroidX biometric prompt to report whether biometric authentication is possible and
 * to show an unlock prompt attached to a fragment or activity. Each authenticate call builds a new
 * prompt with the shared title and cancel text. A private adapter passes the prompt's results to
 * the caller's BiometricCallback on the main thread.
 */
package biometric

import android.annotation.TargetApi
import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.core.content.ContextCompat
import de.foxdox.postbox.R

@TargetApi(23)
class BiometricHelper(private val context: Context) {

  private val biometricManager = BiometricManager.from(context)
  // 255 = BIOMETRIC_WEAK authenticators
  private val canAuthenticate = biometricManager.canAuthenticate(255) == BiometricManager.BIOMETRIC_SUCCESS
  /**
   * Main executor, so the callback methods run on the UI thread.
   */
  private val executor = ContextCompat.getMainExecutor(context)

  val isAvailable: Boolean
    get() = canAuthenticate

  private fun createAuthCallback(biometricCallback: BiometricCallback) =
      PromptCallback(
          biometricCallback)

  private fun createPromptInfo(description: String?): BiometricPrompt.PromptInfo = BiometricPrompt.PromptInfo.Builder()
      .setTitle(context.getString(R.string.Unlock))
      .setDescription(description)
      .setNegativeButtonText(context.getString(R.string.Cancel))
      .build()

  fun authenticateFragment(fragment: Fragment, description: String, biometricCallback: BiometricCallback) {
    BiometricPrompt(fragment, executor, createAuthCallback(biometricCallback))
        .authenticate(createPromptInfo(description))
  }

  fun authenticateActivity(fragmentActivity: FragmentActivity, description: String?, biometricCallback: BiometricCallback) {
    BiometricPrompt(fragmentActivity, executor, createAuthCallback(biometricCallback))
        .authenticate(createPromptInfo(description))
  }

  private class PromptCallback(
      private val biometricCallback: BiometricCallback) : BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
      super.onAuthenticationError(errorCode, errString)
      // The error code is dropped, so a tap on the negative button also arrives as onError with
      // only a message.
      biometricCallback.onError(errString)
    }

    /**
     * Rejected attempts are not overridden here, so they never reach the callback while the prompt
     * stays open.
     */
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
      super.onAuthenticationSucceeded(result)
      biometricCallback.onSuccess()
    }
  }
}
