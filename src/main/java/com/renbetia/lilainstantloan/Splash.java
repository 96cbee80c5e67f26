/*
 * Shows the launch layout and decides whether today's ad limits must be fetched before handing
 * over to StarActivity. A first-launch flag and a stored fetch date trigger splashServerCall. It
 * POSTs a JSON config request and saves the returned banner and rect limits with today's date into
 * "mypref", where MainActivity2 reads them. When no fetch is due, or the device is offline, it
 * waits SPLASH_DISPLAY_LENGTH milliseconds and moves on without storing anything.
 */
package com.renbetia.lilainstantloan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launch screen: fetches the banner and rect ad limits when due, stores them in "mypref", then
 * opens StarActivity and finishes.
 */
public class Splash extends Activity {
    /**
     * In milliseconds; used only on the paths that make no network call.
     */
    private final int SPLASH_DISPLAY_LENGTH = 2500;
    public static final String mypreference = "mypref";
    public static final String fetchDate = "DateKey";
    public static final String recCount = "recCountKey";
    public static final String bannerCount = "bannerCountKey";


    JSONObject objSend;
    SharedPreferences sharedpreferences;
    AsyncHttpClient client;
    StringEntity entity = null;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.slapsh);
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        // A separate preferences file holds only the first-launch flag, apart from the ad
        // settings.
        SharedPreferences getPrefsShowSplash = getSharedPreferences("com.you.app", Context.MODE_PRIVATE);
        // The ad config is fetched on first launch and then once per day
        if (!getPrefsShowSplash.getBoolean("slapshShown", false)) {
            // The flag is set before the fetch, so after the first launch only the date check
            // decides whether to fetch again.
            getPrefsShowSplash.edit().putBoolean("slapshShown", true).commit();
            splashServerCall();
        } else {
            // With no stored date, a fixed past date is used; it differs from today's string, so a
            // fetch follows.
            String dateUpdated = sharedpreferences.getString(fetchDate, "10-12-2019");
            Date currentTime = Calendar.getInstance().getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            String formattedDate = sdf.format(currentTime);

            // Dates are compared as dd-MM-yyyy strings, so any change of calendar day gives a
            // different string and a new fetch.
            if (!dateUpdated.equals(formattedDate)) {
                splashServerCall();
            } else {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // This method will be executed once the timer is over
                        // Start your app main activity
                        Intent i = new Intent(Splash.this, StarActivity.class);
                        startActivity(i);

                        // close this activity
                        finish();
                    }
                }, SPLASH_DISPLAY_LENGTH);
            }
        }
    }


    /**
     * Sends one event field, the config request name from Global, as a JSON body to
     * Global.Base_url. Each path that reaches a callback below, or the offline timer, opens
     * StarActivity and finishes.
     */
    public void splashServerCall() {
        if (isOnline()) {
            objSend = new JSONObject();
            try {
                objSend.put(Global.eventName, Global.eventgetAppConfig);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                entity = new StringEntity(objSend.toString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            Log.e("param feeds", objSend.toString() + " - ");


            client = new AsyncHttpClient();
            // Gives up after 5000 ms, which then reaches onFailure.
            client.setTimeout(5000);
            client.setMaxConnections(6);
            client.post(Splash.this, Global.Base_url, entity, "application/json", new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                    // No response body, or status 0 (no connection was made), is treated as "use
                    // defaults". Today's date is saved with both limits at "20", so later launches
                    // today skip the fetch. Any other failure stores nothing, so the next launch
                    // fetches again.
                    if (responseString == null || statusCode == 0) {
                        Date currentTime = Calendar.getInstance().getTime();
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        String formattedDate = sdf.format(currentTime);

                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(fetchDate, formattedDate);
                        editor.putString(recCount, "20");
                        editor.putString(bannerCount, "20");
                        editor.commit();
                    }
                    Intent i = new Intent(Splash.this, StarActivity.class);
                    startActivity(i);
                    finish();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (statusCode == 200) {
                        if (responseString != null) {
                            try {
                                // For example, a body with banner_limit "5" and rect_limit "0"
                                // stores bannerCountKey "5" and recCountKey "0". MainActivity2
                                // then loads banners with a limit of 5 and hides the rect spinner.
                                JSONObject object = new JSONObject(responseString);
                                // getString throws JSONException when either key is missing; then
                                // nothing is stored and StarActivity still opens below.
                                String bl = object.getString("banner_limit");
                                String rl = object.getString("rect_limit");

                                Date currentTime = Calendar.getInstance().getTime();
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                                String formattedDate = sdf.format(currentTime);

                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                editor.putString(fetchDate, formattedDate);
                                // Values are stored as received; MainActivity2 later parses them
                                // with Integer.parseInt.
                                editor.putString(recCount, rl);
                                editor.putString(bannerCount, bl);
                                editor.commit();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Intent i = new Intent(Splash.this, StarActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                }
            });
        } else {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // This method will be executed once the timer is over
                    // Start your app main activity
                    Intent i = new Intent(Splash.this, StarActivity.class);
                    startActivity(i);

                    // close this activity
                    finish();
                }
            }, SPLASH_DISPLAY_LENGTH);
        }
    }


    /**
     * Needs an active network that is both connected and available. Unlike MainActivity2's
     * version, it shows no toast.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected() && netInfo.isAvailable();
    }


}
