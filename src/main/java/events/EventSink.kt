/*
 * Accepts any nullable event through either a plain call or a suspending call.
 */
package events

interface EventSink {
	fun submit(event: Any?)
	suspend fun emitSuspend(event: Any?)
}
