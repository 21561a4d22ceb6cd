/*
 * Draws a round air-conditioner dial from three images (dial, border and a pointer on a circular
 * track) and lets the user drag the pointer to pick a temperature. setTemparature turns a
 * temperature into an angle and places the pointer. setPoint turns a touch into an angle, and the
 * touch handler turns that angle back into a temperature and sends it to the listener, live while
 * dragging and once on release. A unit switch widens the internal 16-based step range and
 * translates steps through fahrenheitTempValue. One uniform scale from onMeasure shrinks both
 * drawing and touch mapping.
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

public class AirconDialView extends View {

    private float dialOffsetX;
    private float dialOffsetY;
    private float pointR;
    private float trackR;

    /**
     * temperature is the value that is reported: Celsius, or an entry of fahrenheitTempValue when
     * the switch is on. oldtemperature holds the last value set or reported and stops repeat
     * onTempratureChanged calls.
     */
    private int temperature = 26;
    private int oldtemperature = -1;
    private float minTemp = 16;
    private float maxTemp = 32;
    private float pointX = 368;
    private float pointY = 307;
    private float pointOffsetR = 0;
    private float pointTrailX = 0;
    private float pointTrailY = 0;

    private float dialR = 0;

    /**
     * The pointer angle is in radians, with 0 at the top and positive values clockwise. The sweep
     * is bounded to ±limitAngle, so step 16 sits at -2.18 and the top step at +2.18. markAngle is
     * the last accepted angle.
     */
    private float centerAngle = -2.18f;
    private float limitAngle = 2.18f;
    private float markAngle = 0;

    private ITempratureListener tempratureListener = null;
    private Drawable bgDial;
    private Drawable bgBorder;
    private Drawable picPointer;
    private boolean enableTouch = true;
    /**
     * While this is true (the default), the touch listener swallows every event without moving the
     * pointer, so refreshTouchTemprature(false) must be called before dragging works.
     */
    private boolean refreshTouch= true;
    private Context mContext = null;
    private Resources res = getResources();
    private boolean touchMove = false;
    private boolean isTemperatureValueSwitchFN = false;
    private String airMode = null;
    /**
     * Entry i stands for internal step i + 16, so 61 pairs with 16 and 90, the 30th entry, pairs
     * with 45.
     */
    private int fahrenheitTempValue[] = new int[]{61,62,63,64,65,66,67,68,69,70,71,72,73,74,75,76,77,78,
            79,80,81,82,83,84,85,86,87,88,89,90};
    private int limitmax = 32;

    /**
     * init reads the drawables, so they must be assigned before it runs.
     */
    public AirconDialView(Context mContext, Drawable dial, Drawable border,Drawable point) {
        super(mContext);
        bgDial = dial;
        bgBorder = border;
        picPointer = point;
        init();
        this.mContext = mContext;
    }

    public void setTemparature(int tempera) {
        int countTemp = tempera;
        // In the switched mode the incoming value is looked up in the table to find its step.
        // Before the range check the default temperature is reset to 79 or 26, so a rejected value
        // still leaves that default behind.
        if(isTemperatureValueSwitchFN){
            maxTemp = 45.0f;
            temperature = 79;
            limitmax = 45;
            for(int i = 0; i < fahrenheitTempValue.length; i++){
                if(tempera == fahrenheitTempValue[i]){
                    countTemp = i + 16;
                    break;
                }
            }
        }else {
            maxTemp = 32.0f;
            temperature = 26;
            limitmax = 32;
        }
        if (countTemp <= limitmax && countTemp >= 16) {
            temperature = tempera;
            oldtemperature = temperature;
            // Maps the step linearly to an angle. Celsius 26 gives -2.18 + (10 / 16) * 4.36 =
            // 0.545 rad, a little right of the top.
            centerAngle = -1 * limitAngle + (countTemp - minTemp) / (maxTemp - minTemp) * 2 * limitAngle;
            android.util.Log.v("setTemparature", "centerAngle : " + centerAngle);
            // Puts the pointer centre on the track around the dial centre (dialR, dialR).
            // Subtracting pointR then gives the top-left corner where the pointer image is drawn.
            pointTrailX = (float)(dialR + trackR * Math.sin(centerAngle));
            pointTrailY = (float)(dialR - trackR * Math.cos(centerAngle));
            pointX = pointTrailX - pointR;
            pointY = pointTrailY - pointR;
            if (Math.abs(markAngle - centerAngle) > 4.5) {
                centerAngle = markAngle;
            }
            markAngle = centerAngle;
            invalidate();
        } else {
            android.util.Log.w("DialView", "setTemparature()  error ! invalid temperature");
        }
    }

    public void changeBackground(String backgroundMode) {

        airMode = backgroundMode;
        if(!isTemperatureValueSwitchFN){
            // The mode string is kept only to choose the toast shown on touches while touch is
            // disabled. The border image depends solely on the unit switch.
            bgBorder = res.getDrawable(R.drawable.air_circle);
        }else{
            bgBorder = res.getDrawable(R.drawable.air_circle_f);
        }
        invalidate();
    }

    public void enableTouchTemprature(boolean enableTouch) {
        this.enableTouch = enableTouch;
    }

    public void setTempratureListener(ITempratureListener tempratureListener) {
        this.tempratureListener = tempratureListener;
    }
    
    public void refreshTouchTemprature(boolean refreshTouch){
        this.refreshTouch = refreshTouch;
    }

    /**
     * The dial image fixes dialR and the pointer image fixes pointR. The track radius is their
     * difference, which keeps the pointer inside the dial. init ends by placing the pointer for
     * the default temperature of 26.
     */
    private void init() {
        int dialW = bgDial.getIntrinsicWidth();
        int dialH = bgDial.getIntrinsicHeight();
        // Pads the shorter side by half the size difference so that the image sits centred in a
        // square of side dialW. Integer division drops an odd pixel.
        if (dialW > dialH) {
            dialOffsetY = (dialW - dialH) / 2;
        } else {
            dialOffsetX = (dialH - dialW) / 2;
        }

        dialR = dialW / 2;
        android.util.Log.v("init", " enter");
        int pointW = picPointer.getIntrinsicWidth();
        picPointer.getIntrinsicHeight();
        pointR = pointW / 2;

        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(refreshTouch){
                    return true;
                }
                if(!enableTouch){
                    // With touch disabled the temperature never changes. A toast explains the
                    // reason for auto, dehumidify and blow, and other modes stay silent.
                    if("auto".equals(airMode)){
                        Util.showToast(mContext, R.string.error_set_temprature_runmode_auto, Toast.LENGTH_SHORT);
                    }else if("dehumidify".equals(airMode)){
                        Util.showToast(mContext, R.string.error_set_temprature_runmode_dehumidify, Toast.LENGTH_SHORT);
                    }else if("blow".equals(airMode)){
                        Util.showToast(mContext, R.string.error_set_temprature_runmode, Toast.LENGTH_SHORT);
                    }
                }else{
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        if (setPoint(event.getX(), event.getY())) {
                            // At either end stop no temperature is derived, so the live value
                            // stays at the last reading inside the range.
                            if (markAngle != -1 * limitAngle && markAngle != limitAngle) {
                                // Reverses the angle map in setTemparature. The added 0.128 rad,
                                // just under half of a 0.2725 rad step, keeps truncation from
                                // dropping a value. For example, (0.545 + 2.18 + 0.128) / 4.36 *
                                // 16 + 16 = 26.47, which is read as 26.
                                temperature = (int)((centerAngle + limitAngle + 0.128)/(2 * limitAngle)*(maxTemp - minTemp)+minTemp);
                                if (16 <= temperature && temperature <= limitmax) {
                                    touchMove = true;
                                    if(isTemperatureValueSwitchFN){
                                        temperature = fahrenheitTempValue[temperature - 16];
                                    }
                                    invalidate();
                                    // The listener is called without a null check, so one must be
                                    // set before touch is enabled.
                                    tempratureListener.onTempratureViewChanged(temperature);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (setPoint(event.getX(), event.getY())) {
                            // On release the value is reported only after a drag, only if it
                            // differs from the last value set or reported, and only if it lies in
                            // the current unit's range (16 to limitmax, or 61 to 90).
                            if(touchMove && ((16 <= temperature && temperature <= limitmax && temperature != oldtemperature && !isTemperatureValueSwitchFN)
                                    || (61 <= temperature && temperature <= 90 && temperature != oldtemperature && isTemperatureValueSwitchFN))){
                                invalidate();
                                tempratureListener.onTempratureChanged(temperature);
                                oldtemperature = temperature;
                            }
                            touchMove = false;
                        }
                        break;
                    default:
                        break;
                    }
                }
                return true;
            }
        });
        trackR = dialR - pointR;
        setTemparature(temperature);
        invalidate();
    }

    /**
     * onMeasure only ever shrinks the view. A bound smaller than the dial diameter scales the view
     * down, the smaller of the two factors wins, and the result is always square. A diameter of
     * 400 with a width bound of 300 gives a scale of 0.75 and a 300 × 300 view.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specModeW = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeW = MeasureSpec.getSize(widthMeasureSpec);
        int specModeH = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeH = MeasureSpec.getSize(heightMeasureSpec);
        float scaleW = 1;
        float scaleH = 1;
        float scale = 1;
        float dialWHM = dialR * 2;
        if (specModeW != MeasureSpec.UNSPECIFIED && specSizeW < dialWHM) {
            scaleW = specSizeW / dialWHM;
        }

        if (specModeH != MeasureSpec.UNSPECIFIED && specSizeH < dialWHM) {
            scaleH = specSizeH / dialWHM;
        }
        scale = Math.min(scaleW, scaleH);
        setMeasuredDimension((int)(dialWHM * scale), (int)(dialWHM * scale));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        trackR = dialR - pointR - pointOffsetR;
        float viewScale = getViewScale();
        // Everything is drawn in the images' own pixel sizes under one uniform scale. The dial and
        // border share the centring offset, the pointer is moved to its own corner, and each save
        // is paired with a restore.
        canvas.save();
        canvas.scale(viewScale, viewScale);
        Drawable dial = bgDial;
        dial.setBounds(0, 0, dial.getIntrinsicWidth(), dial.getIntrinsicHeight());
        canvas.save();
        canvas.translate(dialOffsetX, dialOffsetY);
        dial.draw(canvas);
        dial = bgBorder;
        dial.setBounds(0, 0, dial.getIntrinsicWidth(), dial.getIntrinsicHeight());
        dial.draw(canvas);
        canvas.restore();

        dial = picPointer;
        dial.setBounds(0, 0, dial.getIntrinsicWidth(), dial.getIntrinsicHeight());
        canvas.save();
        canvas.translate(pointX, pointY);
        dial.draw(canvas);
        canvas.restore();
        canvas.restore();
    }

    /**
     * Returns the ratio of measured width to dial diameter. Drawing and touch mapping both use it,
     * so they stay in step.
     */
    private float getViewScale() {
        int width = getMeasuredWidth();
        // Before the first measure, or without a dial image, draws and touches stay at full size.
        return (width > 0 && dialR > 0) ? width / (dialR * 2) : 1;
    }

    // Moves the pointer to the touched angle when the touch lies within 100px of the dial edge
    private boolean setPoint(float x, float y) {
        float viewScale = getViewScale();
        // Brings touch coordinates back into unscaled image space so that they can be compared
        // with dialR.
        x /= viewScale;
        y /= viewScale;
        float xx = x - dialR;
        float yy = y - dialR;
        // Compares squared distances, which avoids a square root. A touch outside the ring leaves
        // the pointer where it was.
        float distance = xx * xx + yy * yy;
        float upedge = (float)Math.pow(dialR + 100, 2);
        float downedge = (float)Math.pow(dialR - 100, 2);
        if (distance > downedge && distance < upedge) {
            // atan covers only half a circle, so the sign of xx picks the half. A touch straight
            // right gives 0 + π/2. A touch at the lower left (xx = -1, yy = 1) gives -π/4 - π/2 ≈
            // -2.36, which is then clamped to -2.18.
            if (xx < 0) {
                centerAngle = (float)((float)Math.atan(yy / xx) - Math.PI / 2);
            } else {
                centerAngle = (float)((float)Math.atan(yy / xx) + Math.PI / 2);
            }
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
            pointTrailX = (float)(dialR + trackR * Math.sin(centerAngle));
            pointTrailY = (float)(dialR - trackR * Math.cos(centerAngle));

            // At an end stop the pointer is not moved, so it stays drawn at its last position
            // inside the range.
            if (markAngle != -1 * limitAngle && markAngle != limitAngle) {
                pointX = pointTrailX - pointR;
                pointY = pointTrailY - pointR;
            }
        }
        // Every path returns true, so both touch branches always go on to their next steps.
        return true;
    }

    public int getTemperature() {
        return temperature;
    }
    
    /**
     * A real change swaps the border only once a mode is known. maxTemp and limitmax for the new
     * unit are set only by the next setTemparature call.
     */
    public void setTemperatureValueSwitch(boolean flag){
        if(isTemperatureValueSwitchFN != flag){
            isTemperatureValueSwitchFN = flag;
            if(airMode != null){
                changeBackground(airMode);
            }
        }
    }
}
