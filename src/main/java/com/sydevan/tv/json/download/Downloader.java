package com.sydevan.tv.json.download;

import com.sydevan.tv.utils.Logger;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Fetches a URL as several byte ranges in parallel and joins the text parts in range order.
 */
public class Downloader {
    private static final String TAG = "Downloader";
    private int threadCount = 3;// the number of threads to deal with the download task
    private List<Future<String>> tasks = new LinkedList<Future<String>>();// this future can use to return the data.
    /**
     * The pool is sized once, at construction. Later changes to threadCount change only how many
     * ranges are made, not how many threads run.
     */
    private ExecutorService exec = Executors.newFixedThreadPool(threadCount);// the max thread number is 3.

    /**
     * @param urlString
     *            the url of download string,include file name
     * @return the string of the file, or null when it can't be had whole
     */
    public String download(String urlString) throws MalformedURLException {
        URL url = new URL(urlString);
        // The constructor already requests the content length, with up to MAX_RETRY attempts and
        // 20 s timeouts.
        HttpReader http_reader = new HttpReader(url,20*1000, 20*1000);
        long content_length = http_reader.getContentLength();
        Logger.getLogger().d("file content length:" + content_length);

        // Zero also covers the case where every length request failed, because the length then
        // stays at 0.
        if (0 == content_length) {
            return null;
        } else if (content_length <= 200 * 1024) {
            threadCount = 1;
        }
        tasks.clear();
        for (int i = 0; i < threadCount; i++) {
            // The +1 makes up for truncating division so the parts cover every byte. For example,
            // 1,000,000 bytes over 3 threads gives ranges 0-333333, 333334-666667 and
            // 666668-1000000 after clipping.
            long increment = content_length / threadCount + 1;
            long start = increment * i;
            // HTTP range ends are inclusive, so stop one byte before the next part
            long end = increment * i + increment - 1;
            // A range end past the last byte is cut short by the server, so clipping to the length
            // is enough.
            if (end > content_length) {
                end = content_length;
            }
            Logger.getLogger().d("start:" + start + ",end:" + end);
            DownLoadRange subDownLoad = new DownLoadRange(http_reader, start, end);
            FutureTask<String> task = new FutureTask<String>(subDownLoad);// add a thread task use to run the task.
            // tasks keeps submission order, which is what puts the parts back in byte order in
            // getResult.
            tasks.add(task);

            // Once close() has run, the task is still listed but never runs, so getResult waits on
            // it.
            if (!exec.isShutdown()) {
                exec.submit(task);// this would call the call method of the class
            }
        }

        Logger.getLogger().d("task size : " + tasks.size());

        return getResult();
    }

    /**
     * Blocks on each part in order and decodes the joined bytes as UTF-8. If a part's future
     * fails, it is logged and the result is null.
     */
    private String getResult() {
        long start = System.currentTimeMillis();
        StringBuffer sb = new StringBuffer();
        for (Future<String> task : tasks) {
            try {
                String result = (String)task.get();
                sb.append(result);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
                return null;
            }
        }

        long end = System.currentTimeMillis();
        Logger.getLogger().d("下载花费总时间：" + (end - start) + "ms");
        return new String(sb.toString().getBytes(Charset.forName("ISO-8859-1")), Charset.forName("UTF-8"));
    }

    public void close() {
        exec.shutdown();
    }

    public static void main(String[] args) throws MalformedURLException {
        Downloader load = new Downloader();
        String urlString = "http://203.0.113.26:6001/EPGService/v1.5.4//epg/index.js";
        load.download(urlString);
        load.close();

    }

    /**
     * Tries one range up to MAX_RETRY times on IOException and throws the last one if every try
     * fails. Exceptions surface from get() as ExecutionException.
     */
    private class DownLoadRange implements Callable<String> {
        private HttpReader http_reader;
        private long start_pos;
        private long end_pos;
        public DownLoadRange(HttpReader http_reader, long start_pos, long end_pos) {
            this.http_reader = http_reader;
            this.start_pos = start_pos;
            this.end_pos = end_pos;
        }

        @Override
        public String call() throws Exception {
            String result = "";
            int ntry = 0;
            while (ntry < HttpReader.MAX_RETRY) {
                try {
                    result = http_reader.seek(start_pos, end_pos);
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                    ntry++;
                    if (ntry == HttpReader.MAX_RETRY) {
                        throw e;
                    }
                }
            }
            return result;
        }
    }
}
