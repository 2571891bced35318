/*
 * Lists resolved consultations by configuring the shared ConsultationList base with filter 1 and a
 * callback, then letting the base build the view. The callback opens the detail screen or shows a
 * tapped image full screen. It can also send a praise or store request for a consultation through
 * JConsultationLogic in a background task.
 */
package com.syronix.fragments;

import android.R;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syronix.activity.share.ImageViewActivity;
import com.syronix.adapter.share.FarmerConsultationAdapter;
import com.syronix.fragment.share.ConsultationList;
import com.syronix.logics.JConsultationLogic;
import com.syronix.models.Consultation;
import com.syronix.models.Image;
import com.syronix.nongcaibao.ConsultationDetailActivity;
import com.syronix.utils.Global;

public class ResolvedConsultations extends ConsultationList {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The filter and callback are set before the base class's onCreateView runs.
		this.setFilter(1); // 已解决的咨询
		this.setCallback(new FarmerConsultationAdapter.OnConsultationAdapterListener() {
			@Override
			public void ConsultationClicked(Consultation consultation) {
				Intent intent = new Intent(getActivity() ,ConsultationDetailActivity.class);
				intent.putExtra("id", consultation.getId());
				intent.putExtra("from", 1);
				intent.putExtra("name", consultation.getExpertName());
				
				// Started through the activity with request code 1, so the result is delivered to
				// the activity's onActivityResult rather than to this fragment's.
				getActivity().startActivityForResult(intent , 1);
			}

			@Override
			public void ImageClicked(Image image) {
				Intent intent = new Intent(getActivity(), ImageViewActivity.class);
				// The full image URL is the base URL from Global with the image path appended as
				// is.
				intent.putExtra("url", Global.getJBaseUrl() + image.getPath());
				getActivity().startActivity(intent);

			}

			@Override
			public void PraiseClicked(Consultation consultation) {
				String id = consultation.getId();
				PraiseTask task = new PraiseTask();
				// Passes the consultation id first and the expert id second.
				task.execute(id , consultation.getExpertId());
			}
			
			@Override
			public void StoreClicked(Consultation consultation) {
				String id = consultation.getId();
				
				StoreTask task = new StoreTask();
				task.execute(id);
			}
		});

		View view = super.onCreateView(inflater, container, savedInstanceState);

		return view;
	}

	class PraiseTask extends AsyncTask<String, R.integer, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			// The result is whatever praise returns, or 0 when it throws, after the exception
			// message is shown.
			Integer result = 0;
			try {
				String id = params[0];
				String expertId = params[1];
				JConsultationLogic jConsultationLogic = new JConsultationLogic();
				result = jConsultationLogic.praise(id , expertId);

			} catch (Exception e) {
				// Qualified with ResolvedConsultations.this to reach the fragment's
				// showErrorMessage from inside the inner task.
				ResolvedConsultations.this.showErrorMessage(e.getMessage(), e);
			}
			return result;
		}
	}
	
	class StoreTask extends AsyncTask<String , R.integer , Integer>{
		@Override
		protected Integer doInBackground(String... params) {
			// Follows the same pattern as PraiseTask but passes only the consultation id; the
			// result is 0 when store throws.
			Integer result = 0;
			try {
				String id = params[0];
				
				JConsultationLogic jConsultationLogic = new JConsultationLogic();
				result = jConsultationLogic.store(id);
				
			} catch (Exception e) {
				ResolvedConsultations.this.showErrorMessage(e.getMessage(), e);
			}
			return result;
		}
	}
}
