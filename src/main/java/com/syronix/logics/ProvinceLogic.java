/*
 * Returns the province list from the provider obtained through getInstance() on each call.
 */
package com.syronix.logics;

import com.syronix.dao.ProvinceProvider;
import com.syronix.models.Province;

import java.util.List;

public class ProvinceLogic {
	public List<Province> getProvinceList() throws Exception {
		return ProvinceProvider.getInstance().getProvinceList();
	}
}
