package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Collapses runs of frames that repeat back to back, as in recursion, keeping at most maxRepeats
 * copies of each run.
 */
public class StackTraceCollapser implements StackTraceFilter {

    public final int maxRepeats;

    public StackTraceCollapser(int maxRepeats) {
        this.maxRepeats = maxRepeats;
    }

    /**
     * Example with maxRepeats 2: A B A B A B C becomes A B A B C. The third A B matches but is
     * skipped because two copies are already kept.
     */
    @Override
    public StackTraceElement[] filterStackTrace(StackTraceElement[] stackTraceElements) {
        // Starts at 1 because the first copy of a run is always written out frame by frame.
        int repeats = 1;
        int total = 0;
        Map<StackTraceElement, Integer> firstSeenCache = new HashMap<>();
        StackTraceElement[] cleanedStackTrace = new StackTraceElement[stackTraceElements.length];
        //scan each element
        for (int i = 0; i < stackTraceElements.length; i++) {
            StackTraceElement element = stackTraceElements[i];
            //check whether the element was seen before
            Integer firstSeenIndex = firstSeenCache.get(element);
            if (firstSeenIndex != null) {
                //calc size of the repeated block
                int reps = i - firstSeenIndex;
                //the block must fit into the remaining elements
                if (i + reps <= stackTraceElements.length) {
                    boolean allMatch = true;
                    //compare elements of a pattern
                    for (int i2 = 0; i2 < reps; i2++) {
                        StackTraceElement e1 = stackTraceElements[firstSeenIndex + i2];
                        StackTraceElement e2 = stackTraceElements[i + i2];
                        if (!e1.equals(e2)) {
                            allMatch = false;
                            break;
                        }
                    }
                    //copy the repeated block only while it was seen fewer than max times, then skip it
                    if (allMatch) {
                        int ii = i - firstSeenIndex;
                        if (repeats < maxRepeats) {
                            System.arraycopy(stackTraceElements, i, cleanedStackTrace, total, ii);
                            total += ii;
                            repeats++;
                        }
                        firstSeenCache.put(element, i);
                        // Together with the loop's i++, this jumps just past the matched run.
                        i += ii - 1;
                        continue;
                    }
                }
            }
            //copy original value to cleaned stacktrace
            cleanedStackTrace[total] = stackTraceElements[i];
            total++;
            //reset duplicate counter
            repeats = 1;
            //add to trace to map so we can check for duplicates
            firstSeenCache.put(element, i);
        }
        //trim the cleaned trace to its real size
        StackTraceElement[] reallocedArray = new StackTraceElement[total];
        System.arraycopy(cleanedStackTrace, 0, reallocedArray, 0, reallocedArray.length);
        //return cleaned trace if filter removed traces
        if (reallocedArray.length < stackTraceElements.length) {
            return reallocedArray;
        }
        return stackTraceElements;
    }
}
