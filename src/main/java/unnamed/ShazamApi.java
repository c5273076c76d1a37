/*
 * Retrofit interface with two GET calls: a track search taking query, result count, offset and
 * types, and a track lookup by path segment with flags as query parameters. Both paths fix the
 * ru/RU locale segment.
 */
package unnamed;

import ru.dralerix.vku.Models.Shazam.DiscoveryRoot;
import ru.dralerix.vku.Models.Shazam.SearchRoot;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ShazamApi {
    @GET("/search/v3/ru/RU/android/search")
    Call<SearchRoot> searchTracks(@Query("query") String query, @Query("numResults") int numResults, @Query("offset") int offset, @Query("types") String types);

    /**
     * Retrofit leaves out a query parameter whose value is null, so passing null for connected
     * omits it.
     */
    @GET("/discovery/v5/ru/RU/android/-/track/{track}")
    Call<DiscoveryRoot> discoverTrack(@Path("track") String track, @Query("webv3") boolean webv3, @Query("connected") Object connected, @Query("shazamappversion") String appversion, @Query("sharehub") boolean sharehub, @Query("noads") boolean noads, @Query("vudeo") String vudeo);
}
