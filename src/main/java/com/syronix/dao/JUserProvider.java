/*
 * Registers a user by posting the Register data to the "java" server without a token, throwing if
 * the reply carries an error.
 */
package com.syronix.dao;

import com.syronix.models.Register;

public class JUserProvider extends BaseProvider {
	
	public void register(Register data) throws Exception
	{
		String jsonString = postObject("service/addUser.json", data, null,"java");
		handlerError(jsonString);
	}
}
