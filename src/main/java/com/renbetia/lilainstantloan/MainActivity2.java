/*
 * Drives a list screen of twelve tappable rows, a navigation drawer and two ad slots whose limits
 * come from the "mypref" preferences. onCreate reads the rect and banner limits, hands each one
 * above zero to FB_AdService, sets up the toolbar and drawer toggle, and routes eleven rows to
 * onClick. onClick alternates using a counter kept in preferences. One click opens the row's
 * TextOpen screen at once. The next first waits a second behind a blocking dialog and tries an
 * interstitial ad, then opens it. The tenth row and the nav_privacy drawer entry open a link
 * resource in a browser, and the other drawer entries share the app, rate it or browse the store.
 */
package com.renbetia.lilainstantloan;

import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.renbetia.lilainstantloan.Adview.TemplateView;
import com.wang.avi.AVLoadingIndicatorView;

public class MainActivity2 extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mtoggle;
    /**
     * Rows re1 to re12 in layout order, so relativetext_listN holds reN+1.
     */
    RelativeLayout relativetext_list, relativetext_list1, relativetext_list2, relativetext_list3, relativetext_list4, relativetext_list5, relativetext_list6, relativetext_list7, relativetext_list8, relativetext_list9, relativetext_list10, relativetext_list11;
    Toolbar toolbar;
    TextView toolbar_title;
    ProgressDialog pDialog;
    /**
     * Built again on each ad-path click in onClick and read by showInterstitial.
     */
    private InterstitialAd goInterstitialAd;
    static AdRequest adRequest;

    Dialog dialog;
    /**
     * Runs on the main thread, so posted steps and click handling never overlap; onDestroy clears
     * it.
     */
    Handler handler = new Handler();
    String applink;
    /**
     * These key names match the ones Splash writes, which is how the fetched limits reach this
     * screen.
     */
    public static final String mypreference = "mypref";
    public static final String recCount = "recCountKey";
    public static final String bannerCount = "bannerCountKey";
    SharedPreferences sharedpreferences;
    LinearLayout ll_startad;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main2);

        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        // The stored strings must be decimal integers, because parseInt throws on anything else; a
        // missing key gives 20.
        int rectAdCount = Integer.parseInt(sharedpreferences.getString(recCount, "20"));
        int bannerAdCount = Integer.parseInt(sharedpreferences.getString(bannerCount, "20"));


        ll_startad = findViewById(R.id.ll_startad);
        // A limit of zero or less hides the spinner and requests no ad for that slot. For example,
        // a stored rect limit of "0" hides avi2 and never calls rect_adservice.
        if (rectAdCount > 0) {
            AVLoadingIndicatorView avi2 = findViewById(R.id.avi2);
            avi2.smoothToShow();
            LinearLayout rectAdsContainer = findViewById(R.id.banner_container);
            TemplateView templateRect = findViewById(R.id.my_template1);
            adService.rect_adservice(this, rectAdsContainer, templateRect, avi2, rectAdCount);
        } else {
            AVLoadingIndicatorView avi2 = findViewById(R.id.avi2);
            avi2.smoothToHide();
        }
        if (bannerAdCount > 0) {
            AVLoadingIndicatorView avi = findViewById(R.id.avi);
            avi.smoothToShow();
            RelativeLayout bannerAdsContainer = findViewById(R.id.native_banner_ad_container);
            TemplateView templateBanner = findViewById(R.id.my_template);
            // The banner call also receives ll_startad, the only place that view is used here.
            adService.nativeBannerAds(this, bannerAdsContainer, templateBanner, avi, ll_startad, bannerAdCount);
        } else {
            AVLoadingIndicatorView avi = findViewById(R.id.avi);
            avi.smoothToHide();
        }

        applink = getIntent().getStringExtra("applink");
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // Replaces the default title with the toolbar's own TextView text.
        toolbar_title.setText("For You");

        relativetext_list = findViewById(R.id.re1);
        relativetext_list1 = findViewById(R.id.re2);
        relativetext_list2 = findViewById(R.id.re3);
        relativetext_list3 = findViewById(R.id.re4);
        relativetext_list4 = findViewById(R.id.re5);
        relativetext_list5 = findViewById(R.id.re6);
        relativetext_list6 = findViewById(R.id.re7);
        relativetext_list7 = findViewById(R.id.re8);
        relativetext_list8 = findViewById(R.id.re9);
        relativetext_list9 = findViewById(R.id.re10);
        relativetext_list10 = findViewById(R.id.re11);
        relativetext_list11 = findViewById(R.id.re12);

        // Every row except relativetext_list9 (re10) shares this activity's onClick, and so its
        // alternating ad rule; re10 gets its own listener below.
        relativetext_list.setOnClickListener(this);
        relativetext_list1.setOnClickListener(this);
        relativetext_list2.setOnClickListener(this);
        relativetext_list3.setOnClickListener(this);
        relativetext_list4.setOnClickListener(this);
        relativetext_list5.setOnClickListener(this);
        relativetext_list6.setOnClickListener(this);
        relativetext_list7.setOnClickListener(this);
        relativetext_list8.setOnClickListener(this);
        relativetext_list10.setOnClickListener(this);
        relativetext_list11.setOnClickListener(this);


        // The tenth item opens the link in Chrome, falling back to any browser
        relativetext_list9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pDialog = new ProgressDialog(MainActivity2.this);
                pDialog.setTitle("Please Wait....");
                pDialog.setMessage("Loading...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);


                // The outer catch ignores any other exception from either start, so a failed
                // launch leaves the screen as it is.
                try {
                    try {
                        // The first attempt uses a browser-specific scheme with the link as its
                        // url parameter. If no app handles that scheme, ActivityNotFoundException
                        // falls through to a plain view intent of the same link.
                        Uri webpage = Uri.parse("googlechrome://navigate?url=" + getResources().getString(R.string.link));
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
                        webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(webIntent);
                    } catch (ActivityNotFoundException e) {
                        Uri webpage = Uri.parse(getResources().getString(R.string.link));
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
                        webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(webIntent);
                    }
                } catch (Exception e) {
                }
            }
        });


        mDrawerLayout = findViewById(R.id.drawer);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        mtoggle = new ActionBarDrawerToggle(MainActivity2.this, mDrawerLayout, R.string.open, R.string.close);
        // syncState aligns the toggle's indicator with whether the drawer is open right now.
        mDrawerLayout.setDrawerListener(mtoggle);
        mtoggle.syncState();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything gives an empty options menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button toggles the drawer but does not return, so super.onOptionsItemSelected
        // also sees the event.
        if (id == android.R.id.home) {
            if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        }
        // action_settings toggles the drawer the same way and consumes the event.
        if (id == R.id.action_settings) {
            if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Starts a fresh instance of this same screen on top of the current one.
        if (id == R.id.nav_luckydraw) {
            startActivity(new Intent(MainActivity2.this, MainActivity2.class));

        } else if (id == R.id.nav_privacy) {

            pDialog = new ProgressDialog(MainActivity2.this);
            pDialog.setTitle("Please Wait....");
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);

            try {
                try {
                    Uri webpage = Uri.parse("googlechrome://navigate?url=" + getResources().getString(R.string.link));
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
                    webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(webIntent);
                } catch (ActivityNotFoundException e) {
                    Uri webpage = Uri.parse(getResources().getString(R.string.link));
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
                    webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(webIntent);
                }
            } catch (Exception e) {
            }

        } else if (id == R.id.nav_more) {
            // isOnline shows its own toast when offline, so nothing else is shown in that case.
            if (isOnline()) {
                try {
                    // The web store page is tried first, and the market scheme search is used only
                    // when no app can view it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample+Studio")));
                }
                Toast.makeText(this, "Thank You for visiting", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.nav_share) {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_TEXT, "Hey check out this Awesome " + getResources().getString(R.string.app_name) + " here\n\n" + "http://play.google.com/store/apps/details?id=" + getPackageName());
            i.setType("text/plain");
            startActivity(i);
            Toast.makeText(this, "Thank You for Sharing", Toast.LENGTH_LONG).show();

        } else if (id == R.id.nav_rate) {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // The flags open the store as its own document task that drops out of history once
            // left.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {

                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
            Toast.makeText(this, "Thank You for your Rating", Toast.LENGTH_LONG).show();
        }

        // Every branch, including ids with no case, ends by closing the drawer and returning true
        // to mark the item selected.
        mDrawerLayout.closeDrawer(GravityCompat.START);


        return true;

    }

    /**
     * Online means an active network that is both connected and available. Only the offline branch
     * shows a toast, so callers need not warn the user themselves.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
            return true;
        } else {
            Toast.makeText(MainActivity2.this, "No Internet connection!", Toast.LENGTH_LONG).show();
        }
        return false;
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    /**
     * Each key gets its own preferences file named after the key, and commit writes it
     * synchronously before the next read.
     */
    private void SavePreferences(String key, int value) {
        SharedPreferences sp = getSharedPreferences(key, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Returns 0 when the key has never been saved.
     */
    private int loadPreferences(String key) {
        SharedPreferences sp = getSharedPreferences(key, MODE_PRIVATE);
        return sp.getInt(key, 0);
    }

    /**
     * Refreshed from preferences on every click, so the alternation survives restarts of this
     * screen.
     */
    int main2Count = 0;

    // Every second item click shows an interstitial ad before opening the item
    @Override
    public void onClick(View v) {
        main2Count = loadPreferences("main2Count");
        // This class only ever stores 0 or 1. For example, the first click stores 1 and opens the
        // row directly. The second stores 0 and takes the ad path. The third behaves like the
        // first.
        if (main2Count <= 0) {
            main2Count += 1;
            SavePreferences("main2Count", main2Count);
            mainItemclick(v);
        } else if (main2Count == 1) {
            main2Count = 0;
            SavePreferences("main2Count", main2Count);
            if (isOnline()) {
                // The dialog is assigned below in this same main-thread call, which finishes
                // before the Runnable can run a second later, so dismiss finds it set.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        goInterstitialAd = new InterstitialAd(MainActivity2.this);
                        goInterstitialAd.setAdUnitId(getResources().getString(R.string.inertitals_ads));
                        if (!goInterstitialAd.isLoading() && !goInterstitialAd.isLoaded()) {
                            adRequest = new AdRequest.Builder().build();
                            goInterstitialAd.loadAd(adRequest);
                        }

                        goInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                // Shows the ad as soon as it loads; the row opens only after it is
                                // closed.
                                showInterstitial();
                            }

                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                mainItemclick(v);
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // On a failed load the row still opens, after asking FB_AdService
                                // for its own interstitial.
                                adService.createInterstitial(MainActivity2.this);
                                mainItemclick(v);
                                super.onAdFailedToLoad(errorCode);
                                Log.e(">>>>>", "Google onAdFailedToLoad: " + getErrorReason(errorCode));
                            }
                        });
                    }
                }, 1000);
                // The wait dialog cannot be cancelled by back or an outside touch; the delayed
                // Runnable dismisses it, or onDestroy if the screen goes first.
                dialog = new Dialog(MainActivity2.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progressdialog);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);

                LinearLayout linearLayout = dialog.findViewById(R.id.linear1);
                linearLayout.setVisibility(LinearLayout.VISIBLE);
                AVLoadingIndicatorView av = dialog.findViewById(R.id.avi);
                av.smoothToShow();
                dialog.show();
            } else {
                // Offline, the toast from isOnline appears and the row opens with no ad or dialog.
                mainItemclick(v);
            }
        }
    }

    /**
     * Maps each row id to a pair of string resources sent as jsonlink and jsonname. For example,
     * re11 sends text20 and title20, and re12 sends text21 and title21. An id with no case, such
     * as re10, starts nothing.
     */
    public void mainItemclick(View view) {
        Intent intent = new Intent(MainActivity2.this, TextOpen.class);
        switch (view.getId()) {
            case R.id.re1:
                intent.putExtra("jsonlink", getResources().getString(R.string.text11));
                intent.putExtra("jsonname", getResources().getString(R.string.title11));
                startActivity(intent);
                break;

            case R.id.re2:
                intent.putExtra("jsonlink", getResources().getString(R.string.text12));
                intent.putExtra("jsonname", getResources().getString(R.string.title12));
                startActivity(intent);
                break;

            case R.id.re3:
                intent.putExtra("jsonlink", getResources().getString(R.string.text13));
                intent.putExtra("jsonname", getResources().getString(R.string.title13));
                startActivity(intent);
                break;

            case R.id.re4:
                intent.putExtra("jsonlink", getResources().getString(R.string.text14));
                intent.putExtra("jsonname", getResources().getString(R.string.title14));
                startActivity(intent);
                break;

            case R.id.re5:
                intent.putExtra("jsonlink", getResources().getString(R.string.text15));
                intent.putExtra("jsonname", getResources().getString(R.string.title15));
                startActivity(intent);
                break;

            case R.id.re6:
                intent.putExtra("jsonlink", getResources().getString(R.string.text16));
                intent.putExtra("jsonname", getResources().getString(R.string.title16));
                startActivity(intent);
                break;

            case R.id.re7:
                intent.putExtra("jsonlink", getResources().getString(R.string.text17));
                intent.putExtra("jsonname", getResources().getString(R.string.title17));
                startActivity(intent);
                break;

            case R.id.re8:
                intent.putExtra("jsonlink", getResources().getString(R.string.text18));
                intent.putExtra("jsonname", getResources().getString(R.string.title18));
                startActivity(intent);
                break;

            case R.id.re9:
                intent.putExtra("jsonlink", getResources().getString(R.string.text19));
                intent.putExtra("jsonname", getResources().getString(R.string.title19));
                startActivity(intent);
                break;

            case R.id.re11:
                intent.putExtra("jsonlink", getResources().getString(R.string.text20));
                intent.putExtra("jsonname", getResources().getString(R.string.title20));
                startActivity(intent);
                break;

            case R.id.re12:
                intent.putExtra("jsonlink", getResources().getString(R.string.text21));
                intent.putExtra("jsonname", getResources().getString(R.string.title21));
                startActivity(intent);
                break;


        }
    }


    /**
     * Does nothing unless an ad instance exists and has finished loading.
     */
    public void showInterstitial() {
        if (goInterstitialAd != null) {
            if (goInterstitialAd.isLoaded()) {
                goInterstitialAd.show();
            }
        }
    }

    /**
     * Turns the four known AdRequest error codes into text for the log; any other code gives an
     * empty string.
     */
    private String getErrorReason(int errorCode) {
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

    /**
     * Field initializers run when the activity is constructed, so this is ready before onCreate
     * uses it even though it is declared last.
     */
    FB_AdService adService = new FB_AdService();

    @Override
    protected void onDestroy() {
        // A wait dialog still showing and its pending ad step end with the screen.
        handler.removeCallbacksAndMessages(null);
        // dialog stays null until the first ad-path click.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
