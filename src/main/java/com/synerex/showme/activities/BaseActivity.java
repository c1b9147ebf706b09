/*
 * Base screen that shares sign-in, session restore and loader handling with the activities built
 * on it. Each login path (credentials in loginShowMe, a URL token through edmodoToken, edmodoLogin
 * and userLogin, Google Sign-In through signIn and handleSignInResult, and a Chromebook account
 * through handleSignInResultChrome) ends in a response callback. On success that callback puts the
 * user in UserCache, writes the profile and session to the "LOGIN" preferences file, and starts
 * requestUserShowMes. It then notifies whichever of the three optional listeners are set. The
 * static isLoggedIn flag is shared by every instance, and autoLogin reads the saved preferences to
 * replay a login at start. initBaseViews must run after the layout is set, or showLoader does
 * nothing.
 */
package com.synerex.showme.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.synerex.showme.R;
import com.synerex.showme.apiServices.ApiInterface;
import com.synerex.showme.apiServices.RestClient;
import com.synerex.showme.caching.TopicListCache;
import com.synerex.showme.caching.UserCache;
import com.synerex.showme.caching.UserShowMesCache;
import com.synerex.showme.interfaces.ILoginCourse;
import com.synerex.showme.interfaces.ILoginListener;
import com.synerex.showme.interfaces.IloginExplore;
import com.synerex.showme.models.edmodo.EdmodoLogin;
import com.synerex.showme.models.edmodo.EdmodoUser;
import com.synerex.showme.models.google.UserLoginGoogle;
import com.synerex.showme.models.user.User;
import com.synerex.showme.models.user.UserLogin;
import com.synerex.showme.models.user.UserShowMeList;
import com.synerex.showme.utils.Util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * Implements OnConnectionFailedListener because signIn passes this activity to enableAutoManage as
 * the failure listener.
 */
