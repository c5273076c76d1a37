package ru.dralerix.vku.Models.Shazam;

import java.util.List;

import unnamed.ny1;

/**
 * explicit is a boxed Boolean and returns null when unset, so unboxing it needs a check. options,
 * providers and actions are separate lists, and each may be null.
 */
public class Hub {

    @ny1("actions")
    public List<Action> mActions;
    @ny1("displayname")
    public String mDisplayname;
    @ny1("explicit")
    public Boolean mExplicit;
    @ny1("image")
    public String mImage;
    @ny1("options")
    public List<Option> mOptions;
    @ny1("providers")
    public List<Provider> mProviders;
    @ny1("type")
    public String mType;

    public List<Action> getActions() {
        return mActions;
    }

    public String getDisplayname() {
        return mDisplayname;
    }

    public Boolean getExplicit() {
        return mExplicit;
    }

    /**
     * image is a single String here, not an Images object as in Hit.
     */
    public String getImage() {
        return mImage;
    }

    public List<Option> getOptions() {
        return mOptions;
    }

    public List<Provider> getProviders() {
        return mProviders;
    }

    public String getType() {
        return mType;
    }

    public void setActions(List<Action> actions) {
        mActions = actions;
    }

    public void setDisplayname(String displayname) {
        mDisplayname = displayname;
    }

    public void setExplicit(Boolean explicit) {
        mExplicit = explicit;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public void setOptions(List<Option> options) {
        mOptions = options;
    }

    public void setProviders(List<Provider> providers) {
        mProviders = providers;
    }

    public void setType(String type) {
        mType = type;
    }

}
