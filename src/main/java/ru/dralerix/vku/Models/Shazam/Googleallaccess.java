package ru.dralerix.vku.Models.Shazam;

import java.util.List;

import unnamed.ny1;

/**
 * Carries only a list of actions, which may be null.
 */
public class Googleallaccess {

    @ny1("actions")
    public List<Action> mActions;

    public List<Action> getActions() {
        return mActions;
    }

    public void setActions(List<Action> actions) {
        mActions = actions;
    }

}
