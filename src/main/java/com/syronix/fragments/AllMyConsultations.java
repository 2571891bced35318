/*
 * Shows the user's consultations by reusing ConsultationList. It first sets filter 2 and a
 * callback that handles taps on items. Opening a consultation or an image starts a detail screen
 * or an image viewer. Praise and store actions call JConsultationLogic in background tasks.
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

public class AllMyConsultations extends ConsultationList{	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Both the filter and the callback are set before super.onCreateView runs, so they are in
		// place when the base view is built.
		this.setFilter(2);
		setCallback(new FarmerConsultationAdapter.OnConsultationAdapterListener() {

			@Override
			public void ConsultationClicked(Consultation consultation) {
				Intent intent = new Intent(getActivity(), ConsultationDetailActivity.class);
				intent.putExtra("id", consultation.getId());
				intent.putExtra("from", 1);
				intent.putExtra("name", consultation.getExpertName());
				// Started on the host activity with request code 2, so the result goes to that
				// activity and not to this fragment.
				getActivity().startActivityForResult(
						intent,
						2);
			}

			@Override
			public void PraiseClicked(Consultation consultation) {
				String consultationId = consultation.getId();
				new PraiseTask().execute(consultationId, consultation.getExpertId());
			}

			@Override
			public void StoreClicked(Consultation consultation) {
				String consultationId = consultation.getId();
				new StoreTask().execute(consultationId);
			}

			@Override
			public void ImageClicked(Image image) {
				Intent intent = new Intent(getActivity(), ImageViewActivity.class);
				// The viewer gets a full URL made of the base URL plus the image's path.
				intent.putExtra("url", Global.getJBaseUrl() + image.getPath());
				getActivity().startActivity(intent);
			}
			
		});
		View view = super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}
	
	/**
	 * Expects the consultation id, then the expert id. Because android.R is imported, R.integer
	 * here is the platform class, used as the progress type. On failure it posts the exception
	 * message and returns 0.
	 */
	class PraiseTask extends AsyncTask<String, R.integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			Integer result = 0;
			try{
				String consultationId = params[0];
				String expertId = params[1];
				JConsultationLogic logic = new JConsultationLogic();
				result = logic.praise(consultationId, expertId);
				
			}catch(Exception e){
				showErrorMessage(e.getMessage(), e);
			}
			return result;
		}
		
	}
	
	/**
	 * Needs only the consultation id. It posts the exception message and returns 0 when the call
	 * throws.
	 */
	class StoreTask extends AsyncTask<String, R.integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			Integer result = 0;
			try{
				String consultationId = params[0];
				JConsultationLogic logic = new JConsultationLogic();
				result = logic.store(consultationId);
				
			}catch(Exception e){
				showErrorMessage(e.getMessage(), e);
			}
			return result;
		}
		
	}

}
