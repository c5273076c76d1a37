package unnamed;

/**
 * Both fields are public and mutable and start as null.
 */
public final class ResultHolder {
    public pk0<?> request;

    public qe1<Boolean> result;
}
