package app.functional

import app.random.provider.RandomProviderFactory

/**
 * Records [exception] as suppressed by this [Throwable], unless both are the same instance.
 */
fun Throwable.addSuppressedException(exception: Throwable) {
    // Java rejects a throwable suppressing itself, so the same instance is skipped.
    if (this !== exception) {
        return RandomProviderFactory.instance.addSuppressed(this, exception)
    }
}
