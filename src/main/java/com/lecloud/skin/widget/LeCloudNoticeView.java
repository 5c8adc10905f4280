/*
 * A linear layout that inflates an error panel, shows a message and a numeric code for a player
 * error, and then makes itself visible. Known codes get fixed messages and any other code gets a
 * default string resource; both paths hide the refresh button and the feedback text. A callback
 * supplied by the caller runs when the refresh button is tapped, and HideErrorView hides the panel
 * again.
 */
package com.lecloud.skin.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lecloud.skin.R;

@SuppressLint("NewApi")
public class LeCloudNoticeView extends LinearLayout {

	private TextView tvErrorCode;
	private TextView tvErrorMessage;
	private TextView tvFeedBack;
	private Button btnFlash;
	/**
	 * May stay null; the click handler checks it before calling.
	 */
	private ErrorCallback callback;
	public LeCloudNoticeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public LeCloudNoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	public void initView(Context context) {
		// Inflates into this view as root, so the findViewById calls below search the inflated
		// children.
		LayoutInflater.from(context).inflate(R.layout.layout_floating_notice,	this);
		tvErrorCode = (TextView) findViewById(R.id.tv_error_code);
		tvErrorMessage = (TextView) findViewById(R.id.tv_error_message);
		tvFeedBack = (TextView) findViewById(R.id.tv_error_feedback);
		btnFlash = (Button) findViewById(R.id.btn_error_flash);
		btnFlash.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps made before setErrorCallback is called do nothing.
				if (callback != null) {
					callback.onErrorCallback();
				}
			}
		});
	}
	
	public void showErrorView(int errorCode) {
		// For example, code 4 shows the not-started message with "错误代码: 4", while code 3 falls to
		// default and shows the string resource.
		switch (errorCode) {
		case 1:
			showErrorMessage("SDK对接参数不正确", errorCode);
			break;
		case 2:
			project3(errorCode);
			break;
		case 5:
			showErrorMessage("→_→ 来晚了，观看满员啦，稍候再试试吧", errorCode);
			break;
		case 4:
			showErrorMessage("→_→ 直播还没有开始，请稍候再试试吧", errorCode);
			break;
		case 12:
			showErrorMessage("→_→抱歉，未授权，无法播放", errorCode);
			break;
		default:
			showErrorMessage(R.string.player_failed_defualt, errorCode);
			break;
		}
		// Runs for every code after the branch above.
		setVisibility(View.VISIBLE);
	}
	
	private void project3(int errorCode) {
	}

	/**
	 * The two overloads differ only in where the text comes from: a string resource id here and a
	 * literal string below.
	 */
	private void showErrorMessage(int resid, int errorCode) {
		tvErrorMessage.setVisibility(View.VISIBLE);
		tvErrorMessage.setText(resid);
		tvErrorCode.setVisibility(View.VISIBLE);
		tvErrorCode.setText("错误代码: " + errorCode);
		// INVISIBLE rather than GONE keeps the space these views take in the layout.
		btnFlash.setVisibility(View.INVISIBLE);
		tvFeedBack.setVisibility(View.INVISIBLE);
	}
	private void showErrorMessage(String text, int errorCode) {
		tvErrorMessage.setVisibility(View.VISIBLE);
		tvErrorMessage.setText(text);
		tvErrorCode.setVisibility(View.VISIBLE);
		tvErrorCode.setText("错误代码: " + errorCode);
		btnFlash.setVisibility(View.INVISIBLE);
		tvFeedBack.setVisibility(View.INVISIBLE);
	}

	public void HideErrorView() {
		// isShown also checks the ancestors, so when a parent is hidden this view's own visibility
		// is left as it is.
		if (isShown()) {
			setVisibility(View.GONE);
		}
	}
	
	public void setErrorCallback(ErrorCallback callback) {
		this.callback = callback;
	}

	public interface ErrorCallback {
		public void onErrorCallback();
	}
	
}
