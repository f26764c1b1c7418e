package app.random

import java.security.SecureRandom
import java.util.Random

/**
 * One secure generator per thread.
 */
class ThreadLocalRandomStorage : ThreadLocal<Random>() {
    /**
     * Made on a thread's first get, so no two threads share a SecureRandom.
     */
    override fun initialValue(): Random = SecureRandom()
}
