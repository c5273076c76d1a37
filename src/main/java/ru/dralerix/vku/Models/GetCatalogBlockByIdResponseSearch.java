package ru.dralerix.vku.Models;

import java.io.Serializable;
import java.util.List;

import unnamed.ly1;

/**
 * Mirrors GetCatalogBlockByIdResponse field for field, except block is a BlockSearch.
 */
public class GetCatalogBlockByIdResponseSearch implements Serializable
{
    @ly1
    public BlockSearch block;

    /**
     * Both lists start null, with no empty default.
     */
    @ly1
    public List<Group> groups;
    @ly1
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
