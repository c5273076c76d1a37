package ru.dralerix.vku.Models;

import com.google.gson.annotations.Expose;

/**
 * Reply of removing a track from a playlist; result is 1 when it was removed.
 */
public class RemoveAudioFromPlaylistRoot {

    @Expose
    public Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {

        @Expose
        public Long result;

        public Long getResult() {
            return result;
        }
    }
}
