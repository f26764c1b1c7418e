/*
 * Exposes a default random platform taken once from RandomProviderFactory, plus a serializable
 * subclass with no fields whose nextInt delegates to that shared platform. A serialized instance
 * therefore carries no generator state.
 */
package app.random

import app.random.provider.RandomProviderFactory
import java.io.Serializable

abstract class RandomPlatform {
    companion object {

        private val PLATFORM: RandomPlatform = RandomProviderFactory.instance.defaultRandom()

        @JvmField
        val DEFAULT: SerializedRandomPlatform = SerializedRandomPlatform()

        @JvmStatic
        fun getPlatform(): RandomPlatform = PLATFORM
    }

    /**
     * Generates a random `int`.
     */
    abstract fun nextInt(): Int

    class SerializedRandomPlatform : RandomPlatform(), Serializable {
        override fun nextInt(): Int {
            return getPlatform().nextInt()
        }
    }
}
