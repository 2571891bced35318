/*
 * Supplies the rows of the personal-center menu drawn by the MyFragment base and routes taps on
 * them to other screens. initCellData builds the ordered list of SimpleCellModel rows, reads the
 * installed app version for the version row, and registers this fragment as the base's CheckUpload
 * callback. The navigateTo methods start the login, registration or profile screen through the
 * hosting activity, using MyFragment request codes, so results come back to that activity.
 * navigateToSelectedItem chooses a destination by the row's name. Four of the rows need a
 * non-empty session token from Global; without one, a prompt whose only button opens the login
 * screen is shown instead.
 */
package com.syronix.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.syronix.adapter.share.SimpleCellModel;
import com.syronix.fragment.share.MyFragment;
import com.syronix.nongcaibao.ChangePasswordActivity;
import com.syronix.nongcaibao.FeedbackActivity;
import com.syronix.nongcaibao.LoginActivity;
import com.syronix.nongcaibao.MyConsultationsActivity;
import com.syronix.nongcaibao.MyCustomAcitivity;
import com.syronix.nongcaibao.MyStoreActivity;
import com.syronix.nongcaibao.PersonalInformationActivity;
import com.syronix.nongcaibao.R;
import com.syronix.nongcaibao.RegisterActivity;
import com.syronix.utils.Global;

import java.util.ArrayList;

public class MyFarmerInformation extends MyFragment implements MyFragment.CheckUpload {

