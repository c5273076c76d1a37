package ru.dralerix.vku.Models;

import unnamed.ly1;
import unnamed.ny1;

public class LyricsGetResponse
{
    /**
     * Boxed Long that may be null; unboxing an unset value throws NullPointerException.
     */
    @ny1("lyrics_id")
    public Long lyricsId;
    @ly1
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
