/*
 * Runs an incremental search screen: each edit of the search box cancels the running
 * SearchConsultationTask and starts a new one with the current text, and clearing the box returns
 * to the hot-search panel. The task fetches items off the main thread. Its onPostExecute splits
 * them into experts (type "1") and other subjects, and refills the shared experts and subjects
 * lists the two adapters were built over. visibleControl switches among the hot-search, result and
 * no-result panels. Taps on a subject or an expert come back through the adapter listener
 * callbacks and open a detail or diagnose-room screen.
 */
package com.syronix.fragments;

import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syronix.adapters.ExpertAdapter;
import com.syronix.adapters.SearchAdapter;
import com.syronix.fragment.share.BaseFragment;
import com.syronix.library.ui.utils.ListViewUtil;
import com.syronix.logics.JConsultationLogic;
import com.syronix.models.Expert;
import com.syronix.models.SearchItem;
import com.syronix.nongcaibao.SyronixApplicatoin;
import com.syronix.nongcaibao.ConsultationDetailActivity;
import com.syronix.nongcaibao.DiagnoseRoomActivity;
import com.syronix.nongcaibao.R;
import com.syronix.views.ListViewWithNoItemClick;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment implements ListViewWithNoItemClick.OnNoItemClickListener,
		SearchAdapter.OnItemSelectListener, ExpertAdapter.OnExpertAdapterListener {

	private EditText searchTextBox;
	private LinearLayout cancelTextView;
	private LinearLayout hotSearchLayout;
	private LinearLayout subjectPanelLayout;
	private LinearLayout noResultLayout;

	private ImageView searchCancel;

	private ListViewWithNoItemClick subjectList;
	private SearchAdapter searchAdapter;
	/**
	 * Backing list handed to searchAdapter; onPostExecute clears and refills this same instance,
	 * so it must not be replaced by a new list or the adapter would keep showing the old one.
	 */
	private ArrayList<SearchItem> subjects;

	private ListViewWithNoItemClick expertList;
	private ExpertAdapter expertAdapter;
	/**
	 * Backing list of expertAdapter, refilled in place for the same reason as subjects.
	 */
	private ArrayList<Expert> experts;
	
	/**
	 * Most recent search only; stopTask can reach just this task, so each earlier one is cancelled
	 * before the field is reassigned.
	 */
	SearchConsultationTask task;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search, container, false);

		searchTextBox = (EditText) view.findViewById(R.id.searchContent);

		cancelTextView = (LinearLayout) view.findViewById(R.id.cancel);

		hotSearchLayout = (LinearLayout) view.findViewById(R.id.hot_seach);

		subjectPanelLayout = (LinearLayout) view.findViewById(R.id.subject_panel);

		noResultLayout = (LinearLayout) view.findViewById(R.id.search_no_result);

		searchCancel = (ImageView) view.findViewById(R.id.search_cancel);
		
		subjectList = (ListViewWithNoItemClick) view.findViewById(R.id.subject_list);

		subjects = new ArrayList<SearchItem>();
		searchAdapter = new SearchAdapter(this.getActivity(), subjects);
		searchAdapter.setListener(this);

		subjectList.setAdapter(searchAdapter);

		expertList = (ListViewWithNoItemClick) view.findViewById(R.id.expert_list);

		experts = new ArrayList<Expert>();
		expertAdapter = new ExpertAdapter(this.getActivity(), experts, getResources());
		expertAdapter.setOnExpertAdapterListener(this);

		expertList.setAdapter(expertAdapter);

		searchCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting empty text also fires afterTextChanged, which hides this icon, cancels
				// the running search and shows the hot-search panel as well.
				searchTextBox.setText("");
				searchCancel.setVisibility(View.GONE);
				visibleControl(1);
			}
		});

		cancelTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchFragment.this.getActivity().finish();
			}
		});

		searchTextBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String searchContent = searchTextBox.getText().toString();
				// An empty box means no query: the running search is cancelled so a late result
				// cannot replace the hot-search panel.
				if (searchContent == null || "".equals(searchContent)) {
					searchCancel.setVisibility(View.GONE);
					stopTask();
					visibleControl(1);
				} else {
					searchCancel.setVisibility(View.VISIBLE);
					// Both adapters are given the query before the fetch for it begins.
					searchAdapter.setSearchContent(searchContent);
					expertAdapter.setSearchContent(searchContent);
					
					// Cancelling first means that typing "a" then "b" quickly cancels the "a"
					// fetch if it is still running, so only the "ab" result reaches onPostExecute.
					stopTask();
					task = new SearchConsultationTask();
					task.execute(searchContent);
				}
			}
		});

		return view;
	}

	private void stopTask() {
		// Only a running task is cancelled; a cancelled AsyncTask gets onCancelled instead of
		// onPostExecute, so its result never touches the lists.
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
		}
	}
	
	/**
	 * Taps on a list's empty area are ignored.
	 */
	@Override
	public void onNoItemClicked() {

	}

	/**
	 * Any flag other than 1 or 2 falls through to the no-result panel.
	 */
	private void visibleControl(int flag) {
		//1:hot search
		//2:normal
		//3:no search result
		if (flag == 1) {
			hotSearchLayout.setVisibility(View.VISIBLE);
			subjectPanelLayout.setVisibility(View.GONE);
			noResultLayout.setVisibility(View.GONE);
		} else if (flag == 2){
			hotSearchLayout.setVisibility(View.GONE);
			subjectPanelLayout.setVisibility(View.VISIBLE);
			noResultLayout.setVisibility(View.GONE);
		} else {
			hotSearchLayout.setVisibility(View.GONE);
			subjectPanelLayout.setVisibility(View.GONE);
			noResultLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private class SearchConsultationTask extends AsyncTask<String, android.R.integer, List<SearchItem>> {

		@Override
		protected List<SearchItem> doInBackground(String... params) {
			List<SearchItem> items = null;
			try {
				String keywords = params[0];
				JConsultationLogic logic = new JConsultationLogic();
				items = logic.getSearchSubject(keywords);
				// A search cancelled during the fetch returns null, which onPostExecute treats
				// like a failure and ignores.
				if (isCancelled()) {
					items= null;
				}
			} catch (Exception ex) {
				// A failed fetch returns null, and onPostExecute then leaves the panels and their
				// lists as they were.
				showErrorMessage(getResources().getString(R.string.search_failed), ex);
			}
			return items;
		}

		@Override
		protected void onPostExecute(List<SearchItem> result) {
			super.onPostExecute(result);
			
			// Distances are measured from the location held on the application object. With no
			// fix none are measured.
			// Length 1 makes distanceBetween write only the distance in metres into results[0].
			// The array is reused for every expert.
			float[] results = new float[1];
			
			if (result != null) {
				// Only a new result replaces the lists; a failed search keeps them as shown.
				experts.clear();
				subjects.clear();
				if (result.size() > 0) {
					// For a result of three items where one has type "1", experts gets one entry,
					// subjects gets two, and panel 2 is shown.
					for (SearchItem item : result) {
						if ("1".equals(item.getType())) {
							Expert expert = new Expert();
							expert.setFields(item.getFields());
							expert.setId(item.getId());
							expert.setMastery(item.getMastery());
							expert.setName(item.getName());
							expert.setWorkTime(item.getWorkTime());
							expert.setPersonalImg(item.getPersonalImg());
							
							double endLat = item.getLat();
							double endLng = item.getLng();
							
							if (SyronixApplicatoin.location != null) {
								Location.distanceBetween(SyronixApplicatoin.location.getLatitude(),
										SyronixApplicatoin.location.getLongitude(), endLat, endLng, results);
								expert.setDistance(results[0]);
							}
							
							experts.add(expert);
						} else {
							subjects.add(item);
						}
					}
					
					visibleControl(2);
					
					// The expert list is hidden when every result is a subject, while the subject
					// panel stays visible.
					if (experts.size() > 0) {
						expertList.setVisibility(View.VISIBLE);
					} else {
						expertList.setVisibility(View.GONE);
					}

					// Each list's height helper is called only after its adapter has been notified
					// of the new contents.
					searchAdapter.notifyDataSetChanged();
					ListViewUtil.setListViewHeightBasedOnChildren(subjectList);
					expertAdapter.notifyDataSetChanged();
					ListViewUtil.setListViewHeightBasedOnChildren(expertList);
				} else {
					// A successful search with zero items shows the no-result panel and leaves
					// both lists empty.
					visibleControl(3);
				}
			}
		}
	}

	@Override
	public void selected(SearchItem item) {
		Intent intent = new Intent(this.getActivity(), ConsultationDetailActivity.class);
		intent.putExtra("id", item.getId());
		// Started from the host activity with request code 2, so the result is delivered to that
		// activity's onActivityResult, not to this fragment.
		this.getActivity().startActivityForResult(intent,2);
		
	}

	@Override
	public void ExpertClicked(Expert expert) {
		Intent intent = new Intent(this.getActivity(), DiagnoseRoomActivity.class);
		// The diagnose room receives the expert's id and name as extras.
		intent.putExtra("id", expert.getId());
		intent.putExtra("name", expert.getName());
		this.getActivity().startActivity(intent);
	}
}
