/*
 * Declares the Retrofit calls for a remote method-based API covering music pages, catalog search
 * and blocks, playlists, audio add and delete, lyrics, groups, friends, users and token refresh.
 * Retrofit generates the implementation, and each method only builds a Call. Nothing is sent until
 * execute() or enqueue() runs it, and the response body is then converted into the named model
 * class. Every method is a GET with all arguments in the query string, except getAudioById. Most
 * calls end with access_token, lang and v, but their order differs between methods.
 */
package unnamed;

import ru.dralerix.vku.Models.AddAudioToPlaylistRoot;
import ru.dralerix.vku.Models.AudioGetById;
import ru.dralerix.vku.Models.Catalog;
import ru.dralerix.vku.Models.CreatePlaylistRoot;
import ru.dralerix.vku.Models.FollowPlaylistRoot;
import ru.dralerix.vku.Models.FriendsGet;
import ru.dralerix.vku.Models.GetCatalogBlockByIdRoot;
import ru.dralerix.vku.Models.GetCatalogBlockByIdRootSearch;
import ru.dralerix.vku.Models.GetPlaylist;
import ru.dralerix.vku.Models.GetPlaylists;
import ru.dralerix.vku.Models.GroupGetById;
import ru.dralerix.vku.Models.GroupsGet;
import ru.dralerix.vku.Models.LyricsGet;
import ru.dralerix.vku.Models.MusicPage;
import ru.dralerix.vku.Models.RemoveAudioFromPlaylistRoot;
import ru.dralerix.vku.Models.RestrictionRoot;
import ru.dralerix.vku.Models.SearchArtist;
import ru.dralerix.vku.Models.SearchQuery;
import ru.dralerix.vku.Models.SearchTrends;
import ru.dralerix.vku.Models.UsersGet;
import ru.dralerix.vku.Models.audioAdd;
import ru.dralerix.vku.Models.audioDelete;
import ru.dralerix.vku.Models.deletePlaylistResponse;
import ru.dralerix.vku.Models.refreshToken;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * access_token, lang, v and several other parameters are all String, so passing them in the wrong
 * order still compiles. Each call must follow its own method's order, which is not uniform:
 * getPlaylist and getGroups put lang before access_token.
 */
public interface MusicApi {
    /**
     * Retrofit URL-encodes query values, and primitive arguments are always sent, so an
     * audio_offset of 0 appears as audio_offset=0. owner_id is a long here.
     */
    @GET("execute.getMusicPage")
    Call<MusicPage> getMusicPage(@Query(value = "need_owner") int need_owner,
                                @Query(value = "owner_id") long owner_id,
                                @Query(value = "func_v") int func_v,
                                @Query(value = "need_playlists") int need_playlists,
                                @Query(value = "playlists_count") int playlists_count,
                                @Query(value = "audio_offset") int audio_offset,
                                @Query(value = "audio_count") int audio_count,
                                @Query(value = "access_token") String access_token,
                                @Query(value = "lang") String lang,
                                @Query(value = "v") String v);


    @GET("execute.getMusicPage")
    Call<MusicPage> getMusicPageByOwner(@Query(value = "need_owner") int need_owner,
                                        @Query(value = "owner_id") String owner_id,
                                        @Query(value = "func_v") int func_v,
                                        @Query(value = "need_playlists") int need_playlists,
                                        @Query(value = "playlists_count") int playlists_count,
                                        @Query(value = "audio_offset") int audio_offset,
                                        @Query(value = "audio_count") int audio_count,
                                        @Query(value = "access_token") String access_token,
                                        @Query(value = "lang") String lang,
                                        @Query(value = "v") String v);


    /**
     * audio.getCatalog is shared by four methods here. They differ in which query parameters they
     * send and in the model class the body is parsed into: SearchQuery, Catalog or SearchArtist.
     */
    @GET("audio.getCatalog")
    Call<SearchQuery> searchCatalog(@Query(value = "extended") int extended,
                         @Query(value = "query") String query,
                         @Query(value = "access_token") String access_token,
                         @Query(value = "lang") String lang,
                         @Query(value = "v") String v);

