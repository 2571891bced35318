/*
 * Keeps the province list fetched from the server in one shared instance, and requests and parses
 * it only until a call succeeds.
 */
package com.syronix.dao;

import com.syronix.library.utils.JSONHelper;
import com.syronix.models.Province;

import java.util.Arrays;
import java.util.List;

/**
 * 省
 */
public class ProvinceProvider extends BaseProvider {

    private static ProvinceProvider Instance;
    private ProvinceProvider(){}
    public static ProvinceProvider getInstance(){
        if (Instance == null){
            Instance = new ProvinceProvider();
        }
        return Instance;
    }

    private List<Province> list = null;

    public List<Province> getProvinceList() throws Exception{
        // The returned list is fixed-size and shared by all callers; a failed fetch leaves it
        // null, so the next call retries.
        if(list == null){
            String result = getStringFromUrl("service/getProvinceList.json",null,"java");
            JSONHelper helper = new JSONHelper();
            Province[] array = helper.parseArray(handlerError(result),Province.class);
            list = Arrays.asList(array);
        }
        return list;
    }
}
