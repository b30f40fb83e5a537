package auth.signin;

import android.content.Context;
import android.os.Looper;

import app.common.ClientConfig;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.signin.internal.SignInClientImpl;

/**
 * Registered for INTERNAL_API, so connecting that API always fails with a NullPointerException.
 */
final class PlaceholderSignInBuilder extends Api.AbstractClientBuilder {

	@Override
	public final Api.Client buildClient(Context context, Looper looper, ClientConfig settings, Object o, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
		android.support.v4.media.a_2.a(o);
		int i = SignInClientImpl.Y;
		// Always throws; no client is built here.
		throw null;
	}
}
