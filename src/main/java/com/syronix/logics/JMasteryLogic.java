/*
 * Returns the mastery list from the provider obtained through getInstance() on each call.
 */
package com.syronix.logics;

import com.syronix.dao.JMasteryProvider;
import com.syronix.models.Mastery;

import java.util.List;

public class JMasteryLogic {
	public List<Mastery> getMasteryList() throws Exception {
		return JMasteryProvider.getInstance().getMasteryList();
	}
}
