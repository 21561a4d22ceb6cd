/*
 * Draws a round dial with a pointer image on an arc, and lets the user drag the pointer to pick a
 * value from 16 to 32, or from a 17-entry table when the unit switch is on. setTemparature and
 * touch drags both set centerAngle and turn it into a point on a circle of radius trackR. They
 * store the pointer image's top-left corner in pointX and pointY, which onDraw reads.
 * getViewScale, from the measured width, maps both drawing and touches into the drawables' own
 * pixel space. Drags report interim values through onTempratureViewChanged, and the release
 * reports the final value through onTempratureChanged.
 */
package com.dorvadex.android.livehome.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.beans.ITempratureListener;
import com.dorvadex.android.livehome.util.Util;

public class DialView extends View {

    private Drawable bgDial;
    private Drawable picPointer;
    private Drawable bgBorder;
    /**
     * Holds the value last set or dragged. In table mode this is a table entry; otherwise it is a
     * dial step from 16 to 32.
     */
    private int temperature = 26;
    /**
     * The value last set or reported. On release, a value equal to it is not reported again; the
     * -1 start can never equal a valid value.
     */
    private int oldtemperature = -1;
    private float minTemp = 16;
    private float maxTemp = 32;
    private float pointX = 368;
    private float pointY = 307;
    private float dialOffsetX;
    private float dialOffsetY;
    private float pointOffsetR = 0;
    private float pointTrailX = 0;
    private float pointTrailY = 0;
    private float dialR = 0;
    private float pointR;
    private float trackR;
    /**
     * The pointer angle in radians, measured clockwise from straight up and kept within plus or
     * minus limitAngle. With 2.18 on each side the arc spans 4.36 radians.
     */
    private float centerAngle = -2.18f;
    private float limitAngle = 2.18f;
    private float markAngle = 0;
    private ITempratureListener tempratureListener = null;
    private boolean enableTouch = true;
    private Context mContext = null;
    private Resources res = getResources();
    private boolean touchMove = false;
    private boolean isTemperatureValueSwitchFN = false;
    private String airMode = null;
    /**
     * Entry i is the value shown for dial step i + 16, so the 17 entries cover steps 16 to 32.
     */
    private int[] fahrenheitTempValue = {61, 63, 64, 66, 68, 70,
            72, 73, 75, 77, 79, 81, 82, 84, 86, 88, 90};

    /**
     * Starts true, so every touch is swallowed until refreshTouchTemprature(false) is called.
     */
    private boolean refreshTouch = true;

    public DialView(Context context, Drawable bgDial, Drawable bgBorder,
                    Drawable picPointer) {
        super(context);
        this.bgDial = bgDial;
        this.bgBorder = bgBorder;
        this.picPointer = picPointer;
        // init runs before mContext is assigned. The touch listener reads mContext only when a
        // touch arrives, which is after construction.
        init();
        mContext = context;
    }

    public void setTemparature(int tempera) {
        int countTemp = tempera;
        // In table mode, the loop looks up the index of the given value and turns it back into a
        // dial step. A value not found in the table is used as the step unchanged.
        if (isTemperatureValueSwitchFN) {
            for (int i = 0; i < fahrenheitTempValue.length; i++) {
                if (tempera == fahrenheitTempValue[i]) {
                    countTemp = i + 16;
                    break;
                }
            }
        }
        if (countTemp <= maxTemp && countTemp >= minTemp) {

            this.temperature = tempera;
            oldtemperature = temperature;
            // The step is mapped linearly onto the arc. For the default 26: -2.18 + (26 - 16) / 16
            // * 4.36 = 0.545 radians, slightly right of top.
            centerAngle = -1 * limitAngle + (countTemp - minTemp)
                    / (maxTemp - minTemp) * 2 * limitAngle;
            // Angle 0 puts the pointer centre directly above the dial centre, at (dialR, dialR -
            // trackR). Subtracting pointR turns the centre into the image's top-left corner.
            pointTrailX = (float) (dialR + trackR * Math.sin(centerAngle));
            pointTrailY = (float) (dialR - trackR * Math.cos(centerAngle));
            pointX = pointTrailX - pointR;
            pointY = pointTrailY - pointR;
            if (Math.abs(markAngle - centerAngle) > 4.5) {
                centerAngle = markAngle;
            }
            markAngle = centerAngle;

            invalidate();
        } else {
            Log.w("DialView", "setTemparature()  error ! invalid temperature");
        }
    }

