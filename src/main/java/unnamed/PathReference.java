package unnamed;

import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.Query;
import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.Repo;
import com.google.firebase.database.core.utilities.Validation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PathReference extends Query {

  public PathReference(Repo taskQueue, Path path) {
    super(taskQueue, path);
  }

  /**
   * Gets a {@link PathReference} for the location of a child node.
   *
   * @param pathString Path to a child node.
   * @return A {@code PathReference} to the child location.
   * @throws NullPointerException if {@code pathString} is null.
   */
  public PathReference child(String pathString) {
    if (pathString == null) {
      throw new NullPointerException(
          "Can't pass null for argument 'pathString' in child()");
    }

    // The root checks path strings with the root rules; deeper references use the general ones.
    if (this.path.isEmpty()) {
      Validation.validateRootPathString(pathString);
    } else {
      Validation.validatePathString(pathString);
    }

    Path childRelativeSubtree = this.path.child(new Path(pathString));
    return new PathReference(repo, childRelativeSubtree);
  }

  @Override
  public boolean equals(Object o) {
    // Equality and hash both go by the URL string, so two references to the same location are
    // equal.
    return (o instanceof PathReference)
        && this.toString().equals(o.toString());
  }

  @Override
  public int hashCode() {
    return toString().hashCode();
  }

  /**
   * This gets the last token in the Path
   *
   * @return The key for the location pointed to by this {@code PathReference}, or {@code null} if
   *     this is the root location.
   */
  public String getKey() {
    if (this.path.isEmpty()) {
      return null;
    } else {
      return this.path.getBack().asString();
    }
  }

  /**
   * Converts PathReference into a URL.
   */
  @Override
  public String toString() {
    // Built recursively: the root gives taskQueue.toString(), and each level appends "/" and its
    // encoded key.
    Path parent = this.path.getParent();
    PathReference parentRef = parent != null ? new PathReference(this.repo, parent) : null;
    if (parentRef == null) {
      return repo.toString();
    } else {
      try {
        // URLEncoder turns a space into "+", so it is replaced with "%20"; key "a b" becomes
        // "a%20b".
        return parentRef.toString()
            + "/"
            + URLEncoder.encode(getKey(), "UTF-8").replace("+", "%20");
      } catch (UnsupportedEncodingException e) {
        throw new DatabaseException(
            WindowUtils.newBuilder("Failed to URLEncode key: ").append(getKey()).toString(), e);
      }
    }
  }
}
