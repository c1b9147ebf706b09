package com.synerex.showme;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Scanner;

/**
 * The device's Google side, as a phone with Google Play services gives it to the app: Play
 * services present, Google accounts signed in, the account chooser, and an account's access
 * tokens, which Play services gets from Google's token endpoint (the backend replacement's,
 * server.Google, through the device's network, AppTestCase.CloudHosts).
 */
public final class GoogleDevice {
    private GoogleDevice() {
    }

    /** Signs a Google account in on the device, as its owner does in the device's settings. */
    public static void signIn(String account) {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(account, "com.google"));
    }

    /**
     * The account chooser of Play services, once the activity has started it for a result: it offers
     * the device's accounts of the types the app allows, and answers with the one the user picks.
     */
    public static void chooseAccount(Activity from, String name) {
        AppTestCase.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(from).getNextStartedActivity();
        if (chooser == null || !"com.google.android.gms.common.account.CHOOSE_ACCOUNT".equals(chooser.getAction())) {
            throw new AssertionError("no account chooser: " + chooser);
        }
        String[] types = chooser.getStringArrayExtra("allowableAccountTypes");
        for (Account account : AccountManager.get(from).getAccounts()) {
            if (account.name.equals(name) && (types == null || Arrays.asList(types).contains(account.type))) {
                shadowOf(from).receiveResult(chooser, Activity.RESULT_OK, new Intent()
                        .putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name)
                        .putExtra(AccountManager.KEY_ACCOUNT_TYPE, account.type));
                return;
            }
        }
        throw new AssertionError("the chooser doesn't offer " + name);
    }

    /** An access token for the account and scopes ("oauth2:<scope> <scope>..."), from Google's token endpoint. */
    public static String token(String account, String scope) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("https://www.googleapis.com/oauth2/v4/token").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("account=" + URLEncoder.encode(account, "UTF-8") + "&scope=" + URLEncoder.encode(scope, "UTF-8"))
                    .getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 200) throw new IOException("no token for " + account + ": " + c.getResponseCode());
        try {
            return new JSONObject(read(c.getInputStream())).getString("access_token");
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** What a Google API answers to a GET with the account's token for the scope. */
    public static byte[] get(String account, String url, String scope) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + token(account, "oauth2:" + scope));
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    private static String read(InputStream in) {
        try (Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    /** Play services is installed and up to date. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServices {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    /** Play services' token for a device account, fetched from Google's token endpoint. */
    @Implements(GoogleAuthUtil.class)
    public static class AuthUtil {
        @Implementation
        protected static String getToken(Context context, String accountName, String scope) throws IOException {
            return token(accountName, scope);
        }
    }
}
