/*
 * Adapter for IOCallback in which every hook does nothing except getOutputStream, which subclasses
 * must supply. getBufferSize returns 1024 unless a subclass overrides it.
 */
package com.rt.beans;

import com.json.JSONObject;

import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;

public abstract class IOCallbackImpl implements IOCallback {

	@Override
	public void headerInfo(JSONObject json) {
	}

	@Override
	public void responseNot200(HttpClient httpClient, HttpResponse response) {
	}

	@Override
	public int getBufferSize() {
		return 1024;
	}
	
	@Override
	abstract public OutputStream getOutputStream();

	@Override
	public void outputProcess(long contentLength, int rLen, int nRead,
			long nTotalRead) {
	}
	
}
