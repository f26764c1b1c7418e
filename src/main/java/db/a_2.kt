@file:JvmName("a_2")
@file:OptIn(InternalCoroutinesApi::class)

package db

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

/**
 * Resumes this already created coroutine through its dispatcher.
 * A failure while starting is passed to [fatalCompletion].
 */
fun Continuation<Unit>.a(fatalCompletion: Continuation<*>) {
    try {
        // Interception or dispatch failures go to fatalCompletion instead of the caller, and it
        // may be a different continuation from this one.
        val intercepted = this.intercepted()
        intercepted.resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        fatalCompletion.resumeWith(Result.failure(e))
    }
}

/**
 * Creates a coroutine from this block and starts it through its dispatcher.
 * A failure while starting is passed to [completion].
 */
fun <R, T> (suspend R.() -> T).b(
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) {
    // A failure while creating the coroutine is also passed to completion rather than thrown here.
    try {
        createCoroutineUnintercepted(receiver, completion).intercepted()
            .resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        completion.resumeWith(Result.failure(e))
    }
}
