package unnamed;

/** A predicate determines a true or false value for a given input. */
public interface Predicate<T>
{
	/** Applies the predicate. */
	boolean test(T input);

	/** A predicate that always returns true. */
	Predicate<Object> ALWAYS_TRUE = new Predicate<Object>() {
		// Ignores its input, so null is accepted too.
		@Override
		public boolean test(Object input) {
			return true;
		}
	};
}
