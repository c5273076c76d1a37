/*
 * Groups the three sections of a music page reply, audios, owner and playlists, each parsed by
 * Gson from the key of the same name. Because the class is Serializable, Java serialization needs
 * the Audios, Owner and Playlists types to be serializable whenever those fields are set.
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;

import com.google.gson.annotations.Expose;

public class MusicPageResponse implements Serializable
{
    @Expose
    public Audios audios;
    @Expose
    public Owner owner;
    @Expose
    public Playlists playlists;

    public Audios getAudios() {
        return audios;
    }

    public Owner getOwner() {
        return owner;
    }

    public Playlists getPlaylists() {
        return playlists;
    }

    public void setAudios(Audios audios) {
        this.audios = audios;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    public void setPlaylists(Playlists playlists) {
        this.playlists = playlists;
    }
}
