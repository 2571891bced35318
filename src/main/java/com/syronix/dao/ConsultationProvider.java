/*
 * Reads and writes Consultation data on the "java" server. List methods GET a query URL and parse
 * handlerError's data as a Consultation array. The add, reply and resolve calls use handlerError
 * only to turn an error reply into an exception and discard its data. Calls that take a token send
 * it as a header.
 */
package com.syronix.dao;

import com.syronix.library.utils.JSONHelper;
import com.syronix.models.Answer;
import com.syronix.models.Consultation;

import java.util.Arrays;
import java.util.List;

public class ConsultationProvider extends BaseProvider{

	public List<Consultation> getConsultations(String expertId, String userId) throws Exception
	{		
		// The ids are concatenated into the query string as given; a null id is appended as the
		// text "null".
		String jsonString = getStringFromUrl("service/getConsultationsByExpertId.json?expertId=" + expertId + "&userId=" + userId,null,"java");
		JSONHelper jsonHelper = new JSONHelper();
		Consultation[] consultations = jsonHelper.parseArray(handlerError(jsonString), Consultation.class);
		return Arrays.asList(consultations);
	}
	
	public List<Consultation> getStoreConsultations(String userId, String token) throws Exception
	{
		String jsonString = getStringFromUrl("service/getStoreConsultations.json?userId=" + userId,token,"java");
		JSONHelper jsonHelper = new JSONHelper();
		Consultation[] consultations = jsonHelper.parseArray(handlerError(jsonString), Consultation.class);
		return Arrays.asList(consultations);		
	}
	
	public List<Consultation> getMyConsultations(String userId, int type, String token) throws Exception
	{
		// type is an int, so it is appended in decimal form; for example, 2 gives "&type=2".
		String jsonString = getStringFromUrl("service/getMyConsultationsForFarmer.json?userId=" + userId + "&type=" + type, token,"java");
		JSONHelper jsonHelper = new JSONHelper();
		Consultation[] consultations = jsonHelper.parseArray(handlerError(jsonString), Consultation.class);
		return Arrays.asList(consultations);
	}
	
	public void addConsultation(Consultation consultation, String token) throws Exception
	{
		// A successful reply returns nothing to the caller; only an error reply has an effect, by
		// throwing.
		String jsonString = postObject("/service/addConsultation.json", consultation, token,"java");
		handlerError(jsonString);
	}
	
	/**
	 * Posts to the same endpoint as replyByExpert.
	 */
	public void appendAskQuestion(String id, Answer askMoreQuestion, String token) throws Exception
	{
		String jsonString = postObject("/service/addReplyOrMore.json", askMoreQuestion, token,"java");
		handlerError(jsonString);
	}
	
	public void replyByExpert(String id, Answer reply, String token) throws Exception
	{
		String jsonString = postObject("/service/addReplyOrMore.json", reply, token,"java");
		handlerError(jsonString);
	}
	
	public void setAsResolved(String id, String token) throws Exception
	{
		// Resolving uses a GET with the id in the query string, and the reply is checked only for
		// an error.
		String jsonString = getStringFromUrl("/service/setAsResolved.json?id=" + id, token,"java");
		handlerError(jsonString);
	}
}
