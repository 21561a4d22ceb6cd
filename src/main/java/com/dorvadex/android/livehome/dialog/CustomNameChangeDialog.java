/*
 * Edits a name in a dialog that pre-fills the current value, trims overlong input as it is typed,
 * and checks it again on confirm before handing over to the caller's listener. Typing is bounded
 * twice: a 20-character filter, and a watcher that counts CJK ideographs as two units against a
 * budget of 10. On confirm the accepted text is stored so the listener can read it through
 * getNikeName. A rejected entry shows a toast and restores the last accepted name.
 */
package com.dorvadex.android.livehome.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.util.ValidateCharset;

public class CustomNameChangeDialog extends Dialog implements View.OnClickListener{

	private EditText editNikeName = null;
	private String   nikeName = null;

	private Button changeConfirm = null;
	private Button changeCancle = null;

	private View.OnClickListener listener = null;
	private Context context;

	public CustomNameChangeDialog(Context context,int theme,String curNikeName,
			View.OnClickListener l) {
		super(context,theme);
		this.context=context;
		this.nikeName=curNikeName;
		this.listener=l;
	}

	public CustomNameChangeDialog(Context context,View.OnClickListener l ) {
		super(context);
		this.context=context;
		this.listener=l;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_customname_change);

		changeConfirm = (Button)findViewById(R.id.change_name_confirm_btn);
		changeConfirm.setOnClickListener(this);

		changeCancle = (Button)findViewById(R.id.change_name_cancel_btn);
		changeCancle.setOnClickListener(this);

		editNikeName = (EditText)findViewById(R.id.input_nikename);

		// Hard cap of 20 characters regardless of script; the watcher below imposes the tighter
		// weighted limit.
		editNikeName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

		editNikeName.setText(nikeName);

		// Limits the name length, counting CJK characters as two
		editNikeName.addTextChangedListener(new TextWatcher() {
			private int maxLen = 10;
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

				if(!"".equals(editNikeName.getText()))
				{

					int varlength = 0;
					int size=0;
					// The trimmed text is measured, and offset maps its positions back into the
					// untrimmed Editable so the delete below hits the right characters.
					String etstring = editNikeName.getText().toString().trim();
					int offset = editNikeName.getText().toString().indexOf(etstring);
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
					if (varlength > maxLen)
					{
						// Removes from the character that crossed the limit to the end of the
						// trimmed text. For example, eleven ASCII letters stop at size 11 and
						// delete [10, 11); six ideographs reach 12 at size 6 and delete [5, 6).
						// Editing s runs this watcher again, which then finds the text within
						// budget.
						s.delete(offset + size - 1, offset + etstring.length());
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.change_name_confirm_btn:
		    String newName=editNikeName.getText().toString();
		    // Checks run in order: empty, then more than 10 characters and English per
		    // ValidateCharset, then more than 5 characters and Chinese. Each failure toasts with
		    // duration 0 (Toast.LENGTH_SHORT) and puts back the previous name.
		    if ("".equals(newName)) {
		    	Toast.makeText(context, context.getString(R.string.error_illegal_characters), 0).show();
				this.editNikeName.setText(nikeName);
				break;
		    } else {
				if (newName.length() > 10
						&& ValidateCharset.isValidateEnglishName(newName)) {
					Toast.makeText(context, context.getString(R.string.error_long_user_name), 0).show();
					this.editNikeName.setText(nikeName);
					break;
				} else {
					if (newName.length() > 5
							&& ValidateCharset.isValidateChineseName(newName)) {
						Toast.makeText(context, context.getString(R.string.error_long_chinese_user_name), 0).show();
						this.editNikeName.setText(nikeName);
						break;
					}
				}
			}
			nikeName = newName;
			listener.onClick(v);
			break;
		case R.id.change_name_cancel_btn:
			// Cancel notifies the listener and clears the field but does not dismiss; closing is
			// left to the listener.
			listener.onClick(v);
			editNikeName.setText("");
			break;
		default:
			break;
		}
	}
	public String getNikeName(){
		return nikeName;
	}

}
