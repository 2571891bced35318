/*
 * Shows the same consultation cell as ConsultationAdapter, plus praise and store toggles that
 * update the cell locally. For each row, getView copies the item's flags and counts into a
 * per-cell PSFlag and sets the button backgrounds from those flags. It then wires praise_block and
 * store_block so that a click first notifies the listener. Only when Global.getLoginUser() is
 * non-null does the click then flip the flag, adjust the count by one, and redraw. The toggles
 * write only to that PSFlag, so a rebuilt cell starts again from the item's values.
 */
package com.syronix.adapter.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syronix.models.Consultation;
import com.syronix.models.Image;
import com.syronix.models.PSFlag;
import com.syronix.uishare.R;
import com.syronix.utils.Global;
import com.syronix.views.LinearLayoutForListView;

import java.util.List;

public class FarmerConsultationAdapter extends BaseAdapter {
	/**
	 * 
	 *农民 点击列表事件
	 *
	 */
	public interface OnConsultationAdapterListener {
		void ConsultationClicked(Consultation item);
		void ImageClicked(Image imageItem);

		void PraiseClicked(Consultation model);
		void StoreClicked(Consultation model);
	}

	private OnConsultationAdapterListener onConsultationAdapterListener;

	public OnConsultationAdapterListener getOnConsultationAdapterListener() {
		return onConsultationAdapterListener;
	}

	public void setOnConsultationAdapterListener(
			OnConsultationAdapterListener onConsultationAdapterListener) {
		this.onConsultationAdapterListener = onConsultationAdapterListener;
	}

	private Context context;
	private List<Consultation> data;

	public FarmerConsultationAdapter(Context context, List<Consultation> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return null != data ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null != data ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final Consultation item = data.get(position);
		convertView = inflater
				.inflate(R.layout.cell_consultation, parent, false);
		// 图片列表
		LinearLayoutForListView image_list = (LinearLayoutForListView) convertView
				.findViewById(R.id.image_list);
		// 标题
		TextView title = (TextView) convertView.findViewById(R.id.title);
		// 内容
		TextView content = (TextView) convertView.findViewById(R.id.content);
		// 日期时间
		TextView datetime = (TextView) convertView.findViewById(R.id.datetime);
		// 浏览统计
		TextView scanCount = (TextView) convertView
				.findViewById(R.id.scan_count);
		// 收藏统计
		final TextView storeCount = (TextView) convertView
				.findViewById(R.id.store_count);
		// 点赞统计
		final TextView praiseCount = (TextView) convertView
				.findViewById(R.id.praise_count);

		// 点赞区域
		LinearLayout praise_block = (LinearLayout) convertView
				.findViewById(R.id.praise_block);
		// 收藏区域
		LinearLayout store_block = (LinearLayout) convertView
				.findViewById(R.id.store_block);

		// 点赞按钮
		final ImageView praise_button = (ImageView) convertView
				.findViewById(R.id.praise_button);
		// 收藏按钮
		final ImageView store_button = (ImageView) convertView
				.findViewById(R.id.store_button);
		
		// ps holds this cell's toggle state and starts from the item's values, so the first tap
		// flips from the item's state.
		final PSFlag ps=new PSFlag();
		ps.setPraiseFlag(item.getIsPraised());
		ps.setStoreFlag(item.getIsStored());
		
		ps.setPraiseCount(item.getPraiseCount());
		ps.setStoreCount(item.getStoreCount());
		
		
		
		ConsultationImageAdapter imageAdapter = new ConsultationImageAdapter(
				context, item.getImages());
		image_list.setAdapter(imageAdapter);
		image_list
				.setOnItemClickListener(new LinearLayoutForListView.OnItemClickListener() {
					@Override
					public void onItemClicked(View v, Object object,
							int position) {
						// The images are reread at click time, and the nested position indexes
						// that list.
						List<Image> images = item.getImages();
						if (null != onConsultationAdapterListener) {
							onConsultationAdapterListener.ImageClicked(images
									.get(position));
						}
					}
				});
		title.setText(item.getSubject());
		content.setText(item.getContent());
		datetime.setText(item.getDatetime());
		scanCount.setText(item.getScanCount().toString());
		storeCount.setText(item.getStoreCount().toString());
		praiseCount.setText(item.getPraiseCount().toString());
		
		
		
		// Only the "on" background is set here; when the flag is false, the layout's own
		// background stays.
		if(ps.getPraiseFlag()==true){
			praise_button.setBackgroundResource(R.drawable.zs_dianzan_dj);
		}

		praise_block.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener fires even with no logged-in user, while the local toggle below
				// runs only when there is one.
				if (null != onConsultationAdapterListener) {
					onConsultationAdapterListener.PraiseClicked(item);
				}
				if (Global.getLoginUser() != null) {
					// For example, praised with a count of 5: a tap sets the plain background,
					// count 4 and flag false. A second tap restores 5 and true.
					if (ps.getPraiseFlag()==true) {
						praise_button
								.setBackgroundResource(R.drawable.zs_dianzan);
						ps.setPraiseCount(ps.getPraiseCount()-1);
						praiseCount.setText(ps.getPraiseCount().toString());
						ps.setPraiseFlag(false);
					} else {
						praise_button
								.setBackgroundResource(R.drawable.zs_dianzan_dj);
						ps.setPraiseCount(ps.getPraiseCount()+1);
						praiseCount.setText(ps.getPraiseCount().toString());
						ps.setPraiseFlag(true);
					}
				}

			}
		});
		
		
		
		// Stored cells start with the highlighted store background; otherwise the layout's
		// background stays.
		if (ps.getStoreFlag()==true) {
			store_button.setBackgroundResource(R.drawable.zs_shoucang_dj);
		}

		store_block.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != onConsultationAdapterListener) {
					onConsultationAdapterListener.StoreClicked(item);
				}
				if (Global.getLoginUser() != null) {
					// This mirrors the praise toggle, so a stored count of 2 drops to 1 with the
					// flag cleared, and rises back on the next tap.
					if (ps.getStoreFlag()==true) {
						store_button.setBackgroundResource(R.drawable.zs_shoucang);
						ps.setStoreCount(ps.getStoreCount()-1);
						storeCount.setText(ps.getStoreCount().toString());
						ps.setStoreFlag(false);

					} else {

						store_button
								.setBackgroundResource(R.drawable.zs_shoucang_dj);
						ps.setStoreCount(ps.getStoreCount()+1);
						storeCount.setText(ps.getStoreCount().toString());
						ps.setStoreFlag(true);
					}
				}
			}
		});

		// Taps on the cell outside the two blocks report the consultation. Taps inside
		// praise_block or store_block go to those blocks' own listeners.
		convertView.setClickable(true);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != onConsultationAdapterListener) {
					onConsultationAdapterListener.ConsultationClicked(item);
				}
			}
		});
		return convertView;
	}

}
