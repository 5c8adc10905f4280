/*
 * A loading dialog styled and laid out from app resources, whose message defaults to "正在加载中..."
 * with an empty title.
 */
package com.belvefen.fhsd.phone.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.belvefen.fhsd.phone.R;

/**
 * 加载等待框
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		this(context, "", "正在加载中...");
	}

	public CustomProgressDialog(Context context, String title, String message) {
		super(context, R.style.CustomProgressDialog);
		setContentView(R.layout.custom_progressdialog);
		// setContentView has to come first so findViewById below can find the message view.
		setTitle(title);
		((TextView) findViewById(R.id.id_tv_loadingmsg)).setText(message);
	}
}
