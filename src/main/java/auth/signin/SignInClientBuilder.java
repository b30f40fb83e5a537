/*
 * Builds the sign-in client for the public SignIn.API entry.
 */
package auth.signin;

import android.content.Context;
import android.os.Looper;

import app.common.ClientConfig;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.signin.internal.SignInClientImpl;

final class SignInClientBuilder extends Api.AbstractClientBuilder {
  @Override
  public final Api.Client buildClient(Context context, Looper looper, ClientConfig settings, Object o, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
    // The cast rejects options of any other type with a ClassCastException; the cast value itself
    // is not used.
    SignInOptions op = (SignInOptions) o;
    // The client's bundle is derived from the same settings that are passed alongside it.
    return new SignInClientImpl(context, looper, true, settings, SignInClientImpl.createBundleFromClientSettings(settings), callbacks, listener);
  }
}
