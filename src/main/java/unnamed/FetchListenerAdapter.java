package unnamed;

import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher;

import java.util.Map;

/**
 * An abstract adapter implementation of {@link NetworkFetcher}.
 *
 * @param <FETCH_STATE> The type of {@link FetchState} implementation used by the fetcher.
 */
public abstract class FetchListenerAdapter<FETCH_STATE extends FetchState> implements NetworkFetcher<FETCH_STATE> {

  /**
   * Always returns {@code true}.
   */
  public boolean a(FETCH_STATE fetchState) {
    return true;
  }

  /**
   * Returns {@code null}.
   */
  public Map<String, String> a(FETCH_STATE fetchState, int mappingIndex) {
    return null;
  }

  /**
   * Empty implementation.
   */
  public void b(FETCH_STATE fetchState, int mappingIndex) {}
}
