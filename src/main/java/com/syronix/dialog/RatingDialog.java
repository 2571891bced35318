/*
 * Shows a dialog where the user rates a course. Tapping the commit text starts ScoreCommitTask,
 * which sends the course id and the rating bar's value to PlantSchoolLogic.updateScore off the
 * main thread. When the task ends, the dialog closes and a toast reports success or failure.
 * dismiss also closes the PopupWindow handed to the constructor, so the dialog and that popup
 * close together.
 */
package com.syronix.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syronix.logics.PlantSchoolLogic;
import com.syronix.models.Course;
import com.syronix.nongcaibao.R;

/**
 * The {@code RatingDialog} class provide a Dialog to rate a course
 * 
 */
public class RatingDialog extends SyronixIOSInfoDialog {

	private RatingBar mRatingBarScore;
	private TextView mTxtCommit;
	private Context mContext;
	/**
	 * Optional popup that dismiss closes along with the dialog; only the four-argument constructor
	 * sets it, and the other constructors leave it null.
	 */
	private PopupWindow popupWindow;
	
	private Course mCourseObj;
	 
    public RatingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public RatingDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}
	
	public RatingDialog(Context context) {
		super(context);
		mContext = context;
	}

    /**
     * The only constructor that sets the course, which the commit click reads for its id.
     */
    public RatingDialog(Context context, Course course, PopupWindow popupWindow) {
	    super(context);
	    mContext = context;
	    mCourseObj = course;
	    this.popupWindow = popupWindow;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.dialog_rating_layout, null);
        initWidget(view);
        setContentView(view);
        setTitle("评分提示");
    }
    
    private void initWidget(View view) {
    	mRatingBarScore = (RatingBar) view.findViewById(R.id.ratingBar_big);
    	mTxtCommit = (TextView)view.findViewById(R.id.txt_commit);
    	mTxtCommit.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// The task takes String parameters, so the rating travels as text and is parsed
				// back with Float.valueOf; for example, 3.5 stars is sent as "3.5".
				new ScoreCommitTask().execute(mCourseObj.getCourseId(), mRatingBarScore.getRating() + "");
			}
		});
    }
    
    /** score commit return result */
	class ScoreCommitTask extends AsyncTask<String, Integer, Boolean> {
		
		@Override
		protected Boolean doInBackground(String... params) {
			PlantSchoolLogic logic = new PlantSchoolLogic();
			// A parse or update failure is printed and turned into false, so the dialog still
			// closes and the toast shows the failure text.
			try {
				String courseId = params[0];
				float score = Float.valueOf(params[1]);
				logic.updateScore(courseId, score);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Runs on the main thread after the background work, and goes through the overridden
			// dismiss, so the popup closes too.
			RatingDialog.this.dismiss();
			Toast.makeText(mContext, result ? "评分成功" : "评分失败", Toast.LENGTH_SHORT).show();
		}
	}
	
    public void dismiss() {
    	// The isShowing check keeps an already closed or never shown popup from being dismissed
    	// again.
    	if (popupWindow != null && popupWindow.isShowing()) {
    		popupWindow.dismiss();
    	}
        super.dismiss();
    }
    
    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
    	super.setCanceledOnTouchOutside(cancel);
    }
}
