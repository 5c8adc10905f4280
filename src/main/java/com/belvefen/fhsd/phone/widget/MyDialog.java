/*
 * A Dialog subclass that adds nothing beyond the base constructor.
 */
package com.belvefen.fhsd.phone.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * 应用的对话框基类（WebDataUtil.getLecturerAss 以它为上下文）
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context) {
		super(context);
	}
}
