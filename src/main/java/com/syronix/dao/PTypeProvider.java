/*
 * Loads the product category list from the server once and keeps it in the single shared instance,
 * so later calls return the same list without a request.
 */
package com.syronix.dao;

import com.syronix.library.utils.JSONHelper;
import com.syronix.models.PType;

import java.util.Arrays;
import java.util.List;

public class PTypeProvider extends BaseProvider {

    private static PTypeProvider Instance;
    private PTypeProvider(){}
    public static PTypeProvider getInstance(){
        if(Instance == null){
            Instance = new PTypeProvider();
        }
        return Instance;
    }

    private List<PType> list = null;

    public List<PType> getPTypeList() throws Exception{
        // The cache is filled only after a successful parse; if the request or the parsing throws,
        // list stays null and the next call tries again.
        if(list == null){
            String result = getStringFromUrl("service/getProductCategoryList.json",null,"java");
            JSONHelper helper = new JSONHelper();
            PType[] array = helper.parseArray(handlerError(result),PType.class);
            list = Arrays.asList(array);
        }
        return list;
    }
}
