/*
 * Callbacks through which the Classlink bridge reports a session or error.
 */
package com.synerex.showme.activities.signUp;

public interface ClasslinkLoginLitener {
  void onClasslinkLogin(String tsu);
  void onClasslinkError(String message);
}
