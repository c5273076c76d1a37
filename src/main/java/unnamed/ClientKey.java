/*
 * Value type whose equals compares the api and its options object, but a cancelled key equals only
 * itself. hashCode returns the stored hash field as it is, without computing it from api or
 * client.
 */
package unnamed;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

public final class ClientKey<O extends Api.ApiOptions> {

    public boolean cancelled;
    public Api<O> api;
    public O client;
    public int hash;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ClientKey)) {
            return false;
        }
        ClientKey<?> that = (ClientKey) o;
        return !(this.cancelled || that.cancelled) && Objects.equal(api, that.api) && Objects.equal(client, that.client);
    }

    @Override
    public final int hashCode() {
        return hash;
    }
}
