package app.model;

import java.util.HashMap;
import java.util.Map;

import app.crash.StackTraceTrimmer;

/**
 * Drops repeated sequences from a stack trace.
 * The first stacktrace element is always shown.
 */
public final class StackTraceCollapser implements StackTraceTrimmer {

    public final int type;

    /**
     * How many times a repeated sequence is kept before further repeats are dropped.
     */
    public int limit;

    /**
     * The default keeps up to 10 occurrences of a repeated block.
     */
    public StackTraceCollapser() {
        this.type = 4;
        this.limit = 10;
    }

    /**
     * With this constructor limit stays 0 until setLimit is called.
     */
    public StackTraceCollapser(int type, android.support.v4.media.a_2 marker) {
        this.type = type;
    }

    /**
     * Get how many time a repetitive part has to occur for start collapsing.
     *
     * @return the repetition limit
     */
    public int getLimit() {
        switch (this.type) {
            case 1:
                return this.limit;
            case 2:
                return this.limit;
            default:
                return this.limit;
        }
    }

    /**
     * Set the repetition limit to start collapse the traces.
     *
     * @param limit how many time to show the same stacktrace
     */
    public void setLimit(int limit) {
        switch (this.type) {
            case 1:
                this.limit = limit;
                break;
            case 2:
                this.limit = limit;
                break;
            default:
                this.limit = limit;
                break;
        }
    }

    /**
     * A block repeats when element i was last seen at start and the next i - start elements equal
     * start..i-1. Example with limit 2: A B A B A B becomes A B A B.
     */
    @Override
    public StackTraceElement[] trim(StackTraceElement[] inputStack) {
        int limit = this.limit;
        Map<StackTraceElement, Integer> uniqueElements = new HashMap<StackTraceElement, Integer>();
        StackTraceElement[] outputStack = new StackTraceElement[inputStack.length];

        int j = 0;
        int count = 1;
        for (int i = 0; i < inputStack.length; i++) {
            // Position of this element before any repetition is skipped
            final int index = i;
            StackTraceElement element = inputStack[i];
            Integer start = uniqueElements.get(element);
            boolean safeStep = false;
            if (start != null) {
                int length = i - start;
                boolean identical = true;
                // A block that would run past the end of the stack counts as not repeating.
                if (i + length <= inputStack.length) {
                    for (int k = 0; k < length; k++) {
                        if (!inputStack[start + k].equals(inputStack[i + k])) {
                            identical = false;
                            break;
                        }
                    }
                } else {
                    identical = false;
                }
                if (identical) {
                    int steps = i - start.intValue();

                    // limit counts every occurrence including the first, so later repeats are
                    // skipped rather than copied.
                    if (count < limit) {
                        System.arraycopy(inputStack, i, outputStack, j, steps);
                        j += steps;
                        count++;
                    }

                    i += steps - 1;
                    safeStep = true;
                }
            }

            if (!safeStep) {
                outputStack[j] = inputStack[i];
                j++;
                // Any element that is not part of a repeat resets the count.
                count = 1;
            }
            // Stores the position before skipping, so the next match measures from the latest
            // block.
            uniqueElements.put(element, index);
        }

        StackTraceElement[] rtn = new StackTraceElement[j];
        System.arraycopy(outputStack, 0, rtn, 0, j);
        // When nothing was dropped, the input array itself is returned rather than a copy.
        if (j < inputStack.length) {
            return rtn;
        }
        return inputStack;
    }
}
