package errors

import androidx.annotation.StringRes
import de.foxdox.postbox.R

/**
 * The server's "Error" field of a reply (or, for downloads and key checks, the HTTP code), with
 * the message shown for it. 0 means no error.
 */
enum class ErrorCode(val code: Int, @StringRes val messageRes: Int) {
	/**
	 * Constants are not in code order; fromCode matches on code and returns null for a code no
	 * constant has.
	 */
	UNKNOWN(-1, R.string.ErrorOccurred),
	INVALID_CREDENTIALS(1, R.string.ErrorInvalidCredentials),
	TOKEN_EXPIRED(4, R.string.ErrorTokenExpired),
	ACCOUNT_NOT_COMPLETED(2, R.string.ErrorAccountNotCompleted),
	ACCOUNT_IS_INITIAL_ACCOUNT(3, R.string.ErrorAccountIsInitialAccount),
	TERMS_AND_CONDITIONS_NOT_ACCEPTED(5, R.string.ErrorTermsNotAccepted),
	/**
	 * 404, 403 and 423 are HTTP status codes that share fromCode with the server's small Error
	 * values; no two constants share a code.
	 */
	DOCUMENT_NOT_FOUND(404, R.string.ErrorDocumentNotFound),
	MODIFICATION_TO_PROVIDER_FOLDER_NOT_ALLOWED(7, R.string.ErrorProviderFolderReadOnly),
	IGNORED_ON_PASSWORD_RESET(6, R.string.ErrorOccurred),
	FORBIDDEN(403, R.string.WrongPassword),
	TEMPORARILY_LOCKED(423, R.string.EncryptionPasswordWrongTooOften);

	/**
	 * A linear search over values(), which copies the array on each call; with eleven constants
	 * this is cheap.
	 */
	companion object {
		/** Null for a code that no constant has. */
		@JvmStatic
		fun fromCode(code: Int): ErrorCode? = values().firstOrNull { it.code == code }
	}
}
