/*
 * Sends one HTTP request and returns either the whole body as a string or a reader over it.
 * sendBeStr builds on sendBeReader, which encodes the parameters with buildQuery, puts them in the
 * URL or a form body, applies the timeouts and headers, and checks the response code; every
 * IOException leaves wrapped in NetWorkInfoException.
 */
package com.sydevan.tv.http.utils;

import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One HTTP request over HttpURLConnection. Parameters go into the query string for GET and into a
 * form body for POST; properties become request headers. A timeout of 0 or less is not set, so
 * the connection's default applies. Any answer but 200 throws with its response code.
 */
public class HttpRequester {

    /**
     * In milliseconds, as HttpURLConnection takes them; -1 means unset until a setter gives a
     * positive value.
     */
    private int connectTimeout = -1;
    private int readTimeout = -1;

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public String sendBeStr(String urlString, String method, Map<String, String> parameters,
            Map<String, String> propertys) throws NetWorkInfoException {
        Reader reader = sendBeReader(urlString, method, parameters, propertys);
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[1024];
        try {
            int n;
            // Reads until end of stream; an IOException midway is rethrown wrapped, and the reader
            // is closed either way with close errors ignored.
            while ((n = reader.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
        } catch (IOException e) {
            throw new NetWorkInfoException(e);
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
            }
        }
        return sb.toString();
    }

    /** The reader is UTF-8 over the response body; the caller closes it. */
    public Reader sendBeReader(String urlString, String method, Map<String, String> parameters,
            Map<String, String> propertys) throws NetWorkInfoException {
        try {
            String query = buildQuery(parameters);
            // Any method other than POST, in any letter case, is sent as GET, null included.
            boolean post = "POST".equalsIgnoreCase(method);
            if (!post && query.length() > 0) {
                urlString += (urlString.indexOf('?') < 0 ? "?" : "&") + query;
            }
            Logger.getLogger().d(method + " " + urlString);
            HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
            conn.setRequestMethod(post ? "POST" : "GET");
            if (connectTimeout > 0) {
                conn.setConnectTimeout(connectTimeout);
            }
            if (readTimeout > 0) {
                conn.setReadTimeout(readTimeout);
            }
            if (propertys != null) {
                for (Map.Entry<String, String> p : propertys.entrySet()) {
                    conn.setRequestProperty(p.getKey(), p.getValue());
                }
            }
            if (post) {
                conn.setDoOutput(true);
                // Set after the caller's properties, so it replaces any Content-Type they gave.
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            // Only 200 passes; a 201 or 204 also throws, carrying its code.
            if (code != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                throw new NetWorkInfoException("HTTP " + code + " for " + urlString, code);
            }
            return new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
        } catch (IOException e) {
            throw new NetWorkInfoException(e);
        }
    }

    private static String buildQuery(Map<String, String> parameters) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (parameters != null) {
            for (Map.Entry<String, String> p : parameters.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder turns spaces into +, and a null value becomes an empty one, as in k=;
                // pairs follow the map's iteration order.
                sb.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
            }
        }
        // Empty for null or empty parameters, so GET leaves the URL as it is and POST sends an
        // empty body.
        return sb.toString();
    }
}
