/*
 * Two no-argument callbacks, one for a successful explore login and one for its failure.
 */
package com.synerex.showme.interfaces;

public interface IloginExplore {
    void onLoginExplore();
    void onFailureExplore();

}
