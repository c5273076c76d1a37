package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Thin wrapper around a {@link Handler} that obtains and sends messages through it.
 */
public final class HandlerMessenger {
    /**
     * Every method delegates to this handler, so it must be non-null; a null handler makes each
     * call throw NullPointerException.
     */
    public final Handler handler;

    /**
     * Constructs a new {@link HandlerMessenger} instance wrapping the given {@link Handler}.
     *
     * @param handler The {@link Handler} used to obtain and send messages.
     */
    public HandlerMessenger(Handler handler) {
        this.handler = handler;
    }

    /**
     * Returns a {@link Message} from the global message pool with its target set to the wrapped
     * {@link Handler}.
     *
     * @param code An arbitrary integer to be used as code in order to identify messages.
     * @param obj  Any {@link Object} or {@code null}.
     *
     * @return Returns a {@link Message} from the global pool.
     */
    public Message obtainMessage(int code, Object obj) {
        // The message is only obtained, not sent; the caller must send it and must not touch it
        // after sending, since it returns to the pool.
        return handler.obtainMessage(code, obj);
    }

    /**
     * Just as {@link #obtainMessage(int, Object)}, returns a {@link Message} with the given
     * {@code arg1} and {@code arg2} values.
     *
     * @param code An arbitrary integer to be used as code in order to identify messages.
     * @param arg1 An arbitrary integer to be passed to the {@link Message#arg1}.
     * @param arg2 An arbitrary integer to be passed to the {@link Message#arg2}.
     *
     * @return Returns a {@link Message} from the global pool.
     */
    public Message obtainMessage(int code, int arg1, int arg2) {
        // Messages obtained this way have a null obj.
        return handler.obtainMessage(code, arg1, arg2);
    }

    /**
     * Calls the method {@link Handler#sendEmptyMessage(int)} which is used to send an empty {@link
     * Message} to the referenced {@link Handler}.
     *
     * @param code An arbitrary integer to be used as code in order to identify messages.
     *
     * @return Returns {@code true} if the message was placed in the message queue, otherwise
     *          {@code false}.
     */
    public boolean sendEmptyMessage(int code) {
        // A false result means the message was not queued, and nothing here retries.
        return handler.sendEmptyMessage(code);
    }
}
