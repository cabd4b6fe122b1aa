/*
 * Shows a SearchFragment as the whole content view, adding it only on a fresh start, since after
 * recreation the fragment manager restores it.
 */
package com.telnotix.hamster.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.telnotix.hamster.fragment.SearchFragment;

public class MainActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SearchFragment()).commit();
        }
    }
}
