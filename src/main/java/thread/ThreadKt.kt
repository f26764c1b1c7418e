/*
 * Builds a thread that runs the block, applies the optional daemon, priority, name and class
 * loader settings, then starts it unless start is false.
 */
package thread

fun createThread(
    start: Boolean = true,
    daemon: Boolean = false,
    classLoader: ClassLoader? = null,
    name: String? = null,
    priority: Int = -1,
    block: () -> Unit
): Thread {
  val t =
      object : Thread() {
        override fun run() {
          block.invoke()
        }
      }
  if (daemon) t.isDaemon = true
  // The default of -1 skips this, so the thread keeps its inherited priority.
  if (priority > 0) {
    t.priority = priority
  }
  if (name != null) {
    t.name = name
  }
  if (classLoader != null) {
    t.contextClassLoader = classLoader
  }
  if (start) {
    t.start()
  }
  return t
}
