/*
 * Returns the weather for cityName from the provider obtained through getInstance().
 */
package com.syronix.logics;

import com.syronix.dao.JWeatherProvider;
import com.syronix.models.Weather;

public class JWeatherLogic {
	public Weather getWeatherInfo(String cityName) throws Exception {
		return JWeatherProvider.getInstance().getWeatherInfo(cityName);
	}
}
