package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SmallHashMap<K, V> extends HashMap<K, V> {
  /**
   * Copies every entry of the source map.
   */
  public SmallHashMap(Map<? extends K, ? extends V> source) {
    super(source);
  }

  /**
   * Returns an unmodifiable small hash map containing the given key and value.
   *
   * @param <K> The type of the key
   * @param <V> The type of the value
   * @param key The key to include
   * @param value The value to include
   */
  public static <K, V> Map<K, V> ofSingle(K key, V value) {
    // The returned map is read-only: put or remove throws UnsupportedOperationException.
    Map<K, V> map = new HashMap<>(1);
    map.put(key, value);
    return Collections.unmodifiableMap(map);
  }

  /**
   * Returns an unmodifiable small hash map containing the given keys and values.
   *
   * @param <K> The type of key
   * @param <V> The type of value
   * @param key1 The first key to include
   * @param value1 The first value to include
   * @param key2 The second key to include
   * @param value2 The second value to include
   */
  public static <K, V> Map<K, V> ofPair(K key1, V value1, K key2, V value2) {
    Map<K, V> map = new HashMap<>(2);
    map.put(key1, value1);
    // If key2 equals key1, value2 replaces value1 and the map holds one entry.
    map.put(key2, value2);
    return Collections.unmodifiableMap(map);
  }
}
