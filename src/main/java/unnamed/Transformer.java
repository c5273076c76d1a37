package unnamed;

/**
 * Produces a value of type T from a Source.
 */
public interface Transformer<T> {

  public T apply(Source source);

}
