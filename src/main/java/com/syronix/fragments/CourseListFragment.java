/*
 * Shows a list of courses filtered by a course type and sorted by a chosen field, and reloads it
 * from PlantSchoolLogic on a background CourseTask whenever either of them changes. onCreateView
 * wires the sort radio group, the tab buttons and three drop-down type panels. It then starts one
 * CourseTask with the initial type and sort, and a GetTypeTask that splits the loaded type tree
 * into plant, market and manage lists. Picking a leaf type in any panel stores it in selectedType,
 * closes that panel and calls updateShow, which reads selectedType and orderBy. A tapped course
 * opens CourseDetailActivity, and an OK result passed to onHandleActivity reloads the list. doBack
 * closes an open panel before Back reaches the host.
 */
package com.syronix.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syronix.adapters.ManageCourseAdapter;
import com.syronix.adapters.MarketCourseAdapter;
import com.syronix.adapters.PlantCouresAdapter;
import com.syronix.adapters.PlantSchoolAdapter;
import com.syronix.logics.PlantSchoolLogic;
import com.syronix.models.Course;
import com.syronix.models.CourseType;
import com.syronix.nongcaibao.CourseDetailActivity;
import com.syronix.nongcaibao.CourseSearchActivity;
import com.syronix.nongcaibao.R;
import com.syronix.views.ListViewWithNoItemClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程（列表）
 */
