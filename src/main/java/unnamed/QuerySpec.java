/*
 * Identifies a query by its Path and QueryParams, with equality, hashing and text form built from
 * both fields. forPath pairs a path with the default params. fromMap builds a new QueryParams from
 * a map of settings (limit, start and end bounds with optional names, view direction and index)
 * and wraps it with the path.
 */
package unnamed;

import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.view.QueryParams;
import com.google.firebase.database.snapshot.ChildKey;
import com.google.firebase.database.snapshot.Index;
import com.google.firebase.database.snapshot.KeyIndex;
import com.google.firebase.database.snapshot.NodeUtilities;
import com.google.firebase.database.snapshot.PathIndex;
import com.google.firebase.database.snapshot.PriorityIndex;
import com.google.firebase.database.snapshot.ValueIndex;

import java.util.Map;

public class QuerySpec {
    public final Path path;
    public final QueryParams params;

    public QuerySpec(Path path, QueryParams params) {
        this.path = path;
        this.params = params;
    }

    public static QuerySpec forPath(Path path) {
        return new QuerySpec(path, QueryParams.DEFAULT_PARAMS);
    }

    public boolean isFiltered() {
        return this.params.loadsAllData();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || QuerySpec.class != other.getClass()) {
            return false;
        }
        if (!this.path.equals((((QuerySpec) other).path))) {
            return false;
        }
        if (!this.params.equals(((QuerySpec) other).params)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
       // Standard 31-multiplier combination, consistent with equals, which compares both fields.
       int i = this.path.hashCode() * 31;
        return i + this.params.hashCode();
    }

    @Override
    public String toString() {
        return this.path + ":" + this.params;
    }

    public boolean usesDefaultIndex() {
        QueryParams current = this.params;
        // True only when all data is loaded and the index is the priority index; either condition
        // failing gives false.
        if (!current.loadsAllData() || !current.index.equals(PriorityIndex.getInstance())) {
            return false;
        }
        return true;
    }

    public static QuerySpec fromMap(Path path, Map<String, Object> queryParams) {
        QueryParams params = new QueryParams();
        params.limit = (Integer) queryParams.get("");
        if (queryParams.containsKey("")) {
            // The raw value is turned into a node and then normalized; the bound's child name is
            // set only when its own entry is a non-null string.
            params.indexStartValue = QueryParams.normalizeValue(NodeUtilities.NodeFromJSON(queryParams.get("")));
            String str = (String) queryParams.get("");
            if (str != null) {
                params.indexStartName = ChildKey.fromString(str);
            }
        }
        if (queryParams.containsKey("")) {
            params.indexEndValue = QueryParams.normalizeValue(NodeUtilities.NodeFromJSON(queryParams.get("")));
            String str2 = (String) queryParams.get("");
            if (str2 != null) {
                params.indexEndName = ChildKey.fromString(str2);
            }
        }
        String orderByValue = (String) queryParams.get("");
        if (orderByValue != null) {
            // Any value other than the single matching string gives RIGHT.
            params.viewFrom = orderByValue.equals("") ? QueryParams.ViewFrom.LEFT : QueryParams.ViewFrom.RIGHT;
        }
        String indexName = (String) queryParams.get("");
        // When no index entry is present, params keeps the index set by its constructor.
        if (indexName != null) {
            Index index;
            if (indexName.equals(".value")) {
                index = ValueIndex.getInstance();
            } else if (indexName.equals(".key")) {
                index = KeyIndex.getInstance();
            } else {
                if (indexName.equals(".priority")) {
                    // The priority index is never written into the map, so meeting it here is
                    // treated as an invalid state.
                    throw new IllegalStateException("queryDefinition shouldn't ever be .priority since it's the default");
                }
                // Any other name is read as a child path, for example "score/total" becomes a
                // PathIndex over that two-segment path.
                index = new PathIndex(new Path(indexName));
            }
            params.index = index;
        }
        return new QuerySpec(path, params);
    }
}
