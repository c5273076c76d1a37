package unnamed;

public final class ClientKey<O extends ApiCore.Options> {

    public boolean cancelled;
    public ApiCore<O> api;
    public O client;
    public int hash;

    /**
     * A cancelled key equals only itself. Otherwise keys match on api and client.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ClientKey)) {
            return false;
        }
        ClientKey<?> that = (ClientKey) o;
        return !(this.cancelled || that.cancelled) && Preconditions2.equal(api, that.api) && Preconditions2.equal(client, that.client);
    }

    /**
     * hash is stored rather than computed, so equal keys must be given the same value.
     */
    @Override
    public final int hashCode() {
        return hash;
    }
}
