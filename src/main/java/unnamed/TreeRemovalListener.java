/*
 * A visitor over a tree whose node values are maps of TrackedQuery. For each query not yet
 * complete, it saves a completed copy to the TrackedQueryManager. It returns null, so it gives no
 * result while the visit runs.
 */
package unnamed;

import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.persistence.TrackedQuery;
import com.google.firebase.database.core.persistence.TrackedQueryManager;
import com.google.firebase.database.core.utilities.ImmutableTree;

import java.util.Map;
import java.util.Set;

public class TreeRemovalListener implements ImmutableTree.TreeVisitor {
    public final TrackedQueryManager tree;

    public TreeRemovalListener(TrackedQueryManager tree) {
        this.tree = tree;
    }

    @Override
    public Object onNodeValue(Path node, Object obj, Object obj2) {
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
            TrackedQuery value = (TrackedQuery) entry.getValue();
            if (!value.complete) {
                // Only incomplete queries are saved, so complete ones cause no extra writes; the
                // copy from setComplete is saved in place of the old value.
                this.tree.saveTrackedQuery(value.setComplete());
            }
        }
        return null;
    }
}
