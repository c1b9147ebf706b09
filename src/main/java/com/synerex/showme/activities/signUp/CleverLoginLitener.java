/*
 * Callbacks through which the Clever bridge reports a session or error.
 */
package com.synerex.showme.activities.signUp;

public interface CleverLoginLitener {
  void onCleverLogin(String tsu);
  void onCleverError(String message);
}
