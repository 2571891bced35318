/*
 * Wraps a new CustomProvider built on each call and adds the token from Global.getToken() to each
 * request.
 */
package com.syronix.logics;

import com.syronix.dao.CustomProvider;
import com.syronix.models.Custom;
import com.syronix.models.CustomPlan;
import com.syronix.utils.Global;

import java.util.List;

public class CustomLogic {
	/**
	 * Returns the provider's string result unchanged.
	 */
	public String saveCustom(Custom custom) throws Exception{
		CustomProvider customProvider=new CustomProvider();
		String token = Global.getToken();
		return customProvider.saveCustom(custom,token);
	}

	/**
	 * The token is read before the user; a null Global.getLoginUser() throws NullPointerException
	 * at getId.
	 */
	public List<Custom> getCustomListByUser() throws Exception{
		CustomProvider customProvider=new CustomProvider();
		String token = Global.getToken();
		String userId = Global.getLoginUser().getId();
		return customProvider.getCustomListByUser(userId,token);
	}

	public Custom getCustomById(String customId) throws Exception{
		CustomProvider customProvider=new CustomProvider();
		String token = Global.getToken();
		return customProvider.getCustomById(customId,token);
	}

	public List<CustomPlan> getCustomPlans(String customId) throws Exception{
		CustomProvider customProvider=new CustomProvider();
		String token = Global.getToken();
		return customProvider.getCustomPlans(customId,token);
	}
}
