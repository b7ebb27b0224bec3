/*
 * Progress contract with a method that takes an int and one that returns an int.
 */
package app.callbacks;

public interface ProgressListener {
 void onProgressChanged(int progress);
 int getProgress();
}
