package unnamed;

/**
 * Shared path keys, so every caller uses the same strings.
 */
public class ConnectionPaths {

  public static final PathKey infoPath = PathKey.of(".info");
  public static final PathKey serverTimeOffsetPath = PathKey.of("serverTimeOffset");

  public static final PathKey authenticatedPath = PathKey.of("authenticated");
  public static final PathKey connectedPath = PathKey.of("connected");
}
