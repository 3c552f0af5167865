/*
 * Binds a search field and its clear button from an activity's layout. Each gets a listener that
 * holds this bar and the activity, and the public methods read or change the field's text and
 * hint.
 */
package com.belrovia.android.fleet;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;

public final class SearchBar {

	EditText searchInput;
	ImageButton clearButton;
	
	/**
	 * The activity's current layout must already contain R.id.query and R.id.search_clear, or the
	 * calls after each lookup fail on null.
	 */
	public SearchBar(BaseActivity activity) {
		
		searchInput = (EditText) activity.findViewById(R.id.query);
		searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this, activity));
		
        clearButton = (ImageButton) activity.findViewById(R.id.search_clear);
        searchInput.addTextChangedListener(new SearchClearTextWatcher(this, activity));
        clearButton.setOnClickListener(new SearchClearClickListener(this, activity));
	}

	public final void clearSearch() {
		searchInput.getText().clear();
	}
	
	public final void setHint(String text) {
		searchInput.setHint(text);
	}

	public final String getQuery() {
		return searchInput.getText().toString();
	}
}
