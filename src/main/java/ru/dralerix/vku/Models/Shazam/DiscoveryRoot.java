package ru.dralerix.vku.Models.Shazam;

import java.util.List;

import unnamed.ny1;

/**
 * Top-level object with nested parts (hub, images, share, urlparams, sections). Any of them may be
 * null, so chained calls such as getHub().getProviders() need a check at each level.
 */
public class DiscoveryRoot {

    @ny1("artists")
    public List<Artist> mArtists;
    @ny1("highlightsurls")
    public Highlightsurls mHighlightsurls;
    @ny1("hub")
    public Hub mHub;
    @ny1("images")
    public Images mImages;
    @ny1("key")
    public String mKey;
    @ny1("layout")
    public String mLayout;
    /**
     * relatedtracksurl is a plain String here, separate from the Highlightsurls object that
     * carries the other two urls.
     */
    @ny1("relatedtracksurl")
    public String mRelatedtracksurl;
    @ny1("sections")
    public List<Section> mSections;
    @ny1("share")
    public Share mShare;
    @ny1("subtitle")
    public String mSubtitle;
    @ny1("title")
    public String mTitle;
    @ny1("type")
    public String mType;
    @ny1("url")
    public String mUrl;
    @ny1("urlparams")
    public Urlparams mUrlparams;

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

    /**
     * Returns the stored list itself, so changes made through it reach this object.
     */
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
