/*
 * Shows a help PDF: a copy already in the app's private files opens at once, offline login with no
 * copy only shows a toast, and otherwise DownloadPDFTask fetches the file in the background and
 * opens it when done. Opening goes through a FileProvider content URI and an ACTION_VIEW intent,
 * so an installed PDF viewer can read the private file. All of this runs from the constructor, so
 * creating a PDFView is the whole call.
 */
package com.dorvadex.android.livehome.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.zallalio.android.livehome.R;
import com.dorvadex.android.livehome.util.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class PDFView {
	
	Activity activity ;
	boolean offlinelogin;
	/**
	 * The part after the last slash becomes the saved file name, which is the name the constructor
	 * checks, so a finished download is found on the next visit.
	 */
	String pdf = "http://help.example:6819/smartbox/help.pdf";
	public PDFView(Activity activity,boolean isOfflinelogin) {
		this.activity = activity;
		this.offlinelogin = isOfflinelogin;
		
		File pdfFile = activity.getFileStreamPath("help.pdf");
		if (pdfFile.exists()) {
			// The authority is the package name plus ".fileprovider"; getUriForFile throws unless
			// a provider with that authority is declared for the app.
			Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", pdfFile);
			 openPdf(uri);
		}else if(isOfflinelogin){
			
			Util.showToast(activity, R.string.local_no_tutorial, 0);
			
		}else {
			
			// Constructed on the UI thread, so the task's pre- and post-execute steps can show and
			// dismiss its dialog.
			new DownloadPDFTask().execute(pdf);
		}
		
	}
    public void openPdf(Uri filename) {
        
        try {
        	
	        Intent intentUrl = new Intent(Intent.ACTION_VIEW);
			intentUrl.setDataAndType(filename, "application/pdf");
			// The read grant lets the external viewer open the content URI without storage access
			// of its own.
			intentUrl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			activity.startActivity(intentUrl);
	        
        } catch (ActivityNotFoundException e) {
        	// Thrown when no installed app handles PDFs; the user gets a toast instead of a crash.
        	Toast.makeText(activity, R.string.undate_novice_tutorial, Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * Downloads urls[0] into private storage and returns 0 on success or 1 on any failure;
     * onPostExecute then opens the file or shows mError.
     */
    public class DownloadPDFTask extends AsyncTask<String, Void, Integer> {
        protected ProgressDialog mWorkingDialog;
        protected String mError;
        protected String mFileName;
        @Override
        protected Integer doInBackground(String... urls) {
        	InputStream streamInput = null;
        	FileOutputStream outputStream = null;
        	try {
                byte[] dataBuffer = new byte[4096];
                int nRead;
                // For this class's URL the last part is help.pdf; the fallback name is used only
                // when split returns an empty array.
                String[] strURLParts = urls[0].split("/");
                if (strURLParts.length > 0){
                    mFileName = strURLParts[strURLParts.length - 1];
                }
                else{
                    mFileName = "REPORT.pdf";
                }

                URL urlReport = new URL(urls[0]);
                URLConnection urlConn = urlReport.openConnection();
                streamInput = urlConn.getInputStream();
                BufferedInputStream bufferedStreamInput =
                        new BufferedInputStream(streamInput);
                
                // MODE_PRIVATE creates or overwrites the file in the same directory
                // getFileStreamPath reads from.
                outputStream = activity.openFileOutput(
                		mFileName, Activity.MODE_PRIVATE);
                while ((nRead = bufferedStreamInput.read(dataBuffer)) > 0) {
                    outputStream.write(dataBuffer, 0, nRead);
                }
                streamInput.close();
                outputStream.close();
            } catch (Exception e) {
                Log.e("myApp", String.valueOf(e.getMessage()));
                try {
                    if (streamInput != null) streamInput.close();
                } catch (IOException ignored) {
                }
                try {
                    if (outputStream != null) outputStream.close();
                } catch (IOException ignored) {
                }
                // A non-null output stream means the file was created, so the partial copy is
                // deleted; otherwise the constructor would later find it and open a truncated PDF.
                if (outputStream != null) {
                    activity.deleteFile(mFileName);
                }
                mError = "网络不给力,请稍后再试 ! ";
                return 1;
            }
            return 0;
        }
        @Override
        protected void onPreExecute() {
        	CharSequence message = activity.getString(R.string.load_tutorial_dialog);
            mWorkingDialog = ProgressDialog.show(activity, "", 
            		message, true);
        }
        @Override
        protected void onPostExecute(Integer result) {
            // Dismissed before either branch, so the dialog also closes on failure.
            if (mWorkingDialog != null) {
                mWorkingDialog.dismiss();
                mWorkingDialog = null;
            }
            Uri uri;
            switch (result) {
            case 0:
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", activity.getFileStreamPath(mFileName));
                try {
                	
    		        Intent intentUrl = new Intent(Intent.ACTION_VIEW);
    				intentUrl.setDataAndType(uri, "application/pdf");
    				intentUrl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    				activity.startActivity(intentUrl);
    		        
                } catch (ActivityNotFoundException e) {
                	Toast.makeText(activity, R.string.undate_novice_tutorial, Toast.LENGTH_LONG).show();
                }
                break;
            case 1:
                Toast.makeText(activity, mError, Toast.LENGTH_LONG).show();
                break;
            }
        }
    }

}
