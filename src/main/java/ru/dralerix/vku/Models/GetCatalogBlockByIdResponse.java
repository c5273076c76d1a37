package ru.dralerix.vku.Models;

import java.io.Serializable;
import java.util.List;

import unnamed.ly1;

/**
 * Same shape as GetCatalogBlockByIdResponseSearch, except block is a Block, not a BlockSearch.
 */
public class GetCatalogBlockByIdResponse implements Serializable
{
    @ly1
    public Block block;

    /**
     * groups and profiles start null, not empty, so check before iterating.
     */
    @ly1
    public List<Group> groups;
    @ly1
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
