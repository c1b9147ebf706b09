/*
 * Bridges page markup from a WebView's JavaScript back into Java and converts it into a Clever
 * login outcome. awaitResult arms a flag just before the activity injects its script, and showHTML
 * atomically consumes it, so each arming yields at most one listener call. A page containing
 * "success" produces the session from the first embedded JSON object, one containing "error"
 * produces its message, and anything else reports "Error".
 */
package com.synerex.showme.activities.signUp;

import android.content.Context;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

public class CleverJavaScriptInterface {

  private Context ctx;
  CleverLoginLitener cleverLoginLitener;
  /**
   * Shared between the UI thread that arms it and the WebView bridge thread that clears it, hence
   * the atomic type.
   */
  private final AtomicBoolean awaitingResult = new AtomicBoolean(false);

  CleverJavaScriptInterface(Context ctx) {
    this.ctx = ctx;
  }

  // Accepts the next showHTML call, made once the result page has loaded
  void awaitResult() {
    awaitingResult.set(true);
  }

  @JavascriptInterface
  public void showHTML(String html) {
    // Only the first call after each awaitResult passes; null markup is dropped without disarming,
    // and the listener must be set before arming.
    if (html == null || !awaitingResult.compareAndSet(true, false)) {
      return;
    }
    // Checked before "error", so markup holding both words counts as a successful login.
    if(html.contains("success")) {
      cleverLoginLitener.onCleverLogin(getTsu(html));
    } else if(html.contains("error")) {
      cleverLoginLitener.onCleverError(getMessage(html));
    } else {
      cleverLoginLitener.onCleverError("Error");
    }

  }

  public void setCleverLoginLitener(CleverLoginLitener cleverLoginLitener) {
    this.cleverLoginLitener = cleverLoginLitener;
  }

  // Reads the session from the first JSON object embedded in the page
  private String getTsu(String html) {
    // Parses the text between the first '{' and the first '}', e.g. '{"session":"x9"}' gives "x9";
    // a missing brace or key is caught and returns "".
    String res = "";
    if(html.contains("success")) {
      try {
        int firstIndex = html.indexOf("{");
        int lastIndex = html.indexOf("}");
        String value = html.substring(firstIndex, lastIndex + 1);
        JSONObject jsonObject = new JSONObject(value);
        res = (String) jsonObject.get("session");
      } catch (JSONException | IndexOutOfBoundsException e) {
        e.printStackTrace();
      }
    } else {
      res = "";
    }
    return  res;
  }

  /**
   * Reads the message key from the same flat-object slice, returning "" when the slice or key is
   * missing.
   */
  private String getMessage(String html) {
    String res = "";
    if(html.contains("error")) {
      try {
        int firstIndex = html.indexOf("{");
        int lastIndex = html.indexOf("}");
        String value = html.substring(firstIndex, lastIndex + 1);
        JSONObject jsonObject = new JSONObject(value);
        res = (String) jsonObject.get("message");
      } catch (JSONException | IndexOutOfBoundsException e) {
        e.printStackTrace();
      }
    } else {
      res = "";
    }
    return  res;
  }

}
