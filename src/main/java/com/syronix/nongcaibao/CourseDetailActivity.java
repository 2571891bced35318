/*
 * Shows one course passed in the intent: its image, title, brief, score and rating count, plus an
 * editable note. Background tasks load the user's saved note, store the note, and reload the
 * course after rating. Tapping play opens a locally downloaded PPT or PPTX in the viewer, or
 * offers a download dialog when no local copy exists. Rating shows a full-screen translucent
 * overlay beside the rating dialog. When that overlay is dismissed, the course is fetched again so
 * the score and count on screen update.
 */
package com.syronix.nongcaibao;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syronix.dialog.PptDownloadDialog;
import com.syronix.dialog.RatingDialog;
import com.syronix.fragment.share.MyFragment;
import com.syronix.logics.PlantSchoolLogic;
import com.syronix.models.Course;
import com.syronix.models.CourseNote;
import com.syronix.utils.Global;
import com.syronix.utils.ImageManager2;

import java.io.File;

import rts.pptviewer.PPTViewActivity;

public class CourseDetailActivity extends BaseFragmentActivity {

	private Course mCourse;
	private EditText mTxtNote;
	
	private String mSuffixPPT = ".ppt";
	private String mSuffixPPTx = ".pptx";
	
	RatingBar ratingScore;
	TextView txtRating;
	TextView txtCount;
	
	PopupWindow mPopupWindow;
	
	@Override
	public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
		super.setOnBackPressedListener(onBackPressedListener);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The course arrives as a Serializable extra under "Lesson". If it is missing, only a
		// toast is shown and no layout is set.
		mCourse = (Course) getIntent().getSerializableExtra("Lesson");
		if (mCourse != null) {
			setContentView(R.layout.activity_lesson_detail);
			initData(mCourse);
			initWidget(mCourse);
		} else {
			Toast.makeText(this, "获取数据失败！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The note is fetched only when a token exists. NoteTask's result is applied on the UI thread
	 * after onCreate returns, so mTxtNote is already assigned by initWidget.
	 */
	private void initData(Course data){
		if (Global.getToken() != null && Global.getToken() != "") {
			new NoteTask().execute(data.getCourseId(), Global.getLoginUser().getId());
		}
	}
	
	private void initWidget(Course data) {
		
		setTitle();
		ImageView imgPreview = (ImageView) findViewById(R.id.img_preview);
		ImageManager2.from(this).displayImage(imgPreview, Global.getJBaseUrl() + data.getImagePath(), R.drawable.jiazai_big);
		
		TextView txtLessonTitle = (TextView) findViewById(R.id.txt_lesson_title);
		txtLessonTitle.setText(data.getCourseName());

		TextView txtLessonBrief = (TextView) findViewById(R.id.txt_brief);
		txtLessonBrief.setText(data.getCourseBrief());

		ratingScore = (RatingBar) findViewById(R.id.lesson_score);
		ratingScore.setRating(data.getCourseScore());
		
		txtRating = (TextView) findViewById(R.id.txt_rating);
		txtRating.setText(data.getCourseScore() + "分");
		
		txtCount = (TextView) findViewById(R.id.txt_score_count);
		txtCount.setText(getResources().getString(R.string.course_detail_count) + data.getCount());
		
		mTxtNote = (EditText) findViewById(R.id.txt_note);
	
		final ImageButton imgPlay = (ImageButton) findViewById(R.id.img_play);
		imgPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Looks for the file by course name in the external Download folder. For a course
				// named "Tomato" it checks ".../Download/Tomato.ppt" first, then
				// ".../Download/Tomato.pptx".
				String localDir = Environment.getExternalStorageDirectory().getPath() + "/Download/";					
				String localPath = localDir + data.getCourseName();
				
				File filePPT = new File(localPath + mSuffixPPT);
				File filePPTx = new File(localPath + mSuffixPPTx);

				if (filePPT.exists()) {		
					skipToPPTView(filePPT.getPath());
				} else if (filePPTx.exists()) {		
					skipToPPTView(filePPTx.getPath());
				} else {
					// Without a server file path there is nothing to download, so the click ends
					// with a toast.
					if(data.getFilePath() == null) {
						Toast.makeText(CourseDetailActivity.this, "文件地址不存在！", Toast.LENGTH_LONG).show();
						return;
					}
					PptDownloadDialog dialog = new PptDownloadDialog(CourseDetailActivity.this, 0, 0, Global.getJBaseUrl() + data.getFilePath(), data);
					dialog.setContent("请先下载后浏览！");
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				}

			}
		});
		
