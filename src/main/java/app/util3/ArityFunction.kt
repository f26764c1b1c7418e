package app.util3

/**
 * A function that reports how many arguments it takes.
 */
public interface ArityFunction<out R> : Function<R> {
    /**
     * Number of arguments this function takes.
     */
    public val arity: Int
}
