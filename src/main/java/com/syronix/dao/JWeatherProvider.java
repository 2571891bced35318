/*
 * Fetches from the server, on demand, the Mastery list and the weather for an address, and parses
 * each JSON reply through JSONHelper after passing it through the inherited handlerError. One
 * shared instance from getInstance holds both results. The Mastery list is therefore requested
 * until one fetch succeeds, and the weather only when the address changes.
 */
package com.syronix.dao;

import com.syronix.library.utils.JSONHelper;
import com.syronix.models.Mastery;
import com.syronix.models.Weather;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

public class JWeatherProvider extends com.syronix.dao.BaseProvider {

    private static JWeatherProvider Instance;
    private JWeatherProvider(){}

    /**
     * Creates the instance lazily on the first call. The private constructor leaves this as the
     * only way to get one, so every caller shares the cached fields below.
     */
    public static JWeatherProvider getInstance(){
        if(Instance == null){
            Instance = new JWeatherProvider();
        }
        return Instance;
    }

    private Weather singleWeather = null;
    private String weatherAddress = null;

    private List<Mastery> masteryList = null;

    /**
     * 得到Mastery列表（首次请求后缓存）
     * @return
     */
    public List<Mastery> getMasteryList() throws Exception{
        if(masteryList == null){
            String data = getStringFromUrl("service/getMasteryList.json",null,"java");
            JSONHelper helper = new JSONHelper();
            Mastery[] mArray = helper.parseArray(handlerError(data),Mastery.class);
            // Arrays.asList gives a fixed-size list backed by the parsed array, and every caller
            // gets this same list, so add or remove throw UnsupportedOperationException.
            masteryList = Arrays.asList(mArray);
        }
        return masteryList;
    }


    /**
     * 得到天气信息
     * @param address 地址
     * @return
     */
    public Weather getWeatherInfo(String address) throws Exception{
        // The last weather result is kept. A later call for the same address returns it without a
        // request; another address is requested again.
        if(singleWeather == null || !address.equals(weatherAddress)){
            // A null address throws NullPointerException, either at equals or at URLEncoder.encode
            // on the first call.
            String data = getStringFromUrl(
                    "out/getWeatherInfo.json?address=" + URLEncoder.encode(address, "UTF-8")
                    ,null,"java");
            JSONHelper helper = new JSONHelper();
            singleWeather = helper.parseObject(handlerError(data),Weather.class);
            weatherAddress = address;
        }
        return singleWeather;
    }
}
