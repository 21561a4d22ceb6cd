/*
 * Collects a star rating and a text comment and submits them through the LHUser singleton on a
 * background thread. The rating bar listener keeps userRating and the description label in step
 * with the bar. onClick checks the input, disables the submit button and starts the worker. The
 * worker reports back through HandleData, which runs on the main thread, so only the handler
 * touches views after submission: it re-enables the button on failure and shows a toast in either
 * case.
 */
package com.dorvadex.android.livehome.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.data.SharedPreferenceManager;
import com.dorvadex.android.livehome.poss.LHUser;
import com.dorvadex.android.livehome.util.Util;

public class CustomerSurvey extends Activity implements View.OnClickListener {

    private String TAG = "CustomerSurvey";

    private RelativeLayout backLayout = null;  // 返回上一级
    private RatingBar user_rating_bar = null;  // 用户评分
    private TextView rating_desc = null;       //等级名字
    private EditText user_survey_input_content = null;  // 评论内容
    private Button user_survey_submit_btn = null; // 发表评论

    private static final int SUBMIT_SUCCESS = 1;
    private static final int SUBMIT_ERROR  = 2;

    /**
     * The value sent with the comment. It starts at 5 and is overwritten by every rating change,
     * so it matches the bar once the user has touched it.
     */
    private float userRating = 5.0f;

    private SharedPreferenceManager userData = null;

    /**
     * Created in onCreate on the main thread, so its messages are handled there and it can update
     * views for messages posted from the worker thread.
     */
    private HandleData mHandleData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, so this call has
        // to stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_survey);
        userData = new SharedPreferenceManager(CustomerSurvey.this);
        mHandleData = new HandleData();
        initView();
    }

    private void initView() {
        user_survey_input_content = (EditText) findViewById(R.id.user_survey_input_content);
        user_survey_submit_btn = (Button) findViewById(R.id.user_survey_submit_btn);
        user_survey_submit_btn.setOnClickListener(this);
        rating_desc = (TextView) findViewById(R.id.rating_desc);
        backLayout = (RelativeLayout) findViewById(R.id.user_survey_back_layout);
        backLayout.setOnClickListener(this);
        user_rating_bar = (RatingBar) findViewById(R.id.user_rating_bar);
        user_rating_bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                userRating = rating;
                // The float is truncated for the label, so half stars fall to the lower label: 3.5
                // shows the so-so text while userRating keeps 3.5. Values outside 0 to 5 leave the
                // label unchanged.
                switch ((int) rating) {
                    case 0:
                        rating_desc.setText("");
                        break;

                    case 1:
                        rating_desc.setText(R.string.not_good);
                        break;

                    case 2:
                        rating_desc.setText(R.string.not_pretty_good);
                        break;

                    case 3:
                        rating_desc.setText(R.string.so_so);
                        break;

                    case 4:
                        rating_desc.setText(R.string.pretty_good);
                        break;


                    case 5:
                        rating_desc.setText(R.string.very_good);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.user_survey_back_layout:
                this.finish();
                break;
            case R.id.user_survey_submit_btn:
                // Submission needs a whole-star rating of at least 1 and a non-empty comment; a
                // 0.5 rating truncates to 0 and is refused. Otherwise a toast asks for input.
                if ((int)user_rating_bar.getRating() != 0 && !user_survey_input_content.getText().toString().equals("")) {
                    // Stays disabled until the worker reports back, which keeps repeated taps from
                    // sending duplicate comments; only the error path turns it on again.
                    user_survey_submit_btn.setEnabled(false);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                LHUser user = LHUser.getInstance();
                                // The package name identifies the product, and the rating is
                                // truncated to a whole number, so 4.5 is sent as 4.
                                user.AddProductComent(CustomerSurvey.this.getPackageName(), (int)userRating, user_survey_input_content.getText().toString());
                                Message message = new Message();
                                message.what = SUBMIT_SUCCESS;
                                mHandleData.sendMessage(message);
                                // The success message is queued before finish, so the toast still
                                // appears as the screen closes.
                                CustomerSurvey.this.finish();
                            } catch (Throwable e) {
                                e.printStackTrace();
                                Log.d(TAG, e.toString());
                                Message message = new Message();
                                message.what = SUBMIT_ERROR;
                                mHandleData.sendMessage(message);
                            }
                        }
                    }).start();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.comment_empty, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private class HandleData extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case SUBMIT_ERROR:
                    user_survey_submit_btn.setEnabled(true);
                    Util.showToast(CustomerSurvey.this, R.string.submit_error);
                    break;
                case SUBMIT_SUCCESS:
                    Util.showToast(CustomerSurvey.this, R.string.submit_success);
            }
        }
    }
}
