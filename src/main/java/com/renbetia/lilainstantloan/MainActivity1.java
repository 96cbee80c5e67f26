/*
 * Shows a screen with two choices that lead to MainActivity or MainActivity2, going either
 * straight there or through a short wait dialog and an interstitial ad. onCreate reads a count
 * from the "mypref" preferences and, when it is positive, hands the banner container, template
 * view and spinner to FB_AdService; initViews then wires both choices to onClick. onClick checks
 * connectivity and reads a per-choice counter through loadPreferences: a stored 0 navigates at
 * once and stores 1, while a stored 1 stores 0 and takes the ad path. The handler, dialog and ad
 * fields are shared by onClick, its delayed runnable and onDestroy.
 */
package com.renbetia.lilainstantloan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.renbetia.lilainstantloan.Adview.TemplateView;
import com.wang.avi.AVLoadingIndicatorView;

public class MainActivity1 extends AppCompatActivity implements View.OnClickListener{

    /**
     * Name of the preferences file that holds the ad count read in onCreate.
     */
    public static final String mypreference = "mypref";
    /**
     * Key of that count, stored as a string and parsed in onCreate.
     */
    public static final String recCount = "recCountKey";
    SharedPreferences sharedpreferences;
    protected static final String TAG = MainActivity1.class.getSimpleName();
    static AdRequest adRequest;
    Dialog dialog;
    /**
     * Created with the activity, so posted runnables run on the thread that built it, which is
     * where the dialog and views must be touched.
     */
    Handler handler = new Handler();
    LinearLayout how_to_get_loan, how_to_apply_for_loan;
    FB_AdService adService = new FB_AdService();
    private InterstitialAd goInterstitialAd;
    /**
     * Copies of the stored counters; the preference files, not these fields, carry the state
     * between taps and launches.
     */
    int howgetCount = 0, howapplyCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);

        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        // A missing key gives "20", so a fresh install takes the ad branch; a stored string that
        // is not a number makes parseInt throw here.
        int recCnt = Integer.parseInt(sharedpreferences.getString(recCount, "20"));
        if (recCnt > 0){
            final AVLoadingIndicatorView avi2 = findViewById(R.id.avi2);
            avi2.smoothToShow();
            final LinearLayout bannerContainer = findViewById(R.id.banner_container);
            final TemplateView templateView = findViewById(R.id.my_template1);
            // The parsed count is passed on with the views so the service can fill the banner and
            // hide or keep the spinner.
            adService.rect_adservice(this, bannerContainer, templateView, avi2, recCnt);
        }else {
            // With a count of 0 or less no ad is requested and the spinner is hidden at once.
            final AVLoadingIndicatorView avi2 = findViewById(R.id.avi2);
            avi2.smoothToHide();
        }

        // Must come after setContentView, since findViewById needs the inflated layout.
        initViews();
    }

    public void initViews(){
        how_to_get_loan = findViewById(R.id.how_to_get_loan);
        how_to_apply_for_loan = findViewById(R.id.how_to_apply_for_loan);

        how_to_get_loan.setOnClickListener(this);
        how_to_apply_for_loan.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.how_to_get_loan:
                // Offline taps skip the counter and the ad and navigate directly.
                if (isOnline()){
                    howgetCount = loadPreferences("howgetCount");
                    // Traced from a fresh install: the first tap reads 0, saves 1 and navigates;
                    // the second reads 1, saves 0 and shows the ad; the third reads 0 again, so
                    // ads come on every other online tap.
                    if (howgetCount <=0){
                        howgetCount++;
                        SavePreferences("howgetCount", howgetCount);
                        Intent intent = new Intent(MainActivity1.this, MainActivity.class);
                        startActivity(intent);
                    }else if (howgetCount==1){
                        // The counter is reset before the ad is even requested, so the next tap
                        // goes straight through whether or not the ad succeeds.
                        howgetCount = 0;
                        SavePreferences("howgetCount", howgetCount);
                        // Every second visit: show a progress dialog, then an interstitial ad
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog is assigned a few lines below, after postDelayed
                                // returns, but this runs a second later on the same thread, so the
                                // field is set by then.
                                dialog.dismiss();
                                goInterstitialAd = new InterstitialAd(MainActivity1.this);
                                goInterstitialAd.setAdUnitId(getResources().getString(R.string.inertitals_ads));
                                if (!goInterstitialAd.isLoading() && !goInterstitialAd.isLoaded()) {
                                    adRequest = new AdRequest.Builder().build();
                                    goInterstitialAd.loadAd(adRequest);
                                }

                                goInterstitialAd.setAdListener(new AdListener() {

                                    @Override
                                    public void onAdLoaded(){
                                        // The ad is shown as soon as it loads; showInterstitial
                                        // checks again that it is loaded.
                                        showInterstitial();
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();

                                        // Navigation waits until the user closes the ad, so the
                                        // target screen opens behind nothing.
                                        Intent intent = new Intent(MainActivity1.this, MainActivity.class);
                                        startActivity(intent);
                                    }
                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        // On a failed load the service is asked for its own
                                        // interstitial and the target screen still opens, so the
                                        // tap is never lost.
                                        adService.createInterstitial(MainActivity1.this);
                                        Intent intent = new Intent(MainActivity1.this, MainActivity.class);
                                        startActivity(intent);
                                        super.onAdFailedToLoad(errorCode);
                                        // Logs the readable reason; codes outside the four handled
                                        // ones log an empty reason.
                                        Log.e(">>>>>", "Google onAdFailedToLoad: " + getErrorReason(errorCode));
                                    }
                                });
                            }
                        }, 1000);
                        // Built after the runnable is posted; the one-second delay is what the
                        // user sees as the loading wait.
                        dialog = new Dialog(this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.custom_progressdialog);
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The dialog cannot be dismissed by back or by touching outside. The
                        // delayed runnable closes it, or onDestroy if the screen goes first.
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        // The progress layout and its spinner are made visible before showing the
                        // dialog.
                        LinearLayout root = dialog.findViewById(R.id.linear1);
                        root.setVisibility(View.VISIBLE);
                        AVLoadingIndicatorView avi = dialog.findViewById(R.id.avi);
                        avi.smoothToShow();
                        dialog.show();
                    }
                }else {
                    Intent intent = new Intent(MainActivity1.this, MainActivity.class);
                    startActivity(intent);
                }
                break;
            // Same flow as the first choice, but with its own counter file "howapplyCount" and
            // MainActivity2 as the target.
            case R.id.how_to_apply_for_loan:
                if (isOnline()){
                    howapplyCount = loadPreferences("howapplyCount");
                    if (howapplyCount <=0){
                        howapplyCount++;
                        SavePreferences("howapplyCount", howapplyCount);
                        Intent intent = new Intent(MainActivity1.this, MainActivity2.class);
                        startActivity(intent);
                    }else if (howapplyCount==1){
                        howapplyCount = 0;
                        SavePreferences("howapplyCount", howapplyCount);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                goInterstitialAd = new InterstitialAd(MainActivity1.this);
                                goInterstitialAd.setAdUnitId(getResources().getString(R.string.inertitals_ads));
                                if (!goInterstitialAd.isLoading() && !goInterstitialAd.isLoaded()) {
                                    adRequest = new AdRequest.Builder().build();
                                    goInterstitialAd.loadAd(adRequest);
                                }

                                goInterstitialAd.setAdListener(new AdListener() {

                                    @Override
                                    public void onAdLoaded(){
                                        showInterstitial();
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();

                                        Intent intent = new Intent(MainActivity1.this, MainActivity2.class);
                                        startActivity(intent);
                                    }
                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        adService.createInterstitial(MainActivity1.this);
                                        Intent intent = new Intent(MainActivity1.this, MainActivity2.class);
                                        startActivity(intent);
                                        super.onAdFailedToLoad(errorCode);
                                        Log.e(">>>>>", "Google onAdFailedToLoad: " + getErrorReason(errorCode));
                                    }
                                });
                            }
                        }, 1000);
                        dialog = new Dialog(this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.custom_progressdialog);
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        LinearLayout root = dialog.findViewById(R.id.linear1);
                        root.setVisibility(View.VISIBLE);
                        AVLoadingIndicatorView avi = dialog.findViewById(R.id.avi);
                        avi.smoothToShow();
                        dialog.show();
                    }
                }else {
                    Intent intent = new Intent(MainActivity1.this, MainActivity2.class);
                    startActivity(intent);
                }
        }
    }

    // Each counter is kept in its own preferences file named after the key
    private void SavePreferences(String key, int howCount) {
        // The key is used both as the file name and as the entry name, so loadPreferences must
        // pass the same string.
        SharedPreferences sharedPreferences1 = getSharedPreferences(key, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences1.edit();
        editor.putInt(key, howCount);
        // commit writes synchronously, so the very next tap reads the new value rather than the
        // old one.
        editor.commit();
    }

    private int loadPreferences(String key) {
        SharedPreferences sharedPreferences1 = getSharedPreferences(key, MODE_PRIVATE);
        // Returns 0 when the counter was never saved, which makes the first online tap navigate
        // without an ad.
        return sharedPreferences1.getInt(key, 0);
    }

    /**
     * Online only if there is an active network and it is both connected and available; with no
     * active network getActiveNetworkInfo gives null and this returns false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
            return true;
        }
        return false;
    }

    public void showInterstitial() {
        // Guards against showing before a load has finished or before any ad was created.
        if (goInterstitialAd != null && goInterstitialAd.isLoaded()) {
            goInterstitialAd.show();
        }
    }

    private String getErrorReason(int errorCode) {
        // Starts empty and stays empty for any code not listed below.
        String errorReason = "";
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
        // The dialog is still null if no ad path was taken, hence the check.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
