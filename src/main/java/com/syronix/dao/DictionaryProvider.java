/*
 * Reads the grow-phase dictionary with a GET against the default base URL, because the
 * two-argument getStringFromUrl passes no "java" type. The data unwrapped by handlerError is
 * returned as a DictionaryData list.
 */
package com.syronix.dao;

import com.syronix.library.utils.JSONHelper;
import com.syronix.models.DictionaryData;

import java.util.Arrays;
import java.util.List;

public class DictionaryProvider extends BaseProvider {

	public List<DictionaryData> getGrowPhases() throws Exception {
		String jsonString = getStringFromUrl("/api/dictionary/growphase",null);
		JSONHelper jsonHelper = new JSONHelper();
		DictionaryData[] data = jsonHelper.parseArray(handlerError(jsonString), DictionaryData.class);
		return Arrays.asList(data);
	}
}
