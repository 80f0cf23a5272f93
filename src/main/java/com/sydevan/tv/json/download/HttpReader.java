package com.sydevan.tv.json.download;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads a URL's content length and byte ranges of its body, one char per byte (ISO-8859-1).
 */
public class HttpReader {
    public static final int MAX_RETRY = 5;
    private long content_length;
    private URL url;
    private int connect_timeout;
    private int read_timeout;

    public HttpReader(URL u){
        this(u, 5*1000, 5*1000);
    }

    public HttpReader(URL u,int connect_timeout,int read_timeout) {
        this.connect_timeout = connect_timeout;
        this.read_timeout = read_timeout;
        url = u;
        // A fresh object's content_length is always 0, so the lookup always runs. If every attempt
        // fails, the length stays 0.
        if (content_length == 0) {
            int ntry = 0;
            while(ntry < MAX_RETRY){
                try {
                    initContentLength();
                    break;
                } catch (IOException e) {
                    ntry++;
                }
            }
        }
    }

    public long getContentLength() {
        return content_length;
    }

    private void initContentLength() throws IOException {
        HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
        httpConnection.setConnectTimeout(connect_timeout);
        httpConnection.setReadTimeout(read_timeout);
        httpConnection.setRequestMethod("GET");
        httpConnection.connect();
        // HttpURLConnection reports -1 when the response has no length. The body is never read.
        content_length = httpConnection.getContentLength();
        httpConnection.disconnect();
    }

    public String seek(long start_pos, long end_pos) throws IOException {
        StringWriter writer = new StringWriter();
        HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
        httpConnection.setConnectTimeout(connect_timeout);
        httpConnection.setReadTimeout(read_timeout);
        // 设置获取内容范围
        String sProperty = "bytes=" + start_pos + '-' + end_pos;
        httpConnection.setRequestProperty("Range", sProperty);
        httpConnection.connect();
        int responseCode = httpConnection.getResponseCode();
        // A 200 reply is accepted too: its body is the whole file, and only the range is kept below.
        // Before throwing on a non-2xx code, the 500 ms sleep spaces out the caller's retries.
        if (responseCode < 200 || responseCode >= 300) {
            try {
                Thread.sleep(500);// if connection error,sleep 500ms and continue.
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            throw new IOException("HTTP responseCode=" + responseCode);
        }
        InputStream in_stream = httpConnection.getInputStream();
        // ISO-8859-1 gives one char per byte, so a character split between two ranges is whole
        // again when Downloader decodes the joined parts as UTF-8.
        BufferedReader buffer = new BufferedReader(new InputStreamReader(in_stream, "ISO-8859-1"));
        if (responseCode == HttpURLConnection.HTTP_OK) {
            buffer.skip(start_pos);
        }
        char[] buf = new char[1024];
        while (true) {
            int n = buffer.read(buf);
            if (n == -1) {
                break;
            }
            writer.write(buf, 0, n);
        }
        // A length the server did not report (-1) gives an empty range, and then the body is kept whole.
        if (responseCode == HttpURLConnection.HTTP_OK && end_pos >= start_pos
                && writer.getBuffer().length() > end_pos - start_pos + 1) {
            writer.getBuffer().setLength((int) (end_pos - start_pos + 1));
        }

        if (buffer != null) {
            buffer.close();
        }

        if (in_stream != null) {
            in_stream.close();
        }

        if (httpConnection != null) {
            httpConnection.disconnect();
        }

        return writer.toString();
    }
}
