/*
 * Forwards expert lookups and updates to a new ExpertProvider built on each call and returns its
 * results unchanged. No token or Global state is read here.
 */
package com.syronix.logics;

import com.syronix.dao.ExpertProvider;
import com.syronix.models.Expert;

import java.util.List;

public class ExpertLogic {
	public List<Expert> getExperts() throws Exception {
		ExpertProvider expertProvider = new ExpertProvider();
		List<Expert> experts = expertProvider.getExperts();
		return experts;
	}

	public List<Expert> getExpertsBySpeciesId(String id) throws Exception {
		ExpertProvider expertProvider = new ExpertProvider();
		List<Expert> experts = expertProvider.getExpertsBySpeciesId(id);
		return experts;
	}

	public List<Expert> getExpertsByMasteryId(String id) throws Exception {
		ExpertProvider expertProvider = new ExpertProvider();
		List<Expert> experts = expertProvider.getExpertsByMasteryId(id);
		return experts;
	}

	public Expert getExpert(String expertId) throws Exception{
		ExpertProvider expertProvider = new ExpertProvider();
		Expert expert = expertProvider.getExpert(expertId);
		return expert;
	}

	/**
	 * Both ids are passed as given, with no null or empty check.
	 */
	public List<Expert> getSortedExperts(String speciesid, String masteryid) throws Exception{
		ExpertProvider expertProvider = new ExpertProvider();
		List<Expert> sortedExperts = expertProvider.getSortedExperts(speciesid, masteryid);
		return sortedExperts;
	}

	/**
	 * Returns the provider's string result unchanged.
	 */
	public String updateExpert(Expert expert) throws Exception{
		ExpertProvider expertProvider = new ExpertProvider();
		return expertProvider.updateExpert(expert);
	}
}
