package com.fensalin.stubs;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands for Google Sign-In (Play services), which doesn't run under Robolectric: the result
 * intent its sign-in screen hands back for the account the run gives, read by the app through
 * GoogleSignIn.getSignedInAccountFromIntent as on a phone. The account is built from the
 * library's own JSON form of an account (the form its sign-in storage keeps).
 */
public final class GoogleSignInStandIn {

    private GoogleSignInStandIn() {
    }

    /** The sign-in result for an account; a null email gives an account without one. */
    public static Intent result(String id, String email, String displayName, String idToken) {
        try {
            JSONObject json = new JSONObject().put("id", id).put("displayName", displayName)
                    .put("expirationTime", Long.toString(System.currentTimeMillis() / 1000 + 3600))
                    .put("obfuscatedIdentifier", id)
                    .put("grantedScopes", new JSONArray().put("email").put("profile"));
            if (email != null) {
                json.put("email", email);
            }
            if (idToken != null) {
                json.put("tokenId", idToken);
            }
            return new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zab(json.toString()));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
