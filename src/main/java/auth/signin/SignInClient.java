/*
 * Sign-in client type that accepts result callbacks and can be disconnected.
 */
package auth.signin;

import auth.signin.callback.SignInCallbacks;

import com.google.android.gms.common.api.Api;

public interface SignInClient extends Api.Client {

	void setCallbacks(SignInCallbacks callbacks);

	void disconnect();

}