    /**
     * searchCatalog plus a context parameter; a null context is left out of the URL, which makes
     * the request identical to searchCatalog.
     */
    @GET("audio.getCatalog")
    Call<SearchQuery> searchCatalogInContext(@Query(value = "extended") int extended,
                         @Query(value = "query") String query,
                         @Query(value = "context") String context,
                         @Query(value = "access_token") String access_token,
                         @Query(value = "lang") String lang,
                         @Query(value = "v") String v);

    /**
     * Retrofit turns need_queries into the text true or false.
     */
    @GET("audio.getSearchTrends")
    Call<SearchTrends> getSearchTrends(@Query(value = "count") int count,
                                       @Query(value = "need_queries") boolean need_queries,
                                       @Query(value = "access_token") String access_token,
                                       @Query(value = "lang") String lang,
                                       @Query(value = "v") String v);

    /**
     * need_playlist and need_owner are longs, so they are always sent; device_id and access_key
     * may be null to omit them. lang precedes access_token here.
     */
    @GET("execute.getPlaylist")
    Call<GetPlaylist> getPlaylist(@Query(value = "owner_id") long owner_id,
                                  @Query(value = "id") long id,
                                  @Query(value = "need_playlist") long need_playlist,
                                  @Query(value = "need_owner") long need_owner,
                                  @Query(value = "device_id") String device_id,
                                  @Query(value = "access_key") String access_key,
                                  @Query(value = "lang") String lang,
                                  @Query(value = "access_token") String access_token,
                                  @Query(value = "v") String v);

    /**
     * Deletes by owner and playlist id through a GET. No lang is sent, and the result is parsed as
     * deletePlaylistResponse.
     */
    @GET("audio.deletePlaylist")
    Call<deletePlaylistResponse> deletePlaylist(@Query(value = "owner_id") long owner_id,
                                                @Query(value = "playlist_id") long playlist_id,
                                                @Query(value = "access_token") String access_token,
                                                @Query(value = "v") String v);


    /**
     * access_key can be passed as null, which drops it from the query.
     */
    @GET("audio.followPlaylist")
    Call<FollowPlaylistRoot> followPlaylist(@Query(value = "owner_id") long owner_id,
                                            @Query(value = "playlist_id") long playlist_id,
                                            @Query(value = "access_key") String access_key,
                                            @Query(value = "access_token") String access_token,
                                            @Query(value = "v") String v);

    /**
     * audio_ids is one String sent as-is, so the caller builds the whole list text; Retrofit only
     * URL-encodes it.
     */
    @GET("execute.removeAudioFromPlaylist")
    Call<RemoveAudioFromPlaylistRoot> removeAudioFromPlaylist(@Query(value = "owner_id") long owner_id,
                                                              @Query(value = "playlist_id") long playlist_id,
                                                              @Query(value = "audio_ids") String audio_ids,
                                                              @Query(value = "access_token") String access_token,
                                                              @Query(value = "lang") String lang,
                                                              @Query(value = "v") String v);

    /**
     * Paged with count and offset as longs; extended is a long too, and fields is passed through
     * as one String.
     */
    @GET("groups.get")
    Call<GroupsGet> getGroups(@Query(value = "extended") long extended,
                              @Query(value = "fields") String fields,
                              @Query(value = "count") long count,
                              @Query(value = "offset") long offset,
                              @Query(value = "lang") String lang,
                              @Query(value = "access_token") String access_token,
                              @Query(value = "v") String v);

    /**
     * Filtered playlist listing: it sends filters and a primitive owner_id, unlike
     * getPlaylistsPage.
     */
    @GET("audio.getPlaylists")
    Call<GetPlaylists> getPlaylists(@Query(value = "owner_id") long owner_id,
                                    @Query(value = "filters") String filters,
                                    @Query(value = "access_token") String access_token,
                                    @Query(value = "lang") String lang,
                                    @Query(value = "v") String v);

