package com.teltavel.minecraft.girlfriend.ui.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Subclasses call makeSetup themselves from onCreate; this class never calls it.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Builds the screen once its content and starting data are in place.
     */
    protected abstract void makeSetup();
}
