/*
 * Saves and reads Custom records and their CustomPlan lists on the "java" server, sending the
 * caller's token with each request. Every reply goes through handlerError, and its data string is
 * parsed as one object or as an array depending on the call.
 */
package com.syronix.dao;

import com.syronix.library.utils.JSONHelper;
import com.syronix.models.Custom;
import com.syronix.models.CustomPlan;

import java.util.Arrays;
import java.util.List;

public class CustomProvider extends BaseProvider {
    public String saveCustom(Custom custom, String token) throws Exception{
        String jsonString = postObject("/service/saveCustom.json",custom,token,"java");
        JSONHelper jsonHelper = new JSONHelper();
        // The save reply's data is parsed as a Custom, but only its id is handed back; other
        // fields have to be fetched again, for example with getCustomById.
        Custom saved = jsonHelper.parseObject(handlerError(jsonString), Custom.class);
        String id=saved.getId();
        return id;
    }

    public List<Custom> getCustomListByUser(String userId,String token) throws Exception{
        String jsonString = getStringFromUrl("/service/getCustomListByUser.json?userId=" + userId,token,"java");
        JSONHelper jsonHelper = new JSONHelper();
        Custom[] customs= jsonHelper.parseArray(handlerError(jsonString), Custom.class);
        return Arrays.asList(customs);
    }

    public Custom getCustomById(String customId,String token) throws Exception{
        String jsonString = getStringFromUrl("/service/getCustomById.json?customId=" + customId,token,"java");
        JSONHelper jsonHelper = new JSONHelper();
        Custom custom = jsonHelper.parseObject(handlerError(jsonString), Custom.class);
        return custom;
    }

    public List<CustomPlan> getCustomPlans(String customId, String token) throws Exception{
        String jsonString = getStringFromUrl("/service/getCustomPlanList.json?customId=" + customId,token,"java");
        JSONHelper jsonHelper = new JSONHelper();
        // Plans are listed for one customId, and the data is parsed as a CustomPlan array.
        CustomPlan[] plans = jsonHelper.parseArray(handlerError(jsonString), CustomPlan.class);
        return Arrays.asList(plans);
    }

}