		initBottom(mCourse);
	}

	private void initBottom(final Course course) {
		
		Button btnCollect = (Button) findViewById(R.id.btn_collect);
		btnCollect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A logged-in user's note is saved with the current text of the note field.
				// Otherwise a dialog offers to open LoginActivity for a result.
				if (Global.getToken() != null && Global.getToken() != "") {
					setResult(RESULT_OK);
					CourseNote note = new CourseNote();
					note.setCourseId(course.getCourseId());
					note.setUserId(Global.getLoginUser().getId());
					note.setNote(mTxtNote.getText().toString());
					CollectNoteTask noteTask = new CollectNoteTask(CourseDetailActivity.this, note);
					noteTask.execute(Global.getToken());
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(CourseDetailActivity.this);
					builder.setTitle(getResources().getString(R.string.login_first));
					builder.setNegativeButton(getResources().getString(R.string.login), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(CourseDetailActivity.this, LoginActivity.class);
							startActivityForResult(intent, MyFragment.ACTION_LOGIN_FROM_MY);
						}
					});
					builder.show();
				}
			}
		});
		
		Button btnScore = (Button) findViewById(R.id.btn_score);
		btnScore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Marks the result OK so the caller sees a change. The overlay is then created
				// before the dialog, which receives it.
				setResult(RESULT_OK);
				getPopupWindow();
				RatingDialog dialog = new RatingDialog(CourseDetailActivity.this, mCourse, mPopupWindow);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		});
	}
	
	private void setTitle() {
		TextView txtTitle = (TextView) findViewById(R.id.title_name);
		txtTitle.setText(getResources().getString(R.string.course_detail_title));

		ImageButton imgBtnBack = (ImageButton) findViewById(R.id.imgbtn_back);
		imgBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CourseDetailActivity.this.finish();
			}
		});
	}

	public void skipToPPTView(String filePath) {
		Intent intent = new Intent();
		intent.setData(Uri.parse(filePath));
		intent.setClass(CourseDetailActivity.this, PPTViewActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Acts as a toggle: an existing overlay is closed, otherwise a new one is created.
	 */
	protected void getPopupWindow() {
		if(null != mPopupWindow){
			closePopupWindow();
		}else{
			initPopupWindow();
		}
	}
	
	/**
	 * The field is cleared only when the overlay is showing, so an overlay that is not showing is
	 * kept.
	 */
	public void closePopupWindow() {
		if (null != mPopupWindow && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}
	
	private void initPopupWindow() {
		WindowManager windowManager = getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		View view = getLayoutInflater().inflate(R.layout.layout_popup_window_bg, null);
		view.setAlpha(0.7f);
		// The overlay covers the full screen size in pixels and is focusable. It uses a view at
		// 70% opacity to dim what lies behind.
		mPopupWindow = new PopupWindow(view, dm.widthPixels, dm.heightPixels, true);
		mPopupWindow.showAsDropDown(view);
		// Dismissal clears the field so the next getPopupWindow call creates a fresh overlay. It
		// also reloads the course to show the new score.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mPopupWindow = null;
				CourseTask courseTask = new CourseTask();
				courseTask.execute(mCourse.getCourseId());
			}
		});
	}
	
	/**
	 * Fetches the course by id off the UI thread. Any exception gives null, and then the widgets
	 * keep their old values.
	 */
	class CourseTask extends AsyncTask<String, Integer, Course> {

		@Override
		protected Course doInBackground(String... params) {
			String courseId = params[0];
			Course course;
			PlantSchoolLogic logic = new PlantSchoolLogic();
			try {
				course = logic.getCourse(courseId);
			} catch (Exception e) {
				course = null;
				e.printStackTrace();
			}
			return course;
		}

		@Override
		protected void onPostExecute(Course result) {
			super.onPostExecute(result);
			if (result != null) {
				txtRating.setText("" + result.getCourseScore());
				ratingScore.setRating(result.getCourseScore());
				txtCount.setText(getResources().getString(R.string.course_detail_count) + result.getCount());
			}
		}
		
		
	}
	
	/**
	 * Stores the note with the given token. The task returns the note on success and null on any
	 * exception, which selects the toast text.
	 */
	class CollectNoteTask extends AsyncTask<String, Integer, CourseNote> {
		private CourseNote noteObj;
		private Context context;
		public CollectNoteTask(Context context, CourseNote noteObj) {
			this.context = context;
			this.noteObj = noteObj;
		}
		@Override
		protected CourseNote doInBackground(String... params) {
			String token = params[0];
			PlantSchoolLogic logic = new PlantSchoolLogic();
			try {
				logic.storeCourse(noteObj, token);
				return noteObj;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

		}

		@Override
		protected void onPostExecute(CourseNote result) {
			super.onPostExecute(result);
			Toast.makeText(CourseDetailActivity.this, result != null ? "笔记收藏成功" : "笔记收藏失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Takes the course id and the user id, in that order, and returns null on any exception.
	 */
	class NoteTask extends AsyncTask<String, Integer, CourseNote> {

		public NoteTask() {
		}

		@Override
		protected CourseNote doInBackground(String... params) {
			String courseId = params[0];
			String userId = params[1];
			CourseNote data;
			PlantSchoolLogic logic = new PlantSchoolLogic();
			try {
				data = logic.getCourseNote(courseId, userId);

			} catch (Exception e) {
				data = null;
				e.printStackTrace();
			}

			return data;
		}

		@Override
		protected void onPostExecute(CourseNote data) {
			super.onPostExecute(data);
			// A null result leaves the field as it is. A null or empty note clears it.
			if (data != null) {
				if (data.getNote() != null && !data.getNote().equals("")) {
					mTxtNote.setText(data.getNote());
				} else {
					mTxtNote.setText("");
				}
			}
		}
	}

}
