/*
 * Shared HTTP plumbing for the providers: each method builds a URL and a header map, sends the
 * request through HttpHelper and returns the raw response string. The header map carries an
 * optional token and a JSON content type. The "java" type picks Global's J base URL and any other
 * type picks the default base URL, while getStringFromAbsoluateUrl uses the URL unchanged.
 * Subclasses pass the returned string to handlerError, which unwraps a Response into its data
 * string or throws its error.
 */
package com.syronix.dao;

import com.syronix.library.utils.HttpHelper;
import com.syronix.library.utils.JSONHelper;
import com.syronix.models.Response;
import com.syronix.utils.Global;

import java.util.HashMap;
import java.util.Map;

public class BaseProvider {

	protected String getBaseUrl()
	{
		return Global.getBaseUrl();
	}
	
	protected String getJBaseUrl()
	{
		return Global.getJBaseUrl();
	}
	
	/**
	 * Serializes obj to JSON and posts it. The path is appended directly to the base URL, so any
	 * separator between them has to come from one of the two.
	 */
	protected String postObject(String url, Object obj, String token ,String type) throws Exception
	{
		HttpHelper httpHelper = new HttpHelper();
		JSONHelper jsonHelper = new JSONHelper();
		// Example: type "java" with path "agrNewsServlet" posts to getJBaseUrl() +
		// "agrNewsServlet". A null or any other type falls to getBaseUrl(), since
		// "java".equals(null) is false.
		if ("java".equals(type)){
			url = getJBaseUrl() + url;
		}else {
			url = getBaseUrl() + url;
		}
		HashMap<String, String> requestHeaders = new HashMap<String, String>();
        // A null or empty token leaves the token header out rather than sending an empty value.
        if (token != null && !token.isEmpty()) {
            requestHeaders.put("token", token);
        }
        requestHeaders.put("Content-Type", "application/json");
        String requestString = jsonHelper.toJSON(obj);
        
        try 
        {
        	return httpHelper.executeHttpPost(url, requestString, null, requestHeaders);
        }
        catch (Exception ex) 
        {
        	// The stack trace is printed and the same exception is rethrown, so callers still see
        	// the failure.
        	ex.printStackTrace();
			throw ex;
		}
	}
	protected String postObject(String url, Object obj, String token) throws Exception
	{
		// An empty type always selects the default base URL.
		return this.postObject(url, obj, token, "");
	}

    /**
     * body is sent verbatim, always against the default base URL.
     */
    protected String postString(String url, String body, String token) throws Exception
    {
        HttpHelper httpHelper = new HttpHelper();
        // There is no type switch and no serialization, so body is sent as already-formed JSON
        // text under the JSON content type.
        url = getBaseUrl() + url;
        HashMap<String, String> requestHeaders = new HashMap<String, String>();
        if (token != null && !token.isEmpty()) {
            requestHeaders.put("token", token);
        }
        requestHeaders.put("Content-Type", "application/json");

        try
        {
            return httpHelper.executeHttpPost(url, body, null, requestHeaders);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            throw ex;
        }
    }

	/**
	 * GET counterpart of postObject, with the same base-URL choice and headers but no body and no
	 * catch block.
	 */
	protected String getStringFromUrl(String url, String token, String type) throws Exception {
		HttpHelper httpHelper = new HttpHelper();
		if ("java".equals(type)){
			url = getJBaseUrl() + url;
		}else {
			url = getBaseUrl() + url;
		}
		HashMap<String, String> requestHeaders = new HashMap<String, String>();
		if (token != null && !token.isEmpty()) {
			requestHeaders.put("token", token);
		}
		requestHeaders.put("Content-Type", "application/json");
		String responseString = httpHelper.executeHttpGet(url, null,
				requestHeaders);
        return responseString;
	}
	protected String getStringFromUrl(String url, String token) throws Exception {
		return getStringFromUrl(url,token,"");
	}

    /**
     * The GET goes to url exactly as given, with no base URL prefix.
     */
    protected String getStringFromAbsoluateUrl(String url, String token) throws Exception {
        HttpHelper httpHelper = new HttpHelper();
        HashMap<String, String> requestHeaders = new HashMap<String, String>();
        if (token != null && !token.isEmpty()) {
            requestHeaders.put("token", token);
        }
        requestHeaders.put("Content-Type", "application/json");
        String responseString = httpHelper.executeHttpGet(url, null,
                requestHeaders);

        return responseString;
    }

	// Unwraps the response data; error 401 is raised as a SecurityException
	protected String handlerError(String jsonString) throws Exception{
		JSONHelper jsonHelper = new JSONHelper();
        Response respObj = jsonHelper.parseObject(jsonString, Response.class);
        // A non-null error always throws, whatever its number; only a reply without an error
        // reaches the return.
        if(respObj.getError() != null)
        {
        	// Only error number 401 becomes a SecurityException, so callers can tell an
        	// authorization failure apart from other errors that carry the server's message.
        	if (respObj.getError().getNo() == 401)
                throw new SecurityException(respObj.getError().getMsg());
        	else
        		throw new Exception(respObj.getError().getMsg());
        }
            
        // The data comes back as a string that callers parse again into their own model types.
        return respObj.getData();
	}
}
