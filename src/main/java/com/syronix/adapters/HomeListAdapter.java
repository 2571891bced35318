/*
 * Turns each Article in the constructor's list into a cell_home_list view whose title_view shows
 * the article's title, built per position for the LinearLayoutBaseAdapter parent class.
 */
package com.syronix.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syronix.models.Article;
import com.syronix.nongcaibao.R;
import com.syronix.views.LinearLayoutBaseAdapter;

import java.util.List;

/**
 * Recommended articles on the home screen, one title row per Article.
 */
public class HomeListAdapter extends LinearLayoutBaseAdapter {

	public HomeListAdapter(Context context, List<Article> list) {
		super(context, list);
	}

	@Override
	public View getView(int position) {
		// Inflated with no parent and never reused, so each call builds a new view and the root's
		// layout params are not applied.
		View view = getLayoutInflater().inflate(R.layout.cell_home_list, null);
		Article article = (Article) getItem(position);
		TextView title = (TextView) view.findViewById(R.id.title_view);
		title.setText(article.getTitle());
		return view;
	}
}
