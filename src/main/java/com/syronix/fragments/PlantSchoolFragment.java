/*
 * Shows a planting-school screen with a fixed grid of four function icons and a list of hot
 * courses. Icon taps are passed by cell name to the host activity when it implements
 * PlantSchoolListener, found in onAttach. Course taps open CourseDetailActivity through the
 * activity with REQUEST_DETAIL, and when the activity forwards an OK result to onHandleActivity
 * the course list is fetched again. HotCourseTask loads courses off the UI thread and copies them
 * into the list the adapter displays.
 */
package com.syronix.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.syronix.adapter.share.SimpleCellModel;
import com.syronix.adapters.IconListAdapter;
import com.syronix.adapters.PlantSchoolAdapter;
import com.syronix.logics.PlantSchoolLogic;
import com.syronix.models.Course;
import com.syronix.nongcaibao.CourseDetailActivity;
import com.syronix.nongcaibao.R;

import java.util.ArrayList;
import java.util.List;

public class PlantSchoolFragment extends BaseFragment {
	/**
	 * Started on the activity, so the activity receives the result and must pass it to
	 * onHandleActivity.
	 */
	public static final int REQUEST_DETAIL = 2001;

   //*************Declare********************// 
	//interface for  callback
	public interface PlantSchoolListener{
		public void functionItemClicked(String name);
	}
	
	private PlantSchoolListener callback; //the listener
	/**
	 * The same list object is given to lessonAdapter; HotCourseTask refills it in place so the
	 * adapter keeps showing it.
	 */
	private List<Course> hotCourse;
	private PlantSchoolAdapter lessonAdapter;
	private IconListAdapter gridAdapter;	
	
	//*************UI***************//
	private ListView lessonList;		
	private GridView iconGridView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_plant_school,
				container, false);
		//**********back*************//
		TextView mTitleTextView = (TextView) view.findViewById(R.id.title_name);
		mTitleTextView.setText(getResources().getString(R.string.grid_planting_school));
				
		ImageButton	mBtnBack = (ImageButton) view.findViewById(R.id.imgbtn_back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
					
			@Override
		            public void onClick(View v) {
				getActivity().finish();				
			    }
		 });		

		iconGridView = (GridView) view.findViewById(R.id.function_icon_grid_view);
		iconGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes the cells in the order initCellData adds them.
				SimpleCellModel item = (SimpleCellModel) gridAdapter.getItem(position);
				if(null != callback){
					callback.functionItemClicked(item.getName());
				}
			}
		});
		
		lessonList = (ListView) view.findViewById(R.id.list_lesson);
		lessonList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//redirect to course detail activity
           	 	Intent intent=new Intent();
				intent.setClass(getActivity(), CourseDetailActivity.class);	
				Bundle bundle = new Bundle();
				// The list row position is used directly as an index into hotCourse, which backs
				// the adapter; the course travels under the key "Lesson".
				bundle.putSerializable("Lesson", hotCourse.get(position));
				intent.putExtras(bundle);					
				
				getActivity().startActivityForResult(intent, REQUEST_DETAIL);
			}
		});

		// The list and adapter must exist before the first HotCourseTask, whose onPostExecute
		// writes into them.
		this.hotCourse = new ArrayList<Course>();
		this.lessonAdapter = new PlantSchoolAdapter(this.getActivity(), this.hotCourse);
		lessonList.setAdapter(lessonAdapter);
		
		
		buildIcon();
		new HotCourseTask().execute();
		
		return view;
	}

	/**
	 * Any other request code or result is ignored.
	 */
	public void onHandleActivity(int requestCode, int resultCode){
		if(requestCode == REQUEST_DETAIL && resultCode == Activity.RESULT_OK){
			new HotCourseTask().execute();
		}
	}
	
	private void buildIcon(){
		
		this.gridAdapter = new IconListAdapter(this.getActivity(), initCellData(true));
		this.iconGridView.setAdapter(this.gridAdapter);
	    this.gridAdapter.notifyDataSetChanged();
		
	}
	
	/**
	 * Returns four cells in a fixed order: good_lesson, teacher_mien, teacher_talk,
	 * teaching_lesson. Their names are what the listener receives.
	 */
	public ArrayList<SimpleCellModel> initCellData( boolean isTreasure ) {		
		ArrayList<SimpleCellModel> cellModel = new ArrayList<SimpleCellModel>();		
				
		SimpleCellModel goodLesson = new SimpleCellModel();
		goodLesson.setName("good_lesson");
		goodLesson.setCellType(SimpleCellModel.CELL_IMG_TITLE_INDICATOR); 
		goodLesson.setTitleResId(R.string.good_lesson);
		goodLesson.setImgResId(R.drawable.xyjp_icon);		
		cellModel.add(goodLesson);
				
		SimpleCellModel teacherMien = new SimpleCellModel();
		teacherMien.setName("teacher_mien");
		teacherMien.setCellType(SimpleCellModel.CELL_IMG_TITLE_INDICATOR); 
		teacherMien.setTitleResId(R.string.teacher_mien);
		teacherMien.setImgResId(R.drawable.xyms_icon);		
		cellModel.add(teacherMien);
		
		SimpleCellModel teacherTalk = new SimpleCellModel();
		teacherTalk.setName("teacher_talk");
		teacherTalk.setCellType(SimpleCellModel.CELL_IMG_TITLE_INDICATOR); 
		teacherTalk.setTitleResId(R.string.teacher_talk);
		teacherTalk.setImgResId(R.drawable.xydh_icon);		
		cellModel.add(teacherTalk);
		
		SimpleCellModel teachingLesson = new SimpleCellModel();
		teachingLesson.setName("teaching_lesson");
		teachingLesson.setCellType(SimpleCellModel.CELL_IMG_TITLE_INDICATOR); 
		teachingLesson.setTitleResId(R.string.teaching_lesson);
		teachingLesson.setImgResId(R.drawable.xysk_icon);
		cellModel.add(teachingLesson);
		
		return cellModel;
	}

	
	@Override
	public void onAttach(Activity activity) {

		// A host that does not implement the listener makes the cast fail silently, leaving
		// callback null so icon taps do nothing.
		try {
			callback = (PlantSchoolListener)activity;
			
		} catch (Exception e) {

		}
		
		super.onAttach(activity);

	}
	
	/**
	 * A null result, produced on any fetch error, keeps the current list. A non-null result
	 * replaces it completely, so an empty result clears it.
	 */
	class HotCourseTask extends AsyncTask<String, android.R.integer, List<Course>> {
		@Override
		protected List<Course> doInBackground(String... params) {
			List<Course> hotCourse = null;
			
			try {

				PlantSchoolLogic courseLogic = new PlantSchoolLogic();
				hotCourse = courseLogic.getHotCourse();


			} catch (Exception e) {
				// The error goes through BaseFragment's showErrorMessage and the log; the null
				// return then leaves the displayed list unchanged.
				showErrorMessage(getResources().getString(R.string.fail_fetch_course),e);
				
				Log.e("CourseTask", String.valueOf(e.getMessage()));
			}
			
			return hotCourse;
		}

		@Override
		protected void onPostExecute(List<Course> result) {
			super.onPostExecute(result);
			
			
			if (result != null) {
				PlantSchoolFragment.this.hotCourse.clear();
				PlantSchoolFragment.this.hotCourse.addAll(result);
				
				//update ui
				PlantSchoolFragment.this.lessonAdapter.notifyDataSetChanged();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}
	}
	
	
}
