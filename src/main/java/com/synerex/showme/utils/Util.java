package com.synerex.showme.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.synerex.showme.apiServices.RestClient;
import com.synerex.showme.constants.Constants;
import com.synerex.showme.models.GroupsModel.PostPricingData;
import com.synerex.showme.models.user.ShowMeWatch;

import java.text.NumberFormat;
import java.util.concurrent.TimeUnit;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class Util {

    /**
     * The Cookie header of the API requests: "tsu=" and the session stored at login. Callers take
     * substring(4) of it as the bare session.
     */
    public static String setHeader(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
        return "tsu=" + prefs.getString("user_session", "");
    }

    /**
     * This device's ANDROID_ID.
     */
    public static String getDeviceUdid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Offers the text (a link) to the apps that take plain text.
     */
    public static void shareString(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(context, Intent.createChooser(intent, "Share via..."));
    }

    /**
     * A whole number with its digits grouped, e.g. "12345" gives "12,345"; any other text is
     * returned as it is.
     */
    public static String setNumberFormat(String number) {
        try {
            return NumberFormat.getIntegerInstance().format(Long.parseLong(number));
        } catch (NumberFormatException e) {
            return number;
        }
    }

    /**
     * Milliseconds as "hh:mm:ss", e.g. 83000 gives "00:01:23".
     */
    public static String setTimeFormat(long millis) {
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    /**
     * Reports the pricing view and opens the pricing page in the browser without waiting for
     * that request.
     */
    public static void openViewPricingPage(Context context) {
        Call<PostPricingData> call = RestClient.getClient().postPricingInfo(setHeader(context), "GoPremium");
        call.enqueue(new Callback<PostPricingData>() {
            @Override
            public void onResponse(Response<PostPricingData> response) {
                Log.d("Tag", "pricing info sent: " + response.isSuccess());
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("Tag", "pricing info failed: " + t.getMessage());
            }
        });
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(Constants.BASE_URL + "pricing"));
        startActivity(context, intent);
    }

    /**
     * Records a view of the ShowMe on the server.
     */
    public static void watchShowme(Context context, String showMeId) {
        Call<ShowMeWatch> call = RestClient.getClient().setWatchShowme(setHeader(context), showMeId);
        call.enqueue(new Callback<ShowMeWatch>() {
            @Override
            public void onResponse(Response<ShowMeWatch> response) {
                Log.d("Tag", "watch sent: " + response.isSuccess());
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("Tag", "watch failed: " + t.getMessage());
            }
        });
    }

    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
