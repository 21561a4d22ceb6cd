/*
 * Shows a pop-up menu for an appliance's photo with four buttons: take a photo, pick one from the
 * phone, change nickname, and cancel. Each of the first three closes the dialog and passes the
 * click to a single caller-supplied listener. Cancel only closes the dialog. The two photo options
 * are hidden on a local connection with no network. The static helpers save a chosen image URI for
 * an appliance in the local database and show the decoded image on a circular view.
 */
package com.dorvadex.android.livehome.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.beans.AppliancePhoto;
import com.dorvadex.android.livehome.data.LivehomeDatabase;
import com.dorvadex.android.livehome.util.Util;
import com.dorvadex.android.livehome.view.CircleImageView;
import com.dorvadex.android.livehome.wifi.DorvaDexWifiManager;

public class PhotoDialog extends Dialog {
	
	private static final String TAG = "PhotoDialog";
	private Activity context;

    private Button cancelButton = null;
    private Button photographButton = null;
	private Button choosePhonePhotoButton = null;
	private Button changeNikeNameButton = null;
	
	private View photographLine = null;
	private View choosePhonePhotoLine = null;
	
	/**
	 * One handler serves all three action buttons, so it must tell them apart by the clicked
	 * view's id.
	 */
	private View.OnClickListener listener = null;
	private String connectType = null;
	/**
	 * When true, onCreate hides the nickname button; the constructor starts it at false.
	 */
	private boolean isFromBox = false;
	
	public PhotoDialog(Activity context, int theme, String connectType, View.OnClickListener listener) {
		super(context, theme);
		this.context = context;
		this.connectType = connectType;
		this.isFromBox = false;
		this.listener = listener;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A touch outside the dialog closes it without calling the listener.
		this.setCanceledOnTouchOutside(true);
		setContentView(R.layout.dialog_photo_add);
		
		photographButton = (Button) findViewById(R.id.photograph_btn);
		choosePhonePhotoButton = (Button) findViewById(R.id.choose_phone_photo_btn);
		
		photographLine = findViewById(R.id.photograph_btn_line);
		choosePhonePhotoLine = findViewById(R.id.choose_phone_photo_btn_line);
		
		// 本地连接且没有网络的时候，拍照和选择照片不显示
		if ("local".equals(connectType) 
				&& !DorvaDexWifiManager.instance(context).isNetworkAvailable(context)) {
			// The buttons and their line views are hidden together, so both photo options
			// disappear as one block.
			photographButton.setVisibility(View.GONE);
			choosePhonePhotoButton.setVisibility(View.GONE);
			
			photographLine.setVisibility(View.GONE);
			choosePhonePhotoLine.setVisibility(View.GONE);
		}

        changeNikeNameButton = (Button) findViewById(R.id.change_nike_name_btn);
        if (isFromBox == true) {
            changeNikeNameButton.setVisibility(View.GONE);
        } else {
            changeNikeNameButton.setVisibility(View.VISIBLE);
        }
        
        cancelButton = (Button) findViewById(R.id.cancel_btn);
		
		photographButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// The dialog closes before the caller's handler runs; arg0 is the clicked button,
				// which the handler can check by id.
				PhotoDialog.this.dismiss();
				listener.onClick(arg0);
			}
		});
		
		choosePhonePhotoButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				PhotoDialog.this.dismiss();
				listener.onClick(arg0);
			}
		});

        changeNikeNameButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                PhotoDialog.this.dismiss();
                listener.onClick(arg0);
            }
        });

        // Cancel does not notify the listener; it only closes the dialog.
        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                PhotoDialog.this.dismiss();
            }
        });
	}
	
	/**
	 * 更新头像Bitmap，并在界面显示
	 * 设置从本地选择或从相机拍摄的头像，并把头像信息插入数据库中
	 */
	public static void updatePhotoImageView(Context comtext, String applianceId, Uri mOutPutFileUri, CircleImageView photoImageView) {
		
		// 插入applianceId对应的Photo到数据库
		PhotoDialog.insertAppliancePhoto(comtext, applianceId, mOutPutFileUri);
		// 更新界面上的Bitmap
		PhotoDialog.updatePhotoImageView(mOutPutFileUri,photoImageView);
	}
	
	/**
	 * 插入applianceId对应的Photo到数据库
	 * updateAppliancePhoto 根据 applianceId 更新 AppliancePhotoUrl, 如果之前不存在相关的appliance_id
	 * 则须调用 insertPersonPhoto 新增相关信息
	 */
	public static void insertAppliancePhoto(Context comtext, String applianceId, Uri mOutPutFileUri) {
		
		// The same record is passed to either the insert or the update call below.
		AppliancePhoto appliancePhoto = new AppliancePhoto();
		appliancePhoto.setApplianceId(applianceId);
		appliancePhoto.setAppliancePhotoUrl(mOutPutFileUri.toString());
		// 获取本地数据库并把相关的信息写入本地数据库中
        LivehomeDatabase database = LivehomeDatabase.getInstance(comtext);
		String applianceUrl = database.queryPhotoByApplianceId(applianceId);
		// A missing entry and the stored value "UNKNOW_PHOTOS" are both treated as having no
		// photo, so a new row is inserted; any other stored value is replaced by an update.
		if (applianceUrl == null || "UNKNOW_PHOTOS".equals(applianceUrl)) {
			database.insertPersonPhoto(appliancePhoto);
		} else {
			database.updateAppliancePhoto(appliancePhoto);
		}
		
	}

    /**
	 * 更新头像Bitmap，并在界面显示
	 */
	public static void updatePhotoImageView(Uri mOutPutFileUri, CircleImageView photoImageView) {
		// With no view to show the image in, the file is not decoded at all.
		if (photoImageView == null) {
			Log.e(TAG, " updatePhotoImageView error , photoImageView == null");
			return;
		}

		String capturePhotoPath = mOutPutFileUri.toString().replaceAll("file://", "");
		BitmapFactory.Options optionsCapture = new BitmapFactory.Options();
		// A sample size of 2 halves each side of the image, so a 4000x3000 photo decodes to
		// 2000x1500, a quarter of the pixels.
		optionsCapture.inSampleSize = 2;
		Bitmap capturePhotoBitmap = BitmapFactory.decodeFile(capturePhotoPath, optionsCapture);
		// The angle read from the file is applied to the bitmap before it is shown.
		int degree = Util.readPictureDegree(capturePhotoPath);
		capturePhotoBitmap = Util.rotaingImageView(degree, capturePhotoBitmap);

		// Only a non-null bitmap replaces the image already in the view.
		if(capturePhotoBitmap != null){
			photoImageView.setImageBitmap(capturePhotoBitmap);
		}
	}
	
}
