/*
 * Draws a rotary temperature dial for 18 to 30 from supplied drawables: setTemparature places the
 * pointer for a value, drags along the rim move it and recompute the value, and onDraw paints
 * dial, mode-dependent border and pointer. setTemparature and setPoint share the angle and pointer
 * position that onDraw reads. During a drag the listener gets onHumidityTempViewChanged for each
 * in-range value and, on release, onHumidityTempChanged once if the value changed.
 */
package com.dorvadex.android.livehome.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.beans.IHumidityHotListener;
import com.dorvadex.android.livehome.util.Util;

public class TemperatureDialView extends View {

	private int temperature = 20;
	private int oldtemperature =-1;
	private float minTemp = 18;
	private float maxTemp = 30;
	
	private float pointX = 368;
	private float pointY = 307;
	
	private float dialOffsetX;
	private float dialOffsetY;
	private float pointOffsetR=0;
	
	private float pointTrailX=0;
	private float pointTrailY=0;
	
	private float dialR=0;
	private float pointR,trackR;
	private float centerAngle=-2.18F;
	private float limitAngle= 2.18F;
	private float markAngle = 0;
	
	private IHumidityHotListener humidityHotListener = null;
	
	private boolean enableTouch = true;
	
	private Context mContext = null;
	private Resources res = this.getResources();
	
	private Drawable bgDial ;
	private Drawable bgBorder;
	private Drawable picPointer;
	
	
	public TemperatureDialView(Context context,Drawable dial,Drawable border,Drawable point) {
		super(context);
		bgDial = dial;
		bgBorder = border;
		picPointer = point;
		init();
		mContext = context;
	}
	
	/**
	 * Accepts 18–30 only; other values are logged and ignored. Example: 24 gives centerAngle =
	 * -2.18 + (6/12)*4.36 = 0, the top of the dial.
	 */
	public void setTemparature(int temp){
		
		if(temp>30||temp<18){
			
			Log.w("DialView", "setTemparature()  error ! invalid temperature");
			
		}else{
			
			temperature = temp;
			oldtemperature = temperature;
			centerAngle = -limitAngle+ (temp-minTemp)/(maxTemp-minTemp)*2*limitAngle;
			pointTrailX = (float) (dialR+trackR*Math.sin(centerAngle));
			pointTrailY = (float) (dialR-trackR*Math.cos(centerAngle));
			
			pointX = pointTrailX-pointR;
			pointY = pointTrailY-pointR;

			if(Math.abs(markAngle-centerAngle)>4.5){
				
				centerAngle = markAngle;
			}
			
			markAngle = centerAngle;
			invalidate();
			
		}
	}
	
	public void setHumidityHotListener(IHumidityHotListener listener){
		humidityHotListener = listener;
	}
	
	/**
	 * Swaps only the border drawable by run mode; an unrecognised mode keeps the current border
	 * but still redraws.
	 */
	public void changeBackground(String mode){
		
		if(mode.equals("auto"))	{
			bgBorder = res.getDrawable(R.drawable.automatic_circle);
		}else if(mode.equals("heat")){
			bgBorder = res.getDrawable(R.drawable.heat_circle);
		}else if(mode.equals("cool")){
			bgBorder = res.getDrawable(R.drawable.cool_circle);
		}else if(mode.equals("dehumidify")){
			bgBorder = res.getDrawable(R.drawable.dehumidification_circle);
		}else if(mode.equals("blow")){
			bgBorder = res.getDrawable(R.drawable.air_circle);
		}
		invalidate();
	}
	
	public void enableTouchTemprature(boolean enable){
		enableTouch = enable;
	}
	
	
	private void init() {
		int dialW,dialH;
		dialW = bgDial.getIntrinsicWidth();
		dialH = bgDial.getIntrinsicHeight();
		// The shorter side of a non-square dial image is centred; dialR comes from the width
		// alone.
		if (dialW > dialH){
			dialOffsetY = (dialW - dialH) / 2;
		}else{
			dialOffsetX = (dialH - dialW) / 2;
		}				
		dialR = dialW / 2;
		Log.v("init", " enter");
		int pointW;
		pointW = picPointer.getIntrinsicWidth();
		picPointer.getIntrinsicHeight();
		pointR = pointW/2;

		setOnTouchListener(new OnTouchListener() {		
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// mContext is set after init() returns and read only here; when disabled each
				// touch is consumed and only shows a toast.
				if (!enableTouch) { Util.showToast(mContext, R.string.error_set_temprature_runmode, 0);return true;}

				switch (event.getAction()) 
				{
					case MotionEvent.ACTION_MOVE:						
						boolean res = setPoint(event.getX(), event.getY());							
						if (res && markAngle!=-limitAngle && markAngle !=limitAngle)
						{
							// Inverse of setTemparature with truncation; the +0.128 shift adds
							// about 0.35 of a step. Example: centerAngle 0 gives
							// (2.308/4.36)*12+18 ≈ 24.35, so 24.
							temperature = (int) (((centerAngle+limitAngle+0.128)/(2*limitAngle))*(maxTemp-minTemp)+minTemp);

							if (18<=temperature && temperature <=30) 
							{
								touchMove = true;
								invalidate();	
								// Called on every accepted move, so the listener must be set
								// before the user drags.
								humidityHotListener.onHumidityTempViewChanged(temperature);
							}
						} 
						
						break;
					case MotionEvent.ACTION_UP:						
						res = setPoint(event.getX(), event.getY());							
						if (res && touchMove && 18<=temperature && temperature <=30) 
						{
																
							// Release reports only after a move produced a value that differs from
							// the last one set or reported.
							if (temperature != oldtemperature) {
								invalidate();									
								humidityHotListener.onHumidityTempChanged(temperature);
								oldtemperature = temperature;
							}
						} 	
						touchMove = false;
						break;
				}
				return true;
			}
		});
		// Must be set before setTemparature below, which places the pointer using trackR.
		trackR = dialR - pointR;      
		
