/*
 * Hands news and market lookups to a new AgrNewsProvider built on each call and returns its result
 * unchanged, sending no token.
 */
package com.syronix.logics;

import com.syronix.dao.AgrNewsProvider;
import com.syronix.models.AgrNews;
import com.syronix.models.AgrNewsQuery;
import com.syronix.models.Market;

import java.util.List;

public class AgrNewsLogic {
	public List<AgrNews> getAgrNews(AgrNewsQuery query) throws Exception {
		AgrNewsProvider agrNewsProvider = new AgrNewsProvider();
		List<AgrNews> agrNews = agrNewsProvider.getAgrNews(query);
		return agrNews;
	}

	/**
	 * The id goes to the provider as given, with no null check.
	 */
	public Market getMarket(String id) throws Exception {
		AgrNewsProvider agrNewsProvider = new AgrNewsProvider();
		Market market = agrNewsProvider.getMarket(id);
		return market;
	}
}
