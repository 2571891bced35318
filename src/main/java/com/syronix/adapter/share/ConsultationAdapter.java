/*
 * Renders a list of Consultation records. Each cell shows subject, content, datetime, three
 * counters and a nested row of thumbnails. getView inflates a new cell on each call and hands the
 * consultation's images to a ConsultationImageAdapter inside a LinearLayoutForListView. Taps on
 * the whole cell or on a single image go to an optional listener. Nothing is cached between calls,
 * and the adapter keeps the list reference it was given.
 */
package com.syronix.adapter.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syronix.models.Consultation;
import com.syronix.models.Image;
import com.syronix.uishare.R;
import com.syronix.views.LinearLayoutForListView;

import java.util.List;

public class ConsultationAdapter extends BaseAdapter {
	public interface OnConsultationAdapterListener {
		void ConsultationClicked(Consultation item);

		void ImageClicked(Image imageItem);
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

	public ConsultationAdapter(Context context, List<Consultation> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never asked to build one.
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
		// item is final so the click listeners created below can capture it.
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
		TextView storeCount = (TextView) convertView
				.findViewById(R.id.store_count);
		// 点赞统计
		TextView praiseCount = (TextView) convertView
				.findViewById(R.id.praise_count);
		// Each cell gets its own image adapter built from item.getImages(), so the nested row
		// shows exactly that list.
		ConsultationImageAdapter imageAdapter = new ConsultationImageAdapter(
				context, item.getImages());
		image_list.setAdapter(imageAdapter);
		image_list
				.setOnItemClickListener(new LinearLayoutForListView.OnItemClickListener() {
					@Override
					public void onItemClicked(View v, Object object,
							int position) {
						// The images are reread at click time. The nested position indexes them
						// because the nested adapter was built from the same item.getImages().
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
		// Each counter must be non-null, since toString is called on it directly.
		scanCount.setText(item.getScanCount().toString());
		storeCount.setText(item.getStoreCount().toString());
		praiseCount.setText(item.getPraiseCount().toString());

		// The whole cell becomes tappable, and its listener reports the consultation rather than
		// the position.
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
