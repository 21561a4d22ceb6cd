/*
 * Edits a nickname. It pre-fills the current one with the cursor at its end, and trims typed text
 * that goes over a weighted budget of 14, where CJK ideographs count as two. On confirm it stores
 * the text for getNikeName before notifying the caller's listener, and empty text is rejected with
 * a toast. Cancel notifies the listener and clears the field without dismissing, so the listener
 * is responsible for closing.
 */
package com.dorvadex.android.livehome.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.util.Util;

public class NikeNameChangeDialog extends Dialog implements
		View.OnClickListener {

	private static final String TAG = "NikeNameChangeDialog";
	private EditText editNikeName = null;
	private String nikeName = null;

	private Button changeConfirm = null;
	private Button changeCancle = null;

	private View.OnClickListener listener = null;
	private Context context;

	public NikeNameChangeDialog(Context context, int theme,
			String curNikeName, View.OnClickListener l) {
		super(context, theme);
		this.context = context;
		this.nikeName = curNikeName;
		this.listener = l;
	}

	public NikeNameChangeDialog(Context context, View.OnClickListener l) {
		super(context);
		this.context = context;
		this.listener = l;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_nikename_change);

		changeConfirm = (Button) findViewById(R.id.change_name_confirm_btn);
		changeConfirm.setOnClickListener(this);

		changeCancle = (Button) findViewById(R.id.change_name_cancel_btn);
		changeCancle.setOnClickListener(this);

		editNikeName = (EditText) findViewById(R.id.input_nikename);
		// With the context-only constructor nikeName is null and the field starts empty.
		if (nikeName != null)
		{
			editNikeName.setText(nikeName);
			editNikeName.setSelection(nikeName.length());
		}

		// Limits the name length, counting CJK characters as two
		editNikeName.addTextChangedListener(new TextWatcher() {
			private int maxLen = 14;
			private int editStart;
			private int editEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				editStart = editNikeName.getSelectionStart();
				editEnd = editNikeName.getSelectionEnd();
				if (!"".equals(editNikeName.getText())) {

					int varlength = 0;
					int size = 0;
					String rawstring = editNikeName.getText().toString();
					String etstring = rawstring.trim();
					// offset locates the trimmed text inside the raw text so the delete below
					// targets the raw Editable.
					int offset = rawstring.indexOf(etstring);
					char[] ch = etstring.toCharArray();
					for (int i = 0; i < ch.length; i++) {
						size++;
						if (ch[i] >= 0x4e00 && ch[i] <= 0x9fbb) {
							varlength += 2;
						} else {
							varlength++;
						}
						if (varlength > maxLen) {
							break;
						}
					}
					if (varlength > maxLen) {
						// Deletes from the character that crossed 14 to the end of the raw text,
						// trailing spaces included. For example, eight ideographs reach 16 at size
						// 8, so [7, 8) is removed. Editing s runs the watcher again, which then
						// finds the text within budget.
						s.delete(offset + size - 1, rawstring.length());
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_name_confirm_btn:
			if (null == editNikeName.getText().toString()
					|| 0 == editNikeName.getText().toString().length()) {
				Util.showToast(context, R.string.error_nikename_change,
						Toast.LENGTH_SHORT);
				break;
			}
			// More than 20 characters leaves the dialog open with no message and the stored name
			// unchanged.
			if (editNikeName.getText().toString().length() > 20)
				break;

			nikeName = editNikeName.getText().toString();
			listener.onClick(v);
			break;
		case R.id.change_name_cancel_btn:
			listener.onClick(v);
			editNikeName.setText("");
			break;
		default:
			break;
		}
	}

	public String getNikeName() {
		return nikeName;
	}

}
