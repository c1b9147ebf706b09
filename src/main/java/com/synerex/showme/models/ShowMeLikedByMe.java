package com.synerex.showme.models;

/**
 * The "showme" part of the details answer: whether the signed-in user likes that ShowMe.
 */
public class ShowMeLikedByMe {

    private boolean liked_by_me;

    public boolean isLiked_by_me() {
        return liked_by_me;
    }
}
