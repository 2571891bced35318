/*
 * Keeps one shared JMasteryProvider that fetches the Mastery list from the "java" server on first
 * use and returns the cached list afterwards.
 */
package com.syronix.dao;

import com.syronix.library.utils.JSONHelper;
import com.syronix.models.Mastery;

import java.util.Arrays;
import java.util.List;

public class JMasteryProvider extends BaseProvider {

    private List<Mastery> masteryList = null;

    private static JMasteryProvider Instance = null;

    private JMasteryProvider(){

    }

    /**
     * The constructor is private, so this lazily created object is the only instance, and it holds
     * the cache.
     */
    public static JMasteryProvider getInstance(){
        if (Instance == null){
            Instance = new JMasteryProvider();
        }

        return Instance;
    }

    public List<Mastery> getMasteryList() throws Exception{
        // masteryList is set only after handlerError and parsing succeed, so a failed load leaves
        // it null and the next call requests again. Once set, it is never refreshed.
        if (masteryList == null){
            String jsonString = getStringFromUrl("service/getMasteryList.json", null,"java");
            JSONHelper jsonHelper = new JSONHelper();
            Mastery[] masteryArray = jsonHelper.parseArray(handlerError(jsonString), Mastery.class);
            masteryList = Arrays.asList(masteryArray);
        }

        return masteryList;
    }
}
