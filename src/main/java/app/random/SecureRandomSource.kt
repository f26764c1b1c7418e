/*
 * Returns the Random held by its ThreadLocalRandomStorage on each getRandom call.
 */
package app.random

import java.util.Random

class SecureRandomSource : RandomSource() {

    private val implStorage = ThreadLocalRandomStorage()

    override fun getRandom(): Random {
        return implStorage.get()
    }
}
