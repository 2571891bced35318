/*
 * Fetches AgrNews records and a Market from the server chosen by the "java" type. A query object
 * is posted as JSON for news, while a market is read with a GET by id. Both replies pass through
 * handlerError before the data is parsed into model objects.
 */
package com.syronix.dao;

import com.syronix.library.utils.JSONHelper;
import com.syronix.models.AgrNews;
import com.syronix.models.AgrNewsQuery;
import com.syronix.models.Market;

import java.util.Arrays;
import java.util.List;

public class AgrNewsProvider extends BaseProvider {

    public List<AgrNews> getAgrNews(AgrNewsQuery query) throws Exception{
        String jsonString = postObject("agrNewsServlet", query, null,"java");
        JSONHelper jsonHelper = new JSONHelper();
        // handlerError throws on an error reply, so parsing only runs on the data part of a
        // successful one.
        AgrNews[] news = jsonHelper.parseArray(handlerError(jsonString), AgrNews.class);
        return Arrays.asList(news);

    }

    public Market getMarket(String marketId) throws Exception{
        String jsonString = getStringFromUrl("getMarketServlet?marketId=" + marketId , null,"java");
        JSONHelper jsonHelper = new JSONHelper();
        Market market = jsonHelper.parseObject(handlerError(jsonString), Market.class);
        return market;
    }

}
