/*
 * Logging contract for exceptions and text messages, each tagged with a severity level.
 */
package app.logging

interface Logger {
    fun logException(exception: Exception, level: LogLevel)
    fun logMessage(message: String, level: LogLevel)
}
