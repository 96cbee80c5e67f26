/*
 * Runs the app's start screen: it shows a native ad when a stored count allows it, and it opens
 * MainActivity1 from the start button. Every third online press waits behind a modal progress
 * dialog and an interstitial ad before navigating. The press cycle is kept in SharedPreferences,
 * so it survives restarts. On the very first launch the screen posts a one-time JSON event to the
 * server. The dialog and the delayed ad step are shared between the click handler, the Handler and
 * onDestroy.
 */
package com.renbetia.lilainstantloan;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.renbetia.lilainstantloan.Adview.TemplateView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class StarActivity extends AppCompatActivity {


    /**
     * Passed as the "applink" extra on the two direct routes to MainActivity1; the ad routes start
     * MainActivity1 without it.
     */
    String acc_link;

    Button btn_start,btn_rate;
    LinearLayout ll_startad;

    private InterstitialAd goInterstitialAd;
    /**
     * Static, so it is shared by all instances of this screen, and each ad-path press replaces it
     * with a new request.
     */
    static AdRequest adRequest;

    FB_AdService adService=new FB_AdService();
    /**
     * Press counter for the ad cycle; the click handler reloads it from preferences before each
     * use, so this in-memory copy only holds the last value read or written.
     */
    int startCount=0;

    public static final String mypreference = "mypref";
    public static final String recCount = "recCountKey";
    public static final String bannerCount = "bannerCountKey";
    SharedPreferences sharedpreferences;

    // for the first-launch report
    AsyncHttpClient client;
    StringEntity entity = null;
    JSONObject objSend;
    Dialog dialog;
    /**
     * Created while the activity is built, so it is tied to the main thread; onDestroy clears
     * everything posted to it.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        // Stored as a String and parsed, so a non-numeric stored value would throw here; an absent
        // key counts as 20.
        int recc=Integer.parseInt(sharedpreferences.getString(recCount, "20"));
        Integer.parseInt(sharedpreferences.getString(bannerCount, "20"));
        ll_startad=findViewById(R.id.ll_startad);


        // Only a positive count requests the native/banner ad; zero or negative just hides the
        // spinner.
        if (recc>0) {
            AVLoadingIndicatorView avi=findViewById(R.id.avi2);
            avi.smoothToShow();
            LinearLayout banneradview=findViewById(R.id.banner_container);
            TemplateView templateView_small=findViewById(R.id.my_template1);
            // The spinner, the containers and the count are handed over, and the ad service
            // decides what to show in them.
            adService.rect_adservice(StarActivity.this, banneradview, templateView_small,avi, recc);
        } else {
            AVLoadingIndicatorView avi=findViewById(R.id.avi2);
            avi.smoothToHide();
        }


        btn_start=findViewById(R.id.btn_start);
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOnline()){
                    // Reads the "startCount" file; a fresh install gives 0.
                    startCount = loadPreferences("startCount");
                    // Cycle traced: 0 opens directly and saves 1, 1 opens directly and saves 2, 2
                    // resets to 0 and takes the ad path. So presses 3, 6, 9 … show the ad. This
                    // code only writes 0, 1 or 2, so the empty branch for values above 2 is never
                    // reached through it.
                    if (startCount<=1){
                        startCount++;
                        SavePreferences("startCount", startCount);
                        Intent intent = new Intent(StarActivity.this, MainActivity1.class);
                        intent.putExtra("applink",acc_link);
                        startActivity(intent);
                    }
                    else {
                        // Every third start shows an interstitial before moving on
                        if (startCount == 2) {
                            // The reset is saved before the ad runs, so the next press starts a
                            // new cycle even if the ad never shows.
                            startCount = 0;
                            SavePreferences("startCount", startCount);

                            // Waits 2000 ms with the progress dialog up before requesting the
                            // interstitial.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The dialog is assigned below, in the same click, before this
                                    // runnable can run, because both run on the main thread.
                                    dialog.dismiss();

                                    goInterstitialAd = new InterstitialAd(StarActivity.this);
                                    goInterstitialAd.setAdUnitId(getResources().getString(R.string.inertitals_ads));

                                    // A freshly constructed ad is neither loading nor loaded, so
                                    // this always issues the request.
                                    if (!goInterstitialAd.isLoading() && !goInterstitialAd.isLoaded()) {
                                        adRequest = new AdRequest.Builder().build();
                                        goInterstitialAd.loadAd(adRequest);

                                    }
                                    goInterstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdLoaded() {
                                            // Showing happens only once loading succeeds;
                                            // navigation waits for onAdClosed.
                                            showInterstitial();

                                        }

                                        @Override
                                        public void onAdClosed() {
                                            super.onAdClosed();
                                            Intent intent = new Intent(StarActivity.this, MainActivity1.class);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onAdFailedToLoad(int errorCode) {
                                            // The ad service creates its own interstitial, and the
                                            // user still moves on to MainActivity1 so a failed ad
                                            // does not block the flow.
                                            adService.createInterstitial(StarActivity.this);

                                            Intent intent = new Intent(StarActivity.this, MainActivity1.class);
                                            startActivity(intent);
                                            super.onAdFailedToLoad(errorCode);
                                            Log.e(">>>>>", "Google onAdFailedToLoad: " +getErrorReason(errorCode));
                                        }
                                    });
                                }

                            }, 2000);


                            // The dialog is built after the post but before the runnable runs,
                            // which is what makes the dismiss inside the runnable work.
                            dialog = new Dialog(StarActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.custom_progressdialog);
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            // The dialog cannot be dismissed by the user. It closes when the
                            // delayed runnable runs, or in onDestroy if the screen goes first.
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);

                            LinearLayout linear1 = dialog.findViewById(R.id.linear1);
                            linear1.setVisibility(View.VISIBLE);
                            AVLoadingIndicatorView avi = dialog.findViewById(R.id.avi);
                            avi.smoothToShow();

                            dialog.show();
                        }
                    }
                }
                else {
                    // When offline, isOnline has already shown its toast, and the user goes
                    // straight on without any ad.
                    Intent intent = new Intent(StarActivity.this, MainActivity1.class);
                    intent.putExtra("applink",acc_link);
                    startActivity(intent);
                }
            }
        });


        btn_rate=findViewById(R.id.btn_rate);
        btn_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // These flags open the store in its own document/task and keep it out of this
                // app's back stack.
                myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    // Falls back to the web listing when no app can handle the market: scheme.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                // The thank-you toast shows whether or not the user actually rates.
                Toast.makeText(StarActivity.this, "Thank You for your Rating", Toast.LENGTH_LONG).show();
            }
        });


        Date todaysDate = Calendar.getInstance().getTime();
        // Day-month-year with two-digit day and month, separated by dashes, taken from the device
        // clock and default time zone.
        final String currentDateStr = new SimpleDateFormat("dd-MM-yyyy").format(todaysDate);

        // Report the first launch to the server only once
        SharedPreferences pref = getSharedPreferences("com.you.app", MODE_PRIVATE);
        boolean dialogShown = pref.getBoolean("dialogShown", false);
        if (!dialogShown) {
            // The flag is set before the connectivity check, so a first launch that is offline
            // never sends the report later.
            pref.edit().putBoolean("dialogShown", true).commit();
            if (isOnline()) {
                objSend = new JSONObject();
                try {

                    objSend.put(Global.eventName, Global.eventsetAppConfig);
                    objSend.put(Global.eventAppName, "Lila_Instant_Loan");
                    objSend.put(Global.eventDate, currentDateStr);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    // If encoding fails the entity stays null and the post below is still made.
                    entity = new StringEntity(objSend.toString());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.e("param feeds", objSend.toString()+" - ");

                client = new AsyncHttpClient();
                // A 30 s timeout applies to this client; the response is not acted on in either
                // callback, so success and failure behave the same.
                client.setTimeout(30000);
                client.setMaxConnections(6);
                // Sends the event as a JSON body with an explicit application/json content type,
                // tied to this activity as the request context.
                client.post(StarActivity.this, Global.Base_url, entity, "application/json", new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String s) {
                    }
                });
            }
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The exit dialog is shown and the key is consumed, so the dialog alone decides.
            new Utils(StarActivity.this).exitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public boolean isOnline() {
        // Uses the application context so the lookup does not hold on to this activity.
        ConnectivityManager cm =
                (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Online means an active network that reports both connected and available; no active
        // network gives null and counts as offline.
        if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
            return true;

        }
        // Shows a toast as a side effect on every offline check, including the first-launch check
        // in onCreate.
        Toast.makeText(this, "No Internet connection!", Toast.LENGTH_LONG).show();
        return false;
    }


    /**
     * commit() writes synchronously, so the next loadPreferences() call reads the new value.
     */
    private void SavePreferences(String strTag, int value) {
        // Each tag gets its own preference file named after the tag, with the same tag as its key.
        SharedPreferences sharedPreferences = getSharedPreferences(strTag, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(strTag, value);
        editor.commit();
    }

    private int loadPreferences(String strTag) {
        SharedPreferences sharedPreferences = getSharedPreferences(strTag, MODE_PRIVATE);
        // An unset tag reads as 0, which starts the press cycle at a direct launch.
        return sharedPreferences.getInt(strTag, 0);
    }



    public void showInterstitial() {
        // Guards against being called before creation or before loading, where show() would have
        // nothing to display.
        if (goInterstitialAd != null && goInterstitialAd.isLoaded()) {
            goInterstitialAd.show();
        }
    }


    private String getErrorReason(int errorCode) {
        String errorReason = "";
        // Codes other than these four give an empty string, so the log line then ends after the
        // colon.
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "No fill";
                break;
        }
        return errorReason;
    }



    @Override
    protected void onDestroy() {
        // A wait dialog still showing and its pending ad step end with the screen.
        handler.removeCallbacksAndMessages(null);
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
