/*
 * Sends HTTP GET and POST requests with Apache HttpClient and returns the response body as a
 * string or a byte array, or streams it into an IOCallback. The request methods share one path:
 * buildUrlParam adds query parameters, a body is built (a raw string, a URL-encoded form, or
 * multipart when a map value holds File objects), getHttpClient creates a new client, the request
 * runs, the response is converted, and the client's connection manager is shut down. No client is
 * kept between calls; each call creates and shuts down its own. The string and byte helpers only
 * log a status other than 200, while the streaming methods pass it to the callback.
 */
package com.rt.core.util;

import com.json.JSONObject;
import com.rt.beans.IOCallback;
import com.rt.core.log.Log;
import com.rt.security.SSLSocketFactory;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * All methods are static and the only field is the logger, so calls share no request state.
 */
public class NetUtil {

	/**access log  */
	private static Log log = Log.getLog(NetUtil.class);

	/**
	 * GET方式访问REST
	 * <p>
	 * 使用URL的编码应该是UTF8
	 * @param url      	     URL参数
	 * @param timeout	     超时毫秒数
	 */
	public static String doGet(String url, int timeout) throws Exception {
		// Passes a null parameter map; the chain ends in the six-argument doGet with UTF-8 and
		// noSsl false.
		return doGet(url, null, timeout);
	}
	
	/**
	 * GET方式访问REST
	 * <p>
	 * 使用URL的编码始终是UTF8
	 * @param url      	     URL参数
	 * @param paramMap  	 URL的参数(无参传出 null)
	 * @param timeout	     超时毫秒数
	 */
	public static String doGet(String url, Map paramMap, int timeout) throws Exception {
		// Fixes the encoding to UTF-8 and noSsl to false, so an https URL gets a plain
		// DefaultHttpClient rather than the custom socket factory.
		return doGet(url, null, paramMap, "UTF-8", false, timeout);
	}

	/**
	 * GET方式访问REST  
	 * @param url      	     URL路径
	 * @param headersMap	 请求头部提交的参数转换map(无参传出 null)
	 * @param paramMap  	 URL路径参数(无参传出 null)
	 * @param encoding       字符编码
	 * @param timeout	     超时毫秒数
	 */
	public static String doGet(String url, Map headersMap, Map paramMap, String encoding, int timeout) throws Exception {
		// Same as the six-argument form with noSsl false.
		return doGet(url, headersMap, paramMap, encoding,  false, timeout);
	}
	
	/**
	 * GET方式访问REST  
	 * @param url      	     URL路径
	 * @param headersMap	 请求头部提交的参数转换map(无参传出 null)
	 * @param paramMap  	 URL路径参数(无参传出 null)
	 * @param encoding       字符编码
	 * @param noSsl          不处理ssl证书
	 * @param timeout	     超时毫秒数
	 */
	public static String doGet(String url, Map headersMap, Map paramMap, String encoding,boolean noSsl, int timeout) throws Exception {
		// Parameters are appended before the client is built, so getHttpClient parses the final
		// URL; a null or empty paramMap leaves the URL unchanged.
		url = buildUrlParam(url, paramMap);
		HttpClient httpClient = getHttpClient(url,encoding,noSsl, timeout);
		HttpGet httpGet = new HttpGet(url);
		buildHeader(httpGet,headersMap);
		HttpResponse httpResponse = httpClient.execute(httpGet);
		// The body must be read in full before shutdown, because shutting down the connection
		// manager closes the connection the entity stream reads from.
		String response = responseToString(url, encoding, httpResponse);
		httpClient.getConnectionManager().shutdown();
		return response;
	}
	
	/**
	 * GET方式访问REST  输出字节数组
	 * @param url      	     URL路径
	 * @param headersMap	 请求头部提交的参数转换map(无参传出 null)
	 * @param paramMap  	 URL路径参数(无参传出 null)
	 * @param encoding       字符编码
	 * @param noSsl          不处理ssl证书
	 * @param timeout	     超时毫秒数
	 */
	public static byte[] doGetToByteArray(String url, Map headersMap, Map paramMap, String encoding,boolean noSsl, int timeout) throws Exception {
		url = buildUrlParam(url, paramMap);
		HttpClient httpClient = getHttpClient(url,encoding,noSsl, timeout);
		HttpGet httpGet = new HttpGet(url);
		buildHeader(httpGet,headersMap);
		HttpResponse httpResponse = httpClient.execute(httpGet);
		// Null comes back only when the response is null or has no entity; a non-200 status is
		// logged, but its body is still returned as bytes.
		InputStream inputStream = responseToInputStream(url,httpResponse);
		if(inputStream == null){
			// The connection manager is shut down on the empty path too, before null is returned.
			httpClient.getConnectionManager().shutdown();
			return null;
		}
		// IOUtils reads the stream to its end while the connection is still open.
		byte[] rs = IOUtils.toByteArray(inputStream);
		httpClient.getConnectionManager().shutdown();
		return rs;
	}
	
