package com.renbetia.lilainstantloan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Screen helpers that need the activity they are shown over.
 */
public class Utils {

    Context context;

    public Utils(Context context) {
        this.context = context;
    }

    /**
     * Asks whether to leave the app: yes closes every screen of the app, no only closes the dialog.
     */
    public void exitDialog() {
        new AlertDialog.Builder(context)
                .setMessage("Do you want to exit " + context.getResources().getString(R.string.app_name) + "?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity) context).finishAffinity();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
}
