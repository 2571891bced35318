/*
 * Loads the article list from an absolute address once and holds it in the single shared instance,
 * so later calls return the same list without another request.
 */
package com.syronix.dao;

import com.syronix.library.utils.JSONHelper;
import com.syronix.models.Article;

import java.util.Arrays;
import java.util.List;

public class ArticleProvider extends BaseProvider {

    private List<Article> list = null;

    private static ArticleProvider Instance = null;

    private ArticleProvider(){

    }

    public static ArticleProvider getInstance(){
        if (Instance == null){
            Instance = new ArticleProvider();
        }

        return Instance;
    }

    public List<Article> getArticles() throws Exception {

        // list is set only after the request and parsing succeed; if either throws, list stays
        // null and the next call tries again.
        if (list == null){
            String jsonString = getStringFromAbsoluateUrl("http://www.agrisite.example/api.php?op=content", null);
            JSONHelper jsonHelper = new JSONHelper();
            // The body is parsed straight into an Article array without handlerError, so no
            // Response envelope is unwrapped here.
            Article[] article = jsonHelper.parseArray(jsonString, Article.class);
            list = Arrays.asList(article);
        }
        return list;

    }
}
