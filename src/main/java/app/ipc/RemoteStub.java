package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base class for remote stubs — the server-side half of a binder interface.
 * Validates the interface token on incoming requests and routes them to
 * {@link #dispatchTransaction}.
 */
public abstract class RemoteStub extends Binder implements IInterface {

    /**
     * @param descriptor the interface descriptor; also attaches this object as
     *                   the implementation of that interface
     */
    protected RemoteStub(String descriptor) {
        this.attachInterface(this, descriptor);
    }

    protected abstract boolean dispatchTransaction(int transactionCode, Parcel requestData, Parcel replyData, int flags);

    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int transactionCode, Parcel requestData, Parcel replyData, int flags) throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION are system
        // transactions that Binder tries first. Any it does not handle still reach
        // dispatchTransaction without a token check.
        if (transactionCode > IBinder.LAST_CALL_TRANSACTION) {
            if (super.onTransact(transactionCode, requestData, replyData, flags)) {
                return true;
            }
        } else {
            // Throws SecurityException when the caller wrote a different descriptor token.
            requestData.enforceInterface(this.getInterfaceDescriptor());
        }
        return this.dispatchTransaction(transactionCode, requestData, replyData, flags);
    }
}
