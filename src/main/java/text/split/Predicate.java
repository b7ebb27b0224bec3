package text.split;

/**
 * Decides whether a value meets a condition.
 */
public interface Predicate<T> {
  /**
   * Returns the result of applying this predicate to {@code input}.
   */
  boolean apply(T input);
}
