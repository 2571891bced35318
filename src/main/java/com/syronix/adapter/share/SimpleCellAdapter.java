/*
 * getView inflates cell_blank for separator rows and cell_image_title_indicator for all other
 * rows. It then shows or hides the icon, the indicator and the second and third titles according
 * to the cell type and which fields are set. For every title, a resource id takes precedence over
 * the plain string. The constructor casts the context to an Activity to read display metrics.
 * setData only replaces the list reference, so rows change once the adapter's observers are
 * notified.
 */
package com.syronix.adapter.share;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syronix.uishare.R;

import java.util.List;

/**
 * Settings-style list of SimpleCellModel rows. CELL_SEPARATOR rows are blank gaps; every other row
 * picks its background from its neighbours.
 */
public class SimpleCellAdapter extends BaseAdapter {

	private Context context;
	private List<SimpleCellModel> data;

	public List<SimpleCellModel> getData() {
		return data;
	}

	public void setData(List<SimpleCellModel> data) {
		this.data = data;
	}

	public SimpleCellAdapter(Context context, List<SimpleCellModel> data) {
		this.context = context;
		this.data = data;
		// The context must be an Activity, or this cast throws ClassCastException.
		Activity activity = (Activity) this.context;
		Display display = activity.getWindowManager().getDefaultDisplay();
		outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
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

	DisplayMetrics outMetrics;

	private int dipToPx(int dip) {
		return (int) (dip * outMetrics.density + 0.5f);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		SimpleCellModel item = data.get(position);
		int cellType = item.getCellType();
		// Separator rows get no content and no background from this adapter.
		if (cellType == SimpleCellModel.CELL_SEPARATOR) {
			convertView = inflater.inflate(R.layout.cell_blank, parent, false);
		} else {
			convertView = inflater.inflate(R.layout.cell_image_title_indicator,
					parent, false);
			ImageView image_view = (ImageView) convertView
					.findViewById(R.id.image_view);
			TextView title_view = (TextView) convertView
					.findViewById(R.id.title_view);

			TextView second_title_view = (TextView) convertView
					.findViewById(R.id.second_title_view);
			TextView third_title_view = (TextView) convertView
					.findViewById(R.id.third_title_view);

			ImageView indicator_view = (ImageView) convertView
					.findViewById(R.id.indicator_view);
			// A null icon id sets the image to GONE, so it takes no space in the row.
			if (null == item.getImgResId()) {
				image_view.setVisibility(View.GONE);
			} else {
				image_view.setVisibility(View.VISIBLE);
				image_view.setImageResource(item.getImgResId());
			}
			// A non-null resource id wins, and the string is used only when the id is null.
			if (null == item.getTitleResId()) {
				title_view.setText(item.getTitle());
			} else {
				title_view.setText(item.getTitleResId());
			}
			// The indicator shows only for CELL_IMG_TITLE_INDICATOR, which is the model's default
			// type. With a null indicatorResId, the layout's own image remains.
			if (cellType == SimpleCellModel.CELL_IMG_TITLE_INDICATOR) {
				indicator_view.setVisibility(View.VISIBLE);

				if (null != item.getIndicatorResId()) {
					indicator_view.setImageResource(item.getIndicatorResId());
				}
			} else {
				indicator_view.setVisibility(View.GONE);
			}

			// Second and third titles show only for CELL_IMG_TITLE_OTHERTITLE. CELL_IMG_TITLE
			// therefore hides the indicator and both extra titles, leaving just the icon and
			// title.
			if (cellType == SimpleCellModel.CELL_IMG_TITLE_OTHERTITLE) {
				second_title_view.setVisibility(View.VISIBLE);
				third_title_view.setVisibility(View.VISIBLE);
				if (null == item.getSecondTitleResId()) {
					second_title_view.setText(item.getSecondTitle());
				} else {
					second_title_view.setText(item.getSecondTitleResId());
				}
				if (null == item.getThirdTitleResId()) {
					third_title_view.setText(item.getThirdTitle());
				} else {
					third_title_view.setText(item.getThirdTitleResId());
				}
			} else {
				second_title_view.setVisibility(View.GONE);
				third_title_view.setVisibility(View.GONE);
			}
			// A row that is first in the list or follows a separator gets a
			// top divider. A row that is last or precedes a separator gets a full bottom divider;
			// otherwise it gets a short one. For example, a lone row between two separators gets
			// both top and bottom dividers.
			int bkResId = R.drawable.d_cell_bk_bottom_short_divider;
			// Trace for [A, B, SEP, C]: A at 0 with non-separator B next gets top_short_bottom; B
			// before SEP gets bottom_divider; C after SEP and last gets top_bottom. The bounds
			// check comes first in each ||, so data.get(-1) and data.get(size) are never reached.
			if (position == 0 || data.get(position - 1).getCellType() == SimpleCellModel.CELL_SEPARATOR) {
				// 下一个是空白
				if (position == data.size() - 1
						|| data.get(position + 1).getCellType() == SimpleCellModel.CELL_SEPARATOR) {
					bkResId = R.drawable.d_cell_bk_top_bottom_divider;
				} else {
					bkResId = R.drawable.d_cell_bk_top_short_bottom_divider;
				}
			} else {
				if (position == data.size() - 1
						|| data.get(position + 1).getCellType() == SimpleCellModel.CELL_SEPARATOR) {
					bkResId = R.drawable.d_cell_bk_bottom_divider;
				} else {
					bkResId = R.drawable.d_cell_bk_bottom_short_divider;
				}
			}

			convertView.setBackgroundResource(bkResId);
		}
		return convertView;
	}

}
