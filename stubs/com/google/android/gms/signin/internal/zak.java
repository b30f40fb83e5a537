// Stand-in for the sign-in library's sign-in result parcel: carries a ConnectionResult, written and
// read back in the ConnectionResult's own parcel form.
package com.google.android.gms.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;

public final class zak implements Parcelable {
    public static final Parcelable.Creator<zak> CREATOR = new Parcelable.Creator<zak>() {
        @Override
        public zak createFromParcel(Parcel in) {
            return new zak(ConnectionResult.CREATOR.createFromParcel(in));
        }

        @Override
        public zak[] newArray(int size) {
            return new zak[size];
        }
    };

    private final ConnectionResult connectionResult;

    public zak(ConnectionResult connectionResult) {
        this.connectionResult = connectionResult;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        connectionResult.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
