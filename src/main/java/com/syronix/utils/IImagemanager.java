/*
 * Declares a single accessor for an Apache HttpClient used for image work.
 */
package com.syronix.utils;

import org.apache.http.client.HttpClient;

public interface IImagemanager {
	/**  获取httpClient. */
	HttpClient getHttpClient();
}