public class BaseActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    public Gson gson;

    /**
     * Preference keys for the saved login name and the password; the same file also holds user_id,
     * user_session and the other profile keys.
     */
    protected final static String LOGIN = "login";
    protected final static String PASS = "pass";
    /**
     * Static, so a login finished in one activity is seen by every other; each login response and
     * logout overwrites it.
     */
    protected static boolean isLoggedIn = false;
    /**
     * Every read and write of login state in this class goes through this preferences file name.
     */
    public static final String SHARED_PREFERENCES_NAME  = "LOGIN";

    /**
     * Last user returned by a login call; userLogin and the Google path set it to null when the
     * response is not a success.
     */
    protected User user;
    private AccountManager accountManager;
    private Account[] accounts;
    private String email;
    private String googleId;
    private String name;
    /**
     * Filled by edmodoToken and read by edmodoLogin, so edmodoToken must return true before
     * edmodoLogin is called.
     */
    private String edmodoAcccesToken;
    /**
     * Optional observers, one per kind; each login callback calls every one that is not null.
     */
    private IloginExplore iloginExplore;
    private ILoginCourse iLoginCourse;
    /**
     * Built once and kept, because enableAutoManage allows only one auto-managed client per id on
     * an activity, so a second build would fail.
     */
    private GoogleApiClient mGoogleApiClient;
    private GoogleSignInOptions gso;
    /**
     * Prefixed to the email before md5 in handleSignInResultChrome to form the second request
     * value.
     */
    private final String SECURITY_CHECK = "String for security";
    private String photoUrl;
    private ILoginListener loginListener;

    /**
     * Request code given to startActivityForResult in signIn; the result arrives with this code in
     * the activity's result handler.
     */
    public int RC_SIGN_IN = 100;
    // Show loader
    protected ImageView loaderImg;
    /**
     * Both loader views stay null until initBaseViews runs.
     */
    protected RelativeLayout loaderContainer;
    private ApiInterface serviceGoogle =  RestClient.getClientGoogleLogin();
    /**
     * Shared Retrofit service used by every request in this class.
     */
    private ApiInterface service =  RestClient.getClient();

    /**
     * Set in onCreate, so subclasses can use it only after super.onCreate.
     */
    protected TopicListCache topicListCache;

    public BaseActivity() {
        gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topicListCache = TopicListCache.getInstance();
    }

    /**
     * Loads a typeface from assets at "fonts/" + pathFont + suf, e.g. pathFont "Roboto" and suf
     * ".ttf" give "fonts/Roboto.ttf"; Typeface.createFromAsset throws if the asset is missing.
     */
    public void setFont(TextView txt, String pathFont, String suf) {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/" + pathFont + suf);
        txt.setTypeface(font);
    }

    /**
     * Same as the three-argument overload with no suffix, so pathFont must already include the
     * extension.
     */
    public void setFont(TextView txt, String pathFont) {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/" + pathFont);
        txt.setTypeface(font);
    }

    public void setFont(EditText txt, String pathFont) {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/" + pathFont);
        txt.setTypeface(font);
    }

    /**
     * Finds the loader views in the current layout, so it must be called after setContentView with
     * a layout that has both ids. It hides the loader at once, and Glide then loads the animated
     * loader drawable into the image.
     */
    protected void initBaseViews(){
            loaderContainer = (RelativeLayout) findViewById(R.id.layout_loader_container);
            loaderImg = (ImageView) findViewById(R.id.layout_loader_img);
        hideLoader();
        GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(loaderImg);
        Glide.with(BaseActivity.this).load(R.drawable.showme_loader).into(imageViewTarget);
    }

    /**
     * The null check makes this a no-op on screens that never called initBaseViews.
     */
    protected void showLoader() {
        if (loaderContainer != null )
            loaderContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The catch absorbs the NullPointerException thrown when initBaseViews was never called.
     */
    protected void hideLoader() {
        try {
            loaderContainer.setVisibility(View.GONE);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Fetches the user's list asynchronously with the auth header from Util.setHeader. On a
     * successful response with non-null data, it replaces the "userShowMes" entry in
     * UserShowMesCache. Failures are only logged, so the cache keeps its old contents.
     */
    protected void requestUserShowMes(String userId){
        Call<UserShowMeList> call2 = service.requestUserShowMes(Util.setHeader(BaseActivity.this), userId);
        call2.enqueue(new Callback<UserShowMeList>() {
            @Override
            public void onResponse(Response<UserShowMeList> response) {
                boolean success = response.isSuccess();
                if (success){
                    UserShowMeList result = response.body();
                    if (result.getData()!= null)
                    UserShowMesCache.getInstance().storeUserShowMeListLocally("userShowMes",result.getData());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("Tag", "Status Code = " + "error2");
            }
        });
    }

    /**
     * Returns null when no id is saved, unlike isLogined, which reads with an empty default.
     */
    public String getUserId_2(){
        SharedPreferences prefs = getSharedPreferences(SHARED_PREFERENCES_NAME, MODE_PRIVATE);
    return   prefs.getString("user_id", null);
    }

    /**
     * Wipes the whole preferences file and resets the static flag; UserCache and UserShowMesCache
     * are not touched.
     */
    public void logout(){
        SharedPreferences prefs = getSharedPreferences(SHARED_PREFERENCES_NAME, MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear().apply();
            editor.remove(LOGIN).apply();
            editor.remove(PASS).apply();
            editor.remove("user_id").apply();
            editor.remove("user_email").apply();
            editor.remove("user_name").apply();
            editor.remove("user_session").apply();
            editor.remove("isPremium").apply();
            isLoggedIn = false;
        }
    }

    protected void autoLogin(){
        Log.d("Tag", "autoLogin");
        SharedPreferences prefs = getSharedPreferences(SHARED_PREFERENCES_NAME, MODE_PRIVATE);
        if (prefs != null) {
            Log.d("Tag", "preferences:"+prefs.getAll().keySet().toString());
            String login = prefs.getString(LOGIN, null);
            String pass = prefs.getString(PASS, null);
            String loginMethod = prefs.getString("initial_signup_third_party", "");
            // Runs before either login branch, using whatever user id is already saved.
            requestUserShowMes(getUserId_2());
            // A password is kept only by an earlier version's login; it logs in once and is
            // dropped. Otherwise the saved session restores the login.
            if (loginMethod.equals("") && pass != null) {
                loginShowMe(login, pass, false);
            } else if (login != null || !loginMethod.equals("")) {
                // userLogin adds the "tsu=" prefix only when the value lacks it, so the header
                // value can be passed unprefixed.
                userLogin(Util.setHeader(BaseActivity.this));
            }
        }
    }

    /**
     * Returns at once if either credential is null. Otherwise it posts both credentials and shows
     * the loader until the response arrives. forCreate is only passed through to loginListener.
     */
    protected void loginShowMe(final String login, final String pass, final boolean forCreate) {
        if (login == null || pass == null) return;
        showLoader();
        final Map<String, String> credentialsMap = new HashMap<>();
        credentialsMap.put("login", login);
        // The login key is the literal "login", which equals LOGIN; the password key uses PASS.
        credentialsMap.put(PASS, pass);


        final Call<UserLogin> call = service.requestLogin(credentialsMap);
        call.enqueue(new Callback<UserLogin>() {
            @Override
            public void onResponse(Response<UserLogin> response) {
                boolean success = response.isSuccess();
                hideLoader();
                // Response code "203" on an HTTP success means a rejected login: the server
                // message is toasted and isLoggedIn keeps its previous value.
                if(success && response.body().getResponsecode().equals("203")){
                    Toast.makeText(BaseActivity.this, response.body().getMessage(),Toast.LENGTH_SHORT).show();
                }
                else {
                    if (success) {
                        // Set before the null check, so a success with no result still counts as
                        // logged in.
                        isLoggedIn = true;
                        user = response.body().getResult();
                        if (user != null) {
                            UserCache.getInstance().storeUserLocally("user", user);
                            SharedPreferences prefs = getSharedPreferences(SHARED_PREFERENCES_NAME, MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("isPremium", user.isPremium() ? "1" : "0");
                            editor.putString(LOGIN, login);
                            // Removed in the same apply that saves the session, so the next
                            // autoLogin takes the session branch.
                            editor.remove(PASS);
                            editor.putString ("user_session", user.getUser_session());
                            editor.putString ("user_id", user.getUser_id());
                            editor.putString ("user_name", user.getUser_username());
                            editor.putString ("user_email", user.getUser_email());

                            editor.apply();
                            requestUserShowMes(user.getUser_id());
                            Intent intent = new Intent();
                            // Sets RESULT_OK without finishing, leaving the decision to close the
                            // screen to the listeners.
                            setResult(RESULT_OK, intent);
                            HomeActivity.setPopupContainerVisibilitiGone();
                        }
                    }
                }
                // Listeners are called after every HTTP response, including code 203 and
                // non-success. Message and code are passed only on success, and empty strings
                // otherwise.
                if (loginListener != null)
                    loginListener.onLogin(isLoggedIn, forCreate, success ? response.body().getMessage() : "", success ? response.body().getResponsecode() : "");
                if (iloginExplore != null)
                    iloginExplore.onLoginExplore();
                if (iLoginCourse != null)
                    iLoginCourse.onLoginCourse();
            }

            @Override
            public void onFailure(Throwable t) {
                if (loginListener != null)
                    loginListener.onFailure();
                if(iloginExplore != null)
                    iloginExplore.onFailureExplore();
                if(iLoginCourse != null)
                    iLoginCourse.onFailureCourse();
                isLoggedIn = false;
                hideLoader();
            }
        });
    }

    /**
     * True when a non-empty user_id is saved, which can differ from the in-memory isLoggedIn flag.
     */
    public boolean isLogined(){
        SharedPreferences prefs = getSharedPreferences(SHARED_PREFERENCES_NAME, MODE_PRIVATE);
           return !prefs.getString ("user_id", "").equals("");
    }

    /**
     * Takes the text between the first '=' and the first '&' of the whole URL. Example:
     * "cb#access_token=abc123&expires_in=60" stores "abc123" and returns true. A URL without
     * "access_token" returns false and keeps the old token. A matching URL with no '&' makes
     * substring throw.
     */
    public boolean edmodoToken(String url){
        boolean isLogined = false;
        if (url.contains("access_token")) {
            int indexStart = url.indexOf("=");
            int indexOfEnd = url.indexOf("&");
            edmodoAcccesToken = url.substring(indexStart + 1, indexOfEnd);
            isLogined = true;
        }
        return isLogined;
    }

    /**
     * Exchanges the stored token for a session value, which is handed to userLogin on success. Any
     * other outcome shows the error dialog, and closing it finishes the activity.
     */
    public void edmodoLogin(){

        Call<EdmodoLogin> call = service.edmodoLogin("app", edmodoAcccesToken);
        showLoader();
        call.enqueue(new Callback<EdmodoLogin>() {
            @Override
            public void onResponse(Response<EdmodoLogin> response) {
                EdmodoLogin result = response.body();
                if (response.isSuccess())
                    userLogin(response.body().getMessage().getTsu());
                else {
                    showDialog(getString(R.string.wrong_login_edmodo));
                    isLoggedIn = false;
                }
                hideLoader();
            }

            @Override
            public void onFailure(Throwable t) {
                hideLoader();
                showDialog(getString(R.string.wrong_login_edmodo));
                isLoggedIn = false;
            }
        });
    }

    /**
     * Loads the profile for a session value, adding the "tsu=" prefix when missing: "abc" is sent
     * as "tsu=abc", and "tsu=abc" is sent unchanged.
     */
    public void userLogin(String tsu){
        Call<EdmodoUser> call;
        if (tsu.startsWith("tsu=")) {
            call = service.getUser(tsu);
        }else{
            call = service.getUser("tsu="+tsu);
        }
        showLoader();
        call.enqueue(new Callback<EdmodoUser>() {
            @Override
            public void onResponse(Response<EdmodoUser> response) {
                boolean success = response.isSuccess();
                EdmodoUser result = response.body();
                // A non-success response sets isLoggedIn false and user null, so nothing is
                // stored, but the listeners and the finish below still run.
                isLoggedIn = success;
                user = success ? response.body().getData() : null;
                if (user != null) {
                    UserCache.getInstance().storeUserLocally("user", user);
                    SharedPreferences prefs = getSharedPreferences(SHARED_PREFERENCES_NAME, MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(LOGIN, user.getUser_email());
                    if (user.getUser_session() != null)
                        editor.putString ("user_session", user.getUser_session());
                    else editor.putString ("user_session", response.body().getData().getUser_session());
                    editor.putString ("user_id", user.getUser_id());
                    // Saving the third-party marker makes later autoLogin calls restore through
                    // userLogin instead of loginShowMe.
                    editor.putString ("initial_signup_third_party", user.getInitial_signup_third_party());
                    // The display name is first and last name joined by a space, unlike the other
                    // paths, which store the username.
                    editor.putString ("user_name", user.getUser_fname()+" "+ user.getUser_lname());
                    editor.putString ("user_email", user.getUser_email());
                    editor.apply();
                    requestUserShowMes(user.getUser_id());
                }
                hideLoader();
                if (loginListener != null)
                    loginListener.onLogin(isLoggedIn,false,"", "");
                if(iloginExplore != null)
                    iloginExplore.onLoginExplore();
                if(iLoginCourse != null)
                    iLoginCourse.onLoginCourse();
                // The login screens finish here; Home, restoring a session at start, stays up.
                if (!(BaseActivity.this instanceof HomeActivity))
                    finishActivity();
            }

            @Override
            public void onFailure(Throwable t) {
                // Shows the error dialog; its close button finishes the activity.
                hideLoader();
                showDialog( getString(R.string.wrong_login));
                isLoggedIn = false;
            }
        });
    }

    /**
     * On a Chromebook it skips the sign-in screen and logs in with the first Google account on the
     * device; with no such account get(0) throws. Elsewhere it requests email and profile and
     * launches the sign-in intent.
     */
    public void signIn() {
        if (com.synerex.showme.painting.utils.Util.isChromebook()){
           handleSignInResultChrome(getAccountList().get(0));
        }else {
            getString(R.string.server_client_id);
            gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestProfile()
                    .build();
            if (mGoogleApiClient == null)
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }

    /**
     * Returns the names of all accounts of type "com.google", or an empty list when there are
     * none; it also refreshes the accounts field.
     */
    private List<String> getAccountList(){
        List<String> accountList =  new ArrayList<>();
        accountManager = AccountManager.get(getApplicationContext());
        accounts = accountManager.getAccountsByType("com.google");
        for (Account account : accounts) {
            accountList.add(account.name);
        }
        return accountList;
    }

    public Gson getGson() {
        return gson;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * On success it keeps name, email, id and photo URL, then posts the id and email to the
     * server. The response is stored like the other paths, with the message's tsu as session
     * fallback. The activity always finishes after a server response, even an unsuccessful one. On
     * sign-in failure it shows one of two dialogs, and both finish the activity when closed.
     */
    public void handleSignInResult(GoogleSignInResult result, final boolean forCreate) {
        if (result.isSuccess()) {
            final GoogleSignInAccount acct = result.getSignInAccount();
            assert acct != null;
            name = acct.getDisplayName();
            email = acct.getEmail();
            googleId = acct.getId();
            acct.getIdToken();
            if (acct.getPhotoUrl() != null) {
                photoUrl = acct.getPhotoUrl().toString();
            }

            Call<UserLoginGoogle> call2 = service.googlePlusLogin(googleId, email);
            showLoader();
            call2.enqueue(new Callback<UserLoginGoogle>() {
                @Override
                public void onResponse(Response<UserLoginGoogle> response) {
                    boolean success = response.isSuccess();
                    isLoggedIn = success;
                    // On success body() is assumed to be non-null and is dereferenced directly.
                    user = success ? response.body().getResult() : null;
                    if (user != null) {
                        UserCache.getInstance().storeUserLocally("user", user);
                        SharedPreferences prefs = getSharedPreferences(SHARED_PREFERENCES_NAME, MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(LOGIN, user.getUser_email());
                        if (user.getUser_session() != null)
                            editor.putString ("user_session", user.getUser_session());
                        else editor.putString ("user_session", response.body().getMessage().getTsu());
                        editor.putString ("initial_signup_third_party", user.getInitial_signup_third_party());
                        editor.putString ("user_id", user.getUser_id());
                        editor.putString ("user_name", user.getUser_username());
                        editor.putString ("user_email", user.getUser_email());
                        editor.apply();
                        requestUserShowMes(user.getUser_id());
                    }
                    hideLoader();
                    if (loginListener != null)
                        loginListener.onLogin(isLoggedIn, forCreate, success ? response.body().getError_message() : "", success ? response.body().getResponsecode() : "");
                    if(iloginExplore != null)
                        iloginExplore.onLoginExplore();
                    if(iLoginCourse != null)
                        iLoginCourse.onLoginCourse();
                    finishActivity();
                }

                @Override
                public void onFailure(Throwable t) {
                    hideLoader();
                    showDialog( getString(R.string.wrong_login));
                    isLoggedIn = false;
                }
            });
        }
        else {
            GoogleApiAvailability api = GoogleApiAvailability.getInstance();
            int code = api.isGooglePlayServicesAvailable(this);
            // Tells apart a device lacking usable Play services from a sign-in that failed with
            // services available.
            if (code != ConnectionResult.SUCCESS){
                showDialog( getString(R.string.enable_play_services));
            }else {
                final android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(this).create();
                alertDialog.setMessage(getString(R.string.check_account));
                alertDialog.setButton(android.support.v7.app.AlertDialog.BUTTON_POSITIVE, getString(R.string.close),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                alertDialog.show();
            }
        }
    }

    /**
     * Sends the email with md5(SECURITY_CHECK + email) as the second value. Response code "302" is
     * treated as not logged in and leaves isLoggedIn unchanged. Unlike handleSignInResult, it
     * finishes only when the error-message popup is closed.
     */
    public void handleSignInResultChrome(final String email) {
        Call<UserLoginGoogle> call2 = service.googlePlusLoginChrome(email, md5(SECURITY_CHECK+email));
        showLoader();
        call2.enqueue(new Callback<UserLoginGoogle>() {
            @Override
            public void onResponse(Response<UserLoginGoogle> response) {
                boolean success = response.isSuccess();
                if (success) {
                    if (!response.body().getResponsecode().equals("302")) {
                        isLoggedIn = true;
                        user = response.body().getResult();
                        if (user != null) {
                            UserCache.getInstance().storeUserLocally("user", user);
                            SharedPreferences prefs = getSharedPreferences(SHARED_PREFERENCES_NAME, MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString(LOGIN, user.getUser_email());
                            if (user.getUser_session() != null)
                                editor.putString("user_session", user.getUser_session());
                            else editor.putString("user_session", response.body().getMessage().getTsu());
                            editor.putString("user_id", user.getUser_id());
                            editor.putString ("user_name", user.getUser_username());
                            editor.putString ("user_email", user.getUser_email());
                            editor.apply();
                            requestUserShowMes(user.getUser_id());
                        }
                        // A non-empty error message on an accepted login opens openPopup, which
                        // finishes with RESULT_OK when dismissed.
                        if(response.body().getError_message() != null && !response.body().getError_message().isEmpty())
                            openPopup(response.body().getError_message());
                    }
                }
                hideLoader();
                if (loginListener != null)
                    loginListener.onLogin(isLoggedIn, false, success ? response.body().getError_message() : "", success ? response.body().getResponsecode() : "");
                if(iloginExplore != null)
                    iloginExplore.onLoginExplore();
                if(iLoginCourse != null)
                    iLoginCourse.onLoginCourse();
            }

            @Override
            public void onFailure(Throwable t) {
                hideLoader();
                showDialog( getString(R.string.wrong_login));
                isLoggedIn = false;
            }
        });
    }

    /**
     * Returns the MD5 digest as 32 lowercase hex characters, two per byte. Example: byte 0x0A
     * gives "a", padded to "0a", and byte -1 masked with 0xFF gives "ff". It returns "" if the MD5
     * algorithm is unavailable. getBytes uses the platform default charset.
     */
    public final String md5 (String s) {
        String digest = "";
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            digester.update(s.getBytes());
            byte[] messageDigest = digester.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            digest = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }

    /**
     * Every error path goes through here, and its close button also finishes the activity.
     */
    private void showDialog(String text) {
        final android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(this).create();
        alertDialog.setMessage(text);
        alertDialog.setButton(android.support.v7.app.AlertDialog.BUTTON_POSITIVE, getString(R.string.close),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    finish();}
                });
        alertDialog.show();
    }

    /**
     * Closing finishes through finishActivity, so the caller receives RESULT_OK.
     */
    private void openPopup( String msg){
        final android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(this).create();
        alertDialog.setMessage(msg);
        alertDialog.setButton(android.support.v7.app.AlertDialog.BUTTON_POSITIVE, getString(R.string.close),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finishActivity();}
                });
        alertDialog.show();
    }

    /**
     * Only dismisses; the activity stays open.
     */
    public void opebClverPopup( String msg){
        final android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(this).create();
        alertDialog.setMessage(msg);
        alertDialog.setButton(android.support.v7.app.AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();}
                });
        alertDialog.show();
    }

    /**
     * Ends the screen with RESULT_OK and an empty intent, so the launching activity sees success
     * with no extras.
     */
    private void finishActivity() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Each setter replaces the single stored listener of its kind; passing null stops its
     * notifications.
     */
    public void setIloginExplore(IloginExplore iloginExplore) {
        this.iloginExplore = iloginExplore;
    }

    public void setiLoginCourse(ILoginCourse iLoginCourse) {
        this.iLoginCourse = iLoginCourse;
    }

    public void setLoginListener(ILoginListener loginListener) {
        this.loginListener = loginListener;
    }
}