	/**
	 * Rows are appended in a fixed order: four account rows, the row named seperator (type 3, with
	 * no title or image), feedback, and finally the version row of type 2.
	 */
	@Override
	public ArrayList<SimpleCellModel> initCellData() {
		ArrayList<SimpleCellModel> cellModel = new ArrayList<SimpleCellModel>();

		SimpleCellModel myCustom = new SimpleCellModel();
		// This name is the key that navigateToSelectedItem matches on, ignoring case, so it must
		// stay in step with the strings checked there.
		myCustom.setName("my_custom");
		myCustom.setCellType(1);
		myCustom.setTitleResId(R.string.my_custom);
		myCustom.setImgResId(R.drawable.me_dingzhi);
		cellModel.add(myCustom);

		SimpleCellModel myConsultation = new SimpleCellModel();
		myConsultation.setName("my_consultation");
		myConsultation.setCellType(1);
		// Titles come partly from this app's R and partly from the shared uishare library's R;
		// both hold plain resource ids.
		myConsultation.setTitleResId(com.syronix.uishare.R.string.my_consultation);
		myConsultation.setImgResId(R.drawable.me_zixun);
		cellModel.add(myConsultation);

		SimpleCellModel changePassword = new SimpleCellModel();
		changePassword.setName("change_password");
		changePassword.setCellType(1);
		changePassword.setTitleResId(com.syronix.uishare.R.string.change_password);
		changePassword.setImgResId(R.drawable.me_mima);
		cellModel.add(changePassword);

		SimpleCellModel myStore = new SimpleCellModel();
		myStore.setName("my_store");
		myStore.setCellType(1);
		myStore.setTitleResId(R.string.my_store);
		myStore.setImgResId(R.drawable.me_shoucang);
		cellModel.add(myStore);

		SimpleCellModel seperator = new SimpleCellModel();
		seperator.setName("seperator");
		seperator.setCellType(3);
		cellModel.add(seperator);

		SimpleCellModel questionFeedback = new SimpleCellModel();
		questionFeedback.setName("question_feedback");
		questionFeedback.setCellType(1);
		questionFeedback.setTitleResId(com.syronix.uishare.R.string.question_feedback);
		questionFeedback.setImgResId(R.drawable.me_wt);
		cellModel.add(questionFeedback);

		SimpleCellModel currentVersion = new SimpleCellModel();
		currentVersion.setName("current_version");
		// Besides its title, the version row carries a third title from resources and a second
		// title built from the version string below.
		currentVersion.setCellType(2);
		currentVersion.setTitleResId(com.syronix.uishare.R.string.current_version);
		currentVersion.setThirdTitleResId(com.syronix.uishare.R.string.already_latest_version);
		currentVersion.setImgResId(R.drawable.me_banb);

		// Stays empty if the package lookup throws, so the row then reads just V; a versionName of
		// 1.3 gives V1.3.
		String version = "";

		try {
			PackageManager pm = getActivity().getPackageManager();
			PackageInfo pi;
			pi = pm.getPackageInfo(getActivity().getPackageName(), 0);
			version = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		currentVersion.setSecondTitle("V" + version);
		cellModel.add(currentVersion);
		
		// Registered again on each call to initCellData, so the base's CheckUpload handler is this
		// fragment once rows exist.
		setCheckUpload(this);
		return cellModel;
	}
	
	@Override
	public void navigateToLogin() {
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		// Started through the activity rather than the fragment, so the result for
		// ACTION_LOGIN_FROM_MY arrives in the activity's onActivityResult.
		getActivity().startActivityForResult(intent,
				MyFragment.ACTION_LOGIN_FROM_MY);

	}

	@Override
	public void navigateToRegister() {
		Intent intent = new Intent(getActivity(), RegisterActivity.class);
		getActivity().startActivityForResult(intent,
				MyFragment.ACTION_REGISTER_FROM_MY);
	}

	@Override
	public void navigateToPersonalInformation() {
		// The profile screen is opened with the ACTION_LOG_OUT request code, so its return is
		// handled under that code.
		Intent intent = new Intent(getActivity(),
				PersonalInformationActivity.class);
		getActivity().startActivityForResult(intent,
				MyFragment.ACTION_LOG_OUT);	
	}

	@Override
	public void navigateToSelectedItem(SimpleCellModel item) {
		// Names are compared ignoring case. Names not matched here, such as current_version and
		// seperator, fall through and nothing happens.
		if (item.getName().equalsIgnoreCase("my_consultation")) {

			// A session counts as logged in when the token is neither null nor empty; otherwise a
			// dialog titled with the login-first text is shown.
			if (Global.getToken() != null && !Global.getToken().equals("")) {
				Intent intent = new Intent(getActivity(),MyConsultationsActivity.class);
				getActivity().startActivity(intent);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(getResources().getString(
						com.syronix.uishare.R.string.login_first));
				// The single button is registered as the negative button. Tapping it starts
				// LoginActivity for a result with ACTION_LOGIN_FROM_MY, the same code
				// navigateToLogin uses.
				builder.setNegativeButton(
						getResources().getString(
								com.syronix.uishare.R.string.login),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								Intent intent = new Intent(
										getActivity(),
										LoginActivity.class);
								getActivity()
										.startActivityForResult(
												intent,
												MyFragment.ACTION_LOGIN_FROM_MY);
							}
						});
				builder.show();
			}

		} else if (item.getName().equalsIgnoreCase("change_password")) {
			// Same token gate and login prompt as the consultation branch, leading to the
			// password-change screen.
			if (Global.getToken() != null && !Global.getToken().equals("")) {
				Intent intent = new Intent(getActivity(),
						ChangePasswordActivity.class);
				getActivity().startActivity(intent);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(getResources().getString(
						com.syronix.uishare.R.string.login_first));
				builder.setNegativeButton(
						getResources().getString(
								com.syronix.uishare.R.string.login),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								Intent intent = new Intent(
										getActivity(),
										LoginActivity.class);
								getActivity()
										.startActivityForResult(
												intent,
												MyFragment.ACTION_LOGIN_FROM_MY);
							}
						});
				builder.show();
			}
		} else if (item.getName().equalsIgnoreCase("question_feedback")) {
			
			// Feedback is the only matched row that opens without a token check.
			Intent intent = new Intent(getActivity(),
					FeedbackActivity.class);
			getActivity().startActivity(intent);
			
		} else if (item.getName().equalsIgnoreCase("my_store")) {

			if (Global.getToken() != null && !Global.getToken().equals("")) {
				Intent intent = new Intent(getActivity(),MyStoreActivity.class);
				getActivity().startActivity(intent);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(getResources().getString(
						com.syronix.uishare.R.string.login_first));
				builder.setNegativeButton(
						getResources().getString(
								com.syronix.uishare.R.string.login),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								Intent intent = new Intent(
										getActivity(),
										LoginActivity.class);
								getActivity()
										.startActivityForResult(
												intent,
												MyFragment.ACTION_LOGIN_FROM_MY);
							}
						});
				builder.show();
			}
		
		}else if (item.getName().equalsIgnoreCase("my_custom")) {
			// Same token gate as above; this branch starts the screen through the fragment's own
			// startActivity.
			if (Global.getToken() != null && !Global.getToken().equals("")) {
				Intent intent = new Intent(getActivity(),MyCustomAcitivity.class);
				startActivity(intent);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(getResources().getString(
						com.syronix.uishare.R.string.login_first));
				builder.setNegativeButton(
						getResources().getString(
								com.syronix.uishare.R.string.login),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								Intent intent = new Intent(
										getActivity(),
										LoginActivity.class);
								getActivity()
										.startActivityForResult(
												intent,
												MyFragment.ACTION_LOGIN_FROM_MY);
							}
						});
				builder.show();
			}
						
		}
	}

	@Override
	public boolean isNeedReceiver() {
		return true;
	}

}
