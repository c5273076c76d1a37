package unnamed;

import java.util.Map;
import java.util.Set;

public class TreeRemovalListener implements qr1.b {
    public final jr1 tree;

    public TreeRemovalListener(jr1 tree) {
        this.tree = tree;
    }

    @Override
    public Object a(mp1 node, Object obj, Object obj2) {
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
            ir1 value = (ir1) entry.getValue();
            if (!value.d) {
                jr1.a(this.tree, value.a());
            }
        }
        return null;
    }
}
