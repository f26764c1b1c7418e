package app.functional

import java.io.Serializable

/**
 * A discriminated union that encapsulates successful outcome with a value of type [T]
 * or a failure with an arbitrary [Throwable] exception.
 */
@JvmInline
value class Result<out T>(
        /**
         * The encapsulated value if success or failure holder instance if failure.
         */
        @PublishedApi internal val value: Any?) : Serializable {

    /**
     * Returns `true` if this instance represents successful outcome.
     * In this case [isFailure] returns `false`.
     */
    inline val isSuccess: Boolean get() = value !is Failure

    /**
     * Returns `true` if this instance represents failed outcome.
     * In this case [isSuccess] returns `false`.
     */
    inline val isFailure: Boolean get() = value is Failure

    // companion with constructors

    /**
     * Companion object for [Result] class that contains its constructor functions
     * [success] and [failure].
     */
    companion object {
        /**
         * Returns an instance that encapsulates the given [value] as successful value.
         */
        inline fun <T> success(value: T): Result<T> =
                Result(value)

        /**
         * Returns an instance that encapsulates the given [exception] as failure.
         */
        inline fun <T> failure(exception: Throwable): Result<T> =
                Result(createFailure(exception))
    }

    // value & exception retrieval

    /**
     * Returns the encapsulated value if this instance represents [success][Result.isSuccess] or `null`
     * if it is [failure][Result.isFailure].
     */
    inline fun getOrNull(): T? =
            when {
                // A success holding null also returns null, so null alone does not mean failure.
                isFailure -> null
                else -> value as T
            }


    /**
     * Returns the encapsulated [Throwable] exception if this instance represents [failure][isFailure] or `null`
     * if it is [success][isSuccess].
     */
    inline fun exceptionOrNull(): Throwable? {
        // Success values are stored unwrapped, so only a Failure wrapper marks a failed outcome.
        return when (value) {
            is Failure -> value.exception
            else -> null
        }
    }

    /**
     * Holds the exception of a failed [Result].
     */
    @PublishedApi
    internal class Failure(
            @JvmField
            val exception: Throwable
    ) : Serializable {
        /**
         * Throwable keeps identity equality unless overridden, so two failures are usually equal
         * only when they hold the same exception instance.
         */
        override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception
        override fun hashCode(): Int = exception.hashCode()
        /**
         * Failure is the only type of stored value that isSuccess and isFailure tell apart.
         */
        override fun toString(): String = "Failure($exception)"
    }
}
