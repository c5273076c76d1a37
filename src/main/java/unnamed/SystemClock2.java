package unnamed;

/**
 * A clock backed by the system wall clock, shared through INSTANCE.
 */
public class SystemClock2 implements Clock {

	public static final SystemClock2 INSTANCE = new SystemClock2();

	@Override
	public long currentTimeMillis() {
		return System.currentTimeMillis();
	}

}
