/*
 * Carries a result channel through a Parcel: writing sends a binder, and reading yields an
 * IResultReceiver that sendResult calls into. In the writing process the binder is a ResultBinder,
 * which routes each send to onReceiveResult for subclasses to override. An instance read in
 * another process holds a proxy to that binder.
 */
package app.result;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.v4.os.IResultReceiver;

import androidx.annotation.RestrictTo;

/**
 * Parcelable that delivers results through an {@link IResultReceiver} binder.
 */
@SuppressLint("BanParcelableUsage")
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class ParcelableResult implements Parcelable {
    /**
     * Reads the receiver binder from the parcel.
     */
    public ParcelableResult(Parcel parcel) {
        // A null binder leaves mReceiver null, and sendResult on that instance then does nothing.
        IBinder binder = parcel.readStrongBinder();
        IResultReceiver receiver;
        if (binder == null) {
            receiver = null;
        } else {
            // Use the local implementation in the same process, otherwise wrap the remote binder
            IInterface local = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
            receiver = local instanceof IResultReceiver ? (IResultReceiver) local : IResultReceiver.Stub.asInterface(binder);
        }
        mReceiver = receiver;
    }

    public IResultReceiver mReceiver;


    public final class ResultBinder extends IResultReceiver.Stub {
        @Override
        public final void send(int resultCode, Bundle resultData) {
            ParcelableResult.this.onReceiveResult(resultCode, resultData);
        }
    }

    public void onReceiveResult(int resultCode, Bundle resultData) {
    }

    /**
     * A RemoteException is ignored, for example when the receiving process has died, so the result
     * is dropped without notice.
     */
    public final void sendResult(int resultCode, Bundle resultData) {
        IResultReceiver receiver = mReceiver;
        if (receiver != null) {
            try {
                receiver.send(resultCode, resultData);
            } catch (RemoteException e) {
                // nothing to do here
            }
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Creates the local ResultBinder lazily under this object's monitor, so concurrent writes
        // share one binder and every later parcel carries that same binder.
        synchronized (this) {
            if (mReceiver == null) {
                mReceiver = new ResultBinder();
            }
            dest.writeStrongBinder(mReceiver.asBinder());
        }
    }

    public static final Creator<ParcelableResult> CREATOR
            = new Creator<ParcelableResult>() {
        public ParcelableResult createFromParcel(Parcel in) {
            return new ParcelableResult(in);
        }

        public ParcelableResult[] newArray(int size) {
            return new ParcelableResult[size];
        }
    };
}
