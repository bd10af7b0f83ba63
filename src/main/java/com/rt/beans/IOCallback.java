/*
 * Declares the callbacks for an HTTP exchange. They receive header data as a JSONObject and an
 * HttpClient with its HttpResponse, supply a buffer size and an OutputStream, and take
 * read-progress counts.
 */
package com.rt.beans;

import com.json.JSONObject;

import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;

public interface IOCallback {
	public void headerInfo(JSONObject json);
	public void responseNot200(HttpClient httpClient, HttpResponse response);
	public int getBufferSize();
	public OutputStream getOutputStream();
	public void outputProcess(long contentLength, int rLen, int nRead, long nTotalRead);
}
