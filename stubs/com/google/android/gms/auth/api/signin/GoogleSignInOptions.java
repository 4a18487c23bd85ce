/*
 * Stand-in for Google sign-in's options: f is the games sign-in, which asks for no scope beyond
 * the account (i, its scope list, is empty).
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

public final class GoogleSignInOptions {
    public static final GoogleSignInOptions f = new GoogleSignInOptions(new ArrayList<Scope>());

    public final ArrayList<Scope> i;

    public GoogleSignInOptions(ArrayList<Scope> scopes) {
        i = scopes;
    }
}
