/*
 * Feeds a list view for one expert's room: row 0 shows the expert's card, row 1 a fixed title row,
 * and every later row a consultation from data, offset by two. Each getView call inflates a fresh
 * row and binds it, attaching click handlers that forward expert, consultation, image, praise and
 * store taps to the optional OnDiagnoseRoomAdapterListener. Praise and store taps also flip a
 * per-row PSFlag and redraw the icon and count, but only while Global reports a logged-in user.
 * Expert photos under the server photo path load through DownloadImageTask off the main thread;
 * other paths are read as local files.
 */
package com.syronix.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syronix.adapter.share.ConsultationImageAdapter;
import com.syronix.models.Consultation;
import com.syronix.models.Expert;
import com.syronix.models.Image;
import com.syronix.models.PSFlag;
import com.syronix.nongcaibao.R;
import com.syronix.utils.Global;
import com.syronix.views.LinearLayoutForListView;
import com.syronix.views.LinearLayoutForListView.OnItemClickListener;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class DiagnoseRoomAdapter extends BaseAdapter {

	/**
	 * Callbacks the host supplies; every click handler checks for a null listener first, so the
	 * adapter still works when none is set.
	 */
	public interface OnDiagnoseRoomAdapterListener {
		public void ExpertClicked(Expert exp);
		
		public void ConsultationClicked(Consultation consultation);
		
		public void ImageClicked(Image image);
		
		/**
		 * fromUserId receives the id of this adapter's expert (the consultation's expert while the adapter
		 * has none), not of the consultation's author.
		 */
		public void PraiseClicked(Consultation consultation, String fromUserId);
		
		public void StoreClicked(Consultation consultation);
	}
	
	private OnDiagnoseRoomAdapterListener onDiagnoseRoomAdapterListener;
	
	public OnDiagnoseRoomAdapterListener getOnDiagnoseRoomAdapterListener() {
		return onDiagnoseRoomAdapterListener;
	}

	public void setOnDiagnoseRoomAdapterListener(
			OnDiagnoseRoomAdapterListener onDiagnoseRoomAdapterListener) {
		this.onDiagnoseRoomAdapterListener = onDiagnoseRoomAdapterListener;
	}

	private Context context;
	
	/**
	 * Shown in row 0 and used as the praise sender; when null, row 0 shows empty text and gets no
	 * click handler.
	 */
	private Expert expert;
	
	/**
	 * Consultations in display order; data.get(i) appears at list position i + 2. A null list
	 * still yields the two header rows.
	 */
	private List<Consultation> data;
	
	public DiagnoseRoomAdapter (Context context, Expert expert, List<Consultation> data) {
		this.context = context;
		this.data = data;
		this.expert = expert;
	}
	
	public Expert getExpert() {
		return expert;
	}

	public void setExpert(Expert expert) {
		this.expert = expert;
	}
	
	// the expert cell and the title cell come before the consultations
	@Override
	public int getCount() {
		// Example: three consultations give 5 rows, and positions 2 to 4 map to data indexes 0 to
		// 2.
		return (data != null ? data.size() + 2 : 2);
	}

	@Override
	public Object getItem(int position) {
		// Position 0 returns the expert, position 1 is the title row, which has no model and so
		// returns null, and later positions return the consultation at position - 2.
		Object res = null;
		if (position == 0)
			res = expert;
		else if (position == 1)
			;
		else {
			if (data != null)
				res = data.get(position - 2);
		}
		return res;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused: each call inflates a new row, so the PSFlag and listeners
		// bound below belong to that row alone.
		View view = null;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (position == 0) {
			view = inflater.inflate(R.layout.cell_expert2, parent, false);
			
			TextView expertName = (TextView)view.findViewById(R.id.expert_name);
			TextView worktime = (TextView)view.findViewById(R.id.work_time);
			TextView profession = (TextView)view.findViewById(R.id.expert_mastery);
			TextView field = (TextView)view.findViewById(R.id.expert_fields);
			
			if (expert != null) {
				expertName.setText(expert.getName());
				worktime.setText(expert.getWorkTime());
				profession.setText(expert.getMastery());
				field.setText(expert.getFields());
				// A null or empty photo path leaves the layout's own image in place.
				if (expert.getPersonalImg() != null && !"".equals(expert.getPersonalImg())) {
					String imgUrl = expert.getPersonalImg();
					ImageView expertImg = (ImageView)view.findViewById(R.id.expert_image_view);
					String lowerImgUrl = imgUrl.toLowerCase();
					// Paths under /files/photos/ (checked case-insensitively) are server-relative
					// and fetched from Global's base URL in the background; any other non-empty
					// value is opened as a local file path.
					if (lowerImgUrl.startsWith("/files/photos/")) {
						new DownloadImageTask(expertImg).execute(Global.getJBaseUrl() + imgUrl);
					} else
						expertImg.setImageURI(Uri.fromFile(new File(imgUrl)));
				}
				// A tap on the expert's card reports the expert, as the consultation rows report theirs.
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (onDiagnoseRoomAdapterListener != null)
							onDiagnoseRoomAdapterListener.ExpertClicked(expert);
					}
				});
			} else {
				expertName.setText("");
				worktime.setText("");
				profession.setText("");
				field.setText("");
			}
		} else if (position == 1)
			view = inflater.inflate(R.layout.cell_room_title, parent, false);
		else {
			// When data is null getCount returns 2, so this branch is only reached with a list
			// present.
			final Consultation item = data.get(position - 2);
			view = inflater.inflate(R.layout.cell_consultation, parent, false);
			
			LinearLayoutForListView image_list = (LinearLayoutForListView)view.findViewById(R.id.image_list);
			TextView title = (TextView)view.findViewById(R.id.title);
			TextView content = (TextView)view.findViewById(R.id.content);
			TextView datetime = (TextView)view.findViewById(R.id.datetime);
			TextView scanCount = (TextView)view.findViewById(R.id.scan_count);
			TextView storeCount = (TextView)view.findViewById(R.id.store_count);
			TextView praiseCount = (TextView)view.findViewById(R.id.praise_count);
			LinearLayout praiseBlock = (LinearLayout)view.findViewById(R.id.praise_block);
			LinearLayout storeBlock = (LinearLayout)view.findViewById(R.id.store_block);
			final ImageView praiseButton = (ImageView)view.findViewById(R.id.praise_button);
			final ImageView storeButton = (ImageView)view.findViewById(R.id.store_button);
			
			// Holds the row's praise and store flags and counts, seeded from item; the toggles
			// below change ps and the widgets but leave item's own fields as they are.
			final PSFlag ps = new PSFlag();
			ps.setPraiseFlag(item.getIsPraised());
			ps.setStoreFlag(item.getIsStored());
			ps.setPraiseCount(item.getPraiseCount());
			ps.setStoreCount(item.getStoreCount());
			
			ConsultationImageAdapter imageAdapter = new ConsultationImageAdapter(context, item.getImages());
			image_list.setAdapter(imageAdapter);
			// The strip's position indexes item's image list directly, so the tap reports the
			// Image shown in that slot.
			image_list.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClicked(View v, Object obj, int position) {
					List<Image> images = item.getImages();
					if (onDiagnoseRoomAdapterListener != null)
						onDiagnoseRoomAdapterListener.ImageClicked(images.get(position));
				}
				
			});
			
			title.setText(item.getSubject());
			content.setText(item.getContent());
			datetime.setText(item.getDatetime());
			
			// toString is called on each count, so the item has to supply non-null scan, store and
			// praise counts.
			scanCount.setText(item.getScanCount().toString());
			storeCount.setText(item.getStoreCount().toString());
			praiseCount.setText(item.getPraiseCount().toString());
			
			if (ps.getPraiseFlag())
				praiseButton.setBackgroundResource(R.drawable.zs_dianzan_dj);
			praiseBlock.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The listener is told first and regardless of login; the local toggle below
					// runs only when Global has a logged-in user.
					if (onDiagnoseRoomAdapterListener != null)
						onDiagnoseRoomAdapterListener.PraiseClicked(item, expert != null ? expert.getId() : item.getExpertId());
					
					if (Global.getLoginUser() != null) {
						// Example: a praised row showing 5 becomes unpraised showing 4; a second
						// tap restores 5 and the highlighted icon.
						if (ps.getPraiseFlag()) {
							// 点赞 --> 未点赞
							praiseButton.setBackgroundResource(R.drawable.zs_dianzan);
							ps.setPraiseCount(ps.getPraiseCount() - 1);
							praiseCount.setText(ps.getPraiseCount().toString());
							ps.setPraiseFlag(false);
						} else {
							// 未点赞 --> 点赞
							praiseButton.setBackgroundResource(R.drawable.zs_dianzan_dj);
							ps.setPraiseCount(ps.getPraiseCount() + 1);
							praiseCount.setText(ps.getPraiseCount().toString());
							ps.setPraiseFlag(true);
						}
					}
				}
			});
			
			if (ps.getStoreFlag())
				storeButton.setBackgroundResource(R.drawable.zs_shoucang_dj);
			storeBlock.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Same order as praise: notify the listener, then flip the store icon and
					// count only for a logged-in user. Example: an unstored row showing 2 becomes
					// stored showing 3.
					if (onDiagnoseRoomAdapterListener != null)
						onDiagnoseRoomAdapterListener.StoreClicked(item);
					
					if (Global.getLoginUser() != null) {
						if (ps.getStoreFlag()) {
							// 收藏 --> 未收藏
							storeButton.setBackgroundResource(R.drawable.zs_shoucang);
							ps.setStoreCount(ps.getStoreCount() - 1);
							storeCount.setText(ps.getStoreCount().toString());
							ps.setStoreFlag(false);
						} else {
							// 未收藏 --> 收藏
							storeButton.setBackgroundResource(R.drawable.zs_shoucang_dj);
							ps.setStoreCount(ps.getStoreCount() + 1);
							storeCount.setText(ps.getStoreCount().toString());
							ps.setStoreFlag(true);
						}
					}
				}
			});
			
			// Taps on the praise and store blocks go to their own listeners; taps elsewhere on the
			// row report the whole consultation.
			view.setClickable(true);
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (onDiagnoseRoomAdapterListener != null)
						onDiagnoseRoomAdapterListener.ConsultationClicked(item);
				}
			});
		}
		
		return view;
	}
	
	/**
	 * Fetches one bitmap from a URL on a background thread and sets it on the given view on the
	 * main thread.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
	        ImageView bmImage;

	        public DownloadImageTask(ImageView bmImage) {
	            this.bmImage = bmImage;
	        }

	        /**
	         * Only urls[0] is used. Any failure to open or decode is printed and yields null,
	         * which onPostExecute ignores, so the view keeps its current image.
	         */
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
	        	if (result != null)
	        		bmImage.setImageBitmap(result);
	        }
	}

}
