package unnamed;

/**
 * In-memory listener that records last value delivered to it.
 */
public class ValueRecorder implements StateListener {
  /**
   * Holds 1 until the first callback. The key and flag are ignored.
   */
  public int lastValue = 1;

  @Override
  public void onStateChanged(String key, int value, boolean flag) {
    lastValue = value;
  }
}
