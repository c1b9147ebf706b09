/*
 * Login callbacks: success passes the isFb and isSso flags with the user id and password, and
 * failure passes nothing.
 */
package com.synerex.showme.interfaces;

public interface ILoginListener {
    void onLogin(boolean isFb, boolean isSso, String userId, String password);
    void onFailure();

}
