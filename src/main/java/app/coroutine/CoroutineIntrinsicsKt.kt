package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import na.a_2
import na.c_2
import na.g_2

fun <R, T> (suspend R.() -> T).createCoroutineUnintercepted(
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> {
    // The completion is passed through g_2.a before use, and every branch below hands on the
    // result rather than the original.
    val probeCompletion = g_2.a(completion)
    return if (this is a_2) b(receiver, probeCompletion)
    else {
        val context = probeCompletion.context
        // An empty context takes the lighter DirectCoroutine; any other context is carried by
        // ContextCoroutine.
        if (context === EmptyCoroutineContext) DirectCoroutine(probeCompletion, this, receiver)
        else ContextCoroutine(probeCompletion, context, this, receiver)
    }
}

fun <T> Continuation<T>.intercepted(): Continuation<T> =
    (this as? c_2)?.C() ?: this
