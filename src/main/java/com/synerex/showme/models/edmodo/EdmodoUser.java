package com.synerex.showme.models.edmodo;

import com.synerex.showme.models.user.User;

/**
 * Reply of api/user/me/: the signed-in user in "data".
 */
public class EdmodoUser {

    private User data;

    public User getData() {
        return data;
    }
}
