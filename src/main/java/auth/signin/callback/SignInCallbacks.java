/*
 * Binder interface through which a sign-in result object is delivered.
 */
package auth.signin.callback;

import android.os.IInterface;

import com.google.android.gms.signin.internal.zak;

public interface SignInCallbacks extends IInterface {
	void onSignInResult(zak result);
}
