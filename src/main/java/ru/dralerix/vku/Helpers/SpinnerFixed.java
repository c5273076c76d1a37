/*
 * Spinner that tells its callback whether a selection came from the user or from code. Each
 * constructor registers the spinner as its own platform listener. selectPosition clears notifyUser
 * before calling setSelection, so the next onItemSelected passes false and then sets the flag back
 * to true.
 */
package ru.dralerix.vku.Helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

@SuppressLint("AppCompatCustomView")
public class SpinnerFixed extends Spinner implements android.widget.AdapterView.OnItemSelectedListener {
    public interface OnItemSelectedCallback {
        public void onItemSelectedByUser(AdapterView<?> parent, View view, int position, long id, boolean userInput);
        public void onNothingSelected(AdapterView<?> parent);
    }

    public SpinnerFixed(Context context) {
        super(context);
        // The spinner listens to itself. Passing a platform listener to setOnItemSelectedListener
        // would replace this and stop the callback, so callers use the overload at the end
        // instead.
        super.setOnItemSelectedListener(this);
    }

    public SpinnerFixed(Context context, int style) {
        super(context, style);
        super.setOnItemSelectedListener(this);
    }

    public SpinnerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnItemSelectedListener(this);
    }

    public SpinnerFixed(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnItemSelectedListener(this);
    }

    public SpinnerFixed(Context context, AttributeSet attrs, int defStyle, int mode) {
        super(context, attrs, defStyle, mode);
        super.setOnItemSelectedListener(this);
    }

    public OnItemSelectedCallback itemSelectedListener;
    /**
     * Holds for one event only: if setSelection fires no onItemSelected, for example because the
     * position is unchanged, the flag stays false until the next selection, which then also
     * reports false.
     */
    public boolean notifyUser = true;

    public void selectPosition(int position, boolean animate){
        notifyUser = false;
        setSelection(position, animate);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent,
                               View view, int position, long id) {
        // userInput is true unless selectPosition ran just before. The reset afterwards returns
        // later selections to true.
        if(itemSelectedListener!=null)itemSelectedListener.onItemSelectedByUser(parent, view, position, id, notifyUser);
        notifyUser = true;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        if(itemSelectedListener!=null)itemSelectedListener.onNothingSelected(parent);
    }


    /**
     * Overload taking the callback type. It leaves the platform listener in place, so the spinner
     * keeps routing events through onItemSelected.
     */
    public void setOnItemSelectedListener(OnItemSelectedCallback listener) {
        this.itemSelectedListener = listener;
    }
}