    /**
     * title and desc travel URL-encoded in the query string, so a long description lengthens the
     * URL; a null desc omits the parameter.
     */
    @GET("execute.savePlaylist")
    Call<CreatePlaylistRoot> savePlaylist(@Query(value = "owner_id") long owner_id,
                                          @Query(value = "title") String title,
                                          @Query(value = "desc") String desc,
                                          @Query(value = "access_token") String access_token,
                                          @Query(value = "lang") String lang,
                                          @Query(value = "v") String v);

    /**
     * Same endpoint as getPlaylists, paged by offset. owner_id is a boxed Long, so passing null
     * leaves owner_id out, while offset and extended, being ints, are always sent.
     */
    @GET("audio.getPlaylists")
    Call<GetPlaylists> getPlaylistsPage(@Query(value = "owner_id") Long owner_id,
                                        @Query(value = "offset") int offset,
                                        @Query(value = "extended") int extended,
                                        @Query(value = "access_token") String access_token,
                                        @Query(value = "lang") String lang,
                                        @Query(value = "v") String v);

    /**
     * lyrics_id is a boxed Long, so null omits it from the query.
     */
    @GET("audio.getLyrics")
    Call<LyricsGet> getLyrics(@Query(value = "lyrics_id") Long lyrics_id,
                              @Query(value = "access_token") String access_token,
                              @Query(value = "lang") String lang,
                              @Query(value = "v") String v);

    /**
     * Same endpoint and parameters as getCatalogBlock; only the model the body is parsed into,
     * GetCatalogBlockByIdRootSearch, differs. A null start_from is omitted from the URL.
     */
    @GET("audio.getCatalogBlockById")
    Call<GetCatalogBlockByIdRootSearch> getCatalogBlockSearch(@Query(value = "block_id") String block_id,
                                                              @Query(value = "extended") long extended,
                                                              @Query(value = "start_from") String start_from,
                                                              @Query(value = "device_id") String device_id,
                                                              @Query(value = "lang") String lang,
                                                              @Query(value = "access_token") String access_token,
                                                              @Query(value = "v") String v);

    /**
     * The ref variant of audio.getCatalog: count and extended are ints and always sent, and the
     * body is parsed as Catalog.
     */
    @GET("audio.getCatalog")
    Call<Catalog> getCatalogByRef(@Query(value = "ref") String ref,
                                  @Query(value = "device_id") String device_id,
                                  @Query(value = "count") int count,
                                  @Query(value = "fields") String fields,
                                  @Query(value = "extended") int extended,
                                  @Query(value = "access_token") String access_token,
                                  @Query(value = "lang") String lang,
                                  @Query(value = "v") String v);

    /**
     * Paged friend list; order and fields are plain Strings passed through unchanged apart from
     * URL encoding.
     */
    @GET("friends.get")
    Call<FriendsGet> getFriends(@Query(value = "order") String order,
                                @Query(value = "fields") String fields,
                                @Query(value = "count") long count,
                                @Query(value = "offset") long offset,
                                @Query(value = "lang") String lang,
                                @Query(value = "access_token") String access_token,
                                @Query(value = "v") String v);

    /**
     * Sends only receipt, access_token and v; the token travels in the query string like in every
     * other call here.
     */
    @GET("auth.refreshToken")
    Call<refreshToken> refreshToken(@Query(value = "receipt") String receipt,
                                    @Query(value = "access_token") String access_token,
                                    @Query(value = "v") String v);

    /**
     * The Java parameter audios fills the query key audio, and the result is parsed with the same
     * LyricsGet model used by getLyrics.
     */
    @GET("audio.setBroadcast")
    Call<LyricsGet> setBroadcast(@Query(value = "audio") String audios,
                                 @Query(value = "access_token") String access_token,
                                 @Query(value = "lang") String lang,
                                 @Query(value = "v") String v);

