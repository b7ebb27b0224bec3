package text.split;

import java.io.IOException;
import java.util.Iterator;
import java.util.Objects;

public final class Joiner {

  public String separator;

  /** Creates a new {@code Joiner} using the given separator. */
  public Joiner(String separator) {
    this.separator = Objects.requireNonNull(separator);
  }

  /**
   * Appends the string representation of each of {@code parts}, using the configured
   * separator between each, to {@code appendable}.
   */
  public final Appendable appendTo(Appendable appendable, Iterator<?> parts)
      throws IOException {
    if (parts.hasNext()) {
      appendable.append(toString(parts.next()));
      while (parts.hasNext()) {
        appendable.append(separator);
        appendable.append(toString(parts.next()));
      }
    }
    return appendable;
  }

  CharSequence toString(Object part) {
    Objects.requireNonNull(part);
    return (part instanceof CharSequence) ? (CharSequence) part : part.toString();
  }

  /**
   * Returns a string containing the string representation of each of {@code parts}, using
   * the configured separator between each.
   */
  public final String join(Iterable<?> parts) {
    Iterator<?> iterator = parts.iterator();
    StringBuilder builder = new StringBuilder();
    try {
      appendTo(builder, iterator);
    } catch (IOException e) {
      throw new AssertionError(e);
    }
    return builder.toString();
  }

  public Joiner() {}
}
