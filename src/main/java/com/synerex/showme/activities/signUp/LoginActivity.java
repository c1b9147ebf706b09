/*
 * Drives the sign-in screen: it accepts a user name and password, or sends the user through an
 * external sign-in inside a WebView or through Google sign-in. Button taps arrive in onClick,
 * which checks the form fields, opens one of three WebView flows, or starts another activity. The
 * Clever and Classlink flows share one pattern: once a page whose URL starts with the signup
 * prefix finishes loading, its HTML goes to a JavaScript interface, which reports back through
 * onCleverLogin/onClasslinkLogin or the matching error callback, and these feed userLogin.
 * Password and Google results come back through onLogin or onFailure, which mark the fields red or
 * close the screen. The forCreate flag, read once from the intent, is passed to every login call
 * and decides whether RESULT_OK is set.
 */
package com.synerex.showme.activities.signUp;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.synerex.showme.R;
import com.synerex.showme.activities.BaseActivity;
import com.synerex.showme.interfaces.ILoginListener;
import com.synerex.showme.painting.utils.Util;

public class LoginActivity extends BaseActivity implements View.OnClickListener, ILoginListener, GoogleApiClient.OnConnectionFailedListener, CleverLoginLitener, ClasslinkLoginLitener {
    private Button googleLogin, cleverLogin, edmodoLogin,classlinkLogin;
    private WebView webView,cleverWebView,classlinkWebView;
    private EditText editTextLogin;
    private EditText editTextPass;
    private TextView edmodotextView;
    private TextView somethingWrongText;
    private RelativeLayout edmodoPopup;
    /**
     * Read from the "create" intent extra in initViews, false when absent; passed unchanged to
     * loginShowMe and handleSignInResult, and checked again in onLogin.
     */
    private boolean forCreate;
    private ProgressBar progressBar;
    /**
     * Set when a WebView flow opens and cleared by the close button, so that close hides the open
     * WebView instead of finishing the activity; the Clever flag below works the same way.
     */
    private boolean isClasslinkLoginOpen;
    boolean isCleverLoginOpen;

