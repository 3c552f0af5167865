/*
 * An emoticon picker bar that edits the text of an attached EmoticonsEditText. Two tabs swap the
 * grid between adapters over BaseApplication.listD and listE, and isDefaultTab records which list
 * a grid position indexes. A grid click inserts that code at the cursor, and the delete button
 * removes the character or whole code before it. Nothing is written until setEditText has supplied
 * the target field.
 */
package com.belrovia.android.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.adapter.EmoteAdapter;

public class EmoteInputView extends LinearLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
	private ImageView deleteButton;
	private GridView gridView;
	private RadioGroup tabGroup;
	private EmoticonsEditText editText;
	private EmoteAdapter defaultAdapter;
	private EmoteAdapter emojiAdapter;
	private boolean isDefaultTab;

	public EmoteInputView(Context context) {
		super(context);
		initViews();
	}

	public EmoteInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public EmoteInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.common_emotionbar, this);
		gridView = (GridView) findViewById(R.id.emotionbar_gv_display);
		tabGroup = (RadioGroup) findViewById(R.id.emotionbar_rg_inner);
		deleteButton = (ImageView) findViewById(R.id.emotionbar_iv_delete);

		gridView.setOnItemClickListener(this);
		tabGroup.setOnCheckedChangeListener(this);
		deleteButton.setOnClickListener(this);

		defaultAdapter = new EmoteAdapter(getContext(), BaseApplication.listD);
		emojiAdapter = new EmoteAdapter(getContext(), BaseApplication.listE);
		gridView.setAdapter(defaultAdapter);

		// Matches the adapter set above, so the first clicks read listD.
		isDefaultTab = true;
	}

	public final void setEditText(EmoticonsEditText editText) {
		this.editText = editText;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.emotionbar_rb_default:
			gridView.setAdapter(defaultAdapter);
			isDefaultTab = true;
			break;

		case R.id.emotionbar_rb_emoji:
			gridView.setAdapter(emojiAdapter);
			isDefaultTab = false;
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.emotionbar_iv_delete:
			if (editText != null) {
				int start = editText.getSelectionStart();
				String content = editText.getText().toString();
				// 光标在开头或超出内容范围时没有可删除的字符
				if (!TextUtils.isEmpty(content) && start > 0
						&& start <= content.length()) {
					// Example: "hi[zem12]" with the cursor at 9 gives the whole text as front, an
					// empty back, and "]" as tempStr.
					String front = content.substring(0, start);
					String back = content.substring(start, content.length());

					String tempStr = content.substring(start - 1, start);

					final String EMOJI_FLAG = "[zem";
					// The last "[zem" in front must come after any "]" other than the final
					// character, so a closing bracket ends a code only when no earlier "]" follows
					// its opener. In the example, "[zem" at 2 beats -1, so "hi" is kept and the
					// cursor moves to 2.
					int emojiFlagIndex = front.lastIndexOf(EMOJI_FLAG);
					String substring = front.substring(0, front.length() - 1);
					int lastIndexOf = substring.lastIndexOf("]");
					if ("]".equals(tempStr) && emojiFlagIndex > lastIndexOf
							&& (emojiFlagIndex != -1)) {
						// 整个表情一起删除
						String cutFront = front.substring(0, emojiFlagIndex);
						// Setting the text on the edit field rebuilds its image spans. The cursor
						// is placed afterwards because setting the text resets the selection.
						editText.setText(cutFront + back);

						Editable spanText = editText.getText();
						if (spanText instanceof Spannable) {
							Selection.setSelection((Spannable) spanText,
									emojiFlagIndex);
						}
					} else {
						// Otherwise only the single character before the cursor is removed.
						String cutFront = front.substring(0, start - 1);
						editText.setText(cutFront + back);

						Editable spanText = editText.getText();
						if (spanText instanceof Spannable) {
							Selection.setSelection((Spannable) spanText,
									start - 1);
						}
					}
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String emojiCode = null;
		if (isDefaultTab) {
			// The position indexes whichever list matches the current tab's adapter.
			emojiCode = (String) BaseApplication.listD.get(position);
		} else {
			emojiCode = (String) BaseApplication.listE.get(position);
		}

		if (editText != null && !TextUtils.isEmpty(emojiCode)) {
			int start = editText.getSelectionStart();
			Editable editable = editText.getText().insert(start, emojiCode);
			// Setting the text back runs buildEmoticonText so the new code shows as an image. The
			// cursor is then moved past the inserted code.
			editText.setText(editable);

			Editable spanText = editText.getText();
			if (spanText instanceof Spannable) {
				Selection.setSelection((Spannable) spanText, start
						+ emojiCode.length());
			}
		}
	}
}
