/*
 * Returns the provider's market list for pid and keyword, both passed unchecked, from a new
 * MarketProvider.
 */
package com.syronix.logics;

import com.syronix.dao.MarketProvider;
import com.syronix.models.Market;

import java.util.List;

public class MarketLogic {
	public List<Market> getMarketList(String pid, String keyword) throws Exception {
		MarketProvider marketProvider = new MarketProvider();
		return marketProvider.getMarketList(pid,keyword);
	}

}
