/*
 * Holds a list of audio id strings read from the JSON key audios_id, which is the field name
 * itself because no @SerializedName is set.
 */
package ru.dralerix.vku.Models;

import java.util.List;

import com.google.gson.annotations.Expose;

public class LastSavedPlaylist
{
    @Expose
    public List<String> audios_id;

    public List<String> getAudios_id() {
        return audios_id;
    }

    public void setAudios_id(List<String> audios_id) {
        this.audios_id = audios_id;
    }
}
