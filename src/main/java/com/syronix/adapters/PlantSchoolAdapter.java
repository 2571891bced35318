/*
 * Fills course rows with an image, name, brief, star rating and rater count, and can color a
 * search term inside the name or brief. Rows are recycled through a ViewHolder kept in each view's
 * tag. setSearchContent sets the term used on the next bind, and a null or empty term draws plain
 * text. getData returns the same list the adapter reads, so changes made through it appear after
 * notifyDataSetChanged.
 */
package com.syronix.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syronix.models.Course;
import com.syronix.nongcaibao.R;
import com.syronix.utils.Global;
import com.syronix.utils.ImageManager2;

import java.util.List;

public class PlantSchoolAdapter extends BaseAdapter {

	Context context;
	List<Course> data;
	String searchContent;

	public PlantSchoolAdapter(Context context, List<Course> data) {
		super();
		this.context = context;
		this.data = data;

	}

	public List<Course> getData() {
		return data;
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data != null ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void setSearchContent(String searchContent) {
		this.searchContent = searchContent;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewHolder holder = null;
		// Only a freshly inflated row looks up its children; later binds reuse the holder from the
		// tag.
		if (v == null) {
			v = inflater.inflate(R.layout.cell_plant_school, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) v.findViewById(R.id.image_view);
			holder.title = (TextView) v.findViewById(R.id.title_view);
			holder.score = (RatingBar) v.findViewById(R.id.rating_bar);
			holder.brief = (TextView) v.findViewById(R.id.detail_view);
			holder.count = (TextView) v.findViewById(R.id.score_count);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		if (searchContent != null && !"".equals(searchContent)) {
			boolean isTitle = true;
			String subjectStr = data.get(position).getCourseName();
			// The title is tried first, and String.contains is case sensitive. When the title
			// lacks the text, the brief is tried; when neither holds it, nothing is colored.
			if (!subjectStr.contains(searchContent)) {
				subjectStr = data.get(position).getCourseBrief();
				isTitle = false;
			}
			SpannableStringBuilder builder = new SpannableStringBuilder(
					subjectStr);
			// ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
			ForegroundColorSpan yellowSpan = new ForegroundColorSpan(
					0xfff08400);
			// Checked again because the brief may lack the term as well; in that case no span is
			// set and the brief shows uncolored.
			if (subjectStr.contains(searchContent)) {
				// Only the first match is colored. For the term "ab" in "cabab", indexOf gives 1,
				// so the span covers characters 1 up to 3.
				builder.setSpan(yellowSpan,
						subjectStr.indexOf(searchContent),
						subjectStr.indexOf(searchContent) + searchContent.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// The field that was searched gets the styled text, and the other field gets its plain
			// string.
			if (isTitle) {
				holder.title.setText(builder);
				holder.brief.setText(data.get(position).getCourseBrief());
			} else {
				holder.brief.setText(builder);
				holder.title.setText(data.get(position).getCourseName());
			}

		} else {
			// Both fields are set on every bind so a recycled row never keeps styled text from an
			// earlier search.
			holder.brief.setText(data.get(position).getCourseBrief());
			holder.title.setText(data.get(position).getCourseName());
		}
		// The URL is the plain concatenation of the base URL and the item's image path.
		ImageManager2.from(context).displayImage(holder.image,
				Global.getJBaseUrl() + data.get(position).getImagePath(),
				R.drawable.jiazai, 150, 150);
		holder.score.setRating(data.get(position).getCourseScore());
		holder.count.setText("评分人数："+data.get(position).getCount());
		return v;

	}

	/**
	 * Holds the five child views of one row so that binding avoids repeated lookups.
	 */
	public final class ViewHolder {
		public ImageView image;
		public RatingBar score;
		public TextView title;
		public TextView brief;
		public TextView count;
	}
}
