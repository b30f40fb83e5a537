/*
 * Receives sign-in callback transactions under the ISignInCallbacks descriptor and forwards only
 * the sign-in result to onSignInResult.
 */
package auth.signin.callback;

import android.os.Parcel;

import app.ipc.ParcelUtils;
import app.ipc.RemoteStub;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

public abstract class SignInCallbacksStub extends RemoteStub implements SignInCallbacks {
	public SignInCallbacksStub() {
		super("com.google.android.gms.signin.internal.ISignInCallbacks");
	}

	@Override
	protected final boolean dispatchTransaction(final int code, final Parcel data, final Parcel reply, final int flags) {
		// Codes 3, 4, 6, 7 and 9 read their parcelables from the incoming parcel and drop them;
		// code 8 passes its result on; code 5 and unknown codes return false without writing a
		// reply.
		switch(code) {
			case 3:
				ParcelUtils.readParcelable(data, ConnectionResult.CREATOR);
				ParcelUtils.readParcelable(data, zaa.CREATOR);
				break;
			case 4:
			case 6:
				ParcelUtils.readParcelable(data, Status.CREATOR);
				break;
			case 5:
			default:
				return false;
			case 7:
				ParcelUtils.readParcelable(data, Status.CREATOR);
				ParcelUtils.readParcelable(data, GoogleSignInAccount.CREATOR);
				break;
			case 8:
				this.onSignInResult(ParcelUtils.readParcelable(data, zak.CREATOR));
				break;
			case 9:
				ParcelUtils.readParcelable(data, zag.CREATOR);
		}

		// Every handled code replies with an empty no-exception header.
		reply.writeNoException();
		return true;
	}
}
