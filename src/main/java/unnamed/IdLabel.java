/*
 * Pairs an integer id with a label; the middle constructor argument is discarded.
 */
package unnamed;

public final class IdLabel {
    public final int id;

    public final String label;

    public IdLabel(int id, int unused, String label) {
        this.id = id;
        this.label = label;
    }
}
