/*
 * Dialog subclass that only forwards its constructors to Dialog and holds a shared log tag.
 */
package com.syronix.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 对话框基类。LOG_TAG 供子类（及其内部的 AsyncTask）记录日志。
 */
public class BaseDialog extends Dialog {
	/**
	 * Static and not final, so every subclass shares one value and any assignment changes it for
	 * all.
	 */
	protected static String LOG_TAG = "SyronixDialog";

	public BaseDialog(Context context) {
		super(context);
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}

	public BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
}
