package text.split;

/**
 * The splitting strategy of a {@link Splitter} that splits on single characters: those that its
 * matcher matches.
 */
public final class SeparatorStrategy implements Splitter.Strategy {
    public final CharMatcher separatorMatcher;

    public SeparatorStrategy(CharMatcher separatorMatcher) {
        this.separatorMatcher = separatorMatcher;
    }
}