	/**
	 * GET方式访问REST  输出流， (注意:会关闭http连接)
	 * @param url      	     URL路径
	 * @param headersMap	 请求头部提交的参数转换map(无参传出 null)
	 * @param paramMap  	 URL路径参数(无参传出 null)
	 * @param encoding       字符编码
	 * @param noSsl          不处理ssl证书
	 * @param timeout	     超时毫秒数
	 * @param outputCallback 输出流回调接口
	 */
	public static void doGetProcess(String url, Map headersMap, Map paramMap, String encoding,boolean noSsl, int timeout,IOCallback outputCallback) throws Exception {
		url = buildUrlParam(url, paramMap);
		HttpClient httpClient = null;
		HttpResponse httpResponse = null;
		
		httpClient = getHttpClient(url,encoding,noSsl, timeout);
		HttpGet httpGet = new HttpGet(url);
		
		buildHeader(httpGet,headersMap);
		httpResponse = httpClient.execute(httpGet);
		
		// Each element of every Set-Cookie header is stored in info as name and value; for
		// example, "sid=abc; Path=/" gives {"sid":"abc"}, because Path is a parameter of the
		// element and is not copied.
		JSONObject info = new JSONObject();
		Header[] headers = httpResponse.getHeaders("Set-Cookie");
		for (int i = 0; i < headers.length; i++) {
			HeaderElement[] headerElements = headers[i].getElements();
			for (int j = 0; j < headerElements.length; j++) {
				HeaderElement headerElement = headerElements[j];
				info.put(headerElement.getName(), headerElement.getValue());
			}
		}
		// The callback gets the cookie info before the status is checked, so it also gets it for a
		// non-200 response.
		outputCallback.headerInfo(info);
		int state = httpResponse.getStatusLine().getStatusCode();
		// For any other status, the callback receives the still-open client and response; shutdown
		// follows only after it returns, so any reading of that body must finish inside the
		// callback.
		if (HttpStatus.SC_OK != state) {
			outputCallback.responseNot200(httpClient, httpResponse);
			httpClient.getConnectionManager().shutdown();
			return;
		}
		HttpEntity entity = httpResponse.getEntity();
		// Content length is -1 when the server sends none, for example with chunked encoding, and
		// that value goes unchanged to every progress call.
		long fileLength = entity.getContentLength();
		OutputStream outputStream = outputCallback.getOutputStream();
		// A null stream from the callback means no body is wanted; the client is shut down without
		// reading it.
		if(outputStream == null){
			httpClient.getConnectionManager().shutdown();
			return;
		}
		InputStream inputStream = entity.getContent();
		int len = 0;
		long count = 0;
		int index = 0;
		
		// 是否接受字节码进行输出
		int bufferSize = outputCallback.getBufferSize();
		// A positive size copies in chunks with one progress call per read. Example: for a
		// 10000-byte body and buffer 4096, reads may return 4096, 4096 and 1808, giving count
		// 4096, 8192, 10000 with index 0, 1, 2; read can also return fewer bytes per call. Zero or
		// less falls back to one read and one progress call per byte.
		if (bufferSize > 0) {
			byte[] b = new byte[bufferSize];
			while ((len = inputStream.read(b)) != -1) {
				outputStream.write(b, 0, len);
				count += len;
				outputCallback.outputProcess(fileLength, len, index, count);
				index++;
			}
		} else {
			// read() returns each byte as 0 to 255, so write(int) writes exactly that byte, and -1
			// ends the loop.
			while ((len = inputStream.read()) != -1) {
				outputStream.write(len);
				count++;
				outputCallback.outputProcess(fileLength, 1, index, count);
				index++;
			}
		}
		// The output stream is never closed here; the caller that supplied it keeps ownership.
		httpClient.getConnectionManager().shutdown();
	}

