/*
 * Runs the sign-up screen, offering an email form plus Google, Edmodo, Clever and Classlink
 * sign-in. The form path checks both name fields, posts the four fields with Retrofit and, on
 * success, stores the user and session in the LOGIN preferences and finishes with RESULT_OK.
 * Edmodo uses an OAuth page in a web view whose navigations are checked for a token. Clever and
 * Classlink each load the same auth page in their own web view and, when a page under the result
 * prefix finishes, inject a script that hands its markup to a JavaScript bridge, which calls back
 * the login or error methods here. isCleverLoginOpen and isClasslinkLoginOpen decide whether the
 * close button hides those web views or opens HomeActivity.
 */
package com.synerex.showme.activities.signUp;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.synerex.showme.R;
import com.synerex.showme.activities.BaseActivity;
import com.synerex.showme.activities.HomeActivity;
import com.synerex.showme.apiServices.ApiInterface;
import com.synerex.showme.apiServices.RestClient;
import com.synerex.showme.caching.UserCache;
import com.synerex.showme.interfaces.ILoginListener;
import com.synerex.showme.models.user.UserLogin;
import com.synerex.showme.painting.utils.Util;

import java.util.HashMap;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;

public class CreateAccountActivity extends BaseActivity implements View.OnClickListener,
    ILoginListener,
    GoogleApiClient.OnConnectionFailedListener,
    CleverLoginLitener,
    ClasslinkLoginLitener {

    /**
     * Retrofit client used by createNewAccount, obtained once when the activity is constructed.
     */
    private ApiInterface service = RestClient.getClient();
    private WebView webView;
    private WebView cleverWebView;
    private WebView classlinkWebView;
    private Button cleverLogin;
    private Button classlinkLogin;
    private Button googleLoginButtun;
    private ProgressBar progressBar;
    private RelativeLayout edmodoPopup;
    private TextView textView;
    private Button edmodoLoginButton;
    private EditText editTextFirstName;
    private EditText editTextLastName;
    private EditText editTextEmail;
    private EditText editTextPass;
    private TextView somethingWrongText;
    /**
     * Set while the Clever or Classlink web view is showing; the close button reads both and
     * resets both.
     */
    private boolean isCleverLoginOpen;
    private boolean isClasslinkLoginOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Configuration config = getResources().getConfiguration();

        // Devices whose smallest width is at least 800dp get activity_signup, all others
        // activity_signup_normal; e.g. a 600dp device uses the normal layout. Both layouts must
        // contain every id initViews looks up, since each findViewById result is used without a
        // null check.
        if (config.smallestScreenWidthDp >= 800) {
            setContentView(R.layout.activity_signup);
        } else {
            setContentView(R.layout.activity_signup_normal);
        }

        initViews();
        initBaseViews();
        initNavigationBar();
        initSocialViews();
    }

    private void initViews() {
        editTextFirstName = (EditText) findViewById(R.id.activity_signup_first_name);
        editTextLastName = (EditText) findViewById(R.id.activity_signup_last_name);
        editTextEmail = (EditText) findViewById(R.id.activity_signup_email_address);
        editTextPass = (EditText) findViewById(R.id.activity_signup_pass);
        somethingWrongText = (TextView) findViewById(R.id.activity_signup_something_wrong);

        googleLoginButtun = (Button) findViewById(R.id.goole_login_button);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        googleLoginButtun.setOnClickListener(this);

      edmodoLoginButton = (Button) findViewById(R.id.edmodo_login_button);
      edmodoLoginButton.setOnClickListener(this);

      cleverWebView = (WebView) findViewById(R.id.clever_webview);
      edmodoPopup = (RelativeLayout) findViewById(R.id.popup_window);
      textView = (TextView) findViewById(R.id.loadingText);

      classlinkLogin = (Button) findViewById(R.id.classlink_login_button);
      classlinkLogin.setOnClickListener(this);

      cleverWebView = (WebView) findViewById(R.id.clever_webview);
      classlinkWebView = (WebView) findViewById(R.id.classlink_webview);
      webView = (WebView) findViewById(R.id.edmodo_login_view);
      cleverLogin = (Button) findViewById(R.id.clever_login_button);
      cleverLogin.setOnClickListener(this);

      // Tapping anywhere on the outer container, or on the close control below, hides the Edmodo
      // popup without stopping its web view.
      findViewById(R.id.container_all).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              edmodoPopup.setVisibility(View.GONE);
          }
      });

      findViewById(R.id.closeEdmodoPopup).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              edmodoPopup.setVisibility(View.GONE);
          }
      });


        TextView btnCreateNewAccount = (TextView) findViewById(R.id.activtiy_signup_showme_btn_enter);
        TextView loginText = (TextView) findViewById(R.id.activtiy_signup_login);
        btnCreateNewAccount.setOnClickListener(this);
        loginText.setOnClickListener(this);
    }

    private void initNavigationBar() {
        ImageView backBtn = (ImageView) findViewById(R.id.navigation_back);
        TextView btnClose = (TextView) findViewById(R.id.navigation_close_btn);
        btnClose.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

  private void initSocialViews() {
    ImageView btnLoginGoogle = (ImageView) findViewById(R.id.activity_login_google_btn);
    ImageView btnLoginFacebook = (ImageView) findViewById(R.id.activity_login_fb_btn);
    ImageView btnLoginTwitter = (ImageView) findViewById(R.id.activity_login_twitter_btn);
    ImageView btnLoginEdmodo = (ImageView) findViewById(R.id.activity_login_edmodo_btn);

    btnLoginGoogle.setOnClickListener(this);
    btnLoginFacebook.setOnClickListener(this);
    btnLoginTwitter.setOnClickListener(this);
    btnLoginEdmodo.setOnClickListener(this);
  }

  /**
   * Loads the authorize URL with response_type=token, so the token comes back inside a redirect
   * URL the web view navigates to. Each navigation is passed to edmodoToken; when it accepts the
   * URL, the web view is sent to the logout endpoint with the redirect URI as its return target,
   * edmodoLogin is called and the popup hides. onClick makes the popup visible before calling
   * this.
   */
  public void openEdmodoLoginPopup() {
    webView.getSettings().setLoadWithOverviewMode(true);
    webView.getSettings().setUseWideViewPort(true);
    webView.setWebViewClient(new WebViewClient() {
      public void onPageFinished(WebView view, String url) {
        textView.setVisibility(View.GONE);

      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (edmodoToken(url)) {

          webView.loadUrl("https://api.edmodo.com/logout?return_to=" + getResources().getString(R.string.edmodo_redirect_uri));
          edmodoLogin();
          edmodoPopup.setVisibility(View.GONE);
        }
        // Returning false leaves navigation to the web view rather than cancelling it.
        return false;
      }
    });
    String url = "https://api.edmodo.com/oauth/authorize?client_id=" + getResources().getString(R.string.edmodo_client_id) + "&redirect_uri=" + getResources().getString(R.string.edmodo_redirect_uri) + "&scope=read_user_email,basic&response_type=token";
    webView.loadUrl(url);
    // Resets the outer scroll view to the top and gives the web view focus so it receives typed
    // input.
    findViewById(R.id.scrollView).scrollTo(0, 0);
    webView.requestFocus();
  }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goole_login_button:
                // The loader shown here is hidden in onActivityResult once the sign-in result
                // comes back.
                showLoader();
                signIn();
                break;
            case R.id.edmodo_login_button:
              edmodoPopup.setVisibility(View.VISIBLE);
              openEdmodoLoginPopup();
                break;
            case R.id.clever_login_button:
            openCleverLoginPopup();
                break;
            case R.id.classlink_login_button:
                // The Classlink flag is set here, while the Clever flag is set inside
                // openCleverLoginPopup; either way it is on before the web view appears.
                isClasslinkLoginOpen = true;
                openClasslinkLoginPopup();
                break;
            case R.id.activtiy_signup_login:
            case R.id.navigation_back:
                finish();
                break;
            case R.id.activtiy_signup_showme_btn_enter:
                // Both name fields must be non-empty before createNewAccount runs; each failing
                // branch shows somethingWrongText and breaks out of the switch. E.g. an empty
                // first name with last name "Lee" shows the fill-fields text plus the first-name
                // label, and both empty shows both labels joined by " , ". Email and password are
                // not checked here.
                if (editTextFirstName.getText().toString().equals("")) {
                    somethingWrongText.setVisibility(View.VISIBLE);
                    if (editTextLastName.getText().toString().equals("")) {
                        somethingWrongText.setText(
                                getString(R.string.activity_signup_plesae_fill_fields)
                                        + getString(R.string.activity_signup_showme_container_firstname) + " , "
                                        + getString(R.string.activity_signup_showme_container_lastname));
                        break;
                    }else {
                        somethingWrongText.setText(
                                getString(R.string.activity_signup_plesae_fill_fields)
                                        + getString(R.string.activity_signup_showme_container_firstname));
                        break;

                    }

                }

                if (editTextLastName.getText().toString().equals("")) {
                    somethingWrongText.setVisibility(View.VISIBLE);
                    somethingWrongText.setText(
                            getString(R.string.activity_signup_plesae_fill_fields)
                                    + getString(R.string.activity_signup_showme_container_lastname));
                    break;
                }

                createNewAccount();
                break;
            case R.id.navigation_close_btn:
                // With neither web login open this starts HomeActivity without finishing this
                // screen; otherwise it only hides both web views and the progress bar and clears
                // both flags, leaving the sign-up form in place.
                if(!isCleverLoginOpen && !isClasslinkLoginOpen) {
                    Intent homeIntnet = new Intent(this, HomeActivity.class);
                    startActivity(homeIntnet);
                } else {
                    progressBar.setVisibility(View.GONE);
                    isCleverLoginOpen = false;
                    isClasslinkLoginOpen = false;
                    classlinkWebView.setVisibility(View.GONE);
                    cleverWebView.setVisibility(View.GONE);
                }
                break;
        }

    }


    /**
     * Shows the progress bar and Clever web view, clears cookies so the auth page sees no earlier
     * session, and builds a fresh bridge with this activity as listener. A finished page whose URL
     * starts with the result prefix triggers the handoff: the view is blanked, the bridge armed,
     * the markup-reading script injected, and the view hidden behind the loader until
     * onCleverLogin or onCleverError arrives.
     */
    public void openCleverLoginPopup() {
        isCleverLoginOpen = true;
        progressBar.setVisibility(View.VISIBLE);
        cleverWebView.setVisibility(View.VISIBLE);
        clearCookies(this);
        final CleverJavaScriptInterface cleverJavaScriptInterface = new CleverJavaScriptInterface(this);
        cleverJavaScriptInterface.setCleverLoginLitener(this);
        cleverWebView.getSettings().setLoadWithOverviewMode(true);
        cleverWebView.getSettings().setUseWideViewPort(true);
        cleverWebView.getSettings().setJavaScriptEnabled(true);

        cleverWebView.setWebViewClient(new WebViewClient() {
      public void onPageFinished(WebView view, String url) {
        progressBar.setVisibility(View.GONE);
        if (url.startsWith("https://www.showme.com/signupClever/app?")) {
          String data = "";
          cleverWebView.loadData(data, "text/html", "UTF-8");
          // Arming must come before the script runs; otherwise showHTML finds the flag false and
          // drops the result.
          cleverJavaScriptInterface.awaitResult();
          // Hands the page markup to the HTMLOUT bridge to read the login result
          cleverWebView.loadUrl("javascript:window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
          cleverWebView.setVisibility(View.GONE);
          showLoader();
        }
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
      }
        });

            // Permission requests from the page are granted on the UI thread with the full set of
            // resources they asked for.
            cleverWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onPermissionRequest(final PermissionRequest request) {
                    runOnUiThread(new Runnable() {
                        @TargetApi(21)
                        @Override
                        public void run() {
                            request.grant(request.getResources());
                        }
                    });
                }
            });



        String url = "https://www.showme.com/Cleverauth?client=app";
        cleverWebView.loadUrl(url);
        // The bridge is exposed to page scripts as window.HTMLOUT, the name the injected script
        // calls, so the two must change together.
        cleverWebView.addJavascriptInterface(cleverJavaScriptInterface, "HTMLOUT");
        closekeyboard();
        findViewById(R.id.scrollView).scrollTo(0, 0);

    }

    /**
     * Hides the soft keyboard only when some view holds focus; with no focused view there is no
     * window token and nothing happens.
     */
    private void closekeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);

        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            inputManager.hideSoftInputFromWindow(
                    focusedView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Sends the four form fields to requestSignUp asynchronously; the callbacks run later and
     * either update somethingWrongText or leave the screen. An HTTP success can still carry a null
     * result, in which case the body's message is shown instead of logging in.
     */
    private void createNewAccount() {
        showLoader();
        Map<String, String> map = new HashMap<>();
        map.put("Email", String.valueOf(editTextEmail.getText()));
        map.put("Password", String.valueOf(editTextPass.getText()));
        map.put("FirstName", String.valueOf(editTextFirstName.getText()));
        map.put("LastName", String.valueOf(editTextLastName.getText()));
        somethingWrongText.setVisibility(View.GONE);
        Call<UserLogin> call = service.requestSignUp(map);
        call.enqueue(new retrofit.Callback<UserLogin>() {
            @Override
            public void onResponse(Response<UserLogin> response) {
              Log.d("Tag", "Status Code = " + response.code());
              if (response.isSuccess()) {
                user = response.body().getResult();

                if (user == null) {
                  somethingWrongText.setVisibility(View.VISIBLE);
                  somethingWrongText.setText(response.body().getMessage());
                  hideLoader();
                } else {
                  UserCache.getInstance().storeUserLocally("user", user);
                  UserCache.getInstance().storeUserLocally("user", user);
                  isLoggedIn = true;
                  // Writes the signed-in identity to the private LOGIN preferences: login and
                  // user_email both hold the email, pass is removed, and user_session is written
                  // only when the response carried one, so an older value remains otherwise. apply
                  // commits to disk in the background.
                  SharedPreferences sharedPref = getSharedPreferences("LOGIN", MODE_PRIVATE);
                  SharedPreferences.Editor editor = sharedPref.edit();
                  editor.putString("login", user.getUser_email());
                  editor.remove("pass");
                  if (user.getUser_session() != null){
                    editor.putString("user_session", user.getUser_session());
                  }
                  editor.putString("user_id", user.getUser_id());
                  editor.putString("user_name", user.getUser_username());
                  editor.putString("user_email", user.getUser_email());
                  editor.apply();
                  hideLoader();
                  // The caller receives RESULT_OK with an empty intent; requestUserShowMes still
                  // runs after finish, because finish only schedules the close and does not end
                  // this callback.
                  Intent intent = new Intent();
                  setResult(RESULT_OK, intent);
                  finish();
                  requestUserShowMes(getUserId_2());
                }
              } else {
                // Non-2xx responses show the HTTP reason phrase, while onFailure shows the
                // exception's message, e.g. when the request never reaches the server.
                somethingWrongText.setVisibility(View.VISIBLE);
                somethingWrongText.setText(response.message());
                hideLoader();
              }
            }

            @Override
            public void onFailure(Throwable t) {
                somethingWrongText.setVisibility(View.VISIBLE);
                somethingWrongText.setText(t.getMessage());
                hideLoader();
            }
        });
    }


    /**
     * Runs the same handoff as openCleverLoginPopup against the same auth URL and result prefix,
     * but through classlinkWebView and a ClasslinkJavaScriptInterface. Before loading, it clears
     * cookies, cache, form data, SSL choices and history, and it enables plugins, file access and
     * zoom. Unlike the Clever path, it neither sets its open flag, which onClick does, nor makes
     * the progress bar visible.
     */
    @SuppressLint("AddJavascriptInterface")
    public void openClasslinkLoginPopup() {
        clearCookies(this);
        classlinkWebView.clearCache(true);
        classlinkWebView.clearFormData();
        classlinkWebView.clearSslPreferences();
        classlinkWebView.setVisibility(View.VISIBLE);
        final ClasslinkJavaScriptInterface classlinkJavaScriptInterface = new ClasslinkJavaScriptInterface(this);
        classlinkJavaScriptInterface.setCleverLoginLitener(this);
        classlinkWebView.getSettings().setLoadWithOverviewMode(true);
        classlinkWebView.getSettings().setUseWideViewPort(true);
        classlinkWebView.getSettings().setJavaScriptEnabled(true);
        classlinkWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        classlinkWebView.getSettings().setAllowFileAccess(true);
        classlinkWebView.getSettings().setSupportZoom(true);
        classlinkWebView.getSettings().setBuiltInZoomControls(true);
        classlinkWebView.clearHistory();

        classlinkWebView.setWebViewClient(new WebViewClient() {
      public void onPageFinished(WebView view, String url) {
        progressBar.setVisibility(View.GONE);
        if (url.startsWith("https://www.showme.com/signupClever/app?")) {
          String data = "";
          classlinkWebView.loadData(data, "text/html", "UTF-8");
          // As with Clever, the bridge is armed before the script is injected so that its single
          // showHTML call is accepted.
          classlinkJavaScriptInterface.awaitResult();
          // Hands the page markup to the HTMLOUT bridge to read the login result
          classlinkWebView.loadUrl("javascript:window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
          classlinkWebView.setVisibility(View.GONE);
          showLoader();
        }
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
      }
        });

        // The permission-granting chrome client is installed only when Util.isChromebook() returns
        // false.
        if (!Util.isChromebook()) {

            classlinkWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onPermissionRequest(final PermissionRequest request) {
                    runOnUiThread(new Runnable() {
                        @TargetApi(21)
                        @Override
                        public void run() {
                            request.grant(request.getResources());
                        }
                    });
                }
            });
        }



        String url = "https://www.showme.com/Cleverauth?client=app";
        classlinkWebView.loadUrl(url);
        classlinkWebView.addJavascriptInterface(classlinkJavaScriptInterface, "HTMLOUT");
        closekeyboard();
        findViewById(R.id.scrollView).scrollTo(0, 0);


    }




    /**
     * Only RC_SIGN_IN results are handled: the intent's result goes to handleSignInResult with
     * false as its second argument, then the loader shown by the Google button is hidden.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            handleSignInResult(result, false);
            hideLoader();
        }
    }



    /**
     * While a user is cached under "user", releasing Enter runs the same path as tapping the
     * create-account button; the event is passed to super either way, so the focused view still
     * receives it.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if(UserCache.getInstance().getUserFromCash("user") != null) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                onClick(findViewById(R.id.activtiy_signup_showme_btn_enter));
            }
        }

        return super.dispatchKeyEvent(event);
    }



    /**
     * Required by the implemented interfaces; this method and the onLogin and onFailure callbacks
     * below take no action.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onLogin(boolean isSuccess, boolean forCreate, String message, String responseCode) {

    }

    @Override
    public void onFailure() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs each key press, then leaves handling to the base class.
        Log.d("Tag","3  " +keyCode + "AAAAAAAAAAAAAA" + event);
        return super.onKeyDown(keyCode, event);     }

    /**
     * Reached from the bridge's showHTML, which the WebView calls on its JavaScript thread, not
     * the UI thread. tsu is "" when the session could not be read, and it is passed to userLogin
     * unchanged.
     */
    @Override
    public void onCleverLogin(String tsu) {
        userLogin(tsu);
        showLoader();
    }

    /**
     * message is the page's JSON message, "" when that JSON could not be read, or "Error" when
     * neither keyword appeared; it goes to opebClverPopup and the loader is hidden.
     */
    @Override
    public void onCleverError(String message) {
        opebClverPopup(message);
        hideLoader();
    }

    /**
     * From API 22, removeAllCookies runs with a null callback, so no completion notice is
     * delivered, and flush persists the change. Older releases wrap the removal in
     * CookieSyncManager startSync and stopSync, then force a sync.
     */
    public void clearCookies(Context context) {
        if (Build.VERSION.SDK_INT >= 22) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    /**
     * Classlink results take the Clever path: a session goes to userLogin with the loader shown,
     * and errors go to opebClverPopup with the loader hidden.
     */
    @Override
    public void onClasslinkLogin(String tsu) {
        userLogin(tsu);
        showLoader();
    }

    @Override
    public void onClasslinkError(String message) {
        opebClverPopup(message);
        hideLoader();
    }
}
