/*
 * Requests the tree species list and parses the checked JSON reply into a fixed-size list; nothing
 * is cached, so each call goes to the server.
 */
package com.syronix.dao;

import com.syronix.library.utils.JSONHelper;
import com.syronix.models.Species;

import java.util.Arrays;
import java.util.List;

/**
 * 树种
 */
public class SpeciesProvider extends BaseProvider {

    public List<Species> getSpeciesList() throws Exception{
        String data = getStringFromUrl("service/getTreeSpecies.json",null,"java");
        JSONHelper helper = new JSONHelper();
        Species[] array = helper.parseArray(handlerError(data),Species.class);
        return Arrays.asList(array);
    }
}
