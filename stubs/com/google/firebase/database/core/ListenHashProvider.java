// Stand-in for com.google.firebase.database.core.ListenHashProvider (firebase-database, not served by Maven
// Central): the hash of the data a listen already holds; only passed along here, nothing reads it.
package com.google.firebase.database.core;

public interface ListenHashProvider {
}
