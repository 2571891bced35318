/*
 * Feeds a grid of picked images followed by one trailing "add" cell, and reports taps through one
 * optional listener. The constructor casts the context to an Activity and reads the default
 * display's size and metrics once. getView uses those values to size every cell to a quarter of
 * the screen width after a 38dp margin. getCount reports one more than the list size, so getView
 * treats the last position as the add cell and every earlier position as an index into the list.
 * The passed-in convertView is replaced, and a fresh view is inflated on every call.
 */
package com.syronix.adapter.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syronix.ui.model.ImageInfo;
import com.syronix.uishare.R;
import com.syronix.utils.ImageManager2;

import java.util.List;

public class AddImageAdapter extends BaseAdapter {
	/**
	 * Callbacks fire only after a listener has been set. DeleteClicked receives the position the
	 * cell was built for, together with its item.
	 */
	public interface OnAddImageAdapterListener {
		void AddImageClicked();

		void DeleteClicked(int position, ImageInfo item);
	}

	private OnAddImageAdapterListener onAddImageAdapterListener;

	public void setOnAddImageAdapterListener(
			OnAddImageAdapterListener onAddImageAdapterListener) {
		this.onAddImageAdapterListener = onAddImageAdapterListener;
	}

	private Context context;
	private List<ImageInfo> data;

	private Point screenSize;

	/**
	 * The context must be an Activity, or the cast throws ClassCastException. screenSize and
	 * outMetrics are filled only here, and getView depends on both.
	 */
	public AddImageAdapter(Context context, List<ImageInfo> data) {
		this.context = context;
		this.data = data;
		Activity activity = (Activity) this.context;
		Display display = activity.getWindowManager().getDefaultDisplay();
		screenSize = new Point();
		display.getSize(screenSize);
		outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
	}

	@Override
	public int getCount() {
		// The extra 1 is the add cell, so a null or empty list still shows one cell. For example,
		// 3 images give a count of 4: positions 0–2 are images and 3 is the add button.
		return null != data ? data.size() + 1 : 1;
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
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 38dp at density
		// 2.75 is 104.5, plus 0.5 gives 105.
		return (int) (dip * outMetrics.density + 0.5f);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The last position is always the add cell, whatever the list holds.
		if (position == getCount() - 1) {
			convertView = inflater.inflate(R.layout.cell_consult_image_add,
					parent, false);
			ImageButton imageView = (ImageButton) convertView
					.findViewById(R.id.add_image_button);
			// On a 1080px-wide screen at density 3: (1080 - 114) / 4 = 241 by integer division,
			// minus 18 gives 223. The add button is therefore 6dp shorter than an image cell.
			imageView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(screenSize.x - dipToPx(38)) / 4 - dipToPx(6)));
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != onAddImageAdapterListener) {
						onAddImageAdapterListener.AddImageClicked();
					}
				}
			});
		} else {
			final ImageInfo item = data.get(position);
			convertView = inflater.inflate(R.layout.cell_consult_image, parent,
					false);
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.image_view);
			// Image cells use the same quarter-width formula without the 6dp subtraction, which
			// gives 241px in the example above.
			imageView.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					(screenSize.x - dipToPx(38)) / 4));
			// The thumbnail path is passed as-is, with icon_xj as the placeholder.
			// ConsultationImageAdapter, by contrast, prefixes a base URL.
			ImageManager2.from(context).displayImage(imageView,
					item.getThumbnailPath(), R.drawable.icon_xj, 200, 200);
			ImageButton deleteButton = (ImageButton) convertView
					.findViewById(R.id.image_delete_button);
			// position and item are final and captured when the cell is built, so the delete
			// callback reports the index this cell was bound to.
			deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != onAddImageAdapterListener) {
						onAddImageAdapterListener.DeleteClicked(position,
								item);
					}
				}
			});
		}
		return convertView;
	}

}
