/*
 * Clock whose four methods each delegate straight to System or Android's SystemClock. INSTANCE is
 * a shared instance for callers that need one.
 */
package unnamed;

import android.os.SystemClock;

import com.google.android.gms.common.util.Clock;

public class SystemClock2 implements Clock {

	public static final SystemClock2 INSTANCE = new SystemClock2();

	@Override
	public long currentTimeMillis() {
		return System.currentTimeMillis();
	}

	@Override
	public long elapsedRealtime() {
		return SystemClock.elapsedRealtime();
	}

	@Override
	public long nanoTime() {
		return System.nanoTime();
	}

	@Override
	public long currentThreadTimeMillis() {
		return SystemClock.currentThreadTimeMillis();
	}

}
