/*
 * Declares an empty abstract generic base type whose first type parameter must be an
 * Api.AnyClient.
 */
package unnamed;

import com.google.android.gms.common.api.Api;

public abstract class ListenerHolder<A extends Api.AnyClient, L> {
}
