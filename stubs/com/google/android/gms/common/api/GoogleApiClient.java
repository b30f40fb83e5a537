// Stand-in for the client library's GoogleApiClient: only the two listener types that client builders take.
package com.google.android.gms.common.api;

public interface GoogleApiClient {
    interface ConnectionCallbacks {
    }

    interface OnConnectionFailedListener {
    }
}