	/**
	 * POST方式访问REST
	 * <p>
	 * 使用body提交数据
	 * @param url       URL路径
	 * @param requestBody 提交数据
	 * @param timeout	  超时毫秒数
	 */
	public static String doPost(String url, String requestBody, int timeout) throws Exception {
		// Unlike the map overloads, an entity is always set here, with requestBody passed through
		// buildStringEntity; the same UTF-8 is used for the body and for decoding the reply.
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(buildStringEntity(requestBody, "UTF-8"));
		HttpClient httpClient = getHttpClient(url, "UTF-8",false, timeout);
		HttpResponse response = httpClient.execute(httpPost);
		String rs = responseToString(url, "UTF-8", response);
		httpClient.getConnectionManager().shutdown();
		return rs;
	}

	/**
	 * POST方式访问REST
	 * <p>
	 * 使用body提交数据
	 * @param url       URL路径
	 * @param requestBody 提交数据
	 * @param encoding    字符编码
	 * @param timeout	  超时毫秒数
	 */
	public static String doPost(String url, String requestBody,String encoding, int timeout) throws Exception {
		// The given encoding both encodes the body and decodes the response.
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(buildStringEntity(requestBody,encoding));
		HttpClient httpClient = getHttpClient(url, encoding, false, timeout);
		HttpResponse response = httpClient.execute(httpPost);
		String rs = responseToString(url, encoding, response);
		httpClient.getConnectionManager().shutdown();
		return rs;
	}
	
	/**
	 * POST方式访问REST
	 * <p>
	 * 使用body提交数据
	 * @param url          URL路径
	 * @param requestBody  提交数据
	 * @param encoding     字符编码
	 * @param noSsl        不处理SSL证书
	 * @param timeout	   超时毫秒数
	 */
	public static String doPost(String url, String requestBody,String encoding, boolean noSsl, int timeout) throws Exception {
		// noSsl changes the client only for https URLs.
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(buildStringEntity(requestBody,encoding));
		HttpClient httpClient = getHttpClient(url, encoding, noSsl, timeout);
		HttpResponse response = httpClient.execute(httpPost);
		String rs = responseToString(url, encoding, response);
		httpClient.getConnectionManager().shutdown();
		return rs;
	}
	
	/**
	 * POST方式访问REST
	 * <p>
	 * 使用body提交数据
	 * @param url       URL路径
	 * @param entityMap form格式提交参数转换map(无参传出 null)
	 * @param timeout  超时毫秒数
	 */
	public static String doPost(String url, Map entityMap, int timeout) throws Exception {
		// buildHttpEntity returns null for a null or empty map, and then the POST is sent with no
		// body.
		HttpPost httpPost = new HttpPost(url);
		HttpEntity httpEntity = buildHttpEntity(entityMap, "UTF-8");
		if (httpEntity != null) {
			httpPost.setEntity(httpEntity);
		}
		HttpClient httpClient = getHttpClient(url, "UTF-8",false, timeout);
		HttpResponse response = httpClient.execute(httpPost);
		String rs = responseToString(url, "UTF-8", response);
		httpClient.getConnectionManager().shutdown();
		return rs;
	}
	
	/**
	 * POST方式访问REST
	 * <p>
	 * 使用body提交数据
	 * @param url       URL路径
	 * @param entityMap form格式提交参数转换map(无参传出 null)
	 * @param encoding  字符编码
	 * @param timeout  超时毫秒数
	 */
	public static String doPost(String url, Map entityMap, String encoding, int timeout) throws Exception {
		// Same as above, but the encoding is used for the form fields and for decoding the reply.
		HttpPost httpPost = new HttpPost(url);
		HttpEntity httpEntity = buildHttpEntity(entityMap, encoding);
		if (httpEntity != null) {
			httpPost.setEntity(httpEntity);
		}
		HttpClient httpClient = getHttpClient(url,encoding,false, timeout);
		HttpResponse response = httpClient.execute(httpPost);
		String rs = responseToString(url, encoding, response);
		httpClient.getConnectionManager().shutdown();
		return rs;
	}
	
