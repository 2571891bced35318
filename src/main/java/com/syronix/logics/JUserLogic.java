/*
 * Passes the registration data to a new JUserProvider with no token.
 */
package com.syronix.logics;

import com.syronix.dao.JUserProvider;
import com.syronix.models.Register;

public class JUserLogic {
	public void register(Register user) throws Exception {
		JUserProvider userProvider = new JUserProvider();
		userProvider.register(user);
	}
}
