/*
 * Gson target for a lyrics reply: lyrics_id is read into lyricsId and text into the field of the
 * same name.
 */
package ru.dralerix.vku.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LyricsGetResponse
{
    @SerializedName("lyrics_id")
    public Long lyricsId;
    /**
     * Plain String, whereas LyricsExternal stores its text as a Spanned.
     */
    @Expose
    public String text;

    public Long getLyricsId() {
        return lyricsId;
    }

    public String getText() {
        return text;
    }

    public void setLyricsId(Long lyricsId) {
        this.lyricsId = lyricsId;
    }

    public void setText(String text) {
        this.text = text;
    }
}
