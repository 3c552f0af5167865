/*
 * Wraps an activity's query EditText. It sets the IME action to search and attaches an
 * editor-action listener and a text watcher, both of which post query messages to the activity.
 */
package com.belrovia.android.fleet;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;

public final class SearchBox {
    private EditText searchInput;

    public SearchBox(BaseActivity activity) {
        searchInput = (EditText) activity.findViewById(R.id.query);

        // set up keyboard
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setOnEditorActionListener(new SearchBoxEditorActionListener(this, activity));
        searchInput.addTextChangedListener(new SearchBoxTextWatcher(this, activity));
    }

    public final String getQuery() {
        return searchInput.getText().toString();
    }
}
