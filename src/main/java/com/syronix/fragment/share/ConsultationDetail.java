/*
 * Shows one consultation, whose id comes from the fragment arguments under "id", and lets the user
 * praise it, store it, ask a follow-up or mark it resolved. onCreateView binds the views and
 * starts ConsultationOperationTask, whose onPostExecute fills the adapters, text, counters and
 * click handlers from the fetched Consultation. The praise, store and resolve actions each run
 * their own AsyncTask against the logic classes. The praise and store handlers update the counters
 * on screen at once instead of waiting for a reply. The fetch and the resolve task share the
 * progressDialog field: each creates it in onPreExecute and dismisses it in onPostExecute.
 */
package com.syronix.fragment.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syronix.activity.share.ImageViewActivity;
import com.syronix.adapter.share.ConsultationAnswerAdapter;
import com.syronix.adapter.share.ConsultationImageAdapter;
import com.syronix.logics.ConsultationLogic;
import com.syronix.logics.JConsultationLogic;
import com.syronix.models.Consultation;
import com.syronix.models.Image;
import com.syronix.uishare.R;
import com.syronix.utils.Global;
import com.syronix.views.LinearLayoutForListView;

import java.util.List;

public class ConsultationDetail extends BaseFragment implements ConsultationAnswerAdapter.OnConsultationAnswerAdapterListener {
	
	/**
	 * Implemented by the hosting activity, which onAttach picks up by casting; the append-ask
	 * button passes it the consultation id from the arguments.
	 */
	public interface OnConsultationDetailListener{
		void AskQuestionClicked(String consultationId);
	}
	
	private LinearLayoutForListView image_list;
	private LinearLayoutForListView answer_list;
	private TextView title;
	private TextView content;
	private TextView dateView;
	private Button appendAskButton;
	private LinearLayout resolveContainer;
	
	private ImageView resolvedImageView;
	
	/**
	 * Stays null when the activity does not implement the listener, because onAttach swallows the
	 * failed cast, and the append-ask click then does nothing.
	 */
	private OnConsultationDetailListener callback;
	/**
	 * Holds the dialog of whichever task last ran onPreExecute, since the fetch and the resolve
	 * task both write it.
	 */
	private ProgressDialog progressDialog;
	
	private LinearLayout storeBlock;
	private LinearLayout praiseBlock;
	
	private ImageView storeButton;
	private ImageView praiseButton;
	
	private TextView praiseCount;
	private TextView storeCount;
	
	private Button favourButton;
	
	/**
	 * The arguments must hold "id" before the view is created, because the fetch started here and
	 * every later action read it from there.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v =  inflater.inflate(R.layout.fragment_consultation_detail, container, false);
		
		image_list = (LinearLayoutForListView)v.findViewById(R.id.image_list);
		answer_list = (LinearLayoutForListView)v.findViewById(R.id.answer_list);
		title = (TextView)v.findViewById(R.id.title);
		content = (TextView)v.findViewById(R.id.content);
		dateView = (TextView)v.findViewById(R.id.date_view);
		resolveContainer = (LinearLayout)v.findViewById(R.id.resove_container_view);
		appendAskButton = (Button)v.findViewById(R.id.append_ask_button);
		resolvedImageView = (ImageView)v.findViewById(R.id.resolved_image_view);
		
		storeBlock = (LinearLayout)v.findViewById(R.id.store_block1);
		praiseBlock = (LinearLayout)v.findViewById(R.id.praise_block1);
		
		storeButton = (ImageView)v.findViewById(R.id.store_button1);
		praiseButton = (ImageView)v.findViewById(R.id.praise_button1);
		
		praiseCount = (TextView)v.findViewById(R.id.praise_count1);
		storeCount =  (TextView)v.findViewById(R.id.store_count1);
		
		appendAskButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(callback!=null){
					Bundle b = getArguments();
					callback.AskQuestionClicked(b.getString("id"));
				}
			}
		});

		// Marking resolved sends the id from the arguments; on success the task swaps the resolve
		// controls for the resolved mark without fetching again.
		Button resolveButton = (Button)v.findViewById(R.id.resolved_button);
		resolveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ConsultationStateSetingTask()
				.execute(getArguments().getString("id"));			
			}
			
		});
		
		// 开始读取数据
		new ConsultationOperationTask().execute(getArguments().getString("id"));
		return v;
	}
	
	/**
	 * Called by the host rather than by the framework; it reloads the consultation only for
	 * request code 1 with RESULT_OK and ignores every other result.
	 */
	public void handleActivityResult(int requestCode,int resultCode,Intent data) {
		if (resultCode != Activity.RESULT_OK
				|| requestCode != 1) 
			return;
		
		new ConsultationOperationTask().execute(getArguments().getString("id"));
	}
	