    /**
     * Keeps the mode for the touch listener's toast choice and picks the border image that matches
     * the current unit setting.
     */
    public void changeBackground(String mode) {
        airMode = mode;
        if (!isTemperatureValueSwitchFN) {// Celsius
            bgBorder = res.getDrawable(R.drawable.air_circle);
        } else {// Fahrenheit
            bgBorder = res.getDrawable(R.drawable.air_circle_f);
        }
        invalidate();

    }

    public void enableTouchTemprature(boolean enable) {
        this.enableTouch = enable;
    }

    public void setTempratureListener(ITempratureListener l) {
        this.tempratureListener = l;
    }

    public void refreshTouchTemprature(boolean refresh) {
        this.refreshTouch = refresh;
    }

    private void init() {
        int dialW = bgDial.getIntrinsicWidth();
        int dialH = bgDial.getIntrinsicHeight();

        // A non-square dial image is centred by offsetting the shorter side by half the
        // difference. Integer division drops any odd pixel.
        if (dialW > dialH) {
            dialOffsetY = (dialW - dialH) / 2;
        } else {
            dialOffsetX = (dialH - dialW) / 2;
        }
        // The dial centre is taken as (dialR, dialR) everywhere, using half the dial width.
        dialR = dialW / 2;
        Log.v("init", " enter");
        int pointW = picPointer.getIntrinsicWidth();
        picPointer.getIntrinsicHeight();
        pointR = pointW / 2;

        this.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (refreshTouch) {
                    return true;
                }
                if (!enableTouch) {
                    // When touch is disabled, the listener shows a message chosen by the last mode
                    // passed to changeBackground. Other modes, or null, show nothing.
                    if ("auto".equals(airMode)) {
                        Util.showToast(mContext, R.string.error_set_temprature_runmode_auto, Toast.LENGTH_SHORT);
                    } else if ("dehumidify".equals(airMode)) {
                        Util.showToast(mContext, R.string.error_set_temprature_runmode_dehumidify, Toast.LENGTH_SHORT);
                    } else if ("blow".equals(airMode)) {
                        Util.showToast(mContext, R.string.error_set_temprature_runmode, Toast.LENGTH_SHORT);
                    }
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        if (setPoint(event.getX(), event.getY())) {

                            // pointer pinned at either end of the arc: no update
                            if (markAngle == -1 * limitAngle
                                    || markAngle == limitAngle) {
                                break;
                            }

                            // Inverse of the mapping in setTemparature, with 0.128 added before
                            // truncation. For the angle 0.545: (0.545 + 2.18 + 0.128) / 4.36 * 16
                            // + 16 = 26.47, which truncates to 26.
                            temperature = (int) ((centerAngle + limitAngle + 0.128) / (2 * limitAngle) * (maxTemp - minTemp) + minTemp);

                            if (16 <= temperature && temperature <= 32) {
                                touchMove = true;
                                if (isTemperatureValueSwitchFN) {
                                    // Converts the dial step to the table value, so listeners and
                                    // getTemperature see the table entry in this mode.
                                    temperature = fahrenheitTempValue[temperature - 16];
                                }
                                invalidate();
                                // Called without a null check, so a listener must be set before
                                // touches are enabled.
                                tempratureListener
                                        .onTempratureViewChanged(temperature);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (setPoint(event.getX(), event.getY()) && touchMove) {
                            // The valid range depends on the mode: 16 to 32 for plain steps, 61 to
                            // 90 for table values. The value is reported only if a move happened
                            // and it differs from the last reported or set value.
                            if ((16 <= temperature && temperature <= 32)
                                    && temperature != oldtemperature && !isTemperatureValueSwitchFN
                                    || ((61 <= temperature && temperature <= 90) && temperature != oldtemperature && isTemperatureValueSwitchFN)) {
                                invalidate();
                                tempratureListener.onTempratureChanged(temperature);
                                oldtemperature = temperature;
                            }
                        }
                        touchMove = false;
                        break;
                }
                return true;
            }
        });

        // Must be set before the setTemparature call below, which uses it to place the pointer.
        trackR = dialR - pointR;

