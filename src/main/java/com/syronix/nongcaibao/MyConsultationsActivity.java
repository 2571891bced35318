/*
 * Switches one container, detail_fragment, between three consultation lists, with one button per
 * list. The button of the list on screen is disabled so it cannot be picked again. onClick builds
 * a fresh list fragment, and show replaces the container and marks the matching button. When the
 * activity is recreated, the fragment manager already holds the previous list, so onCreate only
 * re-marks its button. Results from started activities refresh whichever list is showing.
 */
package com.syronix.nongcaibao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syronix.fragment.share.ConsultationList;
import com.syronix.fragments.AllMyConsultations;
import com.syronix.fragments.ResolvedConsultations;
import com.syronix.fragments.UnresolvedConsultations;

/**
 * 我的咨询：全部、未解决、已解决三个按钮切换三个列表；从咨询详情返回后刷新当前列表。
 */
public class MyConsultationsActivity extends BaseFragmentActivity implements View.OnClickListener {
	private Button allButton;
	private Button unresolvedButton;
	private Button resolvedButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionStyle();
		setContentView(R.layout.activity_my_consults);
		((TextView) findViewById(R.id.title_name)).setText(R.string.my_consultation);
		findViewById(R.id.imgbtn_back).setOnClickListener(this);
		allButton = (Button) findViewById(R.id.all_button);
		unresolvedButton = (Button) findViewById(R.id.unresolved_button);
		resolvedButton = (Button) findViewById(R.id.resolved_button);
		allButton.setOnClickListener(this);
		unresolvedButton.setOnClickListener(this);
		resolvedButton.setOnClickListener(this);

		// After recreation the earlier list survives in the fragment manager. Replacing it here
		// would throw it away and reset the screen to the all list.
		Fragment shown = getSupportFragmentManager().findFragmentById(R.id.detail_fragment);
		if (shown == null) {
			show(allButton, new AllMyConsultations());
		} else {
			// Any fragment that is neither the unresolved nor the resolved list is treated as the
			// all list.
			markButton(shown instanceof UnresolvedConsultations ? unresolvedButton
					: shown instanceof ResolvedConsultations ? resolvedButton : allButton);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imgbtn_back) {
			finish();
		} else {
			// Every click except back comes from one of the three buttons, so the cast holds. A
			// new fragment instance is built on each click.
			show((Button) v, v == allButton ? new AllMyConsultations()
					: v == unresolvedButton ? new UnresolvedConsultations() : new ResolvedConsultations());
		}
	}

	/** 显示列表，并让它的按钮呈选中（不可再点）状态 */
	private void show(Button button, ConsultationList list) {
		// Nothing is added to the back stack, so the back key leaves the activity rather than
		// stepping back through earlier lists.
		getSupportFragmentManager().beginTransaction().replace(R.id.detail_fragment, list).commit();
		markButton(button);
	}

	private void markButton(Button button) {
		// Exactly one button ends up disabled, the one passed in; the other two are re-enabled.
		allButton.setEnabled(button != allButton);
		unresolvedButton.setEnabled(button != unresolvedButton);
		resolvedButton.setEnabled(button != resolvedButton);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Fragment shown = getSupportFragmentManager().findFragmentById(R.id.detail_fragment);
		// The instanceof check also covers an empty container, where shown is null.
		if (shown instanceof ConsultationList) {
			((ConsultationList) shown).updateDataSource();
		}
	}
}