    /**
     * The layout is chosen by screen size before any init call, because every init method looks up
     * views in it. A device whose smallest width is 600dp is below the 800dp limit and gets
     * activity_login_normal. ADJUST_RESIZE shrinks the window above the soft keyboard instead of
     * letting the keyboard cover it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Configuration configuration = getResources().getConfiguration();
        boolean isTablet = configuration.smallestScreenWidthDp >= 800;
        if (isTablet) {
            setContentView(R.layout.activity_login);
        } else {
            setContentView(R.layout.activity_login_normal);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initViews();
        initNavigationBar();
        initSocialViews();
        initBaseViews();
    }



    /**
     * Looks up every view and wires taps to onClick, except the login container and the popup
     * close view, whose own listeners only hide the popup. Registering this activity as the login
     * listener is what lets onLogin and onFailure receive results from loginShowMe.
     */
    private void initViews() {
        editTextLogin = (EditText) findViewById(R.id.activity_login_email_or_usermane);
        editTextPass = (EditText) findViewById(R.id.activity_login_password);
        somethingWrongText = (TextView) findViewById(R.id.activity_login_something_wrong);
        googleLogin = (Button) findViewById(R.id.goole_login_button);
        googleLogin.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        edmodoPopup = (RelativeLayout) findViewById(R.id.popup_window);
        edmodotextView = (TextView) findViewById(R.id.loadingText);
        classlinkLogin=(Button) findViewById(R.id.classlink_login_button);
        classlinkLogin.setOnClickListener(this);
        cleverWebView=(WebView) findViewById(R.id.clever_webview);
        classlinkWebView=(WebView) findViewById(R.id.classlink_webview);
        cleverLogin=(Button) findViewById(R.id.clever_login_button);
        cleverLogin.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.edmodo_login_view);
        edmodoLogin = (Button) findViewById(R.id.edmodo_login_button);
        edmodoLogin.setOnClickListener(this);
        TextView btnLoginShowME = (TextView) findViewById(R.id.activtiy_login_showme_btn_enter);
        TextView forgotPassword = (TextView) findViewById(R.id.activity_login_showme_container_forgot_pass);
        forgotPassword.setOnClickListener(this);
        Button btnCreateNewAccount = (Button) findViewById(R.id.activity_login_create_new_showme_account);
        editTextLogin.setBackground(ContextCompat.getDrawable(this, R.drawable.activity_login_edit_text_border));
        editTextPass.setBackground(ContextCompat.getDrawable(this, R.drawable.activity_login_edit_text_border));
        LinearLayout infoForTeacher = (LinearLayout) findViewById(R.id.info_for_teacher);
        infoForTeacher.setOnClickListener(this);
        setFont(editTextLogin, "Lato-LightItalic.ttf");
        setFont(editTextPass, "Lato-LightItalic.ttf");
        btnLoginShowME.setOnClickListener(this);
        findViewById(R.id.login_container).setOnClickListener(new View.OnClickListener() {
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
        btnCreateNewAccount.setOnClickListener(this);
        setLoginListener(this);
        forCreate = getIntent().getBooleanExtra("create", false);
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
     * Lets the Enter key submit the form, but only on key up, so one press sends a single login
     * and not one per key-down and key-up. Both fields must be non-empty; if either is empty,
     * nothing is sent and no message is shown. The event still goes to super either way.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP
                && editTextLogin.length() > 0 && editTextPass.length() > 0) {
            String loginText = String.valueOf(editTextLogin.getText());
            String passwordText = String.valueOf(editTextPass.getText());
            loginShowMe(loginText, passwordText, forCreate);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Routes every registered tap by view id; ids not listed here do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clever_login_button:
                // The flag is set before the WebView opens so that a close tap during loading
                // finds it; the progress bar stays up until the first page finishes loading.
                isCleverLoginOpen = true;
                progressBar.setVisibility(View.VISIBLE);
                openCleverLoginPopup();
                break;
            case R.id.classlink_login_button:
                isClasslinkLoginOpen = true;
                progressBar.setVisibility(View.VISIBLE);
                openClasslinkLoginPopup();
                break;
            case R.id.edmodo_login_button:
                edmodoPopup.setVisibility(View.VISIBLE);
                openEdmodoLoginPopup();
                break;
            case R.id.info_for_teacher:
                Intent teacherInfoIntent = new Intent(this, InfoForTeacherActivity.class);
                startActivity(teacherInfoIntent);
                break;
            case R.id.goole_login_button:
                // The loader appears before signIn starts; onActivityResult hides it once a
                // RC_SIGN_IN result has been handled.
                showLoader();
                signIn();
                break;

            // The Clever flag is checked first, so if both flags were set one tap hides only the
            // Clever WebView and a second tap hides the Classlink one. With neither flag set, the
            // tap closes the activity.
            case R.id.navigation_close_btn:
                if(isCleverLoginOpen){
                    progressBar.setVisibility(View.GONE);
                    cleverWebView.setVisibility(View.GONE);
                    isCleverLoginOpen = false;
                }else if(isClasslinkLoginOpen){
                    progressBar.setVisibility(View.GONE);
                    classlinkWebView.setVisibility(View.GONE);
                    isClasslinkLoginOpen = false;
                }else
                    finish();
                break;
            case R.id.navigation_back:
                finish();
                break;
            case R.id.activity_login_showme_container_forgot_pass:
                Intent forgotPassIntnet = new Intent(this, ForgotPasswordActivity.class);
                startActivity(forgotPassIntnet);
                break;
            // A RESULT_OK reply from account creation closes this screen too, as handled in
            // onActivityResult.
            case R.id.activity_login_create_new_showme_account:
                Intent createAccountIntent = new Intent(this, CreateAccountActivity.class);
                startActivityForResult(createAccountIntent, 12345);
                break;
            case R.id.activtiy_login_showme_btn_enter:
                String loginText;
                String passwordText;
                // Checks the fields before sending. With both empty, the message lists user name
                // and password; with only the password empty, it lists just the password. The
                // error text is never hidden again here, so a later valid submit leaves it on
                // screen.
                if (editTextLogin.getText().toString().equals("")) {
                    somethingWrongText.setVisibility(View.VISIBLE);
                    if (editTextPass.getText().toString().equals(""))
                        somethingWrongText.setText(getString(R.string.activity_signup_plesae_fill_fields) + getString(R.string.activity_login_showme_container_username) + " , " + getString(R.string.activity_login_showme_container_pass));
                    else
                        somethingWrongText.setText(getString(R.string.activity_signup_plesae_fill_fields) + getString(R.string.activity_login_showme_container_username));

                } else if (editTextPass.getText().toString().equals("")) {
                    somethingWrongText.setVisibility(View.VISIBLE);
                    somethingWrongText.setText(getString(R.string.activity_signup_plesae_fill_fields) + getString(R.string.activity_login_showme_container_pass));
                } else {
                    loginText = String.valueOf(editTextLogin.getText());
                    passwordText = String.valueOf(editTextPass.getText());
                    loginShowMe(loginText, passwordText, forCreate);
                    // The keyboard is hidden only on a real submit, so after a failed check it
                    // stays open for the user to type.
                    closekeyboard();
                }
                Log.d("Tag", "activtiy_login_showme_btn_enter");
                break;
        }
    }

