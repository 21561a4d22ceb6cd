/*
 * Draws a round dial whose pointer can be dragged along an arc to pick a step from 20 to 30.
 * setTemparature also accepts values 30 to 80 in steps of 5 and maps them onto those steps.
 * Setting a value and dragging both compute centerAngle, place the pointer on a circle of radius
 * trackR around the dial centre, and leave the image's top-left corner in pointX and pointY for
 * onDraw. getViewScale ties the measured size to drawing and to touch coordinates. Drags report
 * interim steps through onHumidityViewChanged and the final step on release through
 * onHumidityChanged.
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
import com.dorvadex.android.livehome.beans.IHumidityListener;
import com.dorvadex.android.livehome.beans.ITempratureListener;
import com.dorvadex.android.livehome.util.Util;

public class HumidityDialView extends View {

    private Drawable bgDial;
    private Drawable picPointer;
    private Drawable bgBorder;
    /**
     * The current dial step, from 20 to 30. Touch handling reports this step itself, not the 30 to
     * 80 value that setTemparature may have been given.
     */
    private int temperature = 24;
    private int oldtemperature = -1;
    private float minTemp = 20;
    private float maxTemp = 30;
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
     * The angle in radians, clockwise from straight up, kept within plus or minus limitAngle; 0 is
     * the top of the dial.
     */
    private float centerAngle = -2.18f;
    private float limitAngle = 2.18f;
    private float markAngle = 0;
    private ITempratureListener tempratureListener = null;
    private IHumidityListener humidityListener = null;
    private boolean enableTouch = true;
    private Context mContext = null;
    private Resources res = getResources();
    private boolean touchMove = false;

    /**
     * Starts true, so touches are ignored until refreshTouchTemprature(false) is called.
     */
    private boolean refreshTouch = true;

    public HumidityDialView(Context context, Drawable bgDial, Drawable bgBorder,
                            Drawable picPointer) {
        super(context);
        this.bgDial = bgDial;
        this.bgBorder = bgBorder;
        this.picPointer = picPointer;
        // init runs before mContext is set; the listener only reads it later, when a touch
        // arrives.
        init();
        mContext = context;
    }

    public void setTemparature(int tempera) {
        // Maps 30, 35, and so on up to 80 onto steps 20 to 30, one step per 5. For example, 50
        // becomes 24. Any other value passes through and is accepted only if it already lies
        // between 20 and 30.
        switch (tempera) {
            case 30:
                tempera = 20;
                break;
            case 35:
                tempera = 21;
                break;
            case 40:
                tempera = 22;
                break;
            case 45:
                tempera = 23;
                break;
            case 50:
                tempera = 24;
                break;
            case 55:
                tempera = 25;
                break;
            case 60:
                tempera = 26;
                break;
            case 65:
                tempera = 27;
                break;
            case 70:
                tempera = 28;
                break;
            case 75:
                tempera = 29;
                break;
            case 80:
                tempera = 30;
                break;
            default:
                break;
        }
        if (tempera <= maxTemp && tempera >= minTemp) {

            this.temperature = tempera;
            oldtemperature = temperature;
            // Linear mapping of the step onto the arc. For 24: -2.18 + (24 - 20) / 10 * 4.36 =
            // -0.436 radians, slightly left of top.
            centerAngle = -1 * limitAngle + (tempera - minTemp)
                    / (maxTemp - minTemp) * 2 * limitAngle;
            pointTrailX = (float) (dialR + trackR * Math.sin(centerAngle));
            pointTrailY = (float) (dialR - trackR * Math.cos(centerAngle));
            // The pointer centre sits on the track; subtracting pointR gives the image's top-left
            // corner, which onDraw translates to.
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

    public void setHumidityListener(IHumidityListener l) {
        this.humidityListener = l;
    }

    /**
     * The mode is ignored; this only requests a redraw.
     */
    public void changeBackground(String mode) {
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

        // Centres a non-square dial image by offsetting its shorter side by half the size
        // difference.
        if (dialW > dialH) {
            dialOffsetY = (dialW - dialH) / 2;
        } else {
            dialOffsetX = (dialH - dialW) / 2;
        }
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
                    // The same message is shown whenever touch is disabled, regardless of mode.
                    Util.showToast(mContext, R.string.error_set_hum_runmode, Toast.LENGTH_SHORT);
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

                            // Inverse of the setTemparature mapping, with 0.128 added before
                            // truncation. At -0.436 radians: (-0.436 + 2.18 + 0.128) / 4.36 * 10 +
                            // 20 = 24.29, which truncates to 24.
                            temperature = (int) ((centerAngle + limitAngle + 0.128) / (2 * limitAngle) * (maxTemp - minTemp) + minTemp);
                            Log.v("temperupadteMOVE", "" + temperature);
                            if (20 <= temperature && temperature <= 30) {
                                touchMove = true;
                                // The humidity listener is called with no null check, so it must
                                // be set before touch is enabled.
                                humidityListener
                                        .onHumidityViewChanged(temperature);
                                invalidate();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (setPoint(event.getX(), event.getY()) && touchMove) {

                            // On release the step is reported whenever a move happened and it lies
                            // in range, even if it equals the previous value.
                            if (20 <= temperature && temperature <= 30) {
                                Log.v("temperupadte", ""
                                        + temperature);
                                humidityListener.onHumidityChanged(temperature);
                                oldtemperature = temperature;
                                invalidate();
                            }
                        }
                        touchMove = false;

                        break;
                }
                return true;
            }
        });

        // Needed before the setTemparature call below places the pointer.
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

    /**
     * Assigned only in onDraw, so setcirclestateno relies on at least one draw having happened.
     */
    private Drawable pointer;

    public void setcirclestateno() {
        pointer.clearColorFilter();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Recomputed on every draw so that pointOffsetR can shrink the track.
        trackR = dialR - pointR - pointOffsetR;
        float viewScale = getViewScale();
        canvas.save();
        canvas.scale(viewScale, viewScale);

        Drawable d;

        d = this.bgDial;
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        canvas.save();
        // The dial and border are drawn under the same offset, then the pointer is drawn on top in
        // unshifted dial coordinates.
        canvas.translate(dialOffsetX, dialOffsetY);
        d.draw(canvas);

        d = this.bgBorder;
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        d.draw(canvas);
        canvas.restore();

        pointer = this.picPointer;
        pointer.setBounds(0, 0, pointer.getIntrinsicWidth(), pointer.getIntrinsicHeight());
        canvas.save();
        canvas.translate(pointX, pointY);
        pointer.draw(canvas);
        canvas.restore();
        canvas.restore();
    }

    /**
     * Measured width divided by the dial's natural diameter; touches are divided by it and drawing
     * is multiplied by it.
     */
    private float getViewScale() {
        int width = getMeasuredWidth();
        // Before the first measure, or without a dial image, draws and touches stay at full size.
        return (width > 0 && dialR > 0) ? width / (dialR * 2) : 1;
    }

    /**
     * Converts a view touch into dial pixels and an offset from the centre at (dialR, dialR)
     * before computing the angle.
     */
    private boolean setPoint(float x, float y) {
        float viewScale = getViewScale();
        x /= viewScale;
        y /= viewScale;
        float xx = x - dialR;
        float yy = y - dialR;
        float distance = xx * xx + yy * yy;
        // Accepts only touches whose distance from the centre lies within 100 dial pixels of
        // dialR.
        float upedge = (float) Math.pow(dialR + 100, 2);
        float downedge = (float) Math.pow(dialR - 100, 2);

        if (distance > downedge && distance < upedge) {
            // Splitting on the sign of xx makes the angle clockwise from the top. A touch straight
            // left gives atan(-0) - pi/2 = -pi/2, and straight right gives pi/2.
            if (xx < 0) {

                centerAngle = (float) ((float) Math.atan(yy / xx) - Math.PI / 2);
            } else {
                centerAngle = (float) ((float) Math.atan(yy / xx) + Math.PI / 2);
            }

            // Angles beyond the arc ends are clamped to the nearer end.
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
            // At an end, the pointer image stays at its last position and the caller skips the
            // update.
            if (markAngle == -1 * limitAngle || markAngle == limitAngle) {
                return true;
            }

            pointX = pointTrailX - pointR;
            pointY = pointTrailY - pointR;

        }
        // Always true, including for touches outside the ring, which leave the angle unchanged.
        return true;
    }

    // getter
    public int getTemperature() {
        return temperature;
    }
}
