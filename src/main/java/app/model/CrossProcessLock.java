/*
 * Combines several unrelated roles whose data sits in fieldA and fieldB; each method casts the two
 * fields to the types its role needs. acquire takes a blocking lock on a file in the app's files
 * directory and wraps the channel and lock, and release frees them. Other instances serve a marker
 * file under a FileStore directory, complete a task with a stored result, back a contrast or
 * vignette slider with an IntValueHolder, or build an InfoReporter or a WorkScheduler. Calling a
 * method on an instance built for another role fails with a ClassCastException.
 */
package app.model;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

import app.callbacks.ListenerHolder;
import app.callbacks.ProgressListener;
import app.common.Dispatcher;
import app.core.ContextModule;
import app.core.InfoReporter;
import app.core.InfoStorage;
import javax.inject.Provider;
import app.playback.PlaybackController;
import app.playback.PreviewPlayer;
import app.provide.InstanceFactory;
import app.remote.RemoteResult;
import app.storage.FileStore;
import app.tasks.TaskDispatchers;
import app.worker.SchedulerConfig;
import app.worker.WorkScheduler;

public final class CrossProcessLock implements ProgressListener, Provider, InstanceFactory {

    /**
     * Selects the slider target in onProgressChanged (0 is contrast, any other value is vignette);
     * acquire uses 7.
     */
    public final int kind;

    public Object fieldA;
    public Object fieldB;

    public CrossProcessLock(Object first, Object second, int kind) {
        this.kind = kind;
        this.fieldA = first;
        this.fieldB = second;
    }

    /**
     * The IntValueHolder gets kind 1 when kind is 2 and kind 0 otherwise. Both paths start the
     * slider at 50, and the holder reads and writes the same way for either kind.
     */
    public CrossProcessLock(ListenerHolder holder, int kind) {
        this.kind = kind;
        if (kind != 2) {
            this.fieldA = holder;
            IntValueHolder value = new IntValueHolder(0);
            this.fieldB = value;
            value.setValue(50);
            return;
        }
        this.fieldA = holder;
        IntValueHolder value = new IntValueHolder(1);
        this.fieldB = value;
        value.setValue(50);
    }

    /**
     * Tries to acquire a file lock shared between processes.
     *
     * @return {@code CrossProcessLock} if the lock was acquired without any errors,
     * otherwise {@code null}
     */
    public static CrossProcessLock acquire(Context context) {
        // Both start as null so that the cleanup after the catch frees only what was actually
        // obtained.
        FileChannel channel = null;
        FileLock lock = null;
        try {
            File firebaseDirectory = new File(context.getFilesDir(), "generatefid.lock");
            channel = new RandomAccessFile(firebaseDirectory, "rw").getChannel();
            // FileChannel.lock waits until no other process holds the lock. It throws
            // OverlappingFileLockException if this JVM already holds an overlapping lock.
            lock = channel.lock();
            return new CrossProcessLock(channel, lock, 7);
        } catch (IOException | Error | OverlappingFileLockException e) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
        }

        // Reached only on failure, because success returns above. Any lock and channel obtained
        // are freed and their errors ignored.
        if (lock != null) {
            try {
                lock.release();
            } catch (IOException ignored) {
            }
        }

        if (channel != null) {
            try {
                channel.close();
            } catch (IOException ignored) {
            }
        }

        // A null result tells the caller that no lock is held, so it must not call release.
        return null;
    }

    /**
     * Create the marker file in a synchronous operation
     *
     * @return whether the file was created or not
     */
    public boolean createMarkerFile() {
        boolean fileLockSuccess = false;
        try {
            // createNewFile returns false when the file already exists. An IOException also leaves
            // the result false.
            fileLockSuccess = getMarkerFile().createNewFile();
        } catch (IOException e) {
            Log.e("FirebaseCrashlytics", "Error creating marker: " + (String) this.fieldA, e);
        }
        return fileLockSuccess;
    }

    public void setTaskResult(Exception exception) {
        TaskCompletionSource completionSource = (TaskCompletionSource) fieldA;
        RemoteResult result = (RemoteResult) fieldB;
        Dispatcher dispatcher = TaskDispatchers.dispatcher;
        // The try variants leave a task that is already completed unchanged instead of throwing.
        if (exception != null) {
            completionSource.trySetException(exception);
        } else {
            completionSource.trySetResult(result);
        }
    }

    public void release() {
        try {
            ((FileLock) this.fieldB).release();
            ((FileChannel) this.fieldA).close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    public File getMarkerFile() {
        // The marker's path is the FileStore directory plus the file name held in fieldA.
        return new File(((FileStore) this.fieldB).getDirectory(),
                (String) this.fieldA);
    }

    @Override
    public void onProgressChanged(int progress) {
        // The slider value is stored in the holder first, then copied to the refreshed current
        // clip and to the active slot's render parameters. For example, progress 70 with kind 0
        // sets the contrast to 70.
        switch (this.kind) {
            case 0: {
                ((IntValueHolder) fieldB).setValue(progress);
                PlaybackController controller = (PlaybackController) (ListenerHolder) fieldA;
                IntValueHolder holder = (IntValueHolder) fieldB;
                (controller.currentClip = controller.currentClip()).contrastFilterValue = holder.getValue();
                controller.activeSlot.renderParams.setContrast(holder.getValue());
                return;
            }
            default: {
                ((IntValueHolder) fieldB).setValue(progress);
                PlaybackController controller = (PlaybackController) (ListenerHolder) fieldA;
                IntValueHolder holder = (IntValueHolder) fieldB;
                (controller.currentClip = controller.currentClip()).vignetteFilterValue = holder.getValue();
                controller.activeSlot.renderParams.setVignette(holder.getValue());
                return;
            }
        }
    }

    @Override
    public int getProgress() {
        // Both branches read the same holder, so the slider shows the last stored value, 50 before
        // any change.
        switch (this.kind) {
            case 0:
                return ((IntValueHolder) this.fieldB).getValue();
            default:
                return ((IntValueHolder) this.fieldB).getValue();
        }
    }

    @Override
    public java.lang.Object create() {
        // fieldA supplies the context and fieldB builds a fresh storage instance on each call.
        final Context context = ((ContextModule) (InstanceFactory) this.fieldA).getContext();
        final Object heartbeatInfoStorage = ((InstanceFactory) this.fieldB).create();
        return new InfoReporter(context, (InfoStorage) heartbeatInfoStorage);
    }

    @Override
    public final java.lang.Object get() {
        // Each call asks both providers again and returns a new WorkScheduler.
        return new WorkScheduler((Context) ((Provider) this.fieldA).get(),
                (SchedulerConfig) ((Provider) this.fieldB).get());
    }
}
