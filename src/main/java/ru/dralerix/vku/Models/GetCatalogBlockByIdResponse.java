/*
 * Holds the parts of a catalog block reply: the Block itself and the Group and Profile lists sent
 * beside it, each filled by Gson from the key named like the field.
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;

public class GetCatalogBlockByIdResponse implements Serializable
{
    @Expose
    public Block block;

    /**
     * Like profiles below, stays null when its key is missing from the JSON.
     */
    @Expose
    public List<Group> groups;
    @Expose
    public List<Profile> profiles;

    public Block getBlock() {
        return block;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public List<Profile> getProfiles() {
        return profiles;
    }

    public void setBlock(Block block) {
        this.block = block;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

    public void setProfiles(List<Profile> profiles) {
        this.profiles = profiles;
    }

}
