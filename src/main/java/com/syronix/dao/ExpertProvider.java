/*
 * Looks up Expert records on the "java" server: all of them, by id, by species, by mastery, or
 * sorted by species and mastery together. It also posts updates. Each lookup GETs a query URL and
 * parses the data unwrapped by handlerError as one Expert or as an array.
 */
package com.syronix.dao;

import com.syronix.library.utils.JSONHelper;
import com.syronix.models.Expert;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

public class ExpertProvider extends BaseProvider {

    public List<Expert> getExperts() throws Exception{
        String jsonString = getStringFromUrl("service/getExperts.json",null, "java");
        JSONHelper jsonHelper = new JSONHelper();
        Expert[] experts = jsonHelper.parseArray(handlerError(jsonString), Expert.class);
        return Arrays.asList(experts);
    }

    public Expert getExpert(String id) throws Exception{
        String jsonString = getStringFromUrl("service/getExpert.json?expertId=" + id ,null, "java");
        JSONHelper jsonHelper = new JSONHelper();
        Expert expert = jsonHelper.parseObject(handlerError(jsonString), Expert.class);
        return expert;
    }

    public List<Expert> getExpertsBySpeciesId(String speciesId) throws Exception{
        // speciesId is URL-encoded as UTF-8, so spaces and reserved characters survive the query
        // string; URLEncoder throws NullPointerException on a null id.
        String jsonString = getStringFromUrl("service/getExpertsBySpeciesId.json?speciesId=" + URLEncoder.encode(speciesId, "UTF-8"),null,"java");
        JSONHelper jsonHelper = new JSONHelper();
        Expert[] experts = jsonHelper.parseArray(handlerError(jsonString), Expert.class);
        return Arrays.asList(experts);
    }

    public List<Expert> getExpertsByMasteryId(String masteryId) throws Exception {
        String jsonString = getStringFromUrl("service/getExpertsByMasteryId.json?masteryId=" + URLEncoder.encode(masteryId, "UTF-8"),null,"java");
        JSONHelper jsonHelper = new JSONHelper();
        Expert[] experts = jsonHelper.parseArray(handlerError(jsonString), Expert.class);
        return Arrays.asList(experts);
    }

    public List<Expert> getSortedExperts(String speciesId, String masteryId) throws Exception{
        // Both ids are encoded before being joined with "&", so an "&" inside an id is sent as %26
        // and cannot split the parameters.
        masteryId = URLEncoder.encode(masteryId, "UTF-8");
        String jsonString = getStringFromUrl("sortedExpertsServlet?speciesId=" + URLEncoder.encode(speciesId, "UTF-8")+ "&masteryId=" + masteryId,null, "java");
        JSONHelper jsonHelper = new JSONHelper();
        Expert[] experts = jsonHelper.parseArray(handlerError(jsonString), Expert.class);
        return Arrays.asList(experts);
    }

    public String updateExpert(Expert expert) throws Exception {
        // The raw response string is returned without handlerError, so an error reply reaches the
        // caller as text instead of as an exception.
        String result = postObject("updateExpertServlet", expert, null, "java");
        return result;
    }
}
