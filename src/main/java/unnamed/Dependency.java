/*
 * Value object for a dependency on a class, holding a kind code (1 required, 0 optional, 2 set)
 * and a direct code. equals and hashCode use all three fields, so equal dependencies collapse in
 * hash sets and maps.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

public final class Dependency {
    public final Class<?> anInterface;
    public final int type;
    public final int direct;
    public Dependency(Class<?> anInterface, int type, int direct) {
        Preconditions.checkNotNull(anInterface, "Null dependency anInterface.");
        this.anInterface = anInterface;
        this.type = type;
        this.direct = direct;
    }
    public static Dependency required(Class<?> anInterface) {
        return new Dependency(anInterface, 1, 0);
    }
    @Override
    public boolean equals(Object o) {
        if (o instanceof Dependency) {
            Dependency other = (Dependency) o;
            // Classes compare by reference, which matches Class.equals.
            return anInterface == other.anInterface && type == other.type && direct == other.direct;
        }
        return false;
    }
    @Override
    public int hashCode() {
        // 0xf4243 equals the multiplier 1000003, so this is a multiply-and-xor mix of the class
        // hash, then type, then direct.
        return ((anInterface.hashCode() ^ 0xf4243) * 1000003 ^ type) * 1000003 ^ direct;
    }
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Dependency{anInterface=").append(anInterface).append(", type=");
        int type = this.type;
        // direct is printed as the boolean direct == 0, so required(X) shows direct=true.
        return builder.append(type == 1 ? "required" : type == 0 ? "optional" : "set").append(", direct=")
                .append(direct == 0).append("}").toString();
    }
    public boolean isSet() {
        return type == 2;
    }
}
