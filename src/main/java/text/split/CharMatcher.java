/*
 * Tests characters against a set and finds the first match in a sequence. indexIn validates start
 * through MediaFilters.checkPositionIndex, then scans forward calling matches. NoneMatcher and
 * ExactCharMatcher supply the tests, and PredicateMatcher makes every matcher usable as a
 * Predicate of Character.
 */
package text.split;

import app.velvetec.MediaFilters;

/**
 * Decides whether a character belongs to some set of characters.
 */
public abstract class CharMatcher implements Predicate<Character> {

  public abstract boolean matches(char c);

  /** Returns the index of the first matching character at or after {@code start}, or -1. */
  public int indexIn(CharSequence sequence, int start) {
    int length = sequence.length();
    MediaFilters.checkPositionIndex(start, length);
    for (int i = start; i < length; i++) {
      if (matches(sequence.charAt(i))) {
        return i;
      }
    }
    return -1;
  }

  /** Matches no character. */
  public static final class NoneMatcher extends NamedMatcher {
    public static final NoneMatcher INSTANCE = new NoneMatcher();
    public NoneMatcher() {
      super();
    }
    @Override
    public boolean matches(char c) {
      return false;
    }
    @Override
    public int indexIn(CharSequence sequence, int start) {
      // start is still checked, so an out-of-range start behaves as in the base scan while a valid
      // one returns -1 at once.
      MediaFilters.checkPositionIndex(start, sequence.length());
      return -1;
    }
  }

  public abstract static class PredicateMatcher extends CharMatcher {
    @Deprecated
    @Override
    public final boolean apply(Character character) {
      // The Character is unboxed for matches, so a null argument throws NullPointerException.
      return matches(character);
    }
  }

  public abstract static class NamedMatcher extends PredicateMatcher {

    public final String description;

    public NamedMatcher() {
      // Every subclass gets this same description unless it overrides toString.
      description = "CharMatcher.none()";
    }

    @Override
    public final String toString() {
      return description;
    }
  }

  /** Matches a single character. */
  public static final class ExactCharMatcher extends PredicateMatcher {

    public final char match;

    public ExactCharMatcher(char match) {
      this.match = match;
    }

    @Override
    public final boolean matches(char c) {
      return (c == match);
    }

    @Override
    public final String toString() {
      char[] mChars = new char[6];
      mChars[0] = '\\';
      mChars[1] = 'u';
      char mChr = match,
          qHex = 16;
      for (int i = 0; i < 4; ++i) {
        int idx = 5 - i;
        mChars[idx] = "0123456789ABCDEF".charAt(mChr % qHex);
        mChr = (char) (mChr / qHex);
      }
      String representation = String.copyValueOf(mChars);
      return "CharMatcher.is('" + representation + "')";
    }
  }

}
