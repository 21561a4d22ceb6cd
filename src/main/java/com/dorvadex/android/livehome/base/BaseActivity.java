package com.dorvadex.android.livehome.base;

import android.app.Activity;
import android.view.View;

/**
 * Base of the smart-box home screen: a plain Activity that is its own click listener. It sets no
 * content, so a subclass may still call requestWindowFeature after super.onCreate.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
}
