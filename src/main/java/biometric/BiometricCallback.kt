/*
 * Receives the outcome of a biometric prompt: an error message or success.
 */
package biometric

interface BiometricCallback {
  fun onError(errString: CharSequence)
  fun onSuccess()
}
