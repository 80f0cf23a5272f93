/*
 * Sends HTTP GET or form-encoded POST requests, returns the raw response body and carries a server
 * session id from one call to the next. doHttpRequest picks doGet or doPost, each of which builds
 * a fresh client through getClient and adds the current SESSIONID as a "sessionId" request header.
 * On a 200 reply, SESSIONID is replaced with the reply's "sessionId" header. Only a 200 reply with
 * a body that is not empty and not WML returns data; all other outcomes end in
 * HttpResponseException. SESSIONID is static, so every caller shares one session.
 */
package com.quavorix.http;

import com.quavorix.util.MyLogger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpConnection {

	private static final MyLogger logger = MyLogger.getLogger();

	/**
	 * Overwritten by each 200 reply and reset to "" when that reply has no sessionId header, so
	 * the next request then carries an empty session.
	 */
	public static String SESSIONID = "";

	private static HttpConnection _httpInstance;

	private HttpConnection()
	{

	}

	/**
	 * Builds a new client for every request, with its own thread-safe connection manager. It
	 * registers http on port 80 and https on 443 and sets UTF-8 content, 30-second connect and
	 * read timeouts and a 512-byte socket buffer.
	 */
	private DefaultHttpClient getClient() {
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		SocketFactory sf = PlainSocketFactory.getSocketFactory();
		schemeRegistry.register(new Scheme("http", sf, 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		HttpProtocolParams.setUseExpectContinue(params, true);
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		HttpConnectionParams.setSoTimeout(params, 30000);
		HttpConnectionParams.setSocketBufferSize(params, 512);

		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
		DefaultHttpClient client = new DefaultHttpClient(ccm, params);

		// Allows up to 3 retries after I/O failures, but none once a request has been fully sent,
		// so a transmitted POST is not repeated.
		client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(3, false));

		return client;
	}

	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static HttpConnection getHttpConnection() {
		if (_httpInstance == null)
		{
			_httpInstance = new HttpConnection();
		}
		return _httpInstance;
	}

	public byte[] doHttpRequest(int method, String httpUri,
			Map<String, String> postPair) throws HttpResponseException,
			ClientProtocolException, IOException {
		// Method 0 selects GET, and postPair is then ignored; any other value selects POST.
		if (0 == method) {
			return doGet(httpUri);
		} else {
			return doPost(httpUri, postPair);
		}
	}

	private byte[] doPost(String url, Map<String, String> postPair)
			throws ClientProtocolException, IOException,
			HttpResponseException {
		HttpPost _httpPost = new HttpPost(url);

		_httpPost.addHeader("sessionId", SESSIONID);

		// A null or empty map sends the POST with no body; otherwise every entry becomes a
		// name-value pair in a UTF-8 form body.
		if (postPair != null && postPair.size() > 0) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

			try {
				Set<String> key = postPair.keySet();
				for (Iterator it = key.iterator(); it.hasNext();) {
					String s = (String) it.next();
					nameValuePairs.add(new BasicNameValuePair(s, (String) postPair.get(s)));
				}

				_httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			} catch (UnsupportedEncodingException e) {
				logger.e(e);
			}
		}

		DefaultHttpClient client = getClient();
		try {
		HttpResponse response = client.execute(_httpPost);
		int code = response.getStatusLine().getStatusCode();
		logger.d("url : " + url);
		logger.d("http post2 response code : " + code);
		byte[] responseData = null;
		switch (code) {
		case HttpStatus.SC_OK:
			// A 200 reply whose entity fails checkResponseEntity is reported as status 422.
			if (!checkResponseEntity(response)) {
				throw new HttpResponseException(
						HttpStatus.SC_UNPROCESSABLE_ENTITY,
						"the content of http response is error , unprocessable entity : wml or empty");
			}
			SESSIONID = getSessionId(response);
			responseData = EntityUtils.toByteArray(response.getEntity());
			break;
		// A 304 leaves responseData null, so it reaches the exception below with code 304, like
		// any other status that is not 200.
		case HttpStatus.SC_NOT_MODIFIED:
			break;
		default:
			responseData = null;
			break;
		}
		if (client != null) {
			client.getConnectionManager().closeExpiredConnections();
		}
		if (responseData == null || responseData.length == 0) {
			throw new HttpResponseException(code,
					"the content of http response is error , unprocessable entity : wml or empty");
		}
		return responseData;
		} finally {
			// Runs after success and after any exception, releasing the connections of this
			// per-request client, since the next call builds its own.
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Same status and session handling as the form POST, but the request carries only the session
	 * header and no body.
	 */
	private byte[] doPost(String url)
			throws ClientProtocolException, IOException,
			HttpResponseException {
		HttpPost _httpPost = new HttpPost(url);
		
		if (_httpPost==null) {
			logger.e("======_httpPost====null=====");
		}

		_httpPost.addHeader("sessionId", SESSIONID);

		DefaultHttpClient client = getClient();
		HttpResponse response = client.execute(_httpPost);
		int code = response.getStatusLine().getStatusCode();

		logger.d("url : " + url);
		logger.d("http post1 response code : " + code);
		byte[] responseData = null;

		switch (code) {

		case HttpStatus.SC_OK:
			if (!checkResponseEntity(response)) {
				throw new HttpResponseException(
						HttpStatus.SC_UNPROCESSABLE_ENTITY,
						"the content of http response is error , unprocessable entity : wml or empty");
			}
			SESSIONID = getSessionId(response);
			responseData = EntityUtils.toByteArray(response.getEntity());
			break;
		case HttpStatus.SC_NOT_MODIFIED:
			break;
		default:
			responseData = null;
			break;
		}

		if (client != null) {
			client.getConnectionManager().closeExpiredConnections();
		}

		if (responseData == null || responseData.length == 0) {
			throw new HttpResponseException(code,
					"the content of http response is error , unprocessable entity : wml or empty");
		}

		return responseData;
	}

	private byte[] doGet(String url) throws ClientProtocolException,
			IOException, HttpResponseException 
			{
		logger.d("111111111 url : " + url);
		HttpGet _httpGet = new HttpGet(url);

		_httpGet.addHeader("sessionId", SESSIONID);

		DefaultHttpClient client = getClient();
		try {
		HttpResponse response = client.execute(_httpGet);
		int code = response.getStatusLine().getStatusCode();

		logger.d("url : " + url);
		logger.d("http response code : " + code);
		byte[] responseData = null;

		switch (code) {

		case HttpStatus.SC_OK:
			if (!checkResponseEntity(response)) {
				throw new HttpResponseException(
						HttpStatus.SC_UNPROCESSABLE_ENTITY,
						"the content of http response is error , unprocessable entity : wml or empty");
			}
			SESSIONID = getSessionId(response);
			responseData = EntityUtils.toByteArray(response.getEntity());

			break;
		case HttpStatus.SC_NOT_MODIFIED:
			break;
		default:
			responseData = null;
			break;
		}

		if (client != null) {
			client.getConnectionManager().closeExpiredConnections();
		}

		if (responseData == null || responseData.length == 0) {
			throw new HttpResponseException(code,
					"the content of http response is error , unprocessable entity : wml or empty");
		}

		return responseData;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}


	/**
	 * Returns false for a null response, an explicit content length of 0, or a Content-Type
	 * containing "wml". An unknown length, reported as -1, passes.
	 */
	private boolean checkResponseEntity(HttpResponse response) {
		if (response == null || response.getEntity().getContentLength() == 0) {
			return false;
		}
		if ((response.getEntity().getContentType() != null)
				&& response.getEntity().getContentType().getValue()
						.contains("wml")) {
			return false;
		}

		return true;
	}

	private String getSessionId(HttpResponse response) {
		String value = "";
		// When several sessionId headers arrive, only the first is used; with none, the empty
		// string is returned.
		Header[] _headerAarry = response.getHeaders("sessionId");
		if (_headerAarry != null && _headerAarry.length > 0) {
			logger.d("....---....----...---->>>>SESSIONID received");
			value = _headerAarry[0].getValue();
		}
		return value;
	}

}
