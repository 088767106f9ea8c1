/*
 * A launcher screen with no layout. makeSetup, called from onCreate, starts the JSON task on the
 * catalogue asset. The task's listener then either forwards the parsed list to MainActivity under
 * the "com.addonsList" extra or shows a toast.
 */
package com.teltavel.minecraft.girlfriend.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.teltavel.minecraft.girlfriend.model.AddonDataModel;
import com.teltavel.minecraft.girlfriend.ui.base.BaseActivity;
import com.teltavel.minecraft.girlfriend.ui.main.MainActivity;
import com.teltavel.minecraft.girlfriend.utils.JsonDataTask;

import java.util.ArrayList;

/**
 * The launcher: reads the bundled catalogue and hands it to MainActivity.
 */
public class SplashActivity extends BaseActivity {

    /**
     * The catalogue's asset name.
     */
    public static String catalogue = "addons.json";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        makeSetup();
    }

    @Override
    protected void makeSetup() {
        new JsonDataTask(this, new JsonDataTask.OnCompleteListener() {
            @Override
            public void onComplete(ArrayList<AddonDataModel> addonsList) {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.putParcelableArrayListExtra("com.addonsList", addonsList);
                startActivity(intent);
                // Finishing after starting MainActivity takes the splash off the back stack, so
                // back does not return to it.
                finish();
            }

            @Override
            public void onError() {
                // No screen is started here, so the splash stays showing.
                Toast.makeText(SplashActivity.this, "The catalogue could not be read.", Toast.LENGTH_LONG).show();
            }
        }).execute(catalogue);
    }
}
