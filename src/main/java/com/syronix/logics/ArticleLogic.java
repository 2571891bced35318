/*
 * Returns the articles from the provider obtained through getInstance() on each call.
 */
package com.syronix.logics;

import com.syronix.dao.ArticleProvider;
import com.syronix.models.Article;

import java.util.List;

public class ArticleLogic {

	public List<Article> getArticles() throws Exception {
		return ArticleProvider.getInstance().getArticles();
	}
}
