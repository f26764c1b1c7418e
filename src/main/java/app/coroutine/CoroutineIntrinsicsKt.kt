package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

fun <R, T> (suspend R.() -> T).createCoroutineUnintercepted(
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> {
    // The completion is passed through probeCoroutineCreated before use, and every branch below hands on the
    // result rather than the original.
    val probeCompletion = probeCoroutineCreated(completion)
    return if (this is BaseContinuationImpl) create(receiver, probeCompletion)
    else {
        val context = probeCompletion.context
        // An empty context takes the lighter DirectCoroutine; any other context is carried by
        // ContextCoroutine.
        if (context === EmptyCoroutineContext) DirectCoroutine(probeCompletion, this, receiver)
        else ContextCoroutine(probeCompletion, context, this, receiver)
    }
}

fun <T> Continuation<T>.intercepted(): Continuation<T> =
    (this as? ContinuationImpl)?.intercepted() ?: this