	/**
	 * POST方式访问REST
	 * <p>
	 * 使用body提交数据
	 * @param url          URL路径
	 * @param paramMap     URL路径参数(无参传出 null)
	 * @param requestBody  提交数据
	 * @param encoding     字符编码
	 * @param timeout  超时毫秒数
	 */
	public static String doPost(String url, Map<String, Object> paramMap, String requestBody,String encoding, int timeout) throws Exception {
		// paramMap goes into the query string and requestBody into the body, so both travel in one
		// request.
		url = buildUrlParam(url, paramMap);
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(buildStringEntity(requestBody,encoding));
		HttpClient httpClient = getHttpClient(url, encoding, false, timeout);
		HttpResponse response = httpClient.execute(httpPost);
		String rs = responseToString(url, encoding, response);
		httpClient.getConnectionManager().shutdown();
		return rs;
	}
	
	/**
	 * POST方式访问REST
	 * <p>
	 * 使用body提交数据
	 * @param url          URL路径
	 * @param paramMap     URL路径参数(无参传出 null)
	 * @param requestBody  提交数据
	 * @param encoding     字符编码
	 * @param noSsl        不处理SSL证书
	 * @param timeout  超时毫秒数
	 */
	public static String doPost(String url, Map<String, Object> paramMap, String requestBody,String encoding, boolean noSsl,int timeout) throws Exception {
		// The noSsl variant of the previous method.
		url = buildUrlParam(url, paramMap);
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(buildStringEntity(requestBody,encoding));
		HttpClient httpClient = getHttpClient(url, encoding, noSsl, timeout);
		HttpResponse response = httpClient.execute(httpPost);
		String rs = responseToString(url, encoding, response);
		httpClient.getConnectionManager().shutdown();
		return rs;
	}

	/**
	 * POST方式访问REST
	 * <p>
	 * 参数提交map中，File和List<File>或File[]会以文件形式提交
	 * @param url      	     URL路径
	 * @param entityMap      form格式提交参数转换map(无参传出 null)
	 * @param encoding       字符编码
	 * @param noSsl          不处理ssl证书
	 * @param timeout	     超时毫秒数
	 */
	public static byte[] doPostToByteArray(String url, Map entityMap, String encoding, boolean noSsl,int timeout) throws Exception {
		// The map's values choose a multipart or a form body; null and non-200 are handled as in
		// doGetToByteArray.
		HttpPost httpPost = new HttpPost(url);
		HttpEntity httpEntity = buildHttpEntity(entityMap, encoding);
		if (httpEntity != null) {
			httpPost.setEntity(httpEntity);
		}
		HttpClient httpClient = getHttpClient(url, encoding,noSsl, timeout);
		HttpResponse response = httpClient.execute(httpPost);
		InputStream inputStream = responseToInputStream(url,response);
		if(inputStream == null){
			httpClient.getConnectionManager().shutdown();
			return null;
		}
		byte[] rs = IOUtils.toByteArray(inputStream);
		httpClient.getConnectionManager().shutdown();
		return rs;
	}
	
	
	/**
	 * POST方式访问REST 输出流， (注意:会关闭http连接)
	 * <p>
	 * 参数提交map中，File和List<File>或File[]会以文件形式提交
	 * @param url            URL路径
	 * @param entityMap      form格式提交参数转换map(无参传出 null)
	 * @param encoding       字符编码
	 * @param noSsl          不处理ssl证书
	 * @param timeout	     超时毫秒数
	 * @param outputCallback 输出流回调接口
	 */
	public static void doPostProcess(String url, Map<String, Object> entityMap, String encoding, boolean noSsl,int timeout, IOCallback outputCallback) throws Exception {
		HttpClient httpClient = null;
		HttpResponse httpResponse = null;
		
		// Follows the same streaming flow as doGetProcess, but sends a POST whose body, if any,
		// comes from buildHttpEntity.
		HttpPost httpPost = new HttpPost(url);
		HttpEntity httpEntity = buildHttpEntity(entityMap, encoding);
		if (httpEntity != null) {
			httpPost.setEntity(httpEntity);
		}
		httpClient = getHttpClient(url, encoding, noSsl, timeout);
		httpResponse = httpClient.execute(httpPost);
		
		JSONObject info = new JSONObject();
		Header[] headers = httpResponse.getHeaders("Set-Cookie");
		for (int i = 0; i < headers.length; i++) {
			HeaderElement[] headerElements = headers[i].getElements();
			for (int j = 0; j < headerElements.length; j++) {
				HeaderElement headerElement = headerElements[j];
				info.put(headerElement.getName(), headerElement.getValue());
			}
		}
		// As with GET, cookies reach the callback before the status check.
		outputCallback.headerInfo(info);
		
		int state = httpResponse.getStatusLine().getStatusCode();
		if (HttpStatus.SC_OK != state) {
			outputCallback.responseNot200(httpClient, httpResponse);
			httpClient.getConnectionManager().shutdown();
			return;
		}
		HttpEntity entity = httpResponse.getEntity();
		long fileLength = entity.getContentLength();
		OutputStream outputStream = outputCallback.getOutputStream();
		if(outputStream == null){
			httpClient.getConnectionManager().shutdown();
			return;
		}
		InputStream inputStream = entity.getContent();
		int len = 0;
		long count = 0;
		int index = 0;

		// 是否接受字节码进行输出
		int bufferSize = outputCallback.getBufferSize();
		// Chunked copy for a positive buffer size, otherwise byte-by-byte, as in doGetProcess.
		if (bufferSize > 0) {
			byte[] b = new byte[bufferSize];
			while ((len = inputStream.read(b)) != -1) {
				outputStream.write(b, 0, len);
				count += len;
				outputCallback.outputProcess(fileLength, len, index, count);
				index++;
			}
		} else {
			while ((len = inputStream.read()) != -1) {
				outputStream.write(len);
				count++;
				outputCallback.outputProcess(fileLength, 1, index, count);
				index++;
			}
		}
		httpClient.getConnectionManager().shutdown();
	}
	
