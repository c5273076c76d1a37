package unnamed;

import java.util.Map;

public class QuerySpec {
    public final mp1 path;
    public final js1 params;

    public QuerySpec(mp1 path, js1 params) {
        this.path = path;
        this.params = params;
    }

    public static QuerySpec forPath(mp1 path) {
        return new QuerySpec(path, js1.i);
    }

    public boolean isFiltered() {
        return this.params.f();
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
       int i = this.path.hashCode() * 31;
        return i + this.params.hashCode();
    }

    @Override
    public String toString() {
        return this.path + ":" + this.params;
    }

    public boolean usesDefaultIndex() {
        js1 current = this.params;
        if (!current.f() || !current.g.equals(mt1.c)) {
            return false;
        }
        return true;
    }

    public static QuerySpec fromMap(mp1 path, Map<String, Object> queryParams) {
        js1 params = new js1();
        params.a_3 = (Integer) queryParams.get("");
        if (queryParams.containsKey("")) {
            params.c = js1.a(Preconditions2.a(queryParams.get("")));
            String str = (String) queryParams.get("");
            if (str != null) {
                params.d = ys1.a(str);
            }
        }
        if (queryParams.containsKey("")) {
            params.e = js1.a(Preconditions2.a(queryParams.get("")));
            String str2 = (String) queryParams.get("");
            if (str2 != null) {
                params.f = ys1.a(str2);
            }
        }
        String orderByValue = (String) queryParams.get("");
        if (orderByValue != null) {
            params.b = orderByValue.equals("") ? js1.a.LEFT : js1.a.RIGHT;
        }
        String indexName = (String) queryParams.get("");
        if (indexName != null) {
            et1 index;
            if (indexName.equals(".value")) {
                index = pt1.c;
            } else if (indexName.equals(".key")) {
                index = gt1.c;
            } else {
                if (indexName.equals(".priority")) {
                    throw new IllegalStateException("queryDefinition shouldn't ever be .priority since it's the default");
                }
                index = new lt1(new mp1(indexName));
            }
            params.g = index;
        }
        return new QuerySpec(path, params);
    }
}
