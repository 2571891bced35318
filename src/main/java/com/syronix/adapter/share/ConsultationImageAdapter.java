/*
 * Renders each Image of a LinearLayoutBaseAdapter list as a thumbnail: it builds the address from
 * Global.getJBaseUrl() and the thumbnail path, then loads it through ImageManager2 with a
 * placeholder. The consultation and answer adapters nest it inside a LinearLayoutForListView.
 */
package com.syronix.adapter.share;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.syronix.models.Image;
import com.syronix.uishare.R;
import com.syronix.utils.Global;
import com.syronix.utils.ImageManager2;
import com.syronix.views.LinearLayoutBaseAdapter;

import java.util.List;

public class ConsultationImageAdapter extends LinearLayoutBaseAdapter {
	public ConsultationImageAdapter(Context context, List<?extends Object> list) {
		super(context, list);
	}
	@Override
	public View getView(int position) {
		View convertView = getLayoutInflater().inflate(R.layout.cell_image,
				null);
		Image image = (Image)getItem(position);
		String fullPath = image.getThumbnailPath();
		// This is plain string concatenation, so no separator is inserted between the base URL and
		// the stored path.
		fullPath = Global.getJBaseUrl() + fullPath;
		ImageView image_view = (ImageView) convertView.findViewById(R.id.thumbnailImage);
		ImageManager2.from(context).displayImage(image_view, fullPath, R.drawable.jiazai, 200, 200);
		return convertView;
	}
}
