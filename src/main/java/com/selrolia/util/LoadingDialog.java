/*
 * A wrap-content dialog that shows a loading layout with an optional label and stop button. The
 * constructor inflates the layout and looks up its views, so the text constructors can fill the
 * label before the dialog is shown. onCreate later installs that same view as the window content.
 * Callers fetch the stop button to attach their own handling.
 */
package com.selrolia.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.selrolia.flash.R;

public class LoadingDialog extends Dialog {

	private String text_ad = "";
	private TextView tv_name;
	private Button btn_stop;
	private boolean btn_flag = true;
	private View mView;
	private Window mWindow;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		mView = getLayoutInflater().inflate(R.layout.loading, null);
		tv_name = (TextView) mView.findViewById(R.id.loading_name);
		btn_stop = (Button) mView.findViewById(R.id.loading_button);
	}
	
	public LoadingDialog(Context context) {
		// Every shorter constructor funnels through here, so the view is inflated once, with the
		// loading dialog style.
		this(context,R.style.loadingdialog);
	}
	
	public LoadingDialog(Context context, String text) {
		this(context);
		text_ad = text;
		tv_name.setText(text_ad );
	}
	public LoadingDialog(Context context, String text, boolean showStopButton) {
		this(context,text);
		btn_flag = showStopButton;
		if ( !btn_flag ) {
			btn_stop.setVisibility(View.GONE);
			// After this, getStopButton returns null, so callers must check before attaching a
			// listener.
			btn_stop = null;
		}
	}

	public LoadingDialog(Context context, boolean showStopButton) {
		this(context);
		btn_flag = showStopButton;
		if ( !btn_flag ) {
			btn_stop.setVisibility(View.GONE);
			btn_stop = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWindow = getWindow();
		mWindow.setContentView(mView);
		WindowManager.LayoutParams param = mWindow.getAttributes();
		param.width = WindowManager.LayoutParams.WRAP_CONTENT;
		param.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindow.setAttributes(param);
	}
	public Button getStopButton() {
		return btn_stop;
	} 
}
