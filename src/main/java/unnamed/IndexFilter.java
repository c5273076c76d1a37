/*
 * A test on an integer index; accept returns whether it passes.
 */
package unnamed;

public interface IndexFilter {
    boolean accept(int index);
}
