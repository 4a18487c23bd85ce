/*
 * Stand-in for Google sign-in's account: an e-mail address and the scopes granted with it.
 * Parcelable, so that the sign-in screen's result intent carries it.
 */
package com.google.android.gms.auth.api.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;
import java.util.HashSet;

public final class GoogleSignInAccount implements Parcelable {
    public final String email;
    public final HashSet<Scope> scopes;

    public GoogleSignInAccount(String email, Scope... scopes) {
        this.email = email;
        this.scopes = new HashSet<>(Arrays.asList(scopes));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the e-mail and the scopes go into the parcel; the real account also carries its id,
        // tokens, names and photo.
        dest.writeString(email);
        dest.writeTypedArray(scopes.toArray(new Scope[0]), flags);
    }

    public static final Parcelable.Creator<GoogleSignInAccount> CREATOR = new Parcelable.Creator<GoogleSignInAccount>() {
        @Override
        public GoogleSignInAccount createFromParcel(Parcel source) {
            return new GoogleSignInAccount(source.readString(), source.createTypedArray(Scope.CREATOR));
        }

        @Override
        public GoogleSignInAccount[] newArray(int size) {
            return new GoogleSignInAccount[size];
        }
    };
}
