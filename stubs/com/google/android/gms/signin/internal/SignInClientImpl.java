// Stand-in for the sign-in library's client: it connects to nothing and only keeps the result
// callbacks set on it until disconnect.
package com.google.android.gms.signin.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import app.common.ClientConfig;
import auth.signin.SignInClient;
import auth.signin.callback.SignInCallbacks;

import com.google.android.gms.common.api.GoogleApiClient;

public class SignInClientImpl implements SignInClient {
    private static final String KEY_ACCOUNT_NAME = "account_name";

    private SignInCallbacks callbacks;

    public SignInClientImpl(Context context, Looper looper, boolean requiresSignIn, ClientConfig config,
            Bundle connectionOptions, GoogleApiClient.ConnectionCallbacks connectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener failedListener) {
        // Nothing is ever connected, so the arguments are not kept.
    }

    /** A Bundle holding the config's account name (nothing for a null config). */
    public static Bundle createBundleFromClientSettings(ClientConfig config) {
        Bundle bundle = new Bundle();
        if (config != null) {
            bundle.putString(KEY_ACCOUNT_NAME, config.getAccountName());
        }
        return bundle;
    }

    @Override
    public void setCallbacks(SignInCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void disconnect() {
        callbacks = null;
    }
}