    /**
     * A window token is needed to hide the keyboard, so if nothing has focus the method returns
     * and leaves the keyboard as it is.
     */
    private void closekeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusedView = this.getCurrentFocus();
        if (focusedView == null) {
            return;
        }
        inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * Handles two request codes. A Google sign-in result is passed on with forCreate, and any
     * exception is only printed, which leaves the loader showing. A successful account creation is
     * passed back to the caller as RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            try {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleSignInResult(result, forCreate);
                hideLoader();
            } catch(Exception e){
                e.printStackTrace();
            }
        }
        // 12345 is the request code used when opening CreateAccountActivity
        if (requestCode == 12345 && resultCode== RESULT_OK){
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Clears cookies, cache, form data and SSL choices before each open, so an earlier session in
     * the WebView does not sign the user in again silently. It then turns on JavaScript and loads
     * the Cleverauth start page. The interface is registered under the name HTMLOUT, which is the
     * name the injected script calls, so the two strings must stay the same.
     */
    @SuppressLint("AddJavascriptInterface")
    public void openCleverLoginPopup() {
        clearCookies(LoginActivity.this);
        cleverWebView.clearCache(true);
        cleverWebView.clearFormData();
        cleverWebView.clearSslPreferences();
        cleverWebView.setVisibility(View.VISIBLE);
        final CleverJavaScriptInterface cleverJavaScriptInterface = new CleverJavaScriptInterface(LoginActivity.this);
        cleverJavaScriptInterface.setCleverLoginLitener(LoginActivity.this);
        cleverWebView.getSettings().setLoadWithOverviewMode(true);
        cleverWebView.getSettings().setUseWideViewPort(true);
        cleverWebView.getSettings().setJavaScriptEnabled(true);
        cleverWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        cleverWebView.getSettings().setAllowFileAccess(true);
        cleverWebView.getSettings().setSupportZoom(true);
        cleverWebView.getSettings().setBuiltInZoomControls(true);
        cleverWebView.clearHistory();
        // onPageFinished runs for every page in the flow, so the progress bar hides after the
        // first page and only the signup-prefix URL triggers the handoff.
        cleverWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                if(url.startsWith("https://www.learning-app.example/signupClever/app?")){
                    String data = "";
                    cleverWebView.loadData(data, "text/html","UTF-8");
                    cleverJavaScriptInterface.awaitResult();
                    // hands the page HTML over to the "HTMLOUT" JavaScript interface
                    cleverWebView.loadUrl("javascript:window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    // Once the HTML has been handed over, the WebView is hidden and the loader
                    // shown until onCleverLogin or onCleverError runs.
                    cleverWebView.setVisibility(View.GONE);
                    showLoader();
                }
            }

            // Returning false keeps every navigation inside this WebView instead of handing links
            // to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        // When Util.isChromebook() returns false, a chrome client grants every resource a page
        // asks for, on the UI thread. When it returns true, no chrome client is set here.
        boolean isTablet = Util.isChromebook();
        if(!isTablet){
            cleverWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onPermissionRequest(final PermissionRequest request) {
                    LoginActivity.this.runOnUiThread(new Runnable() {
                        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public void run() {
                            request.grant(request.getResources());
                        }
                    });
                }
            });
        }
        String url = "https://www.learning-app.example/Cleverauth?client=app";
        cleverWebView.loadUrl(url);
        // The interface is added after loadUrl; a WebView makes added objects visible to scripts
        // from the next page load on, so the later signup page can still call it.
        cleverWebView.addJavascriptInterface(cleverJavaScriptInterface, "HTMLOUT");
        closekeyboard();
        // Scrolls the outer scroll view to the top so the WebView that was just shown is in view.
        findViewById(R.id.scrollView).scrollTo(0,0);
    }

    /**
     * Same sequence as openCleverLoginPopup, using classlinkWebView and
     * ClasslinkJavaScriptInterface. The same start URL and signup prefix are used, and results
     * arrive through onClasslinkLogin or onClasslinkError.
     */
    @SuppressLint("AddJavascriptInterface")
    public void openClasslinkLoginPopup() {
        clearCookies(LoginActivity.this);
        classlinkWebView.clearCache(true);
        classlinkWebView.clearFormData();
        classlinkWebView.clearSslPreferences();
        classlinkWebView.setVisibility(View.VISIBLE);
        final ClasslinkJavaScriptInterface classlinkJavaScriptInterface = new ClasslinkJavaScriptInterface(LoginActivity.this);
        classlinkJavaScriptInterface.setCleverLoginLitener(LoginActivity.this);
        classlinkWebView.getSettings().setLoadWithOverviewMode(true);
        classlinkWebView.getSettings().setUseWideViewPort(true);
        classlinkWebView.getSettings().setJavaScriptEnabled(true);
        classlinkWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        classlinkWebView.getSettings().setAllowFileAccess(true);
        classlinkWebView.getSettings().setSupportZoom(true);
        classlinkWebView.getSettings().setBuiltInZoomControls(true);
        classlinkWebView.clearHistory();
        classlinkWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                if(url.startsWith("https://www.learning-app.example/signupClever/app?")){
                    String data = "";
                    classlinkWebView.loadData(data, "text/html","UTF-8");
                    classlinkJavaScriptInterface.awaitResult();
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
        boolean isTablet = Util.isChromebook();
        if(!isTablet){
            classlinkWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onPermissionRequest(final PermissionRequest request) {
                    LoginActivity.this.runOnUiThread(new Runnable() {
                        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public void run() {
                            request.grant(request.getResources());
                        }
                    });
                }
            });
        }
        String url = "https://www.learning-app.example/Cleverauth?client=app";
        classlinkWebView.loadUrl(url);
        classlinkWebView.addJavascriptInterface(classlinkJavaScriptInterface, "HTMLOUT");
        closekeyboard();
        findViewById(R.id.scrollView).scrollTo(0,0);
    }



    /**
     * Unlike the other two flows, this one clears no cookies and turns on no JavaScript. It loads
     * an OAuth authorize URL asking for a token response and watches each navigation for the
     * redirect.
     */
    public void openEdmodoLoginPopup() {
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                edmodotextView.setVisibility(View.GONE);
            }
            // When edmodoToken accepts a URL, the WebView is sent to the logout URL before
            // edmodoLogin runs, then the popup is hidden. Returning false still lets the WebView
            // load the original URL.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (edmodoToken(url)) {
                    webView.loadUrl("https://api.edmodo.com/logout?return_to=" + getResources().getString(R.string.edmodo_redirect_uri));
                    edmodoLogin();
                    edmodoPopup.setVisibility(View.GONE);
                }
                return false;
            }
        });
        // The client id and redirect URI come from string resources; the redirect URI must match
        // the one used in the logout URL above.
        String url = "https://api.edmodo.com/oauth/authorize?client_id=" + getResources().getString(R.string.edmodo_client_id) +
                "&redirect_uri=" + getResources().getString(R.string.edmodo_redirect_uri) + "&scope=read_user_email,basic&response_type=token";
        webView.loadUrl(url);
        webView.requestFocus();
        findViewById(R.id.scrollView).scrollTo(0,0);
    }

    /**
     * forCreate sets RESULT_OK for the caller before the response code is checked, so it is set
     * even when the screen stays open. A "203" code marks both fields red and keeps the user here;
     * any other code closes the activity.
     */
    @Override
    public void onLogin(boolean isSuccess, boolean forCreate, String message, String responseCode) {
        if (forCreate) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
        }
        if (responseCode.equals("203")) {
            editTextLogin.setBackground(ContextCompat.getDrawable(this, R.drawable.activity_login_edit_text_border_red));
            editTextPass.setBackground(ContextCompat.getDrawable(this, R.drawable.activity_login_edit_text_border_red));
        } else
            finish();
    }

    /**
     * Marks both fields red and hides the loader but keeps the screen open, so the user can
     * correct the input and try again.
     */
    @Override
    public void onFailure() {
        editTextLogin.setBackground(ContextCompat.getDrawable(this, R.drawable.activity_login_edit_text_border_red));
        editTextPass.setBackground(ContextCompat.getDrawable(this, R.drawable.activity_login_edit_text_border_red));
        hideLoader();
    }

    /**
     * Called when the Google API client cannot connect; it only shows a long toast and changes no
     * state.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(this, "Failed to connect", Toast.LENGTH_LONG).show();
    }


    /**
     * Gets the value the JavaScript interface read from the signup page and passes it to
     * userLogin, with the loader showing while that login runs.
     */
    @Override
    public void onCleverLogin(String tsu) {
        userLogin(tsu);
        showLoader();
    }
    /**
     * Shows the error message in a popup and hides the loader that onPageFinished showed.
     */
    @Override
    public void onCleverError(String message) {
        opebClverPopup(message);
        hideLoader();
    }



    /**
     * API 22 and later remove all cookies and flush the change to storage. Older versions do the
     * same through CookieSyncManager, which needs the context; the context is not used on newer
     * versions.
     */
    public void clearCookies(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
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
     * Handled the same way as onCleverLogin.
     */
    @Override
    public void onClasslinkLogin(String tsu) {
        userLogin(tsu);
        showLoader();

    }

    /**
     * Handled the same way as onCleverError, using the same popup.
     */
    @Override
    public void onClasslinkError(String message) {
        opebClverPopup(message);
        hideLoader();
    }
}
