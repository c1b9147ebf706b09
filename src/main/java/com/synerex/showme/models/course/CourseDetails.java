/*
 * Course page model read by field name. Only likes and liked have setters, so they are the only
 * values that can change after parsing. setLiked does not adjust likes, and setLikes does not
 * adjust liked, so a caller that changes one must update the other.
 */
package com.synerex.showme.models.course;

import com.synerex.showme.models.ShowMe;
import com.synerex.showme.models.following.User;

import java.util.List;

/**
 * A course page: its name, URL, likes, owner, followers and ShowMes.
 */
public class CourseDetails {

    private String name;
    private String url;
    private int likes;
    private boolean liked;
    /**
     * showmes_count and followers_count are separate numbers from the reply. Nothing here ties
     * them to the sizes of the showmes and followers lists.
     */
    private int showmes_count;
    private int followers_count;
    /**
     * owner and followers use following.User, not the user.User of the signed-in user.
     */
    private User owner;
    private List<User> followers;
    private List<ShowMe> showmes;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public int getShowmes_count() {
        return showmes_count;
    }

    public int getFollowers_count() {
        return followers_count;
    }

    public User getOwner() {
        return owner;
    }

    public List<User> getFollowers() {
        return followers;
    }

    public List<ShowMe> getShowmes() {
        return showmes;
    }
}
