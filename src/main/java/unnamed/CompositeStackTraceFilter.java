package unnamed;

import com.crashlytics.android.core.MiddleOutStrategy;

/** A {@link StackTraceFilter} that combines an ordered list of other {@code StackTraceFilter}s. */
public class CompositeStackTraceFilter implements StackTraceFilter {
  public final int maxDepth;
  public final StackTraceFilter[] filters;
  public final MiddleOutStrategy trimmer;

  /**
   * Create an instance with the given maximum depth and an ordered array of {@link
   * StackTraceFilter}s to apply.
   *
   * <p>If the stack trace is already short enough, no filters are applied. Otherwise each filter is
   * tried on the original stack trace in order until the result is short enough or all have been
   * tried; a result that is still too long is trimmed.
   *
   * @param maxDepth The maximum number of frames to retain in a stack trace
   * @param filters The filters to try, in order
   */
  public CompositeStackTraceFilter(int maxDepth, StackTraceFilter... filters) {
    this.maxDepth = maxDepth;
    this.filters = filters;
    trimmer = new MiddleOutStrategy(maxDepth);
  }

  @Override
  public StackTraceElement[] filterStackTrace(StackTraceElement[] stackTrace) {
    // Fast path: a trace within the limit is returned as the same array.
    if (stackTrace.length <= maxDepth) return stackTrace;

    StackTraceElement[] result = stackTrace;
    for (StackTraceFilter filter : filters) {
      // Bail early if trace is already short enough
      if (result.length <= maxDepth) break;
      // Each filter gets the original trace, not the previous result. Example: maxDepth 10 on 30
      // frames: A gives 15, then B gives 8, and B's 8 is kept.
      result = filter.filterStackTrace(stackTrace);
    }

    // The trimmer runs last, only when every filter left too many frames.
    if (result.length > maxDepth) result = trimmer.getTrimmedStackTrace(result);
    return result;
  }
}
