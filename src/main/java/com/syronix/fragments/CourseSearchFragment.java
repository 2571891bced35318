/*
 * Searches courses by the text typed in an EditText, running a CourseTask on each change and
 * switching between a hot-search table and a result block. afterTextChanged cancels a running
 * search through stopTask before starting the next one, and an empty box or the cancel icon brings
 * back the hot searches through updateShow(2). onPostExecute refills the shared lessons list,
 * writes the result count with the number coloured, and shows the results with updateShow(1). A
 * tapped result opens CourseDetailActivity, and an OK result passed to onHandleActivity reruns the
 * last search text.
 */
package com.syronix.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.syronix.adapters.PlantSchoolAdapter;
import com.syronix.logics.PlantSchoolLogic;
import com.syronix.models.Course;
import com.syronix.nongcaibao.CourseDetailActivity;
import com.syronix.nongcaibao.R;
import com.syronix.views.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程（搜索）
 */
public class CourseSearchFragment extends BaseFragment implements XListView.IXListViewListener, View.OnClickListener{
	/* 课程详情页Activity */
	public static final int REQUEST_DETAIL = 2001;
	
	/* 页面名称 */
	private TextView mTitleTextView;
	
	/* 返回按钮 */
	private ImageButton mBtnBack;
	
	/* 搜索列表 */
	private XListView searchList;
	
	/**
	 * Backing list shared with the adapter and refilled in place by CourseTask.
	 */
	private List<Course> lessons;
	
	private LinearLayout resultBlock;
	
	private TextView resultTitle;
	
	private TableLayout hotSearch;
	
	private EditText searchCourse;
	
	private CourseTask task;
	
	private ImageView searchCancel;
	
	private PlantSchoolAdapter adapter;
	/**
	 * Text last read in afterTextChanged; onHandleActivity searches for it again. It is null until
	 * the user types.
	 */
	String searchContent;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_course_search, container,
				false);
		
		mTitleTextView = (TextView)view.findViewById(R.id.title_name);
		mTitleTextView.setText(getResources().getString(R.string.grid_planting_school));
		
		mBtnBack = (ImageButton)view.findViewById(R.id.imgbtn_back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		
		searchCourse = (EditText)view.findViewById(R.id.search_course);
		searchCancel = (ImageView)view.findViewById(R.id.search_cancel);
		
		hotSearch = (TableLayout)view.findViewById(R.id.hot_search);
		resultBlock = (LinearLayout)view.findViewById(R.id.result_block);
		resultTitle = (TextView)view.findViewById(R.id.result_title);
		
		searchList = (XListView)view.findViewById(R.id.course_serach_list);
		
		lessons = new ArrayList<Course>();
		
		adapter = new PlantSchoolAdapter(getActivity(), lessons);
		
		// Both pull gestures are turned off, which matches the empty onRefresh and onLoadMore.
		searchList.setPullLoadEnable(false);
		searchList.setPullRefreshEnable(false);
		
		searchList.setAdapter(adapter);
		
		searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), CourseDetailActivity.class); 
				
				Bundle bundle = new Bundle();
				/* -1 because of header view */ 
				bundle.putSerializable("Lesson", lessons.get(position - 1));
				intent.putExtras(bundle);
				getActivity().startActivityForResult(intent, REQUEST_DETAIL);
			}
		});
		
		searchCourse.addTextChangedListener(new TextWatcher() {

			// Non-empty text is handed to the adapter, shows the cancel icon and starts a new
			// search after stopping any running one. Empty text stops the search and shows the hot
			// searches again; the old results stay in lessons but are hidden.
			public void afterTextChanged(Editable s) {	
				searchContent = searchCourse.getText().toString();
				
				if(searchContent != null && !"".equals(searchContent)){
					adapter.setSearchContent(searchContent);
					searchCancel.setVisibility(View.VISIBLE);
					
					stopTask();
					task = new CourseTask();
					task.execute(searchContent);
				}
				else{
					searchCancel.setVisibility(View.GONE);
					stopTask();
					updateShow(2);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});
		
		searchCancel = (ImageView)view.findViewById(R.id.search_cancel);
		searchCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the text also runs the empty branch of afterTextChanged.
				searchCourse.setText("");
				searchCancel.setVisibility(View.GONE);
				stopTask();
				updateShow(2);
			}
		});
		
		return view;
	}
	
	public void onHandleActivity(int requestCode, int resultCode) {
		if(requestCode == REQUEST_DETAIL && resultCode == getActivity().RESULT_OK){
			// Reruns the stored text with a new task so the results pick up changes made on the
			// detail page.
			task = new CourseTask();
			task.execute(searchContent);
		}
	}

	public void updateShow(int flag){
		// flag 1 shows the results and 2 the hot searches; any other value changes nothing.
		if(flag == 1){
			hotSearch.setVisibility(View.GONE);
			resultBlock.setVisibility(View.VISIBLE);
			searchList.setVisibility(View.VISIBLE);
		}else if(flag == 2){
			hotSearch.setVisibility(View.VISIBLE);
			resultBlock.setVisibility(View.GONE);
			searchList.setVisibility(View.GONE);
		}
	}
	
	private void onLoaded() {
		
	}
	
	private void stopTask(){
		// Only a task that is still running is cancelled. A cancelled AsyncTask skips
		// onPostExecute, so a stale search cannot overwrite newer results.
		if(null != task && task.getStatus() == AsyncTask.Status.RUNNING) 
		    task.cancel(true);
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	/** 
	 * 获取课程列表数据任务
	 * 
	 */
	class CourseTask extends AsyncTask<String, Integer, List<Course>> {

		/**
		 * params[0] is the search text. A failure is shown and logged, and null is returned.
		 */
		protected List<Course> doInBackground(String... params) {
			List<Course> searchList = null;
			try {	
				String search = params[0];
				PlantSchoolLogic courseLogic = new PlantSchoolLogic();
				
				searchList = courseLogic.getSearchList(search);
			} catch (Exception e) {
				showErrorMessage(getResources().getString(R.string.fail_fetch_course), e);
				Log.e("CourseTask", String.valueOf(e.getMessage()));
			} 
			
			return searchList;
        }

		
        protected void onPostExecute(List<Course> result) {
            super.onPostExecute(result);
			int count = 0;
			
			// 更新数据. A failed search leaves no earlier results listed.
			lessons.clear();
			if (result != null) {
				lessons.addAll(result);
				count = result.size();
			} 
			
			// "共有 " is three characters, so the count begins at index 3 and the span covers
			// exactly its digits; for count 12 the span is 3 to 5.
			SpannableStringBuilder builder =new SpannableStringBuilder("共有 " + count + " 个相关课程");
			
			ForegroundColorSpan yellowSpan = new ForegroundColorSpan(0xFFF08300);
			
			builder.setSpan(yellowSpan, 3, String.valueOf(count).length() + 3 , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		    
			resultTitle.setText(builder);
			
			adapter.notifyDataSetChanged();
			// The result block is shown even when nothing was found, so a count of 0 is displayed.
			updateShow(1);
        }

        @Override
        protected void onPreExecute() {
        	super.onPreExecute();
        }
	}
}
