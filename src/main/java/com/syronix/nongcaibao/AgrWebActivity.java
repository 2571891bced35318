/*
 * Overrides only getUrl, handing the web host base class a fixed start address.
 */
package com.syronix.nongcaibao;

/**
 * 农财网：打开推荐文章所在站点（ArticleProvider 的文章列表、各文章页）的首页.
 */
public class AgrWebActivity extends WebHostActivity {

	@Override
	protected String getUrl() {
		return "http://www.agrisite.example/";
	}
}
