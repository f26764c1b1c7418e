package app.random

import java.util.Random

/**
 * Hands out the [Random] generator that random values are drawn from.
 */
abstract class RandomSource {
    /**
     * Whether callers share one generator is up to the subclass.
     */
    abstract fun getRandom(): Random
}
