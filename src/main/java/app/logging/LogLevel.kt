/*
 * Severity levels from least to most severe, and comparisons between levels follow this order.
 */
package app.logging

enum class LogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR
}
