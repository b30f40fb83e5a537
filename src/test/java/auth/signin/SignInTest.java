/*
 * Tests the sign-in pieces: the client builders, equality of SignInOptions, transaction dispatch
 * in the callbacks stub, and reading a safe-parcel result. Clients are built with the app context,
 * the main looper and a ClientConfig. Each parcel sent to the callbacks starts with the callbacks
 * interface token, followed by a presence int and the parcelable, in the form
 * ParcelUtils.readParcelable reads. For a handled call the reply is rewound and checked for a
 * written exception.
 */
package auth.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.common.ClientConfig;
import auth.signin.callback.SignInCallbacksStub;
import auth.signin.callback.SignInResultCreator;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private static final String DESCRIPTOR = "com.google.android.gms.signin.internal.ISignInCallbacks";
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Passes null for the last two buildClient arguments; only the builder and the options vary
     * between cases.
     */
    private Api.Client build(Api.AbstractClientBuilder builder, Object options) {
        return builder.buildClient(context, Looper.getMainLooper(), new ClientConfig("player@example.com"), options, null, null);
    }

    @Test
    public void theApiBuilderBuildsASignInClientFromOptions() {
        assertTrue(build(SignInConstants.CLIENT_BUILDER, SignInOptions.DEFAULT_OPTIONS) instanceof SignInClient);
        try {
            // An object that is not SignInOptions makes the builder throw ClassCastException.
            build(SignInConstants.CLIENT_BUILDER, "not options");
            fail();
        } catch (ClassCastException expected) {
        }
        try {
            // The internal builder throws NullPointerException when given these same inputs.
            build(SignInConstants.INTERNAL_CLIENT_BUILDER, SignInOptions.DEFAULT_OPTIONS);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void optionsAreEqualWithEqualHashes() {
        // These arguments must give an object equal to DEFAULT_OPTIONS with the same hash. The
        // last one is the SignInOptionsMarker parameter, for which only null is passed.
        SignInOptions other = new SignInOptions(true, true, "a", true, "d", "s", true, 1L, 2L, null);
        assertEquals(SignInOptions.DEFAULT_OPTIONS, other);
        assertEquals(SignInOptions.DEFAULT_OPTIONS.hashCode(), other.hashCode());
        assertFalse(SignInOptions.DEFAULT_OPTIONS.equals("options"));
    }

    private static class Callbacks extends SignInCallbacksStub {
        zak result;

        @Override
        public void onSignInResult(zak result) {
            this.result = result;
        }
    }

    /**
     * Returns whether the stub handled the code. For a handled call the reply is rewound to 0, and
     * readException rethrows any exception the stub wrote, which fails the test.
     */
    private static boolean send(Callbacks callbacks, int code, Parcel data) throws Exception {
        Parcel reply = Parcel.obtain();
        boolean handled = callbacks.transact(code, data, reply, 0);
        if (handled) {
            reply.setDataPosition(0);
            reply.readException();
        }
        return handled;
    }

    private static Parcel request() {
        Parcel data = Parcel.obtain();
        // Every request opens with the token for DESCRIPTOR, the callbacks interface name.
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    @Test
    public void transactionEightHandsTheResultOnAndOtherCodesReadTheirArguments() throws Exception {
        Callbacks callbacks = new Callbacks();
        Parcel data = request();
        // A presence flag of 1, then the parcelable itself.
        data.writeInt(1);
        new zak(new ConnectionResult(ConnectionResult.SUCCESS)).writeToParcel(data, 0);
        // Rewinds so the stub reads from the token onward.
        data.setDataPosition(0);
        assertTrue(send(callbacks, 8, data));
        assertNotNull(callbacks.result);

        data = request();
        data.writeInt(1);
        Status.RESULT_SUCCESS.writeToParcel(data, 0);
        data.setDataPosition(0);
        assertTrue(send(callbacks, 4, data));
        data = request();
        // A presence flag of 0 stands for a null argument, and code 9 still accepts it.
        data.writeInt(0);
        data.setDataPosition(0);
        assertTrue(send(callbacks, 9, data));

        data = request();
        data.setDataPosition(0);
        // Codes 5 and 42 are reported unhandled; the same parcel is rewound before each use.
        assertFalse(send(callbacks, 5, data));
        data.setDataPosition(0);
        assertFalse(send(callbacks, 42, data));
    }

    @Test
    public void aSafeParcelResultIsReadWithUnknownFieldsSkipped() {
        Parcel written = Parcel.obtain();
        // Writes the fields out of id order and adds field 7, which the creator must skip by its
        // stored size.
        int header = SafeParcelWriter.beginObjectHeader(written);
        SafeParcelWriter.writeString(written, 2, "player@example.com", false);
        SafeParcelWriter.writeInt(written, 7, 99);
        SafeParcelWriter.writeStringList(written, 1, Arrays.asList("profile", "email"), false);
        SafeParcelWriter.finishObjectHeader(written, header);
        written.setDataPosition(0);
        zag read = (zag) new SignInResultCreator().createFromParcel(written);
        // Reading must stop exactly at the end of the header's span, so the unknown field was
        // skipped rather than left unread.
        assertEquals(written.dataSize(), written.dataPosition());

        Parcel again = Parcel.obtain();
        read.writeToParcel(again, 0);
        Parcel expected = Parcel.obtain();
        new zag(Arrays.asList("profile", "email"), "player@example.com").writeToParcel(expected, 0);
        // Rewriting the read object must give the same bytes as a zag built directly from the list
        // and the string, so field 7 was dropped and fields 1 and 2 were kept.
        assertTrue(Arrays.equals(expected.marshall(), again.marshall()));
    }
}