	/**
	 * Answer adapter callback: opens the image viewer with a URL built from the base URL and the
	 * image's relative path, the same way the image list click does.
	 */
	@Override
	public void ImageClicked(Image image) {
		Intent intent = new Intent(getActivity(), ImageViewActivity.class);
		intent.putExtra("url", Global.getJBaseUrl() + image.getPath());
		getActivity().startActivity(intent);
	}

	@Override
	public void onAttach(Activity activity) {
		try{
			callback = (OnConsultationDetailListener)activity;
		}catch(Exception ex){}
		
		super.onAttach(activity);
	}
	
	/**
	 * Stores the consultation through JConsultationLogic; on failure it reports the error and
	 * returns 0. The click handler has already updated the screen, so no onPostExecute is defined.
	 */
	class StoreTask extends AsyncTask<String, android.R.integer, Integer>{

		@Override
		protected Integer doInBackground(String... params) {
			try{
				String consultationId = params[0];
				JConsultationLogic logic = new JConsultationLogic();
				return logic.store(consultationId);
			}catch(Exception ex){
				showErrorMessage(ex.getMessage(), ex);
				return 0;
			}
		}
	}
	
	/**
	 * Takes the consultation id and the expert id in that order, matching the execute call in the
	 * praise handler; on failure it reports the error and returns 0.
	 */
	class PraiseTask extends AsyncTask<String, android.R.integer, Integer>{
			@Override
			protected Integer doInBackground(String... params) {
				try {
					String consultationId = params[0];
					String expertId = params[1];
					JConsultationLogic logic = new JConsultationLogic();
					return logic.praise(consultationId, expertId);
				}catch (Exception e) {
					showErrorMessage(e.getMessage(), e);
					return 0;
				}
			}
	}

	/**
	 * Marks the consultation resolved through ConsultationLogic; true means only that
	 * setAsResolved returned without throwing.
	 */
	class ConsultationStateSetingTask extends AsyncTask<String, android.R.integer, Boolean>{
		@Override
		protected Boolean doInBackground(String... params) {
			try{
				ConsultationLogic logic = new ConsultationLogic();
				logic.setAsResolved(params[0]);
				
				return true;
			}catch(Exception ex){
				showErrorMessage(getResources().getString(R.string.fail_set_resolve_consultation),
						ex);
			}

			return false;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				// as for the fetch: a screen rotated or left meanwhile has nothing to show it on
				if(!isAdded())
					return;
				progressDialog.dismiss();
				// Only success hides the resolve controls and shows the resolved mark; on false
				// the error was already reported from doInBackground and the controls stay.
				if(result==true){
					resolvedImageView.setVisibility(View.VISIBLE);
					resolveContainer.setVisibility(View.GONE);
				}
		}
		
