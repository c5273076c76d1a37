/*
 * Describes one result entry: its key, type, alias and URL, its heading text, artists, actions,
 * images and share data, and the Stores and Streams objects. Gson fills it from lower-case JSON
 * keys and builds the nested Heading, Images, Share, Stores, Streams and Urlparams objects in the
 * same pass.
 */
package ru.dralerix.vku.Models.Shazam;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Hit {

    @SerializedName("actions")
    public List<Action> mActions;
    @SerializedName("alias")
    public String mAlias;
    @SerializedName("artists")
    public List<Artist> mArtists;
    /**
     * Title and subtitle come through this Heading object here, whereas DiscoveryRoot keeps them
     * as plain string fields.
     */
    @SerializedName("heading")
    public Heading mHeading;
    @SerializedName("images")
    public Images mImages;
    @SerializedName("key")
    public String mKey;
    @SerializedName("share")
    public Share mShare;
    /**
     * Stores and Streams may each be null when their key is absent, so check them before reading
     * anything nested inside.
     */
    @SerializedName("stores")
    public Stores mStores;
    @SerializedName("streams")
    public Streams mStreams;
    @SerializedName("type")
    public String mType;
    @SerializedName("url")
    public String mUrl;
    @SerializedName("urlparams")
    public Urlparams mUrlparams;

    public List<Action> getActions() {
        return mActions;
    }

    public String getAlias() {
        return mAlias;
    }

    public List<Artist> getArtists() {
        return mArtists;
    }

    public Heading getHeading() {
        return mHeading;
    }

    public Images getImages() {
        return mImages;
    }

    public String getKey() {
        return mKey;
    }

    public Share getShare() {
        return mShare;
    }

    public Stores getStores() {
        return mStores;
    }

    public Streams getStreams() {
        return mStreams;
    }

    public String getType() {
        return mType;
    }

    public String getUrl() {
        return mUrl;
    }

    public Urlparams getUrlparams() {
        return mUrlparams;
    }

    /**
     * Setters only replace the reference. Setting a nested object or list to null is allowed, and
     * the matching getter then returns that null.
     */
    public void setActions(List<Action> actions) {
        mActions = actions;
    }

    public void setAlias(String alias) {
        mAlias = alias;
    }

    public void setArtists(List<Artist> artists) {
        mArtists = artists;
    }

    public void setHeading(Heading heading) {
        mHeading = heading;
    }

    public void setImages(Images images) {
        mImages = images;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public void setShare(Share share) {
        mShare = share;
    }

    public void setStores(Stores stores) {
        mStores = stores;
    }

    public void setStreams(Streams streams) {
        mStreams = streams;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setUrlparams(Urlparams urlparams) {
        mUrlparams = urlparams;
    }

}
