/*
 * Parses four fixed child keys once at class load, so callers share the same ChildKey instances
 * instead of re-parsing the strings.
 */
package unnamed;

import com.google.firebase.database.snapshot.ChildKey;

public class ConnectionPaths {

  public static final ChildKey infoPath = ChildKey.fromString(".info");
  public static final ChildKey serverTimeOffsetPath = ChildKey.fromString("serverTimeOffset");

  public static final ChildKey authenticatedPath = ChildKey.fromString("authenticated");
  public static final ChildKey connectedPath = ChildKey.fromString("connected");
}
