/*
 * Client builder registered for the internal sign-in API entry in SignInConstants.
 */
package auth.signin;

import android.content.Context;
import android.os.Looper;

import app.common.ClientConfig;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.Preconditions;

final class PlaceholderSignInBuilder extends Api.AbstractClientBuilder {

	@Override
	public final Api.Client buildClient(Context context, Looper looper, ClientConfig settings, Object o, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
		// Null options fail this check; any other call reaches throw null, which throws a
		// NullPointerException.
		Preconditions.checkNotNull(o);
		// Always throws; no client is built here.
		throw null;
	}
}
