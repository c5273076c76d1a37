/*
 * Stand-in for the Croller knob library's change listener (com.sdsmdg.harjot.crollerTest), which
 * is not served by Maven Central. Written from the app's callers only.
 */
package com.sdsmdg.harjot.crollerTest;

public interface OnCrollerChangeListener {
    /**
     * The knob moved to progress (0..max), by a drag or by setProgress.
     */
    void onProgressChanged(Croller croller, int progress);

    void onStartTrackingTouch(Croller croller);

    void onStopTrackingTouch(Croller croller);
}