		@Override	
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getResources().getString(R.string.commiting_consultation_status));
			progressDialog.show();
			super.onPreExecute();
		}
	}
	
	/**
	 * Fetches the consultation by id and renders it; a null result stands for a failed fetch that
	 * doInBackground has already reported.
	 */
	class ConsultationOperationTask extends AsyncTask<String, android.R.integer, Consultation>{

		@Override
		protected Consultation doInBackground(String... params) {
			try{
				JConsultationLogic logic = new JConsultationLogic();
				return logic.getConsultation(params[0]);
			}catch(Exception ex){
				showErrorMessage(getResources().getString(R.string.fail_fetch_consultation), ex);
			}
			
			return null;
		}


		@Override
		protected void onPostExecute(final Consultation consultation) {
			super.onPostExecute(consultation);
			// A screen rotated or left meanwhile has no activity: its dialog went with it, and
			// there is nothing to show the result on.
			if(!isAdded())
				return;
			progressDialog.dismiss();
			// 读取失败时不更新界面
			if(consultation == null)
				return;
			
			// The image adapter and the click handler below both use consultation.getImages(), so
			// a clicked position indexes the list the adapter shows.
			ConsultationImageAdapter imageAdapter = new 
					ConsultationImageAdapter(getActivity(), consultation.getImages());
			ConsultationAnswerAdapter answerAdapter = new ConsultationAnswerAdapter(getActivity(), 
					consultation.getAnswers());
			
			// Lets images inside answers open through ImageClicked above.
			answerAdapter.setOnConsultationAnswerAdapterListener(ConsultationDetail.this);

			
			image_list.setAdapter(imageAdapter);
			image_list.setOnItemClickListener(new LinearLayoutForListView.OnItemClickListener() {
				@Override
				public void onItemClicked(View a, Object o, int position) {
					// 点击查看图片
					List<Image> images = consultation.getImages();
					Image image = images.get(position);
					Intent intent = new Intent(getActivity(), ImageViewActivity.class);
					intent.putExtra("url", 
							Global.getJBaseUrl()+image.getPath());
					getActivity().startActivity(intent);
				}
			});
			
			answer_list.setAdapter(answerAdapter);
			
			title.setText(consultation.getSubject());
			content.setText(consultation.getContent());
			dateView.setText(consultation.getDatetime());
			
			// toString is called on the counts directly, so a fetched consultation must carry both
			// counts.
			praiseCount.setText(consultation.getPraiseCount().toString());
			storeCount.setText(consultation.getStoreCount().toString());
			
			// 赞
			if(consultation.getIsPraised()==false){
				// Only an unpraised consultation gets a praise handler. A click sends the praise,
				// switches the icon to its pressed drawable and shows the fetched count plus one,
				// e.g. 5 becomes 6. It then disables the block so the count cannot be raised
				// twice.
				praiseBlock.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String consultationId = consultation.getId();
						new PraiseTask().execute(consultationId,consultation.getExpertId());
						//显示点赞数量+1
						praiseButton.setBackgroundResource(R.drawable.zs_dianzan_dj);
						Integer nowCount = consultation.getPraiseCount()+1;
						praiseCount.setText(nowCount.toString());
						praiseBlock.setClickable(false);
					}
				});
			}else{
				//如果已赞过
				praiseButton.setBackgroundResource(R.drawable.zs_dianzan_dj);
				praiseButton.setClickable(false);
			}
			
			// 存
			if(consultation.getIsStored()==false){
				// Same pattern as praise: one store request per fetch, the counter shown as the
				// fetched count plus one, and the block disabled after the click.
				storeBlock.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v){
						String consultationId = consultation.getId();	
						new StoreTask().execute(consultationId);
						//显示存储数量+1
						storeButton.setBackgroundResource(R.drawable.zs_shoucang_dj);
						Integer nowCount = consultation.getStoreCount()+1;
						storeCount.setText(nowCount.toString());
						storeBlock.setClickable(false);
					}	
				});
				
			}else{
				storeButton.setBackgroundResource(R.drawable.zs_shoucang_dj);
				storeBlock.setClickable(false);
			}
			
			// getInt yields 0 when "from" is absent. With 2, the resolve controls are hidden and
			// the resolved mark is left as it was; 0 hides the controls and any other value shows
			// them. For every value except 2, status 1 then shows the mark and hides the controls,
			// so from 1 with status 1 ends with only the mark visible.
			Integer from = getArguments().getInt("from");
			if(from.equals(2)){
				resolveContainer.setVisibility(View.GONE);
			}else{
				if(from.equals(0)){
					resolveContainer.setVisibility(View.GONE);
				}else{
					resolveContainer.setVisibility(View.VISIBLE);
				}
				
				if(consultation.getStatus().equals(1)){
					resolvedImageView.setVisibility(View.VISIBLE);
					resolveContainer.setVisibility(View.GONE);
				}else{
					resolvedImageView.setVisibility(View.GONE);
				}
			}
		}
		
		@Override
		protected void onPreExecute(){
			// Created for each run and kept in the shared field so that onPostExecute can dismiss
			// it.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getResources().getString(R.string.fetching_consultation));
			progressDialog.show();
			super.onPreExecute();
		}
	}
}
