/*
 * Downloads bitmaps over HTTP and reads bitmaps from a caller-supplied cache of soft references.
 * The cache is keyed by MD5Encrypt.encryptStr of the url. This class only reads the cache, and
 * getBitMapFromUrl does not store what it downloads.
 */
package com.sydevan.tv.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * 图片管理类
 *
 */
public class PicManager {

    private Map<String, SoftReference<Bitmap>> imgCache;

    public PicManager(Map<String, SoftReference<Bitmap>> imgCache,  Context mCtx) {
        this.imgCache = imgCache;
    }

    /**
     * 根据图片的url获取图片
     *
     * @param url
     */
    public Bitmap getBitMapFromUrl(String url) {
        HttpURLConnection conn = null;
        InputStream in = null;
        BufferedInputStream bis = null;
        ByteArrayOutputStream bos = null;
        Bitmap bitmap = null;
        try {
            URL picUrl = new URL(url);
            conn = (HttpURLConnection) picUrl.openConnection();
            in = conn.getInputStream();
            // Buffers the whole response body in memory before decoding. decodeByteArray returns
            // null when the bytes are not a decodable image.
            bis = new BufferedInputStream(in, 8192);
            bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len=0;
            while ( (len = bis.read(buffer)) != -1) {
                bos.write(buffer,0,len);
            }
            bos.flush();
            byte[] data = bos.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }finally {
            this.close(bos);
            this.close(bis);
            this.close(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * 从缓存区获取图片
     *
     * @param urlKey
     */
    public Bitmap getImgFromCache(String urlKey) throws Exception {
        // ---如果图片缓存中有该图片---//
        Bitmap bitmap = null;
        // The key check runs outside the lock, while the lookup inside it still allows for a
        // missing entry. A reference already cleared by the garbage collector also gives null.
        if (imgCache.containsKey(MD5Encrypt.encryptStr(urlKey))) {
            synchronized (imgCache) {
                // ---通过软引用找到网络图片对象---//
                SoftReference<Bitmap> bitmapReference = imgCache.get(MD5Encrypt.encryptStr(urlKey));
                bitmap = bitmapReference == null ? null : bitmapReference.get();
            }
        }
        return bitmap;
    }

    /**
     * 关闭流
     *
     * @param stream
     */
    private void close(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
