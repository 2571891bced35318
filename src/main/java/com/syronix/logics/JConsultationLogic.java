/*
 * Searches and fetches consultations, and builds Praise and Store requests, through a new
 * JConsultationProvider on each call. The praise, store and getConsultation paths read the
 * logged-in user from Global and use an empty user id when none is logged in, so calls without a
 * login still reach the provider. Those three paths also send the token from Global.getToken();
 * the search sends none.
 */
package com.syronix.logics;

import com.syronix.dao.JConsultationProvider;
import com.syronix.models.Consultation;
import com.syronix.models.Praise;
import com.syronix.models.SearchItem;
import com.syronix.models.Store;
import com.syronix.utils.Global;

import java.util.List;

public class JConsultationLogic {
	public List<SearchItem> getSearchSubject(String searchContent) throws Exception {
		JConsultationProvider consultationProvider = new JConsultationProvider();
		List<SearchItem> consultations = consultationProvider.getSearchSubject(searchContent);
		return consultations;
	}

	/**
	 * Returns the provider's int result as given.
	 */
	public int praise(String consultationId, String expertid) throws Exception {
		JConsultationProvider consultationProvider = new JConsultationProvider();
		Praise praise = new Praise();
		praise.setConsultationId(consultationId);
		praise.setExpertId(expertid);
		// getLoginUser is read twice, once for the check and once for the id.
		if(Global.getLoginUser() != null) {
			praise.setUserId(Global.getLoginUser().getId());
		} else {
			praise.setUserId("");
		}

		int flag = consultationProvider.praise(praise, Global.getToken());
		return flag;
	}

	public int store(String consultationId) throws Exception {
		JConsultationProvider consultationProvider = new JConsultationProvider();
		Store store = new Store();
		store.setConsultationId(consultationId);
		if(Global.getLoginUser() != null) {
			store.setUserId(Global.getLoginUser().getId());
		} else {
			store.setUserId("");
		}

		int flag = consultationProvider.store(store, Global.getToken());
		return flag;
	}

	/**
	 * userid stays empty when no user is logged in.
	 */
	public Consultation getConsultation(String id) throws Exception {
		String userid = "";
		if(Global.getLoginUser() != null) {
			userid = Global.getLoginUser().getId();
		}
		JConsultationProvider consultationProvider = new JConsultationProvider();
		Consultation consultation = consultationProvider.getConsultation(id,userid,Global.getToken());

		return consultation;
	}
}
