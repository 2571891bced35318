/*
 * Binds a list of experts to recycled rows, each showing name, work time, mastery, fields,
 * distance in kilometres and a photo. Rows are reused through a ViewHolder kept in the view's tag,
 * and a non-empty searchContent colours its first match in the expert's name. Photos under the
 * server photo path download in DownloadImageTask, which marks the ImageView's tag with itself so
 * that only the latest download for a recycled row sets the bitmap. A tap on the row or on its
 * entry button sends the same ExpertClicked callback.
 */
package com.syronix.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syronix.models.Expert;
import com.syronix.nongcaibao.R;
import com.syronix.utils.Global;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.List;

public class ExpertAdapter extends BaseAdapter {

	public interface OnExpertAdapterListener {
		public void ExpertClicked(Expert exp);
	}
	
	private OnExpertAdapterListener onExpertAdapterListener;
	
	public OnExpertAdapterListener getOnExpertAdapterListener() {
		return onExpertAdapterListener;
	}

	public void setOnExpertAdapterListener(
			OnExpertAdapterListener onExpertAdapterListener) {
		this.onExpertAdapterListener = onExpertAdapterListener;
	}

	
	/**
	 * Text to highlight in names; null or empty turns highlighting off. It affects rows bound
	 * after setSearchContent is called.
	 */
	private String searchContent;
	private Context context;
	
	/**
	 * Source of the default photo drawable used while a photo loads or when there is none.
	 */
	private Resources res;
	
	private List<Expert> data;
	
	public void setSearchContent(String searchContent) {
		this.searchContent = searchContent;
	}

	public ExpertAdapter (Context context, List<Expert> data, Resources res) {
		this.context = context;
		this.data = data;
		this.res = res;
	}

	@Override
	public int getCount() {
		return (data != null ? data.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		Object res = null;
		if (data != null && data.get(position) != null)
			res = data.get(position);
		return res;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Caches the row's child views so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder{
		TextView expertName;
		TextView worktime;
		TextView profession;
		TextView field;
		
		TextView distance;
		
		ImageView expertImg;
		
		Button entry_diagnose;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		
		final Expert item = data.get(position);
		
		ViewHolder holder;
		// Only a newly inflated row gets a fresh holder; a recycled one brings its holder in its
		// tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cell_expert, parent, false);
			holder = new ViewHolder();
			holder.expertName = (TextView)convertView.findViewById(R.id.expert_name);
			holder.worktime = (TextView)convertView.findViewById(R.id.work_time);
			holder.field = (TextView)convertView.findViewById(R.id.expert_fields);
			holder.profession = (TextView)convertView.findViewById(R.id.expert_mastery);
			holder.expertImg = (ImageView)convertView.findViewById(R.id.expert_image_view);
			holder.entry_diagnose = (Button)convertView.findViewById(R.id.entry_diagnose);
			holder.distance = (TextView)convertView.findViewById(R.id.distance);
			
			convertView.setTag(holder);
		} else
			holder = (ViewHolder)convertView.getTag();
		if (searchContent != null && !"".equals(searchContent)) {
			// highlight the searched text in the expert's name
			String subjectStr = item.getName();
			SpannableStringBuilder style = new SpannableStringBuilder(subjectStr);
			ForegroundColorSpan yellowSpan = new ForegroundColorSpan(0xFFF08400); 
			// indexOf is case-sensitive and finds only the first match. Example: name abcabc with
			// search bc gives start 1, so characters 1 and 2 are coloured; no match leaves the
			// name plain.
			int start = subjectStr.indexOf(searchContent);
			if (start >= 0)
				style.setSpan(yellowSpan, start, start + searchContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			holder.expertName.setText(style);
		} else
			holder.expertName.setText(item.getName());
		
		holder.worktime.setText(item.getWorkTime());
        holder.profession.setText(item.getMastery());
        holder.field.setText(item.getFields());
		// Divides the distance by 1000 and formats it with two decimals before km, e.g. 1500 gives
		// 1.50km.
		holder.distance.setText(decimalFormat.format(item.getDistance()/1000.0F)+"km");
		// A download still pending for the expert this row showed before no longer owns its image.
		holder.expertImg.setTag(null);
		if (item.getPersonalImg() != null && !"".equals(item.getPersonalImg())) {
			String imgUrl = item.getPersonalImg();
			String lowerImgUrl = imgUrl.toLowerCase();
			// Server photo path: the default shows first and the download replaces it; other paths
			// load from a local file at once.
			if (lowerImgUrl.startsWith("/files/photos/")) {
				// the default picture until this expert's photo comes, not the earlier expert's
				holder.expertImg.setImageDrawable(res.getDrawable(R.drawable.lb_zjtx));
				new DownloadImageTask(holder.expertImg).execute(Global.getJBaseUrl() + imgUrl);
			} else
				holder.expertImg.setImageURI(Uri.fromFile(new File(imgUrl)));
		} else
			holder.expertImg.setImageDrawable(res.getDrawable(R.drawable.lb_zjtx));
		
		convertView.setBackgroundResource(com.syronix.uishare.R.color.list_nor_bg_color);
		
		// Listeners are set on every bind, replacing those of the row's earlier expert, so item
		// refers to this position's expert.
		holder.entry_diagnose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onExpertAdapterListener != null)
					onExpertAdapterListener.ExpertClicked(item);
				
			}
		});
		
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onExpertAdapterListener != null)
					onExpertAdapterListener.ExpertClicked(item);
			}
		});
		return convertView;
	}
	
	/**
	 * Fetches one bitmap off the main thread; failures are printed and give null, which leaves the
	 * view unchanged.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
            // the view's latest download is the one whose photo it shows
            bmImage.setTag(this);
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
        	// A result arriving after the row was rebound finds a different tag, a newer task or
        	// null, and is dropped.
        	if (result != null && bmImage.getTag() == this)
        		bmImage.setImageBitmap(result);
        }
}

}
