package app.platform

/**
 * Records an exception as suppressed by another. This base form calls Throwable.addSuppressed
 * where the runtime has it and does nothing where it is missing; SdkAwareSuppressionStrategy
 * calls it directly on new enough SDKs.
 */
open class SuppressionStrategy {

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Invoked on cause, so exception is recorded as suppressed by cause.
        addSuppressedMethod?.invoke(cause, exception)
    }

    private companion object {
        /**
         * Looked up once, when the companion is first used. On a runtime without the method this
         * is null, and addSuppressed does nothing.
         */
        val addSuppressedMethod = Throwable::class.java.methods.find {
            it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
        }
    }
}
