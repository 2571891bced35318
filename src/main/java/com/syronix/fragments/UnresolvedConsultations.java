/*
 * Shows a consultation list with filter 0 and registers a click listener on it before the
 * inherited list builds its view. Tapping a consultation opens its detail screen, and tapping an
 * image opens a viewer on the image's full address. Praise and store taps each start a background
 * task that calls the consultation logic with the consultation's id.
 */
package com.syronix.fragments;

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

public class UnresolvedConsultations extends ConsultationList {
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The filter and the listener are both set before the inherited onCreateView call at the
        // end of this method.
        setFilter(0);
        setCallback(new FarmerConsultationAdapter.OnConsultationAdapterListener() {
            @Override
            public void ConsultationClicked(Consultation consultation) {
                Intent intent = new Intent(getActivity(), ConsultationDetailActivity.class);
                intent.putExtra("id", consultation.getId());
                intent.putExtra("from", 1);
                intent.putExtra("name", consultation.getExpertName());
                // The request is started from the host activity with request code 0, so the result
                // goes to that activity's onActivityResult, not to this fragment.
                getActivity().startActivityForResult(intent, 0);
            }

            @Override
            public void ImageClicked(Image image) {
                Intent intent = new Intent(getActivity(), ImageViewActivity.class);
                // The base URL and the image path are joined by plain concatenation, so any slash
                // between them must already be in one of the two parts.
                intent.putExtra("url", Global.getJBaseUrl() +
                        image.getPath());
                getActivity().startActivity(intent);
            }

            @Override
            public void PraiseClicked(Consultation consultation) {
                String id = consultation.getId();
                // PraiseTask reads its arguments by position: the consultation id first, then the
                // expert id.
                new PraiseTask().execute(id, consultation.getExpertId());
            }

            @Override
            public void StoreClicked(Consultation consultation) {
                String id =consultation.getId();
                new StoreTask().execute(id);
            }
        });

        View v = super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }

    class StoreTask extends AsyncTask<String, android.R.integer, Integer>{

        @Override
        protected Integer doInBackground(String... params) {
            // The status stays 0 when the logic call throws; the exception is passed to
            // showErrorMessage first.
            Integer status = 0;
            try {
                // If the task runs with no arguments, this index throws, and the catch below
                // handles it like any other failure.
                String consultationId = params[0];
                JConsultationLogic logic = new JConsultationLogic();
                status = logic.store(consultationId);
            } catch (Exception e) {
                showErrorMessage(e.getMessage(), e);
            }
            return status;
        }
    }

    class PraiseTask extends AsyncTask<String, android.R.integer, Integer>{

        @Override
        protected Integer doInBackground(String... params) {
            Integer status = 0;
            try {
                String consultationId = params[0];
                String expertId = params[1];
                JConsultationLogic logic = new JConsultationLogic();
                status =  logic.praise(consultationId, expertId);
            } catch (Exception e) {
                showErrorMessage(e.getMessage(), e);
            }
            return status;
        }
    }
}
