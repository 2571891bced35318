/*
 * Requests the markets that match a province and a search text, and parses the checked JSON reply
 * into a list; nothing is cached, so each call makes a new request.
 */
package com.syronix.dao;

import com.syronix.library.utils.JSONHelper;
import com.syronix.models.Market;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

public class MarketProvider extends BaseProvider{

    public List<Market> getMarketList(String provinceId,String search) throws Exception{
        // A null provinceId is sent as an empty value, e.g. search "a b" gives
        // provinceId=&search=a+b. A null search throws, because URLEncoder.encode rejects it.
        String result = getStringFromUrl("service/getMarketList.json?" +
                "provinceId=" + (provinceId == null ? "" : provinceId) + "&" +
                "search=" + URLEncoder.encode(search,"UTF-8"),null,"java");
        JSONHelper helper = new JSONHelper();
        Market[] mArray = helper.parseArray(handlerError(result),Market.class);
        return Arrays.asList(mArray);
    }
}
