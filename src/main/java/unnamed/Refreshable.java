package unnamed;

/** Something that can be refreshed. */
public interface Refreshable {
  /** Refreshes the object. */
  void refresh();
}
