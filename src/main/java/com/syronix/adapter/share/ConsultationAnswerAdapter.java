/*
 * Builds one view per Answer for a LinearLayoutBaseAdapter list. Each view shows the answer's
 * text, an optional row of thumbnails, and a datetime placed under one of two headers. The element
 * list is loosely typed, so getView casts each entry and requires every element to be an Answer.
 * Image taps in the nested row go to an optional listener along with the tapped Image. The header
 * shown depends on answerPeopleType, with null read as 0.
 */
package com.syronix.adapter.share;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syronix.models.Answer;
import com.syronix.models.Image;
import com.syronix.uishare.R;
import com.syronix.views.LinearLayoutBaseAdapter;
import com.syronix.views.LinearLayoutForListView;

import java.util.List;

public class ConsultationAnswerAdapter extends LinearLayoutBaseAdapter {
	public interface OnConsultationAnswerAdapterListener {
		void ImageClicked(Image image);
	}

	private OnConsultationAnswerAdapterListener onConsultationAnswerAdapterListener;

	public OnConsultationAnswerAdapterListener getOnConsultationAnswerAdapterListener() {
		return onConsultationAnswerAdapterListener;
	}

	public void setOnConsultationAnswerAdapterListener(
			OnConsultationAnswerAdapterListener onConsultationAnswerAdapterListener) {
		this.onConsultationAnswerAdapterListener = onConsultationAnswerAdapterListener;
	}

	public ConsultationAnswerAdapter(Context context, List<? extends Object> list) {
		super(context, list);
	}

	@Override
	public View getView(int position) {
		View convertView = getLayoutInflater().inflate(R.layout.cell_answer,
				null);
		// list is inherited from LinearLayoutBaseAdapter, and an element that is not an Answer
		// throws ClassCastException here.
		final Answer answer = (Answer) list.get(position);
		// 答复内容
		TextView answer_content = (TextView) convertView
				.findViewById(R.id.answer_content);
		answer_content.setText(answer.getContent());
		// 答复图片列表
		LinearLayoutForListView image_list = (LinearLayoutForListView) convertView
				.findViewById(R.id.image_list);
		// The listener is attached even when the image row ends up hidden. It reads the answer's
		// images when tapped and uses the nested position as the index.
		image_list
				.setOnItemClickListener(new LinearLayoutForListView.OnItemClickListener() {
					@Override
					public void onItemClicked(View v, Object object,
							int position) {
						List<Image> images = answer.getImages();
						if (null != onConsultationAnswerAdapterListener) {
							onConsultationAnswerAdapterListener
									.ImageClicked(images.get(position));
						}
					}
				});
		List<Image> images = answer.getImages();
		// A null or empty image list sets the row to GONE so it takes no space. Otherwise a fresh
		// ConsultationImageAdapter fills it.
		if (null != images && images.size() != 0) {
			image_list.setVisibility(View.VISIBLE);
			ConsultationImageAdapter imagesAdapter = new ConsultationImageAdapter(
					context, images);
			image_list.setAdapter(imagesAdapter);
		} else {
			image_list.setVisibility(View.GONE);
		}

		// 答复日期时间
		LinearLayout reply_title_container = (LinearLayout) convertView
				.findViewById(R.id.reply_title_container);
		LinearLayout append_question_title_container = (LinearLayout) convertView
				.findViewById(R.id.append_question_title_container);
		// Mapping null to 0 keeps the unboxing comparison below from throwing.
		Integer answerPeopleType = answer.getAnswerPeopleType();
		if (null == answerPeopleType)
			answerPeopleType = 0;
		// 答复日期时间
		TextView date_text;
		// Exactly one header is visible per cell. Type 0 shows the reply header and writes the
		// date into date_text. Any other value, such as 1, shows the appended-question header and
		// writes into ask_date_text instead.
		if (answerPeopleType == 0) {
			reply_title_container.setVisibility(View.VISIBLE);
			append_question_title_container.setVisibility(View.GONE);
			date_text = (TextView) convertView.findViewById(R.id.date_text);
		} else {
			reply_title_container.setVisibility(View.GONE);
			append_question_title_container.setVisibility(View.VISIBLE);
			date_text = (TextView) convertView.findViewById(R.id.ask_date_text);
		}
		date_text.setText(answer.getDatetime());
		return convertView;
	}
}