		setTemparature(temperature);
		invalidate();
	}
	
	private boolean touchMove = false;
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		int modeW,modeH,sizeW,sizeH;		
		modeW = MeasureSpec.getMode(widthMeasureSpec);
		sizeW = MeasureSpec.getSize(widthMeasureSpec);
		modeH = MeasureSpec.getMode(heightMeasureSpec);
		sizeH = MeasureSpec.getSize(heightMeasureSpec);
		float scaleW = 1;
		float scaleH =1;
		float scaleWH = dialR*2.0f;
		if (modeW != MeasureSpec.UNSPECIFIED && sizeW < scaleWH) {
			
			scaleW = sizeW/scaleWH;
		}
		if (modeH != MeasureSpec.UNSPECIFIED && sizeH < scaleWH) {
			
			scaleH = sizeH/scaleWH;
		}
		float scale = Math.min(scaleW, scaleH);
		setMeasuredDimension((int)(scaleWH*scale), (int)(scaleWH*scale));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		trackR = dialR -pointR-pointOffsetR;			
		float viewScale = getViewScale();
		canvas.save();
		// Drawing uses the drawables' own pixel units scaled to the measured size; setPoint
		// divides touches by the same factor.
		canvas.scale(viewScale, viewScale);
		int w = bgDial.getIntrinsicWidth();
		int h = bgDial.getIntrinsicHeight();
		bgDial.setBounds(0,0,w,h);
		canvas.save();
		canvas.translate(dialOffsetX, dialOffsetY);
		bgDial.draw(canvas);

		w = bgBorder.getIntrinsicWidth();
		h = bgBorder.getIntrinsicHeight();
		bgBorder.setBounds(0, 0, w, h);
		bgBorder.draw(canvas);
		canvas.restore();			
					
		w = picPointer.getIntrinsicWidth();
		h = picPointer.getIntrinsicHeight();
		picPointer.setBounds(0, 0, w, h);
		canvas.save();
		canvas.translate(pointX, pointY);
		picPointer.draw(canvas);
		canvas.restore();			
		canvas.restore();
	}
	
	private float getViewScale() {
		int width = getMeasuredWidth();
		// Before the first measure, or without a dial image, draws and touches stay at full size.
		return (width > 0 && dialR > 0) ? width / (dialR * 2) : 1;
	}

	/**
	 * Only touches within 100 units of the rim, by squared distance from the centre, move the
	 * pointer; it returns true on every path.
	 */
	private boolean setPoint(float x,float y){				
		float viewScale = getViewScale();
		x /= viewScale;
		y /= viewScale;
		float xx = x - dialR;
		float yy = y - dialR;
		
		float distance = (xx * xx + yy * yy);
		float upedge = (float) (Math.pow(dialR+100, 2));
		float downedge =(float)( Math.pow(dialR-100, 2));
				
		if (distance > downedge && distance < upedge) {
			// ±π/2 is added by side to turn atan's half-plane result into a clockwise angle from
			// the top.
			if(xx<0){
				centerAngle =(float)((float)Math.atan(yy/xx)-Math.PI/2);
			}else{
				centerAngle = (float)((float)Math.atan(yy/xx)+Math.PI/2);
			}
			if(Math.abs(centerAngle)>limitAngle){
				if(centerAngle>0){
					centerAngle = limitAngle;
				}else{
					centerAngle = -1*limitAngle;
				}
			}
			
			if(Math.abs(markAngle-centerAngle)>4.5){
				centerAngle = markAngle;
			}
			markAngle = centerAngle;
			pointTrailX = (float) (dialR+trackR*Math.sin(centerAngle));
			pointTrailY = (float) (dialR-trackR*Math.cos(centerAngle));
			
			// At an exact end the pointer image stays where it was last inside the sweep.
			if(markAngle!=-limitAngle && markAngle != limitAngle){
				pointX = pointTrailX-pointR;
				pointY = pointTrailY-pointR;		
			}			
		}
		return true;			
	}

	
	public int getTemperature(){
		return temperature;
	}
}
