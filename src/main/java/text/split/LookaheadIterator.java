package text.split;

import app.util.ArrayUtils;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class LookaheadIterator<T> implements Iterator<T> {

  // 1 = ready, 2 = not ready, 3 = done, 4 = failed
  public int state;
  public T nextValue;

  public LookaheadIterator() {
    state = 2;
  }

  @Override
  public final boolean hasNext() {
    if (state != 4) {
      switch (ArrayUtils.decrement(state)) {
        case 0:
          return true;
        case 2:
          return false;
      }

      state = 4;
      nextValue = computeNext();
      if (state != 3) {
        state = 1;
        return true;
      }
      return false;
    }
    throw new IllegalStateException();
  }

  @Override
  public final T next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }

    state = 2;
    T result = nextValue;
    nextValue = null;
    return result;
  }

  /** Computes the next element, or returns {@link #endOfData()} when there is none left. */
  protected abstract T computeNext();

  /** Marks the iteration as done. */
  protected final T endOfData() {
    state = 3;
    return null;
  }

  @Override
  public final void remove() {
    throw new UnsupportedOperationException();
  }
}
