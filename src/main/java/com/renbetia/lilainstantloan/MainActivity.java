/*
 * Home screen with a drawer, a toolbar and eleven list rows; ten rows open TextOpen with a link
 * and a title taken from string resources. On start it reads two ad counters from "mypref"
 * (default 20) and asks FB_AdService for a native rectangle and a native banner only while each is
 * above zero; FB_AdService lowers the stored counter after each successful load. Taps on those ten
 * rows go through onClick, which alternates between opening the row at once and first showing a
 * wait dialog and an interstitial. The other row and the drawer's privacy item open an external
 * link.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.core.view.GravityCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.renbetia.lilainstantloan.Adview.TemplateView;
import com.wang.avi.AVLoadingIndicatorView;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mtoggle;
    /**
     * The rows are re1 to re11, and each field's number is one less than its id's, so
     * relativetext_list9 is re10.
     */
    RelativeLayout relativetext_list, relativetext_list1, relativetext_list2,
            relativetext_list4, relativetext_list3, relativetext_list5, relativetext_list6, relativetext_list7, relativetext_list8, relativetext_list9, relativetext_list10;

    SharedPreferences sharedpreferences;
    /**
     * Reloaded from and saved to the "countid" preferences on every tap; the field only holds the
     * latest value.
     */
    int countid = 0;
    Toolbar toolbar;
    TextView toolbar_title;
    /**
     * Wait dialog for the interstitial path; it is created in onClick and dismissed by the delayed
     * Runnable or in onDestroy.
     */
    Dialog dialog;
    /**
     * Created while the activity is being constructed on the main thread, so the Runnables posted
     * to it run on the main thread.
     */
    Handler handler = new Handler();
    /**
     * These keys must equal FB_AdService's, because that class writes the counters read here.
     */
    public static final String mypreference = "mypref";
    public static final String bannerCount = "bannerCountKey";
    public static final String recCount = "recCountKey";
    ProgressDialog pDialog;
    /**
     * Used only for its ad methods; every call passes this activity as the Context.
     */
    FB_AdService adService = new FB_AdService();
    String applink;
    LinearLayout ll_startad;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        //=============================== Ads Preference==================================
        sharedpreferences = this.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        // Both counters are stored as strings, so they are parsed; a missing key gives 20
        // successful loads before that slot stops asking. A stored value that is not a number
        // throws NumberFormatException here.
        int rectCount=Integer.parseInt(sharedpreferences.getString(recCount, "20"));
        int bannerCount= Integer.parseInt(sharedpreferences.getString(MainActivity.bannerCount, "20"));

        ll_startad=findViewById(R.id.ll_startad);

        //=========================Rect Ads================================================
        if (rectCount > 0) {
            AVLoadingIndicatorView avi = findViewById(R.id.avi2);
            avi.smoothToShow();
            LinearLayout addcontainrec = findViewById(R.id.banner_container);
            TemplateView templateView = findViewById(R.id.my_template1);
            adService.rect_adservice(this, addcontainrec, templateView, avi, rectCount);
        } else {
            AVLoadingIndicatorView avi = findViewById(R.id.avi2);
            avi.smoothToHide();
        }
        //=========================Google Native Ads================================================
        if (bannerCount > 0) {
            AVLoadingIndicatorView avi = findViewById(R.id.avi);
            avi.smoothToShow();
            RelativeLayout relativeLayout = findViewById(R.id.native_banner_ad_container);
            TemplateView template = findViewById(R.id.my_template);
            adService.nativeBannerAds(this, relativeLayout, template, avi, ll_startad, bannerCount);
        } else {
            AVLoadingIndicatorView avi = findViewById(R.id.avi);
            avi.smoothToHide();
        }

        // Null when the launching intent carries no "applink" extra.
        applink = getIntent().getStringExtra("applink");


        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);


        toolbar_title.setText("Home");


        //===========================List items=================================================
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
        // This row skips the tap counter and the ad flow and opens the link resource in a browser.
        relativetext_list9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pDialog = new ProgressDialog(MainActivity.this);
                pDialog.setTitle("Please Wait....");
                pDialog.setMessage("Loading...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);

                try {
                    try {
                        final String link = getResources().getString(R.string.link);
                        // Chrome's navigate scheme is tried first; if no app handles it,
                        // ActivityNotFoundException leads to the plain link, and any other
                        // exception, including one from the plain-link attempt, is dropped
                        // silently.
                        Uri uri = Uri.parse("googlechrome://navigate?url=" + link);
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        final String link = getResources().getString(R.string.link);
                        Uri uri = Uri.parse(link);
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                } catch (Exception e) {
                }
            }
        });

        mDrawerLayout = findViewById(R.id.drawer);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        mtoggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.open, R.string.close);

        // syncState after adding the listener makes the toolbar's drawer icon match the drawer's
        // current open or closed state.
        mDrawerLayout.setDrawerListener(mtoggle);
        mtoggle.syncState();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button toggles the drawer; this branch doesn't return, so the item is also
        // passed on to super.
        if (id == android.R.id.home) {
            if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        }

        // action_settings toggles the drawer in the same way but consumes the event by returning
        // true.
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
        // Starts another MainActivity on top of this one, so its onCreate reads the counters and
        // requests ads again.
        if (id == R.id.nav_luckydraw) {
            Intent intent = new Intent(MainActivity.this,
                    MainActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_privacy) {
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setTitle("Please Wait....");
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            try {
                // Same Chrome-first, plain-link-second handling as row re10.
                try {
                    final String link = getResources().getString(R.string.link);
                    Uri uri = Uri.parse("googlechrome://navigate?url=" + link);
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    final String link = getResources().getString(R.string.link);
                    Uri uri = Uri.parse(link);
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
            } catch (Exception e) {
            }
        } else if (id == R.id.nav_more) {
            // isOnline shows its own toast when offline, so nothing else happens in that case.
            if (isOnline()) {
                try {
                    // The Play Store web page is tried first; the market: search is used only when
                    // no app handles that page.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://search?q=pub:Sample+Developer")));
                }
                Toast.makeText(
                        MainActivity.this,
                        "Thank You for visiting",
                        Toast.LENGTH_LONG).show();
            }

        } else if (id == R.id.nav_share) {
            Intent share_app = new Intent();
            share_app.setAction(Intent.ACTION_SEND);
            // The text ends with a store link built from this app's package, e.g.
            // details?id=com.renbetia.lilainstantloan.
            share_app.putExtra(
                    Intent.EXTRA_TEXT,
                    "Hey check out this Awesome "
                            + getResources().getString(R.string.app_name)
                            + " here"
                            + "\n\nhttp://play.google.com/store/apps/details?id="
                            + getPackageName());
            share_app.setType("text/plain");
            startActivity(share_app);
            Toast.makeText(MainActivity.this, "Thank You for Sharing",
                    Toast.LENGTH_LONG).show();
        } else if (id == R.id.nav_rate) {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store page off the back stack, and NEW_DOCUMENT with
            // MULTIPLE_TASK opens it as a separate task.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            // Falls back to the web details page when no app handles market: URIs; the toast shows
            // in either case.
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {

                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="
                                + getPackageName())));

            }
            Toast.makeText(MainActivity.this, "Thank You for your Rating",
                    Toast.LENGTH_LONG).show();
        }
        // Every branch ends here, so the drawer closes and the item always counts as handled.
        mDrawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Checks the active network through ConnectivityManager; a null NetworkInfo, meaning no active
     * network, counts as offline. The toast is shown on every false result, so callers need not
     * report it themselves.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
            return true;
        } else {
            Toast.makeText(this, "No Internet connection!", Toast.LENGTH_LONG)
                    .show();
            return false;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    //===============================Shared Preference ==========================================

    private void SavePreferences(String key, int value) {
        // The key doubles as the preferences file name, so each value lives in its own file, e.g.
        // key "countid" in a file named "countid".
        SharedPreferences sharedPreferences = getSharedPreferences(key, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    private int loadPreferences(String key) {
        SharedPreferences prefs = getSharedPreferences(key, MODE_PRIVATE);
        // A missing key gives 0, which onClick treats as a first tap.
        return prefs.getInt(key, 0);
    }


    //=================================InertitialAd================

    @Override
    public void onClick(final View v) {
        // Read from preferences on each tap, so the alternation carries over after the app
        // restarts.
        countid = loadPreferences("countid");

        // Trace from a fresh install: tap 1 reads 0, saves 1 and opens the row at once; tap 2
        // reads 1, saves 0 and takes the ad path; tap 3 behaves like tap 1.
        if (countid <= 0) {
            countid = countid + 1;
            SavePreferences("countid", countid);
            mainItemclick(v);
        } else if (countid == 1) {
            countid = 0;
            SavePreferences("countid", countid);

            // When offline the row opens at once with no dialog, after isOnline's toast.
            if (isOnline()) {
                // The Runnable runs one second later; by then the dialog below has been created
                // and shown, so dialog.dismiss() inside it finds a non-null dialog.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // A fresh InterstitialAd is made for each ad tap; the field keeps only the
                        // latest one, which showInterstitial reads.
                        goInterstitialAd = new InterstitialAd(MainActivity.this);
                        goInterstitialAd.setAdUnitId(getResources().getString(R.string.inertitals_ads));
                        if (!goInterstitialAd.isLoading() && !goInterstitialAd.isLoaded()) {
                            adRequest = new AdRequest.Builder().build();
                            goInterstitialAd.loadAd(adRequest);
                        }
                        // The row opens from onAdClosed after the ad has been shown, or from
                        // onAdFailedToLoad, so the user reaches the row either way.
                        goInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                showInterstitial();
                            }

                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                mainItemclick(v);
                            }


                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // On failure a StartApp interstitial is started and the row opens
                                // at the same time, without waiting for that ad.
                                adService.createInterstitial(MainActivity.this);
                                mainItemclick(v);
                                super.onAdFailedToLoad(errorCode);

                                // getErrorReason turns the code into text for the log only.
                                Log.e(">>>>>", "Google onAdFailedToLoad: " + getErrorReason(errorCode));
                            }
                        });
                    }
                }, 1000);


                // Built after the Runnable is posted but before it runs. It cannot be cancelled by
                // the user, so it stays until the Runnable dismisses it or the activity is
                // destroyed.
                dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progressdialog);

                // Sizing the window to wrap its content keeps the dialog as small as the progress
                // layout.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                LinearLayout linearLayout = dialog.findViewById(R.id.linear1);
                linearLayout.setVisibility(View.VISIBLE);
                AVLoadingIndicatorView avi = dialog.findViewById(R.id.avi);
                avi.smoothToShow();
                dialog.show();

            } else {
                mainItemclick(v);
            }
        }
    }

    /**
     * Maps the tapped row's id to two string resources and passes them as the "jsonlink" and
     * "jsonname" extras to TextOpen. The resource suffix is one less than the row number, e.g. re8
     * uses text7 and title7, and re1 uses the unsuffixed text and title. It is public and takes
     * the saved view so the ad listeners can call it later; an id with no case, such as re10,
     * starts nothing.
     */
    public void mainItemclick(View view) {
        Intent i = new Intent(MainActivity.this, TextOpen.class);
        switch (view.getId()) {
            case R.id.re1:
                i.putExtra("jsonlink", getResources().getString(R.string.text));
                i.putExtra("jsonname", getResources().getString(R.string.title));
                startActivity(i);
                break;
            case R.id.re8:
                i.putExtra("jsonlink", getResources().getString(R.string.text7));
                i.putExtra("jsonname", getResources().getString(R.string.title7));
                startActivity(i);
                break;
            case R.id.re9:
                i.putExtra("jsonlink", getResources().getString(R.string.text8));
                i.putExtra("jsonname", getResources().getString(R.string.title8));
                startActivity(i);
                break;
            case R.id.re7:
                i.putExtra("jsonlink", getResources().getString(R.string.text6));
                i.putExtra("jsonname", getResources().getString(R.string.title6));
                startActivity(i);
                break;
            case R.id.re6:
                i.putExtra("jsonlink", getResources().getString(R.string.text5));
                i.putExtra("jsonname", getResources().getString(R.string.title5));
                startActivity(i);
                break;
            case R.id.re5:
                i.putExtra("jsonlink", getResources().getString(R.string.text4));
                i.putExtra("jsonname", getResources().getString(R.string.title4));
                startActivity(i);
                break;
            case R.id.re4:
                i.putExtra("jsonlink", getResources().getString(R.string.text3));
                i.putExtra("jsonname", getResources().getString(R.string.title3));
                startActivity(i);
                break;
            case R.id.re3:
                i.putExtra("jsonlink", getResources().getString(R.string.text2));
                i.putExtra("jsonname", getResources().getString(R.string.title2));
                startActivity(i);
                break;
            case R.id.re2:
                i.putExtra("jsonlink", getResources().getString(R.string.text1));
                i.putExtra("jsonname", getResources().getString(R.string.title1));
                startActivity(i);
                break;
            case R.id.re11:
                i.putExtra("jsonlink", getResources().getString(R.string.text10));
                i.putExtra("jsonname", getResources().getString(R.string.title10));
                startActivity(i);
                break;
        }
    }

    /**
     * Set in the delayed Runnable and null until the first ad tap, which is why showInterstitial
     * checks for null.
     */
    private InterstitialAd goInterstitialAd;
    /**
     * Static, so all MainActivity instances share this one request field; each interstitial load
     * overwrites it.
     */
    static AdRequest adRequest;

    public void showInterstitial() {
        // Shows only an ad that has loaded; it is called from onAdLoaded, by which point the ad is
        // loaded.
        if ((goInterstitialAd != null) && goInterstitialAd.isLoaded()) {
            goInterstitialAd.show();
        }
    }

    private String getErrorReason(int errorCode) {
        // Codes other than the four listed give an empty string, so the log line then ends right
        // after the colon.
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
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so no menu entries come from here.
        return true;
    }

    @Override
    protected void onDestroy() {
        // A wait dialog still showing and its pending ad step end with the screen.
        handler.removeCallbacksAndMessages(null);
        // dialog stays null unless an online ad tap has happened in this instance.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
