// Stand-in for com.google.firebase.database.core.Path (firebase-database, not served by Maven Central): an
// immutable location in the database, a list of child keys; written "/a/b", the root is "/".
package com.google.firebase.database.core;

import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.snapshot.ChildKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Unlike the library's Path, this stub implements neither Iterable over its keys nor Comparable,
 * so a path cannot be looped over or sorted directly.
 */
public class Path {
    private static final Path EMPTY_PATH = new Path("");

    private final List<ChildKey> pieces;

    public Path(String pathString) {
        List<ChildKey> keys = new ArrayList<>();
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                keys.add(ChildKey.fromString(segment));
            }
        }
        this.pieces = Collections.unmodifiableList(keys);
    }

    /**
     * The library's Path rejects a null segment here; this stub keeps any null as given.
     */
    public Path(ChildKey... segments) {
        this.pieces = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(segments)));
    }

    private Path(List<ChildKey> pieces) {
        this.pieces = pieces;
    }

    public static Path getEmptyPath() {
        return EMPTY_PATH;
    }

    public boolean isEmpty() {
        return pieces.isEmpty();
    }

    public ChildKey getFront() {
        return isEmpty() ? null : pieces.get(0);
    }

    public Path popFront() {
        return isEmpty() ? this : new Path(pieces.subList(1, pieces.size()));
    }

    public ChildKey getBack() {
        return isEmpty() ? null : pieces.get(pieces.size() - 1);
    }

    public Path getParent() {
        return isEmpty() ? null : new Path(pieces.subList(0, pieces.size() - 1));
    }

    public Path child(Path other) {
        List<ChildKey> keys = new ArrayList<>(pieces);
        keys.addAll(other.pieces);
        return new Path(Collections.unmodifiableList(keys));
    }

    public boolean contains(Path other) {
        return other.pieces.size() >= pieces.size() && other.pieces.subList(0, pieces.size()).equals(pieces);
    }

    public static Path getRelative(Path from, Path to) {
        if (!from.contains(to)) {
            throw new DatabaseException("INTERNAL ERROR: " + to + " is not contained in " + from);
        }
        return new Path(to.pieces.subList(from.pieces.size(), to.pieces.size()));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Path && pieces.equals(((Path) other).pieces);
    }

    @Override
    public int hashCode() {
        return pieces.hashCode();
    }

    @Override
    public String toString() {
        if (isEmpty()) {
            return "/";
        }
        StringBuilder builder = new StringBuilder();
        for (ChildKey key : pieces) {
            builder.append('/').append(key.asString());
        }
        return builder.toString();
    }
}
