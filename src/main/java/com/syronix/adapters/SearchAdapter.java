/*
 * Builds one row per SearchItem showing its subject with the search term colored, and reports
 * clicks to an optional listener. Each getView inflates a fresh view, so the recycled view
 * argument is never used. A click stores the item as selectedItem, calls the listener's selected,
 * then calls notifyDataSetChanged. setSearchContent must run before rows are drawn, since getView
 * reads the term's length.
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
import android.widget.TextView;

import com.syronix.models.SearchItem;
import com.syronix.nongcaibao.R;

import java.util.List;

public class SearchAdapter extends BaseAdapter {
	private Context context;
	private List<SearchItem> data;

	private SearchItem selectedItem;
	private String searchContent;

	public SearchAdapter(Context context, List<SearchItem> data) {
		this.context = context;
		this.data = data;
	}

	public void setSelectedItem(SearchItem selectedItem) {
		this.selectedItem = selectedItem;
	}

	public void setSearchContent(String searchContent) {
		this.searchContent = searchContent;
	}

	public OnItemSelectListener getListener() {
		return listener;
	}

	public void setListener(OnItemSelectListener listener) {
		this.listener = listener;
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

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.cell_search_subject, parent,
				false);
		final SearchItem item = data.get(position);

		TextView subject = (TextView) view.findViewById(R.id.subject_name);
		String subjectStr = item.getSubject();
		SpannableStringBuilder builder = new SpannableStringBuilder(
				subjectStr);
		// ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
		ForegroundColorSpan yellowSpan = new ForegroundColorSpan(
				0xfff08300);
		// Colors the first match only: for the subject "apple" and the term "pp", indexOf gives 1,
		// so the span runs from 1 up to 3. Every subject is expected to contain the term.
		builder.setSpan(yellowSpan, subjectStr.indexOf(searchContent),
				subjectStr.indexOf(searchContent) + searchContent.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		subject.setText(builder);

		// The click handler captures this row's item, so each view reports the entry it was built
		// for.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedItem = item;
				if (listener != null) {
					listener.selected(selectedItem);
				}
				// Triggers a redraw of all rows after the selection changes.
				notifyDataSetChanged();
			}
		});
		return view;
	}

	public interface OnItemSelectListener {
		public void selected(SearchItem item);
	}

	/**
	 * Set through setListener; when it is null, clicks still update selectedItem and refresh the
	 * list.
	 */
	private OnItemSelectListener listener;

}
