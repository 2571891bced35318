/*
 * Handles consultation search, reads of a single consultation, and praise or store actions on the
 * "java" server. Reads parse handlerError's data into SearchItem or Consultation objects, while
 * the two actions only check for an error.
 */
package com.syronix.dao;

import com.syronix.library.utils.JSONHelper;
import com.syronix.models.Consultation;
import com.syronix.models.Praise;
import com.syronix.models.SearchItem;
import com.syronix.models.Store;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

public class JConsultationProvider extends  BaseProvider{

	public List<SearchItem> getSearchSubject(String searchContent) throws Exception
	{		
		// searchContent is URL-encoded as UTF-8, so free text with spaces or "&" is sent as one
		// parameter.
		String jsonString = getStringFromUrl("service/getSearchSubject.json?searchContent=" + URLEncoder.encode(searchContent, "UTF-8"),null,"java");
		JSONHelper jsonHelper = new JSONHelper();
		SearchItem[] consultation = jsonHelper.parseArray(handlerError(jsonString), SearchItem.class);
		return Arrays.asList(consultation);
	}
	
	public Consultation getConsultation(String id, String userId, String token) throws Exception
	{
		String jsonString = getStringFromUrl("service/getConsultation.json?id=" + id + "&userId=" + userId,token,"java");
		JSONHelper jsonHelper = new JSONHelper();
		Consultation consultation = jsonHelper.parseObject(handlerError(jsonString), Consultation.class);
		return consultation;				
	}
	
	public int praise(Praise praise, String token) throws Exception {
		String jsonString = postObject("service/praise.json", praise, token,"java");
		handlerError(jsonString);
		// Once handlerError succeeds the method returns 0 regardless of the reply's data; a
		// failure shows up only as an exception.
		return 0;
	}
	
	public int store(Store store, String token) throws Exception {
		String jsonString = postObject("service/store.json", store, token,"java");
		handlerError(jsonString);
		return 0;
	}
}
