/*
 * Wraps a suspending receiver lambda so it runs as a continuation. createCoroutineUnintercepted
 * uses this class only when the completion's context is exactly EmptyCoroutineContext, which
 * RestrictedContinuationImpl requires.
 */
package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

@Suppress("UNCHECKED_CAST")
internal class DirectCoroutine<R, T>(
    completion: Continuation<T>,
    private val block: suspend R.() -> T,
    private val receiver: R
) : RestrictedContinuationImpl(completion as Continuation<Any?>) {
    // 0: not started, 1: block invoked, 2: completed
    private var label = 0

    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            // The first resume starts the block with this continuation, so the block later resumes
            // here with its result.
            0 -> {
                label = 1
                result.getOrThrow()
                (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
            }
            1 -> {
                label = 2
                // The block's result, or its failure rethrown here, is handed by the base class to
                // the completion.
                result.getOrThrow()
            }
            else -> error("This coroutine had already completed")
        }
}
