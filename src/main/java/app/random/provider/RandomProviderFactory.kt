/*
 * Gives one shared instance whose addSuppressed calls Throwable.addSuppressed directly and whose
 * defaultRandom returns a RandomPlatform drawing each nextInt from a new ThreadLocalRandomSource.
 */
package app.random.provider

import app.random.RandomPlatform
import app.random.local.ThreadLocalRandomSource

/**
 * Platform hooks: adding suppressed exceptions and the default random platform.
 */
class RandomProviderFactory {

    fun addSuppressed(cause: Throwable, exception: Throwable) = cause.addSuppressed(exception)

    fun defaultRandom(): RandomPlatform = object : RandomPlatform() {
        override fun nextInt(): Int = ThreadLocalRandomSource().getRandom().nextInt()
    }

    companion object {
        val instance = RandomProviderFactory()
    }
}
