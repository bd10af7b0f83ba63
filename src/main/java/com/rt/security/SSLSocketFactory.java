package com.rt.security;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * An SSL socket factory that accepts any server certificate, for NetUtil's noSsl calls. It
 * overrides only createSocket() and createSocket(Socket, String, int, boolean), which both
 * Android's own copy of the Apache class and HttpClient's make their sockets through.
 */
public class SSLSocketFactory extends org.apache.http.conn.ssl.SSLSocketFactory {

	private final SSLContext sslContext = SSLContext.getInstance("TLS");

	public SSLSocketFactory(KeyStore truststore) throws Exception {
		super(truststore);
		TrustManager trustAll = new X509TrustManager() {
			public void checkClientTrusted(X509Certificate[] chain, String authType) {
			}

			public void checkServerTrusted(X509Certificate[] chain, String authType) {
			}

			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[0];
			}
		};
		sslContext.init(null, new TrustManager[] { trustAll }, null);
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}
}
