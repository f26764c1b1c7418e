package listener;

/**
 * Hears a tap on one list item.
 */
@FunctionalInterface
public interface ClickListener<T> {

    /**
     * A single abstract method, so a Java or Kotlin lambda can serve as the listener.
     */
    void onClick(T item);
}
