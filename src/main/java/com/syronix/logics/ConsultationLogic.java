/*
 * Forwards consultation requests to a new ConsultationProvider built on each call and returns its
 * results unchanged. Six of the seven methods add the token read from Global.getToken() at the
 * moment of the call; getConsultations sends none. getMyConsultations also reads the logged-in
 * user's id from Global.
 */
package com.syronix.logics;

import com.syronix.dao.ConsultationProvider;
import com.syronix.models.Answer;
import com.syronix.models.Consultation;
import com.syronix.utils.Global;

import java.util.List;

public class ConsultationLogic {
	public List<Consultation> getConsultations(String expertId,String userId) throws Exception {
		ConsultationProvider consultationProvider = new ConsultationProvider();
		List<Consultation> consultations = consultationProvider.getConsultations(expertId, userId);
		return consultations;
	}

	public List<Consultation>getStoreConsultations(String userId) throws Exception{
		ConsultationProvider consultationProvider=new ConsultationProvider();
		List<Consultation>consultations=consultationProvider
				.getStoreConsultations(userId,Global.getToken());
		return consultations;
	}

	public void addConsultation(Consultation consultation) throws Exception{
		ConsultationProvider consultationProvider=new ConsultationProvider();
		consultationProvider.addConsultation(consultation,Global.getToken());
	}

	/**
	 * Throws NullPointerException when Global.getLoginUser() returns null, because getId is called
	 * on it unchecked; type is passed through unchanged.
	 */
	public List<Consultation> getMyConsultations(int type) throws Exception{
		ConsultationProvider consultationProvider=new ConsultationProvider();
		List<Consultation>consultations=consultationProvider
				.getMyConsultations(Global.getLoginUser().getId(),type,Global.getToken());
		return consultations;
	}

	/**
	 * The answer goes to the provider as given; no field of it is filled in here.
	 */
	public void appendAskQuestion(String consultationId,Answer answer) throws Exception {
		ConsultationProvider consultationProvider=new ConsultationProvider();
		consultationProvider.appendAskQuestion(consultationId,answer,Global.getToken());
	}

	/**
	 * Only the consultation id and the current token are sent.
	 */
	public void setAsResolved(String consultationId) throws Exception {
		ConsultationProvider consultationProvider=new ConsultationProvider();
		consultationProvider.setAsResolved(consultationId,Global.getToken());
	}

	public void replyByExpert(String consultationId, Answer answer) throws Exception {
		ConsultationProvider consultationProvider=new ConsultationProvider();
		consultationProvider.replyByExpert(consultationId,answer,Global.getToken());
	}
}