	/**
	 * 获取HttpClient接口
	 * 
	 * @param url      	    URL路径
	 * @param encoding      字符编码
	 * @param noSsl         不处理SSL证书开关
	 * @param timeout	    超时毫秒数
	 * @return 请求客户端
	 */
	public static HttpClient getHttpClient(String url, String encoding,boolean noSsl, int timeout) throws Exception {
		// new URL throws MalformedURLException for text it cannot parse, so a bad url fails before
		// any request is sent.
		return getHttpClient(new URL(url), encoding,noSsl, timeout);
	}

	/**
	 * 获取HttpClient接口
	 * 
	 * @param url      	    获取URL对象
	 * @param noSsl         不处理SSL证书开关
	 * @param encoding      字符编码
	 * @param timeout	    超时毫秒数
	 * @return 请求客户端
	 */
	public static HttpClient getHttpClient(URL url, String encoding,boolean noSsl, int timeout) throws Exception {
		// The String overload never passes null, so only direct callers reach this branch; it gets
		// a default client with just the two timeouts.
		if (url == null) {
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setIntParameter("http.connection.timeout", timeout);
			httpClient.getParams().setIntParameter("http.socket.timeout", timeout);
			return httpClient;
		}
		HttpClient httpClient;
		// The custom client is used only when the protocol is https, ignoring case, and noSsl is
		// true; noSsl has no effect on an http URL.
		if (BaseUtil.equalsIgnoreCase("https", url.getProtocol()) && noSsl) {
			// getPort() is -1 when the URL gives no explicit port, and getHttpsClient maps that to
			// 443.
			httpClient = getHttpsClient(url.getPort(), BaseUtil.nullToSpace(encoding, "UTF-8"));
		} else {
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			// The encoding goes through nullToSpace with UTF-8 as the fallback, and becomes the
			// client's default content charset.
			HttpProtocolParams.setContentCharset(params, BaseUtil.nullToSpace(encoding, "UTF-8"));
			httpClient = new DefaultHttpClient(params);
		}
		// Both timeouts are in milliseconds, and one value serves both connecting and waiting for
		// socket data; in HttpClient, 0 means no limit.
		httpClient.getParams().setIntParameter("http.connection.timeout", timeout);
		httpClient.getParams().setIntParameter("http.socket.timeout", timeout);
		return httpClient;
	}
	
