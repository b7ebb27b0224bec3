/*
 * Posts one long value, such as InsertItemTask's new canvas row id, to the view model's
 * lastIdLiveData when run.
 */
package app.data;

public final class PostLongTask implements Runnable {
    public final long value;
    public final MediaViewModel viewModel;

    public PostLongTask(MediaViewModel viewModel, long value) {
        this.viewModel = viewModel;
        this.value = value;
    }

    @Override
    public void run() {
        this.viewModel.lastIdLiveData.postValue(this.value);
    }
}
