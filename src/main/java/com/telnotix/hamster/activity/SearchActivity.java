/*
 * Shows one single-line text box as the whole screen; its search key opens GoodsListActivity with
 * the trimmed text as the keyword extra.
 */
package com.telnotix.hamster.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ecmoban.android.sishuma.R;

public class SearchActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText keyword = new EditText(this);
        keyword.setSingleLine();
        keyword.setHint(R.string.search);
        keyword.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        keyword.setOnEditorActionListener((v, actionId, event) -> {
            String text = v.getText().toString().trim();
            if (text.length() > 0) {
                startActivity(new Intent(this, GoodsListActivity.class).putExtra("keyword", text));
            }
            // Text that trims to nothing starts no activity, yet returning true still consumes the
            // action.
            return true;
        });
        setContentView(keyword);
    }
}
