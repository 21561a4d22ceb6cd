/*
 * Runs a timed check screen over the items passed in the "exmine_datas" extra: onCreate splits
 * them into shown and hidden items and starts a SampleThread. The worker walks the shown items,
 * sorts each into errorList or normalList by its status image, and posts "add start", "add
 * completed" and "exmine completed" messages. MyHandler, on the UI thread, turns these into list
 * rows, progress steps and the final result view. The isStart and isFinish flags decide whether
 * back and button presses show the cancel dialog or return a result. The worker and the handler
 * share showList, errorList, the field i and isAddStart.
 */
package com.dorvadex.android.livehome.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.adapter.AppalianceExmineAdapter;
import com.dorvadex.android.livehome.beans.AppalianceExmineListCellData;

import java.util.ArrayList;

public class AppalianceExmineActivity extends Activity implements 
		View.OnClickListener {

	private LinearLayout call_service_layout = null;
	private LinearLayout top_layout = null;
	private LinearLayout middle_layout = null;
	private LinearLayout main_layout = null;
	private LinearLayout exmine_result_layout = null;

	private RelativeLayout back_layout = null;
	private RelativeLayout exmine_percent_layout = null;
	private RelativeLayout exmine_result_pic_layout = null;

	private Button exmine_btn = null;
	private Button contact_service_btn = null;

	private ProgressBar examine_progress = null;

	private TextView result_judge = null;
	private TextView percent_num = null;
	private TextView percent_symbol = null;
	private TextView exmining_content = null;
	private TextView exmining_now = null;
	private TextView current_all = null;
	private TextView exmine_all_num = null;
	private TextView exmine_normal_num = null;
	private TextView exmine_error_num = null;

	private ImageView exmine_result_pic = null;

	// 进度条横向刻度
	private int exmine_percent = 0;
	/**
	 * Loop index of the worker thread, kept as a field; the handler reads the item index from
	 * msg.arg1 instead.
	 */
	private int i = 0;
	/**
	 * Counts every received item, hidden ones included, and drives the step length and the result
	 * totals.
	 */
	private int receive_exmine_data_size = 0;
	/**
	 * Progress points per step, from integer division; e.g. 3 received items give 33.
	 */
	private int exmine_increase_length = 0;
	/**
	 * Last row of the live list, the target of smooth scrolling once an item completes.
	 */
	private int currentItemIndex = 0;
	private int currentProgress = 0;

	private ListView check_item_lv;
	private AppalianceExmineAdapter appalianceExmineAdapter;
	private AppalianceExmineAdapter errorListAdapter;

	/**
	 * Together with isFinish this gives three states: not started (false, false), running (true,
	 * false) and finished (false, true).
	 */
	private boolean isStart = false;
	private boolean isFinish = false;
	private boolean isAddStart = false;

	/**
	 * Items with a non-zero description, in received order; the worker walks this list.
	 */
	private ArrayList<AppalianceExmineListCellData> showList = new ArrayList<AppalianceExmineListCellData>();
	/**
	 * Items with a zero description; they are counted in the totals but never shown.
	 */
	private ArrayList<AppalianceExmineListCellData> hideList = new ArrayList<AppalianceExmineListCellData>();
	/**
	 * Filled by the worker with shown items whose status image is the error drawable; it becomes
	 * the list content after completion.
	 */
	private ArrayList<AppalianceExmineListCellData> errorList = new ArrayList<AppalianceExmineListCellData>();
	private ArrayList<AppalianceExmineListCellData> normalList = new ArrayList<AppalianceExmineListCellData>();
	/**
	 * Rows currently shown during the run; the handler adds items one at a time and clears them at
	 * completion.
	 */
	private ArrayList<AppalianceExmineListCellData> appalianceExmineCellDatas = new ArrayList<AppalianceExmineListCellData>();
	private ArrayList<AppalianceExmineListCellData> receiveAppalianceExmineCellDatas = new ArrayList<AppalianceExmineListCellData>();

	/**
	 * Set by startCheck; onDestroy and the cancel dialog stop it through this reference.
	 */
	SampleThread workerThread = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appaliance_exmine);
		// 获取待检测列表, 剔除不用显示在列表中的子项
		receiveAppalianceExmineCellDatas = (ArrayList<AppalianceExmineListCellData>) this
				.getIntent().getSerializableExtra("exmine_datas");
		// A null or empty extra cannot be handled here: the size is used as a divisor below.
		for (int i = 0; i < receiveAppalianceExmineCellDatas.size(); i++) {
			AppalianceExmineListCellData temp = receiveAppalianceExmineCellDatas
					.get(i);
			// Clears the index text of each shown item before it is displayed.
			if (temp.getItem_desc() != 0) {
				temp.setItem_index("");
				showList.add(temp);
			} else {
				hideList.add(temp);
			}
		}
		// Hidden items count too, so with 4 received and 2 shown each step is 25 points, and the
		// final pass fills whatever is left.
		receive_exmine_data_size = receiveAppalianceExmineCellDatas.size();

		// 计算每一步需要增长的进度条长度
		exmine_increase_length = 100 / receive_exmine_data_size;

		// Must run before startCheck, which uses main_layout, exmine_btn and check_item_lv.
		this.initView();

		// Both flags are false on creation, so the check starts straight away.
		if (!isStart && !isFinish) {
			this.startCheck(appalianceExmineCellDatas);
		}

	}

	@Override
	protected void onDestroy() {
		// The flag is cleared and the thread interrupted so that run leaves its sleep, and queued
		// messages are dropped so MyHandler does not update views after destroy.
		if (workerThread != null) {
			workerThread.stopThread();
			workerThread.interrupt();
			workerThread.handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	/**
	 * 开始体检
	 */
	private void startCheck(
			ArrayList<AppalianceExmineListCellData> appalianceExmineCellDatas) {

		// Marks the run as started, so back and button presses now show the cancel dialog.
		isStart = true;
		isFinish = false;
		main_layout.setBackgroundResource(R.color.oem_button_blue_background_color);
		exmine_btn.setText(R.string.exmine_cancel);
		exmine_btn.setBackgroundResource(R.color.oem_button_blue_background_color);
		exmine_btn.setTextColor(getResources().getColor(R.color.white));
		// Callers pass the appalianceExmineCellDatas field, so rows from any earlier run are
		// dropped before the new adapter binds to the same list.
		appalianceExmineCellDatas.clear();
		appalianceExmineAdapter = new AppalianceExmineAdapter(this,appalianceExmineCellDatas);
		check_item_lv.setAdapter(appalianceExmineAdapter);
		// The handler is created on the UI thread, so the messages the worker posts are handled
		// there.
		workerThread = new SampleThread(new MyHandler());
		workerThread.start();
	}

	/**
	 * 初始化组件
	 */
	private void initView() {

		// Looks up every view the handler and click logic use; the ids must exist in the
		// appaliance_exmine layout or the casts return null.
		examine_progress = (ProgressBar) this
				.findViewById(R.id.examine_progress_bar);

		top_layout = (LinearLayout) this.findViewById(R.id.exmine_top_layout);
		middle_layout = (LinearLayout) this
				.findViewById(R.id.exmine_middle_layout);
		main_layout = (LinearLayout) this.findViewById(R.id.main_layout);
		exmine_result_layout = (LinearLayout) this
				.findViewById(R.id.exmine_result_layout);

		back_layout = (RelativeLayout) this
				.findViewById(R.id.appaliance_exmine_back_layout);
		exmine_percent_layout = (RelativeLayout) this
				.findViewById(R.id.exmine_percent_layout);
		exmine_result_pic_layout = (RelativeLayout) this
				.findViewById(R.id.exmine_result_pic_layout);

		call_service_layout = (LinearLayout) this
				.findViewById(R.id.call_service_layout);

		result_judge = (TextView) this.findViewById(R.id.result_judge);
		percent_num = (TextView) this.findViewById(R.id.percent_num_textView);
		percent_symbol = (TextView) this
				.findViewById(R.id.percent_symbol_textView);

		exmining_content = (TextView) this
				.findViewById(R.id.exmining_content_textView);
		exmining_now = (TextView) this.findViewById(R.id.examining_now);
		current_all = (TextView) this.findViewById(R.id.exmining_current_all);
		exmine_all_num = (TextView) this.findViewById(R.id.exmine_all_num);
		exmine_normal_num = (TextView) this.findViewById(R.id.exmine_normal_num);
		exmine_error_num = (TextView) this.findViewById(R.id.exmine_error_num);
		exmine_result_pic = (ImageView) this.findViewById(R.id.exmine_result_pic);

		exmine_btn = (Button) this.findViewById(R.id.exmine_btn);
		exmine_btn.setOnClickListener(this);

		contact_service_btn = (Button) this
				.findViewById(R.id.contact_service_btn);
		contact_service_btn.setOnClickListener(this);

		back_layout.setOnClickListener(this);

		check_item_lv = (ListView) this.findViewById(R.id.check_item_listView);
		check_item_lv.setItemsCanFocus(true);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// 点击取消检测, 退出activity
		case R.id.appaliance_exmine_back_layout:
			// While running, the user is asked to confirm; otherwise the screen closes with a
			// result.
			if (isStart && !isFinish) {
				addCancelDialog();
			} else {
				sendActivityResult(true);
			}
			break;

		// 点击开始或者取消
		case R.id.exmine_btn:
			// 点击开始体检
			if (!isStart && !isFinish) {
				this.startCheck(appalianceExmineCellDatas);
			}
			// 点击取消体检
			else if (isStart && !isFinish) {
				addCancelDialog();
			} 
			// 点击完成
			else if(isFinish && !isStart){
				sendActivityResult(true);
			}
			break;
			
		case R.id.contact_service_btn:
			// ACTION_DIAL only opens the dialer with the number filled in; resolveActivity skips
			// the start when no app can handle it.
			Intent contactServiceIntent = new Intent(Intent.ACTION_DIAL);
			Uri data2 = Uri.parse("tel:4001234567");
			contactServiceIntent.setData(data2);
			if (contactServiceIntent.resolveActivity(getPackageManager()) != null) {
				startActivity(contactServiceIntent);
			}

			break;
		}
	}

	/**
	 * 添加dialog 询问是否确定退出
	 */
	public void addCancelDialog() {
		// The positive button only closes the dialog, so the check keeps running; the negative
		// button ends the worker and closes the screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				AppalianceExmineActivity.this);
		builder.setMessage(R.string.exmine_cancel_confirm_tip)
				.setPositiveButton(R.string.exmine_continue_tip,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});

		builder.setNegativeButton(R.string.exmine_cancel_tip,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (workerThread != null) {
							// The flag is only checked between items, so the worker is also
							// interrupted to wake it from its current sleep before join.
							workerThread.stopThread();
							workerThread.interrupt();
							try {
								// Waits on the UI thread until run returns, so the worker posts
								// nothing after this point.
								workerThread.join();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}

						sendActivityResult(true);

					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed by returning true; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 在体检时返回，提示取消
			if (isStart && !isFinish) {
				addCancelDialog();
			}
			// 未开始体检时返回或体检完成直接退出
			else {
				sendActivityResult(true);
			}
		}

		else {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	/**
	 * 退出当前activity，回到主控制界面
	 */
	private void sendActivityResult(boolean isExmineOver) {
		Intent mIntent = new Intent();
		mIntent.putExtra("exmine_result", isExmineOver);
		// Every caller passes true, so the caller receives result code 1100 with "exmine_result"
		// set to true on each exit path.
		this.setResult(1100, mIntent);
		this.finish();
	}

	/**
	 * 页面更新UI
	 */
	class MyHandler extends Handler {

		/**
		 * The message kind is read from the "message" string in the Bundle; arg1 carries the
		 * shown-item index where the worker sets it.
		 */
		@Override
		public void handleMessage(Message msg) {

			String result = msg.getData().getString("message");

			if (result.equals("add completed")) {

				// Refreshes the list once an item finishes and scrolls to its row.
				appalianceExmineAdapter.notifyDataSetChanged();
				check_item_lv.smoothScrollToPosition(currentItemIndex);

				isAddStart = false;

			} else if (result.equals("add start")) {

				// Filler messages from the final pass do not set arg1, so it stays 0 from
				// obtainMessage and they target item 0, which is already in the list.
				int i = msg.arg1;
				if ((isAddStart = true) && i < showList.size()) {
					// Items arrive in order, so position i is the end of the list; the contains
					// check keeps the repeated messages for one item from adding it again.
					if (!appalianceExmineCellDatas.contains(showList.get(i)))
					appalianceExmineCellDatas.add(i, showList.get(i));
					appalianceExmineAdapter.notifyDataSetChanged();
				}

				currentItemIndex = appalianceExmineCellDatas.size() - 1;

				// Each "add start" message adds one point to the bar, whatever item it belongs to.
				currentProgress = examine_progress.getProgress();
				currentProgress++;
				examine_progress.setProgress(currentProgress);

				percent_num.setText("" + currentProgress);
				percent_num.setTextSize(50);
				percent_symbol.setVisibility(View.VISIBLE);
				exmining_now.setText(R.string.appaliance_examining_now);
				if (i < appalianceExmineCellDatas.size())
				exmining_content
						.setText(appalianceExmineCellDatas.get(i).getItem_desc());
				// Derives the item counter from the progress; e.g. progress 50 with 4 items shows
				// "2/4".
				current_all.setText(currentProgress * receive_exmine_data_size / 100 + "/" + receive_exmine_data_size);

			} else if (result.equals("exmine completed")) {

				// Jumps to 100 and switches the flags to the finished state, so the button and
				// back now return the result.
				examine_progress.setProgress(100);
				percent_num.setText("100");
				current_all.setText("");
				exmining_content.setText("");
				exmining_now.setText("");
				isFinish = true;
				isStart = false;
				appalianceExmineCellDatas.clear();
				appalianceExmineAdapter.notifyDataSetChanged();
				exmine_result_layout.setVisibility(View.VISIBLE);
				exmine_all_num.setText("" + receive_exmine_data_size);
				exmine_error_num.setText("" + errorList.size());
				// Normal is everything that is not an error, so hidden items count as normal; e.g.
				// 5 received with 1 error shows 4.
				exmine_normal_num.setText((receive_exmine_data_size - errorList.size()) + "");
				exmine_percent_layout.setVisibility(View.GONE);
				exmine_result_pic_layout.setVisibility(View.VISIBLE);
				// With no errors the screen turns green and the list stays empty; otherwise it
				// turns red and the list switches to the error items.
				if (errorList.size() == 0) {
					exmine_btn.setBackgroundResource(R.color.safe_green);
					exmine_btn.setText(R.string.exmine_finish);
					main_layout.setBackgroundResource(R.color.safe_green);
					exmine_result_pic
							.setBackgroundResource(R.drawable.exmine_complete);
					result_judge.setText(R.string.no_error);

				} else {
					exmine_btn.setBackgroundResource(R.color.error_red);
					exmine_btn.setText(R.string.exmine_finish);
					main_layout.setBackgroundResource(R.color.error_red);
					exmine_result_pic
							.setBackgroundResource(R.drawable.exmine_warning);
					result_judge.setText(R.string.if_error_call_service);

					errorListAdapter = new AppalianceExmineAdapter(
							AppalianceExmineActivity.this, errorList);
					check_item_lv.setAdapter(errorListAdapter);
					errorListAdapter.notifyDataSetChanged();
				}

			}
		}

	}

	/**
	 * 体检线程
	 */
	class SampleThread extends Thread {

		/**
		 * MyHandler from startCheck; every message is obtained from it and sent to it.
		 */
		Handler handler;
		/**
		 * Set true in the constructor and cleared by stopThread; it is checked only at the loop
		 * head.
		 */
		boolean flag = false;

		public SampleThread(Handler _handler) {

			this.handler = _handler;
			flag = true;
		}

		public void stopThread() {

			flag = false;
		}

		public void run() {
			try {

				// Runs one pass more than there are shown items; the extra pass sends the
				// remaining filler steps and the completion message.
				for (i = 0; (i < showList.size() + 1) && flag; i++) {

					Thread.sleep(100);
					// Added on the final pass too; e.g. 2 shown of 4 received reaches 75, leaving
					// 25 fillers.
					exmine_percent += exmine_increase_length;

					// 此时是体检结束
					if (i == showList.size()) {

						// The fillers are sent 10 ms apart, so the bar nears 100 before "exmine
						// completed" sets it exactly.
						for (int k = 0; k < (100 - exmine_percent); k++) {
							Thread.sleep(10);
							Message msg = prepareMessage("add start");
							handler.sendMessage(msg);
						}

						exmine_percent = 100;
						Message msg = prepareMessage("exmine completed");
						handler.sendMessage(msg);

						return;
					}

					// Items are sorted into errorList or normalList by whether their status image
					// id is the error drawable.
					AppalianceExmineListCellData temp = showList.get(i);

					// 检测到故障点，将该子项创建到新的列表中
					if (temp.getStatusImgId() == R.drawable.status_error) {
						errorList.add(temp);
					} else {
						normalList.add(temp);
					}

					// Sends one "add start" per step point, 50 ms apart; e.g. 33 points take about
					// 1.65 s for each item.
					for (int j = 0; j < exmine_increase_length; j++) {
						Thread.sleep(50);
						Message msg = prepareMessage("add start");
						msg.arg1 = i;
						handler.sendMessage(msg);
						isAddStart = true;
					}

					Message msg = prepareMessage("add completed");
					msg.arg1 = i;
					handler.sendMessage(msg);
				}

			} catch (InterruptedException e) {
				// An interrupt ends run quietly and sends no completion message, so the result
				// view never appears.
				System.out.println("InterruptedException");
			}
		}

		private Message prepareMessage(String str) {

			// obtainMessage sets the handler as the target and reuses pooled messages.
			Message result = handler.obtainMessage();
			Bundle data = new Bundle();
			data.putString("message", str);
			result.setData(data);

			return result;
		}
	}

}