public class CourseListFragment extends BaseFragment implements View.OnClickListener, ListViewWithNoItemClick.OnNoItemClickListener,PlantCouresAdapter.OnItemSelectionlistener, MarketCourseAdapter.OnMarketSelectionListener
																, ManageCourseAdapter.OnManageSelectionListener{
	/* 课程详情页Activity */
	public static final int REQUEST_DETAIL = 2001;
	
	/* 课程列表 */
	private ListView lessonList;
	
	/* 课程LIST */
	private List<Course> mLessonList;
	
	/* 课程资源的视图对象 */
	private PlantSchoolAdapter lessonAdapter;
	
	/* 课程分类任务 */
	private AsyncTask<?, ?, ?> typeTask;
			
	/* 页面栏目切换按钮 */
	private Button farmerPlant;
	private Button oaPlant;
	private Button oaMarket;
	private Button oaManage;
	/**
	 * Nothing in this class assigns this, so it stays true: the farmer tab row is shown, the
	 * initial type id is "种植学院", and resetPlantListView recolours farmerPlant rather than oaPlant.
	 */
	private boolean farmerTab = true;
	
	/* 课程分类选择列表 */
	private ListViewWithNoItemClick bigList;
	private ListViewWithNoItemClick smallList;
	private ListViewWithNoItemClick manageListView;
	private ListViewWithNoItemClick marketListView;
	
	/* 课程分类切换面板 */
	private LinearLayout plantPanel;
	private LinearLayout managePanel;
	private LinearLayout marketPanel;
	
	/**
	 * The tab row picked by farmerTab (farmer_tab or oa_tab); onCreateView makes only this row
	 * visible.
	 */
	private LinearLayout classifyTab;
	
	/* 种植课程分类列表适配器 */
	private PlantCouresAdapter plantCourseAdapter;
	
	/* 智囊管理课程分类列表适配器 */
	private ManageCourseAdapter manageCourseAdapter;
	
	/* 智囊营销课程分类列表适配器 */
    private MarketCourseAdapter marketCourseAdapter;
	
	/* 课程分类列表 */
	private List<CourseType> plantList = new ArrayList<CourseType>();
	/**
	 * Both start empty and are filled by GetTypeTask, so a panel opened before that task finishes
	 * lists nothing.
	 */
	private List<CourseType> marketList = new ArrayList<CourseType>();
	private List<CourseType> manageList = new ArrayList<CourseType>();
	
	/* 课程分类 */
	private TextView bigType;
	private TextView smallType;
	
	/**
	 * Name of the last first-level plant type whose children were put into smallList; it becomes
	 * the first-level label when one of those children is picked.
	 */
	private String bigValue;
	
	/* 课程排序选择 */
	private RadioGroup groupOrder; 
	
	/* 课程排序选择按钮 */
	private RadioButton hotOrder;
	private RadioButton scoreOrder; 
	private RadioButton newOrder;
	
	/* 排序类型 */
	private String orderBy = "scoreCount";
	
	/* 选择的课程分类 */
	private CourseType selectedType;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_lesson_list, container,
				false);
		
		TextView mTitleTextView = (TextView)view.findViewById(R.id.title_name);
		mTitleTextView.setText(getResources().getString(R.string.grid_planting_school));
		
		ImageButton mBtnBack = (ImageButton)view.findViewById(R.id.imgbtn_back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		
		ImageButton searchBtn = (ImageButton) view.findViewById(com.syronix.uishare.R.id.imgbtn_search);
		searchBtn.setVisibility(View.VISIBLE);
		searchBtn.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				// to 课程搜索页面
				Intent intent=new Intent(getActivity(), CourseSearchActivity.class);
				getActivity().startActivity(intent);
			}
		});
		
		/* 获取按钮对象 */
		hotOrder = (RadioButton)view.findViewById(R.id.hot_order);
		scoreOrder = (RadioButton)view.findViewById(R.id.score_order);
		newOrder = (RadioButton)view.findViewById(R.id.new_order);
		groupOrder = (RadioGroup)view.findViewById(R.id.order_group); 
		
		// Each check change resets all three buttons to the unselected look, highlights the
		// checked one and maps it to a sort field: hot_order gives "scoreCount", score_order gives
		// "score", and any other id gives "createDate". The new sort is then loaded at once.
		groupOrder.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				resetOrderBackground();
				RadioButton radio;
				radio = (RadioButton) group.findViewById(checkedId);
				
				radio.setBackgroundResource(R.drawable.public_01); 
				
				radio.setTextColor(getResources().getColor(com.syronix.library.R.color.white));
				
				if(checkedId == R.id.hot_order){
					orderBy = "scoreCount";
				}else if(checkedId == R.id.score_order){
					orderBy = "score";
				}else{
					orderBy = "createDate";
				}
				
				updateShow();
			}
		});
		
		// Only the id of this placeholder type is set. On the farmer tab it is "种植学院", the same id
		// GetTypeTask gives the "all" entry of plantList, so the first load fetches the whole
		// plant category.
		selectedType = new CourseType();
		if(farmerTab){
			classifyTab = (LinearLayout) view.findViewById(R.id.farmer_tab);
			selectedType.setId("种植学院");
		}
		else{
			selectedType.setId("");
			classifyTab = (LinearLayout) view.findViewById(R.id.oa_tab);
		}
		
		
		bigType = (TextView)view.findViewById(R.id.big_type);
		smallType = (TextView)view.findViewById(R.id.small_type);
		
		farmerPlant = (Button)view.findViewById(R.id.farmer_plant);
		farmerPlant.setOnClickListener(this);
		
		oaPlant = (Button)view.findViewById(R.id.oa_plant);
		oaMarket = (Button)view.findViewById(R.id.oa_market);
		oaManage = (Button)view.findViewById(R.id.oa_manage);
		oaPlant.setOnClickListener(this);
		oaMarket.setOnClickListener(this);
		oaManage.setOnClickListener(this);
		classifyTab.setVisibility(View.VISIBLE);
		
		/* 获取对象 */
		plantPanel = (LinearLayout) view.findViewById(R.id.plant_panel);
		bigList = (ListViewWithNoItemClick) view.findViewById(R.id.big_list);
		smallList = (ListViewWithNoItemClick) view.findViewById(R.id.small_list);
		
		// A tap on empty space in either plant list closes the plant panel via onNoItemClicked.
		// The market and manage lists get no such listener; their panels close when the panel
		// itself is clicked, handled in onClick.
		bigList.setOnNoItemClickListener(this);
		smallList.setOnNoItemClickListener(this);
		
		marketPanel = (LinearLayout) view.findViewById(R.id.market_panel);
		marketListView = (ListViewWithNoItemClick) view.findViewById(R.id.martket_list);
		marketPanel.setOnClickListener(this);
		
		managePanel = (LinearLayout) view.findViewById(R.id.manage_panel);
		manageListView = (ListViewWithNoItemClick) view.findViewById(R.id.manage_list);
		managePanel.setOnClickListener(this);
		/* 课程列表 */
		lessonList = (ListView)view.findViewById(R.id.list_lesson);
		
		/* 构造课程列表对象 */
		mLessonList = new ArrayList<Course>();
		
		// The adapter holds mLessonList itself, so CourseTask clears and refills that same list
		// and notifies the adapter rather than replacing the list.
		lessonAdapter = new PlantSchoolAdapter(getActivity(), mLessonList);
		
		/* 设置ListView的适配器 */
		lessonList.setAdapter(lessonAdapter);
		
		
		lessonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), CourseDetailActivity.class); 
				
				Bundle bundle = new Bundle();
				// position indexes mLessonList as is, because no header view is added to this
				// ListView.
				bundle.putSerializable("Lesson", mLessonList.get(position));
				intent.putExtras(bundle);
				// Started through the activity, so the result reaches the activity's
				// onActivityResult and not this fragment's.
				getActivity().startActivityForResult(intent, REQUEST_DETAIL);
			}
		});
		
		/* 更新界面展示 */
		updateShow();
		
		/* 加载课程分类 */
		typeTask = new GetTypeTask().execute();
		
		return view;
	}
	
	@Override
	public void onDestroyView() {
		// A type load still running when the list goes must not reach the detached fragment.
		typeTask.cancel(true);
		super.onDestroyView();
	}
	
	public void onHandleActivity(int requestCode, int resultCode) {
		// RESULT_OK is the static Activity constant read through the instance; any other result
		// code leaves the list unchanged.
		if(requestCode == REQUEST_DETAIL && resultCode == getActivity().RESULT_OK)
			updateShow();
	}

	/**
	 * 更新页面
	 */
	private void updateShow() {
		// Earlier CourseTasks are not cancelled, so each task that completes refills the list with
		// its own result.
		String typeId = selectedType.getId();
		
		new CourseTask().execute(typeId, orderBy);
	}
	
	/**
	 * Restores the tab colour, hides the panel, empties the second-level list and clears the
	 * adapter's selection, so reopening starts at the first level. It relies on
	 * plantCourseAdapter, which a plant tab click creates when the panel opens.
	 */
	private void resetPlantListView(){
		int color=getResources().getColor(com.syronix.uishare.R.color.menu_button_color);
		
		if(farmerTab)
			farmerPlant.setTextColor(color);
		else
			oaPlant.setTextColor(color);
		plantPanel.setVisibility(View.GONE);
		smallList.setAdapter(null);
		plantCourseAdapter.setSelectedType(null);
		plantCourseAdapter.notifyDataSetChanged();
	}
	
	/**
	 * The adapter is detached from its list before the notify, so reopening builds a fresh adapter
	 * in onClick.
	 */
	private void resetMarketListView(){
		int color=getResources().getColor(com.syronix.uishare.R.color.menu_button_color);
		oaMarket.setTextColor(color);
		marketPanel.setVisibility(View.GONE);
		marketListView.setAdapter(null);
		marketCourseAdapter.notifyDataSetChanged();
	}
	
	private void resetManageListView(){
		int color=getResources().getColor(com.syronix.uishare.R.color.menu_button_color);
		oaManage.setTextColor(color);
		managePanel.setVisibility(View.GONE);
		manageListView.setAdapter(null);
		manageCourseAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Puts all three sort buttons back to a white background with title-coloured text before the
	 * checked one is highlighted.
	 */
	private void resetOrderBackground() {
		hotOrder.setBackgroundColor(getResources().getColor(com.syronix.library.R.color.white));
		hotOrder.setTextColor(getResources().getColor(R.color.lesson_title));
		scoreOrder.setBackgroundColor(getResources().getColor(com.syronix.library.R.color.white));
		scoreOrder.setTextColor(getResources().getColor(R.color.lesson_title));
		newOrder.setBackgroundColor(getResources().getColor(com.syronix.library.R.color.white));
		newOrder.setTextColor(getResources().getColor(R.color.lesson_title));
	}
	
	@Override
	public void onNoItemClicked() {
		// The callback fires for both plant lists, but it only acts while the plant panel is open.
		if(plantPanel.getVisibility() == View.VISIBLE){
			resetPlantListView();
		}
	}

	/**
	 * PlantCouresAdapter calls this for both levels. A type with children fills smallList with a
	 * second-level adapter and records its name, while the panel stays open and selectedType is
	 * unchanged. A leaf becomes the selected type: the panel closes, the list reloads and the
	 * labels are set. Example: under first level "A", picking child "a1" shows "A" and "a1";
	 * picking childless first-level "B" shows "B" and an empty second label.
	 */
	@Override
	public void selected(CourseType courseType){	
		List<CourseType> children = courseType.getClist();
		
		if(children != null && children.size() > 0){
			PlantCouresAdapter adapter  = new PlantCouresAdapter(getActivity(), children);
			adapter.setIsSecondList(true);
            adapter.setOnItemSelectionlistener(this);
            smallList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			bigValue = courseType.getName();
		}
		else{
			selectedType = courseType;
			resetPlantListView();
			updateShow();
			
			// The "all" entry is recognised by its display name, so both category labels are
			// cleared for it. A first-level type without children is shown as the first level.
			if(courseType.getName().equals(getResources().getString(R.string.all_experts))){
				bigType.setText("");
				smallType.setText("");
			}
			else if(plantList.contains(courseType)){
				bigType.setText(courseType.getName());
				smallType.setText("");
			}
			else{
				bigType.setText(bigValue);
				smallType.setText(courseType.getName());
			}
		}
	}
	/**
	 * Market and manage types have one level, so any pick becomes the selection at once; the
	 * bigType and smallType labels are left as they were.
	 */
	@Override
	public void selectMarket(CourseType courseType) {
			selectedType = courseType;
			resetMarketListView();
			updateShow();
			
	}
	@Override
	public void selectManage(CourseType courseType) {
		    selectedType = courseType;
		    resetManageListView();
			updateShow();
	}
	
	/** 
	 * 处理Back键
	 * 
	 */
	public Boolean doBack() {
		// The panels are checked in the order plant, market, manage, and only the first open one
		// is closed, returning false so that Back goes no further. true means no panel was open
		// and the caller should handle Back itself.
		Boolean b;
		
		if(plantPanel.getVisibility() == View.VISIBLE){
			resetPlantListView();
			b=false;
		} else if(marketPanel.getVisibility() == View.VISIBLE){
			resetMarketListView();
			b=false;
		}else if(managePanel.getVisibility() == View.VISIBLE){
			resetManageListView();
			b=false;
		}else{
			b=true;
		}
		
		return b;
	}

	@Override
	public void onClick(View v) {
		// Selected-tab colour; the two panel cases close panels and do not use it.
		int color=getResources().getColor(com.syronix.uishare.R.color.menu_button_selection_color);
		
		switch(v.getId()){
		// This button toggles: a second click closes the panel. Each opening builds a new adapter
		// over plantList, so the types GetTypeTask loaded since the last opening are shown.
		case R.id.farmer_plant:
			if (plantPanel.getVisibility() == View.VISIBLE)
				resetPlantListView();
			else{
				farmerPlant.setTextColor(color);
				plantPanel.setVisibility(View.VISIBLE);
			    plantCourseAdapter  = new PlantCouresAdapter(getActivity(), plantList);
			    plantCourseAdapter.setOnItemSelectionlistener(this);
	 		    bigList.setAdapter(plantCourseAdapter);
			}
			break;
			
		// Unlike farmer_plant this does not toggle. It closes the market and manage panels and
		// opens the plant panel again with a new adapter, so only one panel is open at a time.
		case R.id.oa_plant:
			oaPlant.setTextColor(color);
			if (marketPanel.getVisibility() == View.VISIBLE){
				resetMarketListView();
			}
			if (managePanel.getVisibility() == View.VISIBLE){
				resetManageListView();
			}
				plantPanel.setVisibility(View.VISIBLE);
				plantCourseAdapter  = new PlantCouresAdapter(getActivity(), plantList);
				plantCourseAdapter.setOnItemSelectionlistener(this);
	 		    bigList.setAdapter(plantCourseAdapter);
			break;
			
		// The same pattern as oa_plant: the plant and manage panels are closed first, then a new
		// adapter over marketList opens the market panel.
		case R.id.oa_market:
			oaMarket.setTextColor(color);
			if (plantPanel.getVisibility() == View.VISIBLE){
				resetPlantListView();
			}
			if (managePanel.getVisibility() == View.VISIBLE){
				resetManageListView();
			}
			marketPanel.setVisibility(View.VISIBLE);
			marketCourseAdapter = new MarketCourseAdapter(getActivity(), marketList);
			marketCourseAdapter.setOnMarketSelectionListener(this);
			marketListView.setAdapter(marketCourseAdapter);
			break;
			
		case R.id.oa_manage:
			oaManage.setTextColor(color);
			if (plantPanel.getVisibility() == View.VISIBLE){
				resetPlantListView();
			}
			if (marketPanel.getVisibility() == View.VISIBLE){
				resetMarketListView();
			}
			managePanel.setVisibility(View.VISIBLE);
			manageCourseAdapter = new ManageCourseAdapter(getActivity(), manageList);
			manageCourseAdapter.setOnManageSelectionListener(this);
			manageListView.setAdapter(manageCourseAdapter);
			break;
			
		// A click on the panel container outside its list closes that panel.
		case R.id.market_panel:
			resetMarketListView();
			break;
			
		case R.id.manage_panel:
			resetManageListView();
			break;
		}
	}
	
	/** 
	 * 获取课程列表数据任务
	 * 
	 */
	class CourseTask extends AsyncTask<String, Integer, List<Course>> {

		/**
		 * params[0] is the type id and params[1] the sort field, as passed by updateShow. Any
		 * exception is reported through showErrorMessage and yields null.
		 */
		protected List<Course> doInBackground(String... params) {
			List<Course> courseList = null;
			try {	
				String typeId = params[0];
				String orderBy = params[1];
				PlantSchoolLogic courseLogic = new PlantSchoolLogic();
				
				courseList = courseLogic.getCourseList(typeId, orderBy);
			} catch (Exception e) {
				showErrorMessage(getResources().getString(R.string.fail_fetch_course), e);
			} 
			
			return courseList;
        }

		
        protected void onPostExecute(List<Course> result) {
            super.onPostExecute(result);
			
			// A null result from a failed load keeps the courses already shown.
			if (result != null) {
				// 更新数据
				mLessonList.clear();
				mLessonList.addAll(result);
				lessonAdapter.notifyDataSetChanged();
			} 
        }

        @Override
        protected void onPreExecute() {
        	super.onPreExecute();
        }
	}
	
	/** 
	 * 获取课程种类数据任务
	 * 
	 */
	private class GetTypeTask extends AsyncTask<Void, Integer, List<CourseType>> {

		
		/**
		 * Returns the whole type tree, or null after reporting a failure.
		 */
		protected List<CourseType> doInBackground(Void... params) {
			List<CourseType> courseTypeList = null;
			
			PlantSchoolLogic logic = new PlantSchoolLogic();
			
			try {
				courseTypeList = logic.getCourseTypeList();
			} catch (Exception e) {
				showErrorMessage(getResources().getString(R.string.fail_fetch_course_type), e);
			}
			
			return courseTypeList;
		}

		
		/**
		 * Each list is rebuilt with an "all" entry first, whose name is the all_experts string and
		 * whose id is the category name. Top-level types named "营销学院" or "管理学院" add their children
		 * to marketList or manageList, and every other top-level type goes into plantList whole,
		 * with its children. Example: [X, "营销学院"{m1, m2}, "管理学院"{g1}] gives plant [all, X], market
		 * [all, m1, m2] and manage [all, g1]. A null result leaves all three lists as they were.
		 */
		protected void onPostExecute(List<CourseType> result) {
			if(result != null){
				plantList.clear();
				marketList.clear();
				manageList.clear();
				
				CourseType allPlant = new CourseType();
				CourseType allMarket = new CourseType();
				CourseType allManage = new CourseType();
				
				allPlant.setName(getResources().getString(R.string.all_experts));
				allPlant.setId("种植学院");
				plantList.add(allPlant);
				
				allMarket.setName(getResources().getString(R.string.all_experts));
				allMarket.setId("营销学院");
				marketList.add(allMarket);
				
				allManage.setName(getResources().getString(R.string.all_experts));
				allManage.setId("管理学院");
				manageList.add(allManage);

				for(int i=0; i<result.size(); i++){
					if(result.get(i).getName().equals("营销学院")){
						marketList.addAll(result.get(i).getClist());
					}else if(result.get(i).getName().equals("管理学院")){
						manageList.addAll(result.get(i).getClist());
					} else {
						plantList.add(result.get(i));
					}
				}
			}
			
		}
		
	}

}
