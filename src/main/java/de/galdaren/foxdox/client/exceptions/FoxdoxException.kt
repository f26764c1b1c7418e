/*
 * Wraps a failed API response or a bare error code as an unchecked exception that carries an HTTP
 * status and an ErrorCode. It can turn them into a user-facing string or a short log line.
 */
package de.galdaren.foxdox.client.exceptions

import android.content.Context
import de.foxdox.postbox.R
import errors.ErrorCode
import api.response.ApiResponse
import java.net.HttpURLConnection

class FoxdoxException() : RuntimeException() {
    var httpCode = HttpURLConnection.HTTP_OK
        private set

    var error: ErrorCode? = ErrorCode.UNKNOWN
        private set

    constructor(response: ApiResponse<*>) : this() {
        httpCode = response.status
        error = ErrorCode.fromCode(response.error)
    }

    /**
     * A code of 0 leaves the error at UNKNOWN and the status at HTTP_OK.
     */
    constructor(code: Int) : this() {
        if (code != 0) {
            error = ErrorCode.fromCode(code)
        }
    }

    fun getErrorMessage(context: Context): String {
        val message: String
        // When error is null, a generic string resource is used instead of the error's own
        // message.
        message = if (this.error != null) {
            context.getString(error!!.messageRes)
        } else {
            context.getString(R.string.ErrorOccurred)
        }
        return message
    }

    /**
     * Gives the error's string form followed by the status in brackets, for example the error then
     * " [404]". With a null error, only " [404]" remains.
     */
    override fun getLocalizedMessage(): String {
        val line = StringBuilder()

        if (error != null) {
            line.append(error)
        }
        line.append(" [").append(httpCode).append("]")
        return line.toString()
    }
}
