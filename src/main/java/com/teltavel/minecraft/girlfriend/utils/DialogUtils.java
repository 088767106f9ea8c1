/*
 * Static helpers that build styled alert dialogs. dError shows a message whose single neutral
 * button also opens the Wi-Fi settings when it is labelled "OK". The two install dialogs send the
 * user to a store listing for a fixed package through installApp. dRateUs inflates a custom layout
 * and hands off to CommonUtils.rateUs. Each network-dependent action checks NetworkUtils first and
 * falls back to dError with the network strings and "OK", so the offline path always ends at the
 * Wi-Fi settings button.
 */
package com.teltavel.minecraft.girlfriend.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.teltavel.minecraft.girlfriend.R;

public class DialogUtils {

    public static void dError(final Context context, String m_title, String m_message, final String button_title) {
        AlertDialog myAlertDialog = new AlertDialog.Builder(context, R.style.CustomAlertDialogStyle).create();
        myAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myAlertDialog.setMessage(m_message);
        myAlertDialog.setTitle(m_title);
        myAlertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, button_title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The label is compared case-insensitively: "ok" also opens the Wi-Fi settings,
                // while any other label only dismisses. The context is cast to Activity, so it
                // must be one.
                if (button_title.equalsIgnoreCase("OK")) {
                    ((Activity) (context)).startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
                dialog.dismiss();
            }
        });
        myAlertDialog.show();
    }

    public static void dialogInstallMCPE(final Context context, String m_title, String m_message, final String button_title) {
        AlertDialog myAlertDialog = new AlertDialog.Builder(context, R.style.CustomAlertDialogStyle).create();
        myAlertDialog.setMessage(m_message);
        myAlertDialog.setTitle(m_title);
        myAlertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, button_title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                installApp(context, "com.mojang.minecraftpe&hl=en");
                dialog.dismiss();
            }
        });
        myAlertDialog.show();
    }

    public static void dialogInstallBlockLauncher(final Context context, String m_title, String m_message, final String button_title) {
        AlertDialog myAlertDialog = new AlertDialog.Builder(context, R.style.CustomAlertDialogStyle).create();
        myAlertDialog.setMessage(m_message);
        myAlertDialog.setTitle(m_title);
        myAlertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, button_title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                installApp(context, "net.zhuoweizhang.mcpelauncher&hl=en");
                dialog.dismiss();
            }
        });
        myAlertDialog.show();
    }

    public static void installApp(Context context, String app_name) {
        if (NetworkUtils.isNetworkConnected(context)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The package id is appended as is, so any extra query text in app_name becomes part
            // of the URI.
            intent.setData(Uri.parse("market://details?id=" + app_name));
            context.startActivity(intent);
        } else {
            dError(context, context.getString(R.string.network_issue_title)
                    , context.getString(R.string.network_error_msg), "OK");
        }
    }

    public static void dRateUs(final Context context, String dTitle, String dDesc, final SharedPreferences preferences) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must contain title, desc, btn_rate_it and btn_rate_cancel, because each found
        // view is used without a null check.
        dialog.setContentView(R.layout.dialog_ratings);

        TextView title = dialog.findViewById(R.id.title);
        TextView desc = dialog.findViewById(R.id.desc);
        Button rate = dialog.findViewById(R.id.btn_rate_it);
        Button cancel = dialog.findViewById(R.id.btn_rate_cancel);
        cancel.setText(context.getString(R.string.cancel));
        title.setText(dTitle);
        desc.setText(dDesc);

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (NetworkUtils.isNetworkConnected(context)) {
                    // The rating dialog is dismissed first in both branches, so it never stays
                    // open behind the browser or the error dialog.
                    dialog.dismiss();
                    CommonUtils.rateUs(context, preferences);
                } else {
                    dialog.dismiss();
                    dError(context, context.getString(R.string.network_issue_title)
                            , context.getString(R.string.network_error_msg), "OK");
                }

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
