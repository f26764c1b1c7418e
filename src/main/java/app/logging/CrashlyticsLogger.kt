/*
 * Sends log messages and exceptions to Firebase Crashlytics. A call is sent only when the logger
 * is enabled and the call's level is at or above the configured minimum level.
 */
package app.logging

import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsLogger(private val logLevel: LogLevel, private val enabled: Boolean) : Logger {

    /**
     * Levels are compared by enum order, so with logLevel WARN, WARN and ERROR calls pass and INFO
     * is dropped.
     */
    private fun shouldLog(level: LogLevel): Boolean = enabled && (logLevel <= level)

    override fun logException(exception: Exception, level: LogLevel) {
        if (shouldLog(level)) {
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
    }

    override fun logMessage(message: String, level: LogLevel) {
        if (shouldLog(level)) {
            FirebaseCrashlytics.getInstance().log(message)
        }
    }
}
