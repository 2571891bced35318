/*
 * Returns the grow-phase entries from a new DictionaryProvider, with no token or login state read.
 */
package com.syronix.logics;

import com.syronix.dao.DictionaryProvider;
import com.syronix.models.DictionaryData;

import java.util.List;

public class DictionaryLogic {
	public List<DictionaryData> getGrowPhases() throws Exception {
		DictionaryProvider dictionaryProvider = new DictionaryProvider();
		List<DictionaryData> phases = dictionaryProvider.getGrowPhases();
		return phases;
	}
}
