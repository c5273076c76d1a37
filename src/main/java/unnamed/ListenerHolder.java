package unnamed;

/**
 * Declares no members. It only fixes the two type parameters for subclasses.
 */
public abstract class ListenerHolder<A extends fj0.b, L> {
}
