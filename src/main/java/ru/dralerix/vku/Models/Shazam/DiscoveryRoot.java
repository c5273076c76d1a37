/*
 * Root object of a parsed JSON document. It holds a key, a type, a layout, a title, a subtitle and
 * URL strings, plus nested objects for images, share data, the hub, highlight URLs and URL
 * parameters, and lists of artists and sections. Gson builds the whole tree in one pass, creating
 * each nested class from its JSON object. Every getter then returns the stored reference.
 */
package ru.dralerix.vku.Models.Shazam;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class DiscoveryRoot {

    /**
     * Each Artist here carries only an id. The list is null, not empty, when the key is missing.
     */
    @SerializedName("artists")
    public List<Artist> mArtists;
    @SerializedName("highlightsurls")
    public Highlightsurls mHighlightsurls;
    /**
     * Nested objects such as hub are null when their JSON key is missing, so chained calls like
     * getHub().getOptions() need a null check first.
     */
    @SerializedName("hub")
    public Hub mHub;
    @SerializedName("images")
    public Images mImages;
    /**
     * A plain string as read from the JSON; nothing here parses or checks it.
     */
    @SerializedName("key")
    public String mKey;
    @SerializedName("layout")
    public String mLayout;
    /**
     * URLs in this class are kept as raw strings, and nothing in this class checks their form.
     */
    @SerializedName("relatedtracksurl")
    public String mRelatedtracksurl;
    @SerializedName("sections")
    public List<Section> mSections;
    @SerializedName("share")
    public Share mShare;
    @SerializedName("subtitle")
    public String mSubtitle;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("type")
    public String mType;
    @SerializedName("url")
    public String mUrl;
    @SerializedName("urlparams")
    public Urlparams mUrlparams;

    /**
     * Getters return the stored objects themselves, so changes made through a returned list or
     * nested object also change this root.
     */
    public List<Artist> getArtists() {
        return mArtists;
    }

    public Highlightsurls getHighlightsurls() {
        return mHighlightsurls;
    }

    public Hub getHub() {
        return mHub;
    }

    public Images getImages() {
        return mImages;
    }

    public String getKey() {
        return mKey;
    }

    public String getLayout() {
        return mLayout;
    }

    public String getRelatedtracksurl() {
        return mRelatedtracksurl;
    }

    public List<Section> getSections() {
        return mSections;
    }

    public Share getShare() {
        return mShare;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public String getTitle() {
        return mTitle;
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

    public void setArtists(List<Artist> artists) {
        mArtists = artists;
    }

    public void setHighlightsurls(Highlightsurls highlightsurls) {
        mHighlightsurls = highlightsurls;
    }

    public void setHub(Hub hub) {
        mHub = hub;
    }

    public void setImages(Images images) {
        mImages = images;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public void setLayout(String layout) {
        mLayout = layout;
    }

    public void setRelatedtracksurl(String relatedtracksurl) {
        mRelatedtracksurl = relatedtracksurl;
    }

    public void setSections(List<Section> sections) {
        mSections = sections;
    }

    public void setShare(Share share) {
        mShare = share;
    }

    public void setSubtitle(String subtitle) {
        mSubtitle = subtitle;
    }

    public void setTitle(String title) {
        mTitle = title;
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
