/*
 * Gson-mapped holder for one result entry, whose only field reads the JSON key "audio_id" and
 * stays null if that key is absent.
 */
package ru.dralerix.vku.Models;

import com.google.gson.annotations.SerializedName;

public class AddAudioToPlaylistResult {
    @SerializedName("audio_id")
    public Long mAudioId;

    public Long getAudioId() {
        return mAudioId;
    }

    public void setAudioId(Long mAudioId) {
        this.mAudioId = mAudioId;
    }
}
