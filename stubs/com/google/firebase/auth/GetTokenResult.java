// Stand-in for com.google.firebase.auth.GetTokenResult (firebase-auth-interop, not on the class path):
// the result of asking the signed-in user's token. Nothing reads it yet, so it holds nothing.
package com.google.firebase.auth;

public class GetTokenResult {
}
