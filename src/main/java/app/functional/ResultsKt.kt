package app.functional

@PublishedApi
internal fun createFailure(exception: Throwable): Any {
    return Result.Failure(exception)
}

/**
 * Throws the exception held by [value] if it is a failure.
 */
@PublishedApi
internal fun throwOnFailure(
        value:Any?
) {
       // Success values, including null, pass through without throwing.
       if (value != null && value is Result.Failure) throw value.exception
}
