/*
 * Combines predicates: and wraps two predicates in AndPredicate, whose apply tests them in order
 * and stops at the first false. Equality, hashing and the text form all derive from the component
 * list.
 */
package text.split;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/** Simple static implementations of {@code Predicate}. */
public final class Predicates {

  /**
   * Returns a predicate that is true only when both given predicates are true.
   */
  public static <T> Predicate<T> and(Predicate<? super T> first, Predicate<? super T> second) {
    // Only first is null-checked here; Arrays.asList keeps the given order, so first is always
    // tested before second.
    Objects.requireNonNull(first);
    return new AndPredicate<>(
        Arrays.asList(first, second));
  }

  public static final class AndPredicate<T> implements Predicate<T>, Serializable {
    public final List<? extends Predicate<? super T>> components;

    private AndPredicate(List<? extends Predicate<? super T>> components) {
      this.components = components;
    }
    @Override
    public boolean apply(T t) {
      for (int i = 0; i < components.size(); i++) {
        if (!components.get(i).apply(t)) {
          return false;
        }
      }
      return true;
    }

    @Override
    public boolean equals(Object obj) {
      if (obj instanceof AndPredicate) {
        AndPredicate<?> that = (AndPredicate<?>) obj;
        return components.equals(that.components);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Adding a fixed constant keeps the hash apart from that of the bare component list.
      return components.hashCode() + 0x12472c2c;
    }

    @Override
    public String toString() {
      // Produces text such as "Predicates.and(p,q)" from each component's own toString.
      Iterable<? extends Predicate<? super T>> iterable = components;
      StringBuilder sb = new StringBuilder("Predicates.");
      boolean first = true;
      sb.append("and");
      sb.append('(');
      for (Object o : iterable) {
        if (!first) {
          sb.append(',');
        }
        sb.append(o);
        first = false;
      }
      sb.append(')');
      String result = sb.toString();
      return result;
    }

  }
}
