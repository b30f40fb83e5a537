/*
 * Exercises the binder base classes in one process: a proxy fills a request parcel with an int and
 * transacts against a stub passed directly as its IBinder, and the stub's dispatchTransaction
 * records the code and the sum. The three send styles are covered: with a reply, one-way, and
 * void. A proxy built with a mismatched descriptor is refused with SecurityException before
 * dispatch runs. A bare service stub reports a code it does not know as unhandled.
 */
package app.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ipc2.ServiceProxy;
import app.ipc2.ServiceStub;

@RunWith(RobolectricTestRunner.class)
public class BinderTest {
    private static final String DESCRIPTOR = "test.IScores";

    /** Adds its argument to the code; replies with the sum when a reply is asked for. */
    private static class Scores extends RemoteStub {
        /**
         * Both fields stay 0 until a transaction gets through, which aWrongDescriptorIsRefused
         * relies on.
         */
        int lastCode;
        int lastSum;

        Scores() {
            super(DESCRIPTOR);
        }

        @Override
        protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
            lastCode = code;
            // Reads the single int each proxy method writes, so add(5, 7) records code 5 and sum 5
            // + 7 = 12.
            lastSum = code + data.readInt();
            // Guarded because a caller may pass no reply parcel. writeNoException goes before the
            // sum, in the reply layout used by AIDL, so a reading side can check for an exception
            // first.
            if (reply != null) {
                reply.writeNoException();
                reply.writeInt(lastSum);
            }
            // Returning true marks every code as handled by this stub.
            return true;
        }
    }

    private static class ScoresProxy extends RemoteProxy {
        ScoresProxy(IBinder remote, String descriptor) {
            super(remote, descriptor);
        }

        /**
         * The reply parcel that transactForReply returns is read straight for the sum and recycled
         * here once read.
         */
        int add(int code, int value) throws RemoteException {
            Parcel data = obtainRequestParcel();
            data.writeInt(value);
            Parcel reply = transactForReply(code, data);
            int sum = reply.readInt();
            reply.recycle();
            return sum;
        }

        /**
         * Declares no RemoteException and gets no reply, yet the test sees its effect at once
         * because the stub runs on the same thread.
         */
        void post(int code, int value) {
            Parcel data = obtainRequestParcel();
            data.writeInt(value);
            transactOneway(code, data);
        }

        void send(int code, int value) throws RemoteException {
            Parcel data = obtainRequestParcel();
            data.writeInt(value);
            transactVoid(code, data);
        }
    }

    @Test
    public void proxyCallsReachTheStubWithTheirCodeAndArguments() throws Exception {
        Scores stub = new Scores();
        // The stub itself is the IBinder, so each transaction runs synchronously on the test
        // thread.
        ScoresProxy proxy = new ScoresProxy(stub, DESCRIPTOR);
        // Worked sums: add(5, 7) gives 12; post(6, 1) leaves lastSum 7; send(9, 1) leaves 10.
        assertEquals(12, proxy.add(5, 7));
        assertEquals(5, stub.lastCode);
        proxy.post(6, 1);
        assertEquals(6, stub.lastCode);
        assertEquals(7, stub.lastSum);
        proxy.send(9, 1);
        assertEquals(10, stub.lastSum);
    }

    @Test
    public void aWrongDescriptorIsRefused() throws Exception {
        Scores stub = new Scores();
        try {
            // The descriptor differs from the stub's, so the call throws SecurityException and
            // dispatchTransaction never runs, leaving lastCode at 0.
            new ScoresProxy(stub, "test.IOther").add(5, 7);
            fail();
        } catch (SecurityException expected) {
        }
        assertEquals(0, stub.lastCode);
    }

    private static class Service extends ServiceStub {
        Service() {
            super(DESCRIPTOR);
        }
    }

    private static class ServiceClient extends ServiceProxy {
        ServiceClient(IBinder remote, String descriptor) {
            super(remote, descriptor);
        }

        boolean call(int code) throws RemoteException {
            Parcel reply = Parcel.obtain();
            Parcel data = obtainRequestParcel();
            // Calls transact directly instead of through a helper so that its boolean result can
            // be observed.
            boolean handled = asBinder().transact(code, data, reply, 0);
            data.recycle();
            reply.recycle();
            return handled;
        }

        void checked(int code) throws RemoteException {
            // The helper's check throws SecurityException for the wrong descriptor, even though
            // code 3 is not one the service handles.
            transact(code, obtainRequestParcel()).recycle();
        }
    }

    @Test
    public void aServiceStubReportsUnknownCodesUnhandledAndRefusesAWrongDescriptor() throws Exception {
        Service service = new Service();
        // A bare ServiceStub does not handle code 3, so transact returns false.
        assertFalse(new ServiceClient(service, DESCRIPTOR).call(3));
        try {
            new ServiceClient(service, "test.IOther").checked(3);
            fail();
        } catch (SecurityException expected) {
        }
    }
}
