/*
 * Runs a suspending receiver lambda that is not a BaseContinuationImpl as a continuation with an
 * explicit non-empty context. Its label state machine invokes the block on the first resume and
 * returns the block's result on the second.
 */
package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

@Suppress("UNCHECKED_CAST")
internal class ContextCoroutine<R, T>(
    completion: Continuation<T>,
    context: CoroutineContext,
    private val block: suspend R.() -> T,
    private val receiver: R
) : ContinuationImpl(completion as Continuation<Any?>, context) {
    // 0: not started, 1: block invoked, 2: completed
    private var label = 0

    /**
     * Same state machine as DirectCoroutine, but the context is passed to ContinuationImpl explicitly.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                label = 1
                // getOrThrow rethrows a failure handed to the first resume, so the block never
                // runs in that case.
                result.getOrThrow()
                (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
            }
            1 -> {
                label = 2
                // Any later resume hits the else branch and throws.
                result.getOrThrow()
            }
            else -> error("This coroutine had already completed")
        }
}
