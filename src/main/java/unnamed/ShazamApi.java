package unnamed;

import ru.dralerix.vku.Models.Shazam.DiscoveryRoot;
import ru.dralerix.vku.Models.Shazam.SearchRoot;

/**
 * Endpoints fix the ru/RU locale and the android platform in the path.
 */
public interface ShazamApi {
    @GetEndpoint("/search/v3/ru/RU/android/search")
    mb2<SearchRoot> searchTracks(@QueryParameter("query") String query, @QueryParameter("numResults") int numResults, @QueryParameter("offset") int offset, @QueryParameter("types") String types);

    /**
     * The track key fills the {track} path segment. The remaining values go in the query string.
     */
    @GetEndpoint("/discovery/v5/ru/RU/android/-/track/{track}")
    mb2<DiscoveryRoot> discoverTrack(@PathParameter("track") String track, @QueryParameter("webv3") boolean webv3, @QueryParameter("connected") Object connected, @QueryParameter("shazamappversion") String appversion, @QueryParameter("sharehub") boolean sharehub, @QueryParameter("noads") boolean noads, @QueryParameter("vudeo") String vudeo);
}