        setTemparature(temperature);

        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = 0;
        int height = 0;
        float sw = 1;
        float sh = 1;
        float dia = dialR * 2;

        if (widthMode != MeasureSpec.UNSPECIFIED && widthSize < dia) {
            sw = widthSize / dia;
        }

        if (heightMode != MeasureSpec.UNSPECIFIED && heightSize < dia) {
            sh = heightSize / dia;
        }

        float s = Math.min(sw, sh);

        width = (int) (dia * s);
        height = (int) (dia * s);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Recomputed on each draw so that pointOffsetR can pull the track inward.
        trackR = dialR - pointR - pointOffsetR;
        float viewScale = getViewScale();
        canvas.save();
        canvas.scale(viewScale, viewScale);

        Drawable d;

        d = this.bgDial;
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        canvas.save();
        // The dial and border share this translation, so the border must match the dial's size to
        // line up.
        canvas.translate(dialOffsetX, dialOffsetY);
        d.draw(canvas);

        d = this.bgBorder;
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        d.draw(canvas);
        canvas.restore();

        d = this.picPointer;
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        canvas.save();
        canvas.translate(pointX, pointY);
        d.draw(canvas);
        canvas.restore();
        canvas.restore();
    }

    /**
     * Ratio of the measured width to the dial's natural diameter. For example, a width of 300 with
     * dialR 200 gives 0.75.
     */
    private float getViewScale() {
        int width = getMeasuredWidth();
        // Before the first measure, or without a dial image, draws and touches stay at full size.
        return (width > 0 && dialR > 0) ? width / (dialR * 2) : 1;
    }

    /**
     * Undoes the view scale so the touch is in dial pixels, then takes its offset from the dial
     * centre. A touch at (150, 150) on a 0.75-scaled view becomes (200, 200), the centre.
     */
    private boolean setPoint(float x, float y) {
        float viewScale = getViewScale();
        x /= viewScale;
        y /= viewScale;
        float xx = x - dialR;
        float yy = y - dialR;
        float distance = xx * xx + yy * yy;
        // Only touches within 100 dial pixels of the dial's edge circle move the pointer; these
        // are squared radii compared against the squared distance.
        float upedge = (float) Math.pow(dialR + 100, 2);
        float downedge = (float) Math.pow(dialR - 100, 2);

        if (distance > downedge && distance < upedge) {
            // Turns the offset into a clockwise angle from the top. A touch straight right gives
            // atan(0) + pi/2 = pi/2; straight up, with xx 0, gives atan(-infinity) + pi/2 = 0,
            // since float division by zero does not throw.
            if (xx < 0) {

                centerAngle = (float) ((float) Math.atan(yy / xx) - Math.PI / 2);
            } else {
                centerAngle = (float) ((float) Math.atan(yy / xx) + Math.PI / 2);
            }

            // A touch below the arc, such as straight down at pi, is clamped to the nearer end.
            if (Math.abs(centerAngle) > limitAngle) {
                if (centerAngle > 0) {
                    centerAngle = limitAngle;
                } else {
                    centerAngle = -1 * limitAngle;
                }
            }
            if (Math.abs(markAngle - centerAngle) > 4.5) {
                centerAngle = markAngle;
            }
            markAngle = centerAngle;

            pointTrailX = (float) (dialR + trackR * Math.sin(centerAngle));
            pointTrailY = (float) (dialR - trackR * Math.cos(centerAngle));
            // At either end the pointer image is left where it was, and the caller also skips the
            // value update.
            if (markAngle == -1 * limitAngle || markAngle == limitAngle) {
                return true;
            }

            pointX = pointTrailX - pointR;
            pointY = pointTrailY - pointR;

        }
        // Returns true whether or not the touch was inside the ring, so callers proceed on the
        // previous angle when it was outside.
        return true;
    }

    // getter
    public int getTemperature() {
        return temperature;
    }

    /**
     * Acts only on a real change. The border is reloaded only after a mode has been set, while the
     * pointer and the stored value are left as they are.
     */
    public void setTemperatureValueSwitch(boolean b) {
        if (isTemperatureValueSwitchFN != b) {
            isTemperatureValueSwitchFN = b;
            if (airMode != null) {
                changeBackground(airMode);
            }
        }
    }
}
