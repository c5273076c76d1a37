/*
 * Same shape as GetCatalogBlockByIdResponse except that block is a BlockSearch, so search replies
 * parse into their own block type while groups and profiles reuse the Group and Profile models.
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;

public class GetCatalogBlockByIdResponseSearch implements Serializable
{
    /**
     * Only this field's type differs from the non-search response, so changes to either class do
     * not carry over to the other.
     */
    @Expose
    public BlockSearch block;

    @Expose
    public List<Group> groups;
    @Expose
    public List<Profile> profiles;

    public BlockSearch getBlock() {
        return block;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public List<Profile> getProfiles() {
        return profiles;
    }

    public void setBlock(BlockSearch block) {
        this.block = block;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

    public void setProfiles(List<Profile> profiles) {
        this.profiles = profiles;
    }

}
