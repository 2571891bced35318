/*
 * Returns the PType list from the provider obtained through getInstance().
 */
package com.syronix.logics;

import com.syronix.dao.PTypeProvider;
import com.syronix.models.PType;

import java.util.List;

public class PtypeLogic {
	public List<PType> getPTypeList() throws Exception {
		return PTypeProvider.getInstance().getPTypeList();
	}
}
