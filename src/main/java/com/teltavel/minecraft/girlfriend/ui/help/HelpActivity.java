/*
 * Picks one of three guide strings from the intent's type and shows it in a single text view.
 */
package com.teltavel.minecraft.girlfriend.ui.help;

import android.os.Bundle;
import android.widget.TextView;

import com.teltavel.minecraft.girlfriend.R;
import com.teltavel.minecraft.girlfriend.ui.base.BaseActivity;

/**
 * Shows the guide for the type given in the "_type" extra: addon, map or mod.
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        makeSetup();
    }

    @Override
    protected void makeSetup() {
        String type = getIntent().getStringExtra("_type");
        // Addon is the fallback: a missing extra gives null, which equalsIgnoreCase on the literal
        // handles, so null or any unknown type shows the addon guide, while "MAP" still picks the
        // map guide.
        int guide = R.string.help_addon;
        if ("map".equalsIgnoreCase(type)) {
            guide = R.string.help_map;
        } else if ("mod".equalsIgnoreCase(type)) {
            guide = R.string.help_mod;
        }
        ((TextView) findViewById(R.id.tv_help)).setText(guide);
    }
}
