// Stand-in for com.google.firebase.database.core.AuthTokenProvider (firebase-database, not served by Maven
// Central): the source of the sign-in token the client sends; only held here, nothing asks it for a token.
package com.google.firebase.database.core;

public interface AuthTokenProvider {
}
