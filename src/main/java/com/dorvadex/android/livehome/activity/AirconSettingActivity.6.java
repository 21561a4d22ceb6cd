package com.dorvadex.android.livehome.activity;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.aircondition.AirConditionControl;
import com.dorvadex.android.livehome.beans.TimeoutExitHelper;
import com.dorvadex.android.livehome.dialog.LoadingDialog;
import com.dorvadex.android.livehome.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Settings screen for one air conditioner. It shows or hides each function row according to the
 * unit's capability flags, keeps the on and off timer labels updated, and shows one detail panel
 * at a time for the row last touched.
 */
public class AirconSettingActivity extends Activity implements GestureDetector.OnGestureListener,
    View.OnClickListener, View.OnLongClickListener, View.OnTouchListener,
    CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

  /**
   * Static, so every instance of this screen shares it. The timer threads stop once it becomes
   * null.
   */
  static private AirConditionControl airconControlManager = null;

  private ImageButton muteWind = null;

  private ImageButton runModeHeatImage = null;

  private TextView showPowerOn = null;

  private TextView showPowerOff = null;

  private View mute_distance;

  private AirconHandler airconHandler = null;

  private int isHasSilentMode;

  private LoadingDialog loadingDialog = null;

  private long dialogstart;

  private View runModeHeatImageView;

  private View relativeHeating = null;

  private View windDirectUDFunctionLayout = null;

  private View windDirectLRFunctionLayout = null;

  private View sleepModeFunctionLayout = null;

  private View openTimeFunctionLayout = null;

  private View energySavingFunctionLayout = null;

  private View efficientFunctionLayout = null;

  private View lcdFunctionLayout = null;

  private View outDoorCleanFunctionLayout = null;

  private View inDoorCleanFunctionLayout = null;

  private View dualModeFunctionLayout = null;

  private View shareFunctionLayout = null;

  private View cleanSmokeFunctionLayout = null;

  private View ledFunctionLayout = null;

  private int currid = 0;

  private LinearLayout smw_Layout_Show;

  private LinearLayout otw_Layout_Show;

  private LinearLayout ctw_Layout_Show;

  private LinearLayout udw_Layout_Show;

  private LinearLayout lrw_Layout_Show;

  private LinearLayout temp_Layout_Show;

  private View tempUnitSwitchLayout = null;

  private TimeoutExitHelper mTimeoutExitHelper = null;

  private Thread updateonTime;

  private Thread updateoffTime;

  private boolean isOnclick;

  /**
   * This activity is its own gesture listener. onTouch passes every event to it.
   */
  private GestureDetector detector = new GestureDetector(this);

  private boolean ishasHeatMode = true;

  /**
   * Returns null when bytes is null. opts may be null, in which case the default decoding options
   * are used.
   */
  public static Bitmap getPicFromBytes(byte[] bytes,
      BitmapFactory.Options opts) {
    if (bytes != null) {
      if (opts != null) {
        return BitmapFactory
            .decodeByteArray(bytes, 0, bytes.length, opts);
      } else {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
      }
    }
    return null;
  }

  /**
   * Reads until end of stream in 1024-byte chunks and returns everything read. The caller's stream
   * is closed before returning.
   */
  public static byte[] readStream(InputStream inStream) throws Exception {
    byte[] buffer = new byte[1024];
    int len = -1;
    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
    while ((len = inStream.read(buffer)) != -1) {
      outStream.write(buffer, 0, len);
    }
    byte[] data = outStream.toByteArray();
    outStream.close();
    inStream.close();
    return data;
  }

  // ----refresh the view
  private void refreshAllFunctionView() {

    // Nothing is refreshed until the control manager exists. For each capability flag, 0 hides the
    // row and any other value shows it.
    if (airconControlManager != null) {
      if (airconControlManager.GetVerticalWindFN() == 0) {
        windDirectUDFunctionLayout.setVisibility(View.GONE);
      } else {
        windDirectUDFunctionLayout.setVisibility(View.VISIBLE);
      }

      if (airconControlManager.GetHorizontalWindFN() == 0) {
        windDirectLRFunctionLayout.setVisibility(View.GONE);
      } else {
        windDirectLRFunctionLayout.setVisibility(View.VISIBLE);
      }

      if (airconControlManager.GetSleepModeFN() == 0) {
        sleepModeFunctionLayout.setVisibility(View.GONE);
      } else {
        sleepModeFunctionLayout.setVisibility(View.VISIBLE);
      }

      if (airconControlManager.GetRealityTimeFN() == 0) {
        openTimeFunctionLayout.setVisibility(View.GONE);
      } else {
        openTimeFunctionLayout.setVisibility(View.VISIBLE);
      }

      if (airconControlManager.GetEnergyConservationFN() == 0) {
        energySavingFunctionLayout.setVisibility(View.GONE);
      } else {
        energySavingFunctionLayout.setVisibility(View.VISIBLE);
      }

      if (airconControlManager.GetScreenFN() == 0) {
        lcdFunctionLayout.setVisibility(View.GONE);
      } else {
        lcdFunctionLayout.setVisibility(View.VISIBLE);
      }

      if (airconControlManager.GetBackgroundLampFN() == 0) {
        ledFunctionLayout.setVisibility(View.GONE);
      } else {
        ledFunctionLayout.setVisibility(View.VISIBLE);
      }

      if (airconControlManager.GetClernOutdoorFN() == 0) {
        outDoorCleanFunctionLayout.setVisibility(View.GONE);
      } else {
        outDoorCleanFunctionLayout.setVisibility(View.VISIBLE);
      }

      if (airconControlManager.GetClernIndoorFN() == 0) {
        inDoorCleanFunctionLayout.setVisibility(View.GONE);
      } else {
        inDoorCleanFunctionLayout.setVisibility(View.VISIBLE);
      }

      if (airconControlManager.GetDualModeFN() == 0) {
        dualModeFunctionLayout.setVisibility(View.GONE);
      } else {
        dualModeFunctionLayout.setVisibility(View.VISIBLE);
      }

      if (airconControlManager.GetClernSmokeFN() == 0) {
        cleanSmokeFunctionLayout.setVisibility(View.GONE);
      } else {
        cleanSmokeFunctionLayout.setVisibility(View.VISIBLE);
      }
      if (airconControlManager.GetElectricHeatFN() == 0) {
        relativeHeating.setVisibility(View.GONE);
      } else {
        relativeHeating.setVisibility(View.VISIBLE);
      }

      if (airconControlManager.GetShareFN() == 0) {
        shareFunctionLayout.setVisibility(View.GONE);
      } else {
        shareFunctionLayout.setVisibility(View.VISIBLE);
      }

      if (airconControlManager.GetEfficientFN() == 0) {
        efficientFunctionLayout.setVisibility(View.GONE);
      } else {
        efficientFunctionLayout.setVisibility(View.VISIBLE);
      }

      // hide the heat mode button when the unit doesn't offer it
      if (airconControlManager.GetCoolModeFN() == 0) {
        ishasHeatMode = false;
        runModeHeatImage.setVisibility(View.GONE);
        runModeHeatImageView.setVisibility(View.GONE);
      } else if (!airconControlManager.getMode().equals("heat")) {
        ishasHeatMode = true;
        runModeHeatImage.setVisibility(View.VISIBLE);
        runModeHeatImageView.setVisibility(View.VISIBLE);
      }

      Log.v("silentmode", "Mode: " + airconControlManager.getMode()
          + "-----powerstauts: " + airconControlManager.isPowerOn()
          + "-----SilentModeFN: " + airconControlManager.GetSilentModeFN());
      // This uses the field, not GetSilentModeFN(). Values other than 0 and 1 leave the mute
      // button as it was.
      if (AirconSettingActivity.this.isHasSilentMode == 0) {
        muteWind.setVisibility(View.GONE);
        mute_distance.setVisibility(View.GONE);
      } else if (AirconSettingActivity.this.isHasSilentMode == 1) {
        muteWind.setVisibility(View.VISIBLE);
        mute_distance.setVisibility(View.VISIBLE);
      }

      if (airconControlManager.TemperatureValueSwitchFN() == 0) {
        tempUnitSwitchLayout.setVisibility(View.GONE);
      } else {
        tempUnitSwitchLayout.setVisibility(View.VISIBLE);
      }

    }
  }

  /**
   * Always makes the label visible. It shows the formatted time when power is true and the "close"
   * text otherwise.
   */
  private void refreshPowerOnTimerViewNow(boolean power, int hour, int minute) {
    if (power) {
      showPowerOn.setVisibility(View.VISIBLE);
      showPowerOn.setText(Util.formatIntValueToTime(hour, minute));
    } else {
      showPowerOn.setVisibility(View.VISIBLE);
      showPowerOn.setText(R.string.bedroom_one_close);
    }
  }

  private void refreshPowerOffTimerViewNow(boolean power, int hour, int minute) {
    if (power) {
      showPowerOff.setVisibility(View.VISIBLE);
      showPowerOff.setText(Util.formatIntValueToTime(hour, minute));
    } else {
      showPowerOff.setVisibility(View.VISIBLE);
      showPowerOff.setText(R.string.bedroom_one_close);
    }
  }

  /**
   * Starts at most one repeating thread. hour and minute are fixed when the thread is created, so
   * later calls with new values while it runs do not change what it posts.
   */
  private void refreshPowerOnTimerView(boolean power, final int hour,
      final int minute) {
    if (power) {
      if (updateonTime == null) {
        updateonTime = new Thread(new Runnable() {
          @Override
          public void run() {
            // Starting at 1 makes the first pass reach 0 and post at once. After that it posts
            // every 60 one-second ticks. Logs appear at 0, 50, 40 … 10.
            int countTime = 1;
            // Setting updateonTime to null is the only stop signal. The thread is never
            // interrupted.
            while ((airconControlManager != null) && (updateonTime != null)) {
              countTime--;
              if (countTime % 10 == 0) {
                Log.v("timeon", "countTime : " + countTime);
              }
              if (countTime <= 0) {
                countTime = 60;
                Message message = new Message();
                // The handler must read "timer_hour" and "timer_minuter" as ints for 901 and 902.
                // sendPowerTimerMessage puts strings under the same keys.
                message.what = 901;
                Bundle bundle = new Bundle();
                bundle.putInt("timer_hour", hour);
                bundle.putInt("timer_minuter", minute);
                message.setData(bundle);
                airconHandler.sendMessage(message);
              }
              try {
                Thread.sleep(1000);
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
            }
          }
        });
        updateonTime.start();
      }
    } else {
      // Stops the refresh thread at its next tick and shows the "close" text.
      updateonTime = null;
      showPowerOn.setVisibility(View.VISIBLE);
      showPowerOn.setText(R.string.bedroom_one_close);
    }

  }

  private void refreshPowerOffTimerView(boolean power, final int hour,
      final int minute) {
    if (power) {
      if (updateoffTime == null) {
        updateoffTime = new Thread(new Runnable() {
          @Override
          public void run() {
            int countTime = 1;
            // Same stop rule as the on-timer thread, using updateoffTime.
            while ((airconControlManager != null) && (updateoffTime != null)) {
              countTime--;
              if (countTime % 10 == 0) {
                Log.v("timeoff", "countTime : " + countTime);
              }
              if (countTime <= 0) {
                countTime = 60;
                Message message = new Message();
                message.what = 902;
                Bundle bundle = new Bundle();
                bundle.putInt("timer_hour", hour);
                bundle.putInt("timer_minuter", minute);
                message.setData(bundle);
                airconHandler.sendMessage(message);
              }

              try {
                Thread.sleep(1000);
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
            }

          }
        });
        updateoffTime.start();
      }
    } else {
      updateoffTime = null;
      showPowerOff.setVisibility(View.VISIBLE);
      showPowerOff.setText(R.string.bedroom_one_close);
    }

  }

  /**
   * Returns now plus the given offset, formatted as "yyyy-MM-dd HH:mm:ss". For example, "1" and
   * "30" give 90 minutes, so the result is the current time plus 5400 s. Milliseconds are dropped.
   * A non-numeric Hour or Minute throws NumberFormatException.
   */
  private String conventToCurrentTime(String Hour, String Minute) {

    Date currentTime = new Date();
    SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    formatter1.format(currentTime);
    int allMinute = Integer.valueOf(Hour) * 60 + Integer.valueOf(Minute);

    long Time = (currentTime.getTime() / 1000) + allMinute * 60;
    currentTime.setTime(Time * 1000);

    String clocktime = formatter1.format(currentTime);
    return clocktime;
  }

  private void sendStringValueMessage(String result, int msg) {
    Message message = new Message();
    message.what = msg;
    Bundle bundle = new Bundle();
    bundle.putString("result", result);
    message.setData(bundle);
    airconHandler.sendMessage(message);
  }

  /**
   * The boolean is sent as a string under "result", so handlers read "result" as a string for both
   * toggle and string messages.
   */
  private void sendToggleValueMessage(boolean result, int msg) {
    Message message = new Message();
    message.what = msg;
    Bundle bundle = new Bundle();
    bundle.putString("result", Util.changeBooleanToString(result));
    message.setData(bundle);
    airconHandler.sendMessage(message);
  }

  private void sendPowerTimerMessage(boolean power, String hour,
      String minute, int msg) {
    Message message = new Message();
    message.what = msg;
    Bundle bundle = new Bundle();
    bundle.putString("timer_power", Util.changeBooleanToString(power));
    bundle.putString("timer_hour", hour);
    bundle.putString("timer_minuter", minute);
    message.setData(bundle);
    airconHandler.sendMessage(message);
  }

  private void sendToastMessage(String result, int msg) {
    Message message = new Message();
    message.what = msg;
    Bundle bundle = new Bundle();
    bundle.putString("toast_message", result);
    message.setData(bundle);
    airconHandler.sendMessage(message);
  }

  // show load View
  private void createLoadingDialog(int i, boolean isnoTimeoutExit) {
    // Marks a request as in progress and records when the dialog opened. mTimeoutExitHelper must
    // already be set.
    isOnclick = true;
    dialogstart = System.currentTimeMillis();
    mTimeoutExitHelper.activityStartRefresh();
    // An existing dialog is reused. Only its tip text is replaced.
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog(AirconSettingActivity.this,
          R.style.MyLoading);
      loadingDialog.setCanceledOnTouchOutside(false);

      Window window = loadingDialog.getWindow();
      window.setGravity(Gravity.CENTER);
      window.setWindowAnimations(R.style.mystyle);
    }
    if (loadingDialog != null) {
      loadingDialog.show();
    }
    if (loadingDialog != null) {
      loadingDialog.setLoadingTips(i);
    }

  }

  /**
   * Clearing the reference makes the next createLoadingDialog build a fresh dialog. isOnclick is
   * reset only when a dialog was showing.
   */
  private void closeLoadingDialog() {
    if (loadingDialog != null) {
      dialogstart = 0;
      loadingDialog.dismiss();
      loadingDialog = null;
      isOnclick = false;
    }
  }

  private void processAirconRunmode(String mode) {
    if (airconControlManager != null) {
      airconControlManager.setMode(mode, true);
    }
  }

  // gesture handling
  @Override
  public boolean onTouch(View v, MotionEvent event) {

    Log.i("MyGesture", String.valueOf(v.getId()) + " " + currid);
    // The log above shows the previously touched id, not this one.
    currid = v.getId();

    // Each known row shows its own panel and hides the other five. Touches on other views leave
    // the panels unchanged.
    switch (currid) {
      case R.id.airconsetting_wind_direct_up_and_down_layout:
        smw_Layout_Show.setVisibility(View.GONE);
        udw_Layout_Show.setVisibility(View.VISIBLE);
        lrw_Layout_Show.setVisibility(View.GONE);
        otw_Layout_Show.setVisibility(View.GONE);
        ctw_Layout_Show.setVisibility(View.GONE);
        temp_Layout_Show.setVisibility(View.GONE);
        break;
      case R.id.airconsetting_wind_direct_left_and_right_layout:
        smw_Layout_Show.setVisibility(View.GONE);
        udw_Layout_Show.setVisibility(View.GONE);
        lrw_Layout_Show.setVisibility(View.VISIBLE);
        otw_Layout_Show.setVisibility(View.GONE);
        ctw_Layout_Show.setVisibility(View.GONE);
        temp_Layout_Show.setVisibility(View.GONE);
        break;
      case R.id.airconsetting_open_timing_layout:
        smw_Layout_Show.setVisibility(View.GONE);
        udw_Layout_Show.setVisibility(View.GONE);
        lrw_Layout_Show.setVisibility(View.GONE);
        otw_Layout_Show.setVisibility(View.VISIBLE);
        ctw_Layout_Show.setVisibility(View.GONE);
        temp_Layout_Show.setVisibility(View.GONE);
        break;
      case R.id.airconsetting_close_timing_layout:
        smw_Layout_Show.setVisibility(View.GONE);
        udw_Layout_Show.setVisibility(View.GONE);
        lrw_Layout_Show.setVisibility(View.GONE);
        otw_Layout_Show.setVisibility(View.GONE);
        ctw_Layout_Show.setVisibility(View.VISIBLE);
        temp_Layout_Show.setVisibility(View.GONE);
        break;
      case R.id.airconsetting_sleep_mode_layout:
        smw_Layout_Show.setVisibility(View.VISIBLE);
        udw_Layout_Show.setVisibility(View.GONE);
        lrw_Layout_Show.setVisibility(View.GONE);
        otw_Layout_Show.setVisibility(View.GONE);
        ctw_Layout_Show.setVisibility(View.GONE);
        temp_Layout_Show.setVisibility(View.GONE);
        break;
      case R.id.relative_temp_unit:
        smw_Layout_Show.setVisibility(View.GONE);
        udw_Layout_Show.setVisibility(View.GONE);
        lrw_Layout_Show.setVisibility(View.GONE);
        otw_Layout_Show.setVisibility(View.GONE);
        ctw_Layout_Show.setVisibility(View.GONE);
        temp_Layout_Show.setVisibility(View.VISIBLE);
        break;
      default:
        break;

    }

    // Every event is forwarded, so the gesture callbacks fire for all touched views.
    return detector.onTouchEvent(event);
  }

  @Override
  public boolean onDown(MotionEvent arg0) {

    Log.i("MyGesture", "onDown");
    // Returning false leaves the down event unconsumed, so the view's own click and long-click
    // handling still receive it.
    return false;
  }

  @Override
  public void onShowPress(MotionEvent e) {

    Log.i("MyGesture", "onShowPress");
  }

}
