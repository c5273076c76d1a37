/*
 * Plain holder for lyrics text as an Android Spanned plus a title and source. It has no Gson
 * annotations and is filled through its fields or setters. isExpanded starts false and changes
 * only through setExpanded or a direct field write.
 */
package ru.dralerix.vku.Models;

import android.text.Spanned;

public class LyricsExternal
{
    public String title;
    public String source;
    public Spanned text;

    /**
     * Field and getter share the name isExpanded, which Java allows because fields and methods
     * have separate namespaces.
     */
    public boolean isExpanded;

    public String getSource() {
        return source;
    }

    public Spanned getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setText(Spanned text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
