/*
 * Holds only an Action list from the key actions, and it is null if that key is absent.
 */
package ru.dralerix.vku.Models.Shazam;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Deezer {

    @SerializedName("actions")
    public List<Action> mActions;

    public List<Action> getActions() {
        return mActions;
    }

    public void setActions(List<Action> actions) {
        mActions = actions;
    }

}
