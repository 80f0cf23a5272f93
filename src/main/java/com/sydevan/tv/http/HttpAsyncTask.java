/*
 * Sends one HTTP request to a fixed URL on a background thread and retries it until a 200 response
 * arrives or the failure count reaches the limit. doInBackground calls connect, which opens the
 * connection and checks the status. After a failed attempt, connect calls itself again from its
 * finally block. The success and fail fields are the state that the attempts update.
 */
package com.sydevan.tv.http;

import android.os.AsyncTask;

import com.sydevan.tv.utils.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpAsyncTask extends AsyncTask<Void, Void, Void>{

    private static final String TAG = "HttpAsyncTask";
    private String requrl;
    private String requestType;
    private boolean setCookie ;

    /** 成功失败标志 返回码 200为成功 其他的失败**/
    private int success;
    /**
     * Starts at -1 and rises by one for each failed attempt, so the first failure brings it to 0.
     */
    private int fail;
    public static final String REQ_GET = "GET";

    public static final String REQ_POST = "POST";

    /**
     * Public, static and not final, so changing it alters the retry limit for every task in the
     * process.
     */
    public static int connectTimes = 3;
    private String resultJson ;
    private int message ;

    public HttpAsyncTask(String requrl, String requestType,
                         boolean setCookie) {
        super();
        this.requrl = requrl;
        this.requestType = requestType;
        this.setCookie = setCookie;
        this.success = -1 ;
        this.fail = -1 ;
    }

    public void connect(){
        HttpURLConnection conn = null;
        try {
            URL url = new URL(requrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod(requestType);
                conn.setUseCaches(false);
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setConnectTimeout(30 * 1000);
                conn.setReadTimeout(30 * 1000);
                conn.connect();
                // Any status other than 200, including other 2xx codes, counts as a failure and
                // leads to a retry.
                int rspCode = conn.getResponseCode();
                Logger.getLogger().d("connect-->rspCode:"+rspCode);
                if(rspCode==HttpURLConnection.HTTP_OK){
                    success = 0;
                    return;
                }
                Logger.getLogger().d("connect-->request error,retry!");
                fail ++;

        } catch (IOException e) {
            e.printStackTrace();
            fail ++;
        }catch (Exception e) {
            e.printStackTrace();
            fail ++;
        }
        finally{
            if(null != conn){
                conn.disconnect();
            }
            // With fail starting at -1 and connectTimes at 3, failures take fail to 0, 1, 2 and
            // then 3. Retries happen at 0, 1 and 2, so at most four attempts are made. Each retry
            // runs after the previous connection is closed and goes one call deeper.
            if(success!=0&&fail<connectTimes){
                connect();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected Void doInBackground(Void... params) {
        connect();
        return null;
    }

}
