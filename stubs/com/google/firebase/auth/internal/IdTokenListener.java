// Stand-in for com.google.firebase.auth.internal.IdTokenListener (firebase-auth-interop, not on the
// class path): told when the signed-in user's token changes. Nothing calls it yet, so it names no
// method.
package com.google.firebase.auth.internal;

public interface IdTokenListener {
}
