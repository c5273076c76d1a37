package unnamed;

public class ScaleMapper implements fk1.c {
    public final float strength;

    public ScaleMapper(bk1 owner, float strength) {
        this.strength = strength;
    }

    /**
     * Corner sizes that are already dk1 are returned unchanged, and any other kind is wrapped with
     * strength.
     */
    public xj1 a(xj1 cornerSize) {
        if(!(cornerSize instanceof dk1)) {
            return new wj1(strength, cornerSize);
        }
        return cornerSize;
    }
}
