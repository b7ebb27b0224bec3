/*
 * Finds separators for SplitterState one character at a time: separatorStart asks the strategy's
 * separatorMatcher for the next match at or after start, and separatorEnd makes each separator
 * exactly one character wide.
 */
package text.split;

public final class SplittingIterator extends Splitter.SplitterState {

  public final SeparatorStrategy splitter;

  public SplittingIterator(SeparatorStrategy strategy, Splitter splitter, CharSequence toSplit) {
    super(splitter, toSplit);
    this.splitter = strategy;
  }

  @Override
  int separatorStart(int start) {
    return splitter.separatorMatcher.indexIn(toSplit, start);
  }

  @Override
  int separatorEnd(int separatorPosition) {
    return separatorPosition + 1;
  }

}
