package unnamed;

import android.app.AlertDialog;

import java.util.concurrent.CountDownLatch;

/**
 * Holds a dialog builder together with the result state that its actions report to.
 */
public class DialogWaiter {
    /**
     * Result of one action. A thread calling {@link #await()} is blocked until
     * {@link #setResult(boolean)} has been called once.
     */
    public static class DialogResult {
        /**
         * Stays false when the waiter returns without a result.
         */
        public boolean result = false;
        public final CountDownLatch latch;

        public DialogResult(DialogWaiter dialogOwner) {
            // A count of one: the first setResult releases all waiters, and later calls only
            // overwrite result.
            this.latch = new CountDownLatch(1);
        }

        public void setResult(boolean result) {
            // Written before the count-down, so a released thread sees this value.
            this.result = result;
            this.latch.countDown();
        }

        public void await() {
            try {
                // An interrupt returns early with the flag cleared, so result may still be the
                // default.
                this.latch.await();
            } catch (InterruptedException ignored) {
            }
        }
    }

    public interface DialogAction {}

    public final DialogResult waitingState;

    public final AlertDialog.Builder builder;

    public DialogWaiter(final AlertDialog.Builder builder, final DialogResult waitingState) {
        this.waitingState = waitingState;
        this.builder = builder;
    }

    /**
     * Multiplies the value by the scale and truncates the result to an int.
     */
    public static int scaleToInt(float scale, int value) {
        // Truncates toward zero: 1.5 and 3 give 4, and -1.5 and 3 give -4.
        return (int) (scale * value);
    }
}
