// Stand-in for the sign-in library's granted-scopes parcel: a scope list and an account name, written in
// SafeParcel form (field 1 scopes, field 2 account name) and read back by SignInResultCreator.
package com.google.android.gms.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import auth.signin.callback.SignInResultCreator;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

public final class zag implements Parcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<zag> CREATOR = new SignInResultCreator();

    private final List<String> scopes;
    private final String accountName;

    public zag(List<String> scopes, String accountName) {
        this.scopes = scopes;
        this.accountName = accountName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeStringList(dest, 1, scopes, false);
        SafeParcelWriter.writeString(dest, 2, accountName, false);
        SafeParcelWriter.finishObjectHeader(dest, header);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
