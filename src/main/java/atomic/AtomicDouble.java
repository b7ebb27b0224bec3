package atomic;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A {@code double} value that may be updated atomically. The value is kept as its raw
 * long bits in an {@link AtomicLong}.
 */
public final class AtomicDouble extends Number {

  /**
   * Stored as raw bits so get() returns exactly the bits that were set.
   */
  public AtomicLong value;

  /**
   * Creates a new AtomicDouble with the given initial value.
   * 
   * @param initialValue the initial value
   */
  public AtomicDouble(double initialValue) {
    // Raw bits keep -0.0 distinct from 0.0 and keep NaN bit patterns.
    value = new AtomicLong(Double.doubleToRawLongBits(initialValue));
  }

  /**
   * Sets the value to {@code newValue}.
   * 
   * @param newValue the new value
   */
  public final void set(double newValue) {
    long next = Double.doubleToRawLongBits(newValue);
    value.set(next);
  }

  /**
   * Returns the current value.
   */
  public final double get() {
    return Double.longBitsToDouble(value.get());
  }

  @Override
  public final double doubleValue() {
    return get();
  }

  @Override
  public final float floatValue() {
    // Narrowing to float can lose precision.
    return (float) get();
  }

  @Override
  public final int intValue() {
    // Java narrowing rules apply. The fraction is cut toward zero (-2.7 gives -2), NaN gives 0,
    // and out-of-range values saturate.
    return (int) get();
  }

  @Override
  public final long longValue() {
    return (long) get();
  }

  /**
   * Returns the String representation of the current value.
   * @return the String representation of the current value
   */
  @Override
  public final String toString() {
    return Double.toString(get());
  }

}
