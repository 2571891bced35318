/*
 * Shows the user's stored consultations as rows with images, title, text, time and scan, store and
 * praise counts. Each getView inflates a new row and attaches handlers that report consultation,
 * image, praise and store taps to the optional OnMyStoreAdapterListener. Praise taps flip a
 * row-local PSFlag and count with no login check. A store tap on a stored item removes it from
 * data, the same list the caller passed in, and redraws the list; on an unstored item it marks it
 * stored instead.
 */
package com.syronix.adapters;

import android.content.Context;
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
import com.syronix.models.Image;
import com.syronix.models.PSFlag;
import com.syronix.nongcaibao.R;
import com.syronix.views.LinearLayoutForListView;
import com.syronix.views.LinearLayoutForListView.OnItemClickListener;

import java.util.List;

public class MyStoreAdapter extends BaseAdapter {

	public interface OnMyStoreAdapterListener {
		public void ConsultationClicked(Consultation consultation);
		
		public void ImageClicked(Image image);
		
		public void PraiseClicked(Consultation consultation);
		
		public void StoreClicked(Consultation consultation);
	}
	
	private OnMyStoreAdapterListener onMyStoreAdapterListener;
	
	public OnMyStoreAdapterListener getOnMyStoreAdapterListener() {
		return onMyStoreAdapterListener;
	}

	public void setOnMyStoreAdapterListener( 
			OnMyStoreAdapterListener onMyStoreAdapterListener) {
		this.onMyStoreAdapterListener = onMyStoreAdapterListener;
	}

	private Context context;
	
	/**
	 * The caller's list object itself; a store tap that unstores removes the entry from it.
	 */
	private List<Consultation> data;
	
	public MyStoreAdapter (Context context, List<Consultation> data) {
		this.context = context;
		this.data = data;
	}
	
	@Override
	public int getCount() {
		return (data != null ? data.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return (data != null ? data.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final Consultation item = data.get(position);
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
		
		// Seeded from item; the toggles change ps and the widgets only, leaving item's fields as
		// they are.
		final PSFlag ps = new PSFlag();
		ps.setPraiseFlag(item.getIsPraised());
		ps.setStoreFlag(item.getIsStored());
		ps.setPraiseCount(item.getPraiseCount());
		ps.setStoreCount(item.getStoreCount());
		
		ConsultationImageAdapter imageAdapter = new ConsultationImageAdapter(context, item.getImages());
		image_list.setAdapter(imageAdapter);
		// The strip's position indexes item's image list directly, so the tap reports the Image in
		// that slot.
		image_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClicked(View v, Object obj, int position) {
				List<Image> images = item.getImages();
				if (onMyStoreAdapterListener != null)
					onMyStoreAdapterListener.ImageClicked(images.get(position));
			}
			
		});
		
		title.setText(item.getSubject());
		content.setText(item.getContent());
		datetime.setText(item.getDatetime());
		
		scanCount.setText(item.getScanCount().toString());
		storeCount.setText(item.getStoreCount().toString());
		praiseCount.setText(item.getPraiseCount().toString());
		
		if (ps.getPraiseFlag())
			praiseButton.setBackgroundResource(R.drawable.zs_dianzan_dj);
		praiseBlock.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Listener first, then the local toggle, with no login check here. Example: a
				// praised row showing 5 becomes unpraised showing 4.
				if (onMyStoreAdapterListener != null)
					onMyStoreAdapterListener.PraiseClicked(item);
				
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
		});
		
		if (ps.getStoreFlag())
			storeButton.setBackgroundResource(R.drawable.zs_shoucang_dj);
		storeBlock.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onMyStoreAdapterListener != null)
					onMyStoreAdapterListener.StoreClicked(item);
				
				// notifyDataSetChanged makes the list rebind its rows, so each gets new handlers
				// holding its new position; e.g. unstoring row 1 of three leaves two rows and the
				// former row 2 is rebound at position 1.
				if (ps.getStoreFlag()) {
					// 收藏 --> 未收藏
					data.remove(position);
					MyStoreAdapter.this.notifyDataSetChanged();
				} else {
					// 未收藏 --> 收藏
					storeButton.setBackgroundResource(R.drawable.zs_shoucang_dj);
					ps.setStoreCount(ps.getStoreCount() + 1);
					storeCount.setText(ps.getStoreCount().toString());
					ps.setStoreFlag(true);
				}
			}
		});
		
		// Row taps outside the praise and store blocks report the whole consultation.
		view.setClickable(true);
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onMyStoreAdapterListener != null)
					onMyStoreAdapterListener.ConsultationClicked(item);
			}
		});
		
		
		return view;
	}
	
	
}
