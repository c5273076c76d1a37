/*
 * Carries the strings for sharing one item: an avatar and an image, a subject, text and href,
 * html, and strings under the snapchat and twitter keys. Gson fills the public fields, and every
 * getter and setter is plain field access.
 */
package ru.dralerix.vku.Models.Shazam;

import com.google.gson.annotations.SerializedName;

/**
 * Share data mapped from JSON by @SerializedName. Every value, html and href included, is kept
 * as the raw string received; nothing here escapes, parses or validates it.
 */
public class Share {

    /**
     * Gson leaves a field null when its key is missing from the JSON, so any getter here may
     * return null.
     */
    @SerializedName("avatar")
    public String mAvatar;
    @SerializedName("href")
    public String mHref;
    @SerializedName("html")
    public String mHtml;
    @SerializedName("image")
    public String mImage;
    @SerializedName("snapchat")
    public String mSnapchat;
    @SerializedName("subject")
    public String mSubject;
    @SerializedName("text")
    public String mText;
    @SerializedName("twitter")
    public String mTwitter;

    public String getAvatar() {
        return mAvatar;
    }

    public String getHref() {
        return mHref;
    }

    public String getHtml() {
        return mHtml;
    }

    public String getImage() {
        return mImage;
    }

    public String getSnapchat() {
        return mSnapchat;
    }

    public String getSubject() {
        return mSubject;
    }

    public String getText() {
        return mText;
    }

    public String getTwitter() {
        return mTwitter;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setHref(String href) {
        mHref = href;
    }

    public void setHtml(String html) {
        mHtml = html;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public void setSnapchat(String snapchat) {
        mSnapchat = snapchat;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setTwitter(String twitter) {
        mTwitter = twitter;
    }

}
