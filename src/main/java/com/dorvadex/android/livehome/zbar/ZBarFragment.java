package com.dorvadex.android.livehome.zbar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 扫描界面: 相机预览画面, 其扫描器把第一个识别结果交给宿主 Activity (ResultListener).
 * Camera preview screen; its scanner hands the first decoded code to the host activity.
 */
public class ZBarFragment extends Fragment {

	public interface ResultListener {
		void onResult(String result);
	}

	private ZBarScanner scanner;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		SurfaceView preview = new SurfaceView(getActivity());
		scanner = new ZBarScanner(preview.getHolder(), (ResultListener) getActivity());
		return preview;
	}

	public ZBarScanner getScanner() {
		return scanner;
	}
}
