package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base class for remote proxies — client-side interface implementations that
 * serialize calls to a bound IBinder via {@link Parcel}s.
 */
public abstract class RemoteProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected RemoteProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    /**
     * Acquires a request parcel pre-populated with this interface's RPC token,
     * so callers can immediately write their arguments.
     */
    protected final Parcel obtainRequestParcel() {
        // The token must come before any argument, because the stub's enforceInterface reads it
        // first.
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.descriptor);
        return data;
    }

    /**
     * Performs a synchronous RPC whose reply carries a value, with the given
     * transaction code. Rethrows any remote exception. Recycles the request
     * parcel on exit; on a runtime failure the reply is also recycled before
     * the error is propagated.
     */
    protected final Parcel transactForReply(int transactionCode, Parcel requestData) throws RemoteException {
        Parcel reply = Parcel.obtain();

        try {
            this.remote.transact(transactionCode, requestData, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            requestData.recycle();
        }

        // The caller owns the returned reply and must recycle it after reading.
        return reply;
    }

    /**
     * Performs a synchronous RPC whose reply is empty (only an exception flag
     * may be returned). Always recycles both parcels.
     */
    protected final void transactVoid(int transactionCode, Parcel requestData) throws RemoteException {
        Parcel ignoredReply = Parcel.obtain();

        try {
            this.remote.transact(transactionCode, requestData, ignoredReply, 0);
            ignoredReply.readException();
        } finally {
            requestData.recycle();
            ignoredReply.recycle();
        }

    }

    /**
     * Fire-and-forget call with FLAG_ONEWAY. There is no reply parcel, so no remote exception
     * can be read back. The request is recycled even if transact throws.
     */
    protected final void transactOneway(int transactionCode, Parcel requestData) {
        try {
            try {
                this.remote.transact(transactionCode, requestData, null, IBinder.FLAG_ONEWAY);
            } finally {
                requestData.recycle();
            }
        } catch (Throwable thrown) {
            // Rethrows the original Throwable unchanged, including a checked RemoteException,
            // although this method declares no throws clause.
            throw sneakyThrow(thrown);
        }

    }

    public final IBinder asBinder() {
        return this.remote;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
