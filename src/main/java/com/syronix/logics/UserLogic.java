/*
 * Wraps a UserProvider for account operations such as login, registration, user lookup, password
 * change and recovery, verification codes and the expert application, returning each provider
 * result unchanged. Login and user lookup share state through Global. A successful login stores
 * the token, and getUserbyToken then reads that token to fetch the user and store it in Global.
 */
package com.syronix.logics;

import com.syronix.dao.UserProvider;
import com.syronix.models.ApplyForExpert;
import com.syronix.models.ChangePassword;
import com.syronix.models.Register;
import com.syronix.models.User;
import com.syronix.utils.Global;

public class UserLogic {
	/**
	 * Returns the provider's token whether or not it passes the 8-4-4-4-12 group pattern. Only a
	 * matching token is saved, and only then is the logged-in user fetched.
	 */
	public String login(String userName, String password,Boolean loginByFarmer) throws Exception{
		UserProvider userProvider = new UserProvider();
		String token =  userProvider.login(userName, password,loginByFarmer, Global.getDeviceId());
		if (token != null && token.matches("^[a-fA-F0-9]{8}-([a-fA-F0-9]{4}-){3}[a-fA-Z0-9]{12}$")) {
			Global.setToken(token);
			getUserbyToken();
		}
		return token;
	}
	
	public String register (Register data) throws Exception {
		UserProvider userProvider= new UserProvider();
		return userProvider.register(data);
	}
	
	public User getUserbyToken() throws Exception{
		UserProvider userProvider = new UserProvider();
		User user = userProvider.getUserbyToken(Global.getToken());
		Global.setLoginUser(user);
		return user;
	}
	/**
	 * Sends the token saved by an earlier login, so this expects login to have run first.
	 */
	public void changePassword (ChangePassword data) throws Exception {
		String token = Global.getToken();
		UserProvider userProvider= new UserProvider();
		userProvider.changePassword(data,token);
		
	}
	
	public String getValidateCode(String mobile, int type) throws Exception{
		UserProvider userProvider = new UserProvider();
		return userProvider.getValidateCode(mobile,type);
	}
	
	public String seekPassword(String mobile, String code) throws Exception {
		UserProvider userProvider = new UserProvider();
		return userProvider.seekPassword(mobile,code);
	}
	public String confirmPassword(String mobile, String password) throws Exception {
		UserProvider userProvider = new UserProvider();
		return userProvider.confirmPassword(mobile, password);
	}
	
	public String applyForExpert(ApplyForExpert mExpert)throws Exception{
		UserProvider userProvider= new UserProvider();
		return userProvider.applyForExpert(mExpert);
	}

}