    /**
     * group_id is a String passed unchanged into the query.
     */
    @GET("groups.getById")
    Call<GroupGetById> getGroupsById(@Query(value = "group_id") String group_id,
                           @Query(value = "fields") String fields,
                           @Query(value = "access_token") String access_token,
                           @Query(value = "lang") String lang,
                           @Query(value = "v") String v);


    /**
     * The parameter named user_id fills the query key user_ids; name_case and fields are sent as
     * given, or dropped when null.
     */
    @GET("users.get")
    Call<UsersGet> getUsers(@Query(value = "user_ids") String user_id,
                           @Query(value = "fields") String fields,
                           @Query(value = "name_case") String name_case,
                           @Query(value = "lang") String lang,
                           @Query(value = "access_token") String access_token,
                           @Query(value = "v") String v);

    /**
     * Artist variant of audio.getCatalog, keyed by artist_id as a String and parsed into
     * SearchArtist.
     */
    @GET("audio.getCatalog")
    Call<SearchArtist> getArtistCatalog(@Query(value = "extended") int extended,
                             @Query(value = "artist_id") String artist_id,
                             @Query(value = "access_token") String access_token,
                             @Query(value = "lang") String lang,
                             @Query(value = "v") String v);

    /**
     * Adds one audio by owner and audio id; like deleteAudio, it sends no lang.
     */
    @GET("audio.add")
    Call<audioAdd> addAudio(@Query(value = "owner_id") long owner_id,
                            @Query(value = "audio_id") long audio_id,
                            @Query(value = "access_token") String access_token,
                            @Query(value = "v") String v);

    /**
     * Mirror of removeAudioFromPlaylist with the same parameters; audio_ids is again a
     * caller-built String.
     */
    @GET("execute.addAudioToPlaylist")
    Call<AddAudioToPlaylistRoot> addAudioToPlaylist(@Query(value = "owner_id") long owner_id,
                                                    @Query(value = "playlist_id") long playlist_id,
                                                    @Query(value = "audio_ids") String audio_ids,
                                                    @Query(value = "access_token") String access_token,
                                                    @Query(value = "lang") String lang,
                                                    @Query(value = "v") String v);

    /**
     * block_id selects the block, and start_from is appended as given when non-null; the body is
     * parsed into GetCatalogBlockByIdRoot.
     */
    @GET("audio.getCatalogBlockById")
    Call<GetCatalogBlockByIdRoot> getCatalogBlock(@Query(value = "block_id") String block_id,
                                                  @Query(value = "extended") long extended,
                                                  @Query(value = "start_from") String start_from,
                                                  @Query(value = "device_id") String device_id,
                                                  @Query(value = "lang") String lang,
                                                  @Query(value = "access_token") String access_token,
                                                  @Query(value = "v") String v);

    @FormUrlEncoded
    @POST("audio.getById")
    Call<AudioGetById> getAudioById(@Field("audios") String audios,
                                 @Query(value = "access_token") String access_token,
                                 @Query(value = "lang") String lang,
                                 @Query(value = "v") String v);

    /**
     * track_code and audio_id are both Strings, so either can be null and is then omitted.
     */
    @GET("audio.getRestrictionPopup")
    Call<RestrictionRoot> getRestrictionPopup(@Query(value = "track_code") String track_code,
                                              @Query(value = "audio_id") String audio_id,
                                              @Query(value = "access_token") String access_token,
                                              @Query(value = "lang") String lang,
                                              @Query(value = "v") String v);

    /**
     * Counterpart of addAudio with the same owner and audio id pair; the result is parsed as
     * audioDelete.
     */
    @GET("audio.delete")
    Call<audioDelete> deleteAudio(@Query(value = "owner_id") long owner_id,
                                  @Query(value = "audio_id") long audio_id,
                                  @Query(value = "access_token") String access_token,
                                  @Query(value = "v") String v);

}
