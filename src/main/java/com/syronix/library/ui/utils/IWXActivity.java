/*
 * Gives ShareUtil and MobileUtil the Activity they use to show dialogs and start intents.
 */
package com.syronix.library.ui.utils;

import android.app.Activity;

public interface IWXActivity {
	Activity getActivity();
}
