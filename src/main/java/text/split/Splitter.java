package text.split;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Splits a character sequence into parts at each separator.
 */
public final class Splitter {

  public final Strategy strategy;
  public final CharMatcher matcher;
  public final int limit;

  public Splitter(Strategy strategy) {
    this.strategy = strategy;
    this.matcher = CharMatcher.NoneMatcher.INSTANCE;
    this.limit = Integer.MAX_VALUE;
  }

  public abstract static class SplitterState extends LookaheadIterator<String> {

    public final CharMatcher matcher;
    public final boolean omitEmptyStrings;

    public int limit;
    public int offset = 0;
    public final CharSequence toSplit;

    public SplitterState(Splitter splitter, CharSequence toSplit) {
      this.matcher = splitter.matcher;
      this.omitEmptyStrings = false;
      this.limit = splitter.limit;
      this.toSplit = toSplit;
    }

    @Override
    protected String computeNext() {
      int nextStart = offset;
      while (offset != -1) {
        int start = nextStart;
        int end;

        int separatorPosition = separatorStart(offset);
        if (separatorPosition == -1) {
          end = toSplit.length();
          offset = -1;
        } else {
          end = separatorPosition;
          offset = separatorEnd(separatorPosition);
        }
        if (offset == nextStart) {
          // Bump the offset so we don't end up in an infinite loop.
          offset++;
          if (offset > toSplit.length()) {
            offset = -1;
          }
          continue;
        }

        while (start < end && matcher.matches(toSplit.charAt(start))) {
          start++;
        }
        while (end > start && matcher.matches(toSplit.charAt(end - 1))) {
          end--;
        }

        if (omitEmptyStrings && start == end) {
          // Don't include the (unused) separator in next split string.
          nextStart = offset;
          continue;
        }

        if (limit == 1) {
          // The limit has been reached, return the rest of the sequence as this iteration's segment
          end = toSplit.length();
          offset = -1;
          // Since we may have changed the end, we need to trim it again.
          while (end > start && matcher.matches(toSplit.charAt(end - 1))) {
            end--;
          }
        } else {
          limit--;
        }

        return toSplit.subSequence(start, end).toString();
      }
      return endOfData();
    }

    abstract int separatorStart(int start);

    abstract int separatorEnd(int separatorPosition);
  }

  public List<String> splitToList(CharSequence sequence) {
    Objects.requireNonNull(sequence);
    LookaheadIterator<String> iterator =
        new SplittingIterator((SeparatorStrategy) strategy, this, sequence);

    List<String> result = new ArrayList<String>();
    while (iterator.hasNext()) {
      result.add(iterator.next());
    }
    return Collections.unmodifiableList(result);
  }

  /**
   * Internal interface used to implement the splitter.
   */
  public interface Strategy {}

}