	/**
	 * 获取HttpsClient接口
	 */
	private static HttpClient getHttpsClient(int port, String encoding) throws Exception {
		// Loading with a null stream and a null password leaves an empty keystore of the platform
		// default type, which is handed to SSLSocketFactory.
		KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
		trustStore.load(null, null);
        SSLSocketFactory sf = new SSLSocketFactory(trustStore);
		sf.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, encoding);
		SchemeRegistry registry = new SchemeRegistry();
		if (port == -1) {
			port = 443;
		}
        // Only the https scheme is registered, so this client serves only https URLs on that one
        // port.
        registry.register(new Scheme("https", sf, port));
		// The thread-safe manager owns the registry; the request methods shut it down after each
		// call.
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,registry);
		return new DefaultHttpClient(ccm, params);
	}

	/**
	 * URL构造参数
	 * @param url      	     URL地址
	 * @param paramMap  	 URL路径参数
	 * @return 构造后的URL地址
	 */
	private static String buildUrlParam(String url, Map<String, Object> paramMap) {
		// An empty url, or a null or empty map, returns the url unchanged.
		if (BaseUtil.isEmpty(url) || paramMap == null || paramMap.isEmpty()) {
			return url;
		}
		StringBuffer paramString = new StringBuffer(url);
		Iterator iterator = paramMap.keySet().iterator();
		while (iterator.hasNext()) {
			// Keys are cast to String, so a key of any other type throws ClassCastException.
			String name = (String) iterator.next();
			if(paramString.indexOf("?") != -1){
				paramString.append("&");
			}else{
				paramString.append("?");
			}
			paramString.append(name);
			paramString.append("=");
			paramString.append(BaseUtil.toURLEncoder(BaseUtil.nullToSpace(paramMap.get(name))));
		}
		return paramString.toString();
	}
	
	/**
	 * 构造请求头信息
	 * @param request      	 http请求
	 * @param headersMap     请求头信息转化Map
	 */
	private static void buildHeader(HttpUriRequest request,Map headersMap){ 
		// A null or empty map adds no headers.
		if (headersMap == null || headersMap.isEmpty()) {
			return;
		}
		Iterator iterator = headersMap.keySet().iterator();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			// setHeader replaces any header with the same name, so each key appears once; values
			// pass through nullToSpace first.
			request.setHeader(key, BaseUtil.nullToSpace(headersMap.get(key)));
		}
	}

	/**
	 * 构造 Http实体
	 * <p>
	 * 数据会以MultipartEntity或UrlEncodedFormEntity两种形式提交
	 * <p>
	 * 当出现File和List<File>，就是MultipartEntity的提交形式
	 */
	private static HttpEntity buildHttpEntity(Map entityMap, String encoding) throws Exception {
		// Multipart is chosen if any value is a File, or a List or array containing a File;
		// otherwise every value becomes a URL-encoded form field. Example: {name=a, pic=File}
		// becomes multipart with one text part and one file part.
		if (isMultipartEntity(entityMap)) {
			return buildMultipartEntity(entityMap, encoding);
		} else {
			return buildUrlEncodedFormEntity(entityMap, encoding);
		}
	}

	/**
	 * 构造 String实体
	 */
	private static StringEntity buildStringEntity(String stringEntity, String encoding) throws Exception {
		// The encoding is the charset that turns the string into bytes; a name the platform does
		// not support makes StringEntity throw.
		return new StringEntity(BaseUtil.nullToSpace(stringEntity), encoding);
	}

	/**
	 * 构造UrlEncodedFormEntity
	 * <p>
	 * Map的键、值会通过URLEncoder.encode(object,encoding)
	 */
	private static UrlEncodedFormEntity buildUrlEncodedFormEntity(Map entityMap, String encoding) throws Exception {
		// A null or empty map gives null, which the callers treat as no body.
		if (entityMap == null || entityMap.isEmpty()) {
			return null;
		}
		List array = new ArrayList();
		Iterator iterator = entityMap.keySet().iterator();
		while (iterator.hasNext()) {
			Object key = iterator.next();
			Object value = entityMap.get(key);
			// Keys use toString and values go through nullToSpace; UrlEncodedFormEntity then
			// encodes both in the charset, so {a=1, b=x} is sent as a=1&b=x.
			array.add(new BasicNameValuePair(key.toString(), BaseUtil.nullToSpace(value)));
		}
		return new UrlEncodedFormEntity(array, BaseUtil.nullToSpace(encoding, "UTF-8"));
	}
	
	private static MultipartEntity buildMultipartEntity(Map entityMap, String encoding) throws Exception {
		MultipartEntity entity = new MultipartEntity();
		// buildHttpEntity routes here only after isMultipartEntity found a File, so on that path
		// the map is not empty.
		if (entityMap == null || entityMap.isEmpty()) {
			return null;
		}
		Iterator iterator = entityMap.keySet().iterator();
		while (iterator.hasNext()) {
			String key = BaseUtil.nullToSpace(iterator.next());
			Object value = entityMap.get(key);
			// A single File becomes one file part under its key.
			if (value instanceof File) {
				FileBody f = new FileBody((File) value);
				entity.addPart(key, f);
				continue;
			}
			// Only the File items of a List are sent, each as its own part under the same key;
			// other items in the list are skipped.
			if (value instanceof List) {
				Iterator listIterator = ((List) value).iterator();
				while (listIterator.hasNext()) {
					Object arrayItem = listIterator.next();
					if (arrayItem instanceof File) {
						FileBody f = new FileBody((File) arrayItem);
						entity.addPart(key, f);
					}
				}
				continue;
			}
			// The array is cast to Object[], and its File items are added as in the List case.
			if (value != null && value.getClass().isArray()) {
				Object[] array = (Object[]) value;
				for (int i = 0; i < array.length; i++) {
					Object arrayItem = array[i];
					if (arrayItem instanceof File) {
						FileBody f = new FileBody((File) arrayItem);
						entity.addPart(key, f);
					}
				}
				continue;
			}
			// Any other value, including null, becomes a text part in the given charset, or UTF-8
			// when none is given.
			StringBody s = new StringBody(BaseUtil.nullToSpace(value), Charset.forName(BaseUtil.nullToSpace(encoding, "UTF-8")));
			entity.addPart(key, s);
		}
		return entity;
	}

	/**
	 * 判断是否是MultipartEntity的提交形式
	 * <p>
	 * 验证方式：当出现File和List[File]或数组File[]就是MultipartEntity的提交形式
	 * @param entityMap Map对象
	 * @return 是否是MultipartEntity的提交形式
	 */
	private static boolean isMultipartEntity(Map entityMap) {
		// A null or empty map is never multipart.
		if (entityMap == null || entityMap.isEmpty()) {
			return false;
		}
		// The scan stops at the first File found, in the map's iteration order; Lists and arrays
		// are searched item by item, and other values are passed over.
		Iterator iterator = entityMap.values().iterator();
		while (iterator.hasNext()) {
			Object value = iterator.next();
			if (value instanceof File) {
				return true;
			}
			if (value instanceof List) {
				Iterator listIterator = ((List) value).iterator();
				while (listIterator.hasNext()) {
					Object arrayItem = listIterator.next();
					if (arrayItem instanceof File) {
						return true;
					}
				}
				continue;
			}
			if (value != null && value.getClass().isArray()) {
				Object[] array = (Object[]) value;
				for (int i = 0; i < array.length; i++) {
					Object arrayItem = array[i];
					if (arrayItem instanceof File) {
						return true;
					}
				}
				continue;
			}
		}
		return false;
	}

	/**
	 * 返回值转换成String
	 * @param url Url字符串(用于输出简单的错误信息)
	 * @param encoding 字符编码
	 * @param httpResponse HttpResponse
	 * @return 字符串
	 */
	private static String responseToString(String url, String encoding, HttpResponse httpResponse) throws Exception {
		// A null response is logged and gives null.
		if(httpResponse == null){
			log.error("Http Response is null: " + url);
			return null;
		}
		int state = httpResponse.getStatusLine().getStatusCode();
		// A non-200 status is only logged; the body is still read and returned, so the caller
		// receives the error body as the result.
		if (HttpStatus.SC_OK != state) {
			log.error("Http Response code is:" + state + ". " + url);
		}
		// A response with no body, such as 204, has no entity.
		return httpResponse.getEntity() == null ? null : BaseUtil.inputStreamToString(httpResponse.getEntity().getContent(),encoding);
	}
	

	/**
	 * 返回值转换成 InputStream
	 * @param url Url字符串(用于输出简单的错误信息)
	 * @param httpResponse HttpResponse
	 * @return 输入流
	 */
	private static InputStream responseToInputStream(String url, HttpResponse httpResponse) throws Exception {
		// As in responseToString, null is returned only for a null response or a missing entity.
		if(httpResponse == null){
			log.error("Http Response is null: " + url);
			return null;
		}
		int state = httpResponse.getStatusLine().getStatusCode();
		if (HttpStatus.SC_OK != state) {
			log.error("Http Response code is:" + state + ". " + url);
		}
		// The stream reads from the open connection, so it must be consumed before the caller
		// shuts down the connection manager.
		return httpResponse.getEntity() == null ? null : httpResponse.getEntity().getContent();
	}
}
