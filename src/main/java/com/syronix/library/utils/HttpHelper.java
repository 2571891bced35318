/*
 * Sends HTTP requests and returns the response body as one string. executeHttpGet and
 * executeHttpPost1 use HttpURLConnection, and executeHttpPost uses a new Apache DefaultHttpClient.
 * Each method appends params to the path as encoded query parameters, adds the headers, sends the
 * request and reads the body line by line. The lines are joined without their terminators, so a
 * multi-line body comes back as a single line. Exceptions are passed on to the caller after
 * cleanup in finally, and the class has no fields, so instances share no state.
 */
package com.syronix.library.utils;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpHelper {

	/**
	 * Uses the connection's default GET method; for an error status getInputStream throws
	 * IOException instead of returning a body.
	 */
	public String executeHttpGet(String path, HashMap<String,String> params, HashMap<String,String> headers) throws Exception{

		HttpURLConnection connection = null;
		InputStreamReader inStream = null;
		try {
	        Uri.Builder build = Uri.parse(path).buildUpon();  
			if(params != null){
	            for(String key : params.keySet()){
	            	build.appendQueryParameter(key, params.get(key));
	            }
			}
			
			URL url = new URL(build.toString());
			connection = (HttpURLConnection)url.openConnection();
			if(headers != null){
				for(String key : headers.keySet()){
					connection.setRequestProperty(key, headers.get(key));
				}
			}
			// With no charset given, the reader decodes with the platform default.
			inStream = new InputStreamReader(connection.getInputStream());
			BufferedReader buffReader = new BufferedReader(inStream);
			StringBuffer strBuffer = new StringBuffer();
			String line = null;
			while((line = buffReader.readLine()) != null){
				strBuffer.append(line);
			}
			String response = strBuffer.toString();
			return response;
		}  catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Runs on success and on failure; connection is still null when the URL could not be
			// built or opened.
			if(connection != null){
				connection.disconnect();
			}
			if(inStream != null){
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Headers must be set before getOutputStream, because that call starts the request.
	 */
	public String executeHttpPost1(String path, String content, HashMap<String,String> params, HashMap<String,String> headers) throws Exception{

		HttpURLConnection connection = null;
		InputStreamReader inStream = null;
		try {
	        Uri.Builder build = Uri.parse(path).buildUpon();  
			if(params != null){
	            for(String key : params.keySet()){
	            	build.appendQueryParameter(key, params.get(key));
	            }
			}
            
			URL url = new URL(build.toString());
			connection = (HttpURLConnection)url.openConnection();
			connection.setDoInput(true);
			// Without setDoOutput(true), getOutputStream does not return a stream for the body.
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");

			if(headers != null){
				for(String key : headers.keySet()){
					connection.setRequestProperty(key, headers.get(key));
				}
			}
			
			OutputStream outputstream = connection.getOutputStream();
			DataOutputStream dataos = new DataOutputStream(outputstream);
			// The content goes as plain UTF-8 bytes. A null content throws NullPointerException.
			dataos.write(content.getBytes("UTF-8"));
			dataos.flush();
			// Closing the stream ends the upload before the response is read.
			dataos.close();
			
			inStream = new InputStreamReader(connection.getInputStream());
			BufferedReader buffReader = new BufferedReader(inStream);
			StringBuffer strBuffer = new StringBuffer();
			String line = null;
			while((line = buffReader.readLine()) != null){
				strBuffer.append(line);
			}
			String response = strBuffer.toString();
			return response;
		}  catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if(connection != null){
				connection.disconnect();
			}
			if(inStream != null){
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Same contract as executeHttpPost1; addHeader keeps repeated header names, whereas
	 * setRequestProperty replaces them.
	 */
	public String executeHttpPost(String path, String content, HashMap<String,String> params, HashMap<String,String> headers) throws Exception{

		BufferedReader buffReader = null;
		try {
	        Uri.Builder build = Uri.parse(path).buildUpon();  
			if(params != null){
	            for(String key : params.keySet()){
	            	build.appendQueryParameter(key, params.get(key));
	            }
			}
            
			URL url = new URL(build.toString());
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost();
			post.setURI(url.toURI());
			
			if(headers != null){
				for(String key : headers.keySet()){
					post.addHeader(key, headers.get(key));
				}
			}
			
			StringEntity entity = new StringEntity(content, "utf-8"); 
			post.setEntity(entity);
			
			HttpResponse response = client.execute(post);
			// The status code is not checked, so an error response body is returned like any
			// other.
			buffReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			StringBuffer strBuffer = new StringBuffer("");
			String line = "";
			while((line = buffReader.readLine()) != null){
				strBuffer.append(line);
			}
			String jsonData = strBuffer.toString();
			
			return jsonData;
		}  catch (Exception e) {
			// Rethrows without printing the stack trace, unlike the other two methods.
			throw e;
		} finally {
			if(buffReader != null){
				try {
					buffReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
	}

	}
}
