/*
 * A thread that sends one GET to url with Apache HttpClient, logs the URL and the status code at
 * verbose level, and ignores the body. Every exception is printed and logged as an error, so no
 * failure reaches the caller.
 */
package com.beldavia.ads.aggregationads.util;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class UrlRequestThread extends Thread {

	final String url;

	UrlRequestThread(String url) {
		super();
		this.url = url;
	}

	@Override
	public void run() {
		try {

			AdLog.logVerbose("cb:" + url);
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = httpClient.execute(httpGet);
			if (null != response) {
				int status = response.getStatusLine().getStatusCode();
				AdLog.logVerbose("status:" + status);
			}
			// Each thread creates its own client, and shutting down the connection manager
			// releases that client's connections.
			httpClient.getConnectionManager().shutdown();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			AdLog.logError(e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			AdLog.logError(e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			AdLog.logError(e.getMessage());
		}
	}
}
