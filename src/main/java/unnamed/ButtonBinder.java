package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hold-to-repeat for a view: while the view is held, action runs once per interval (the first
 * time one interval after the press). A short tap stays a normal click; a hold that ran the
 * action does not click on release. The action returns true to stop repeating.
 */
public class ButtonBinder implements View.OnTouchListener {
    public interface Action {
        boolean run(View view);
    }

    public final View view;
    public final Action action;
    public final long interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean repeated;

    private final Runnable repeater = new Runnable() {
        @Override
        public void run() {
            repeated = true;
            if (!action.run(view)) {
                handler.postDelayed(this, interval);
            }
        }
    };

    public ButtonBinder(View view, Action action) {
        this(view, action, 100);
    }

    public ButtonBinder(View view, Action action, long interval) {
        this.view = view;
        this.action = action;
        this.interval = interval;
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                repeated = false;
                handler.postDelayed(repeater, interval);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeater);
                if (repeated) {
                    // The hold did its work; the release must not also click.
                    v.setPressed(false);
                    return true;
                }
                break;
        }
        return false;
    }
}
