/*
 * Delivers bitmaps to views through a callback. A cache hit is reported at once, and a miss is
 * fetched on a five-thread pool. Either way the callback runs on the thread that created the
 * loader. PicManager is given the same soft-reference cache map that this class creates.
 */
package com.sydevan.tv.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载
 */
public class ImgLoader {
	private ExecutorService threadPool;
	private Map<String,SoftReference<Bitmap>> imgCache;
	private PicManager manager;
	private Handler handler;
	private Context ctx;
	public ImgLoader(Context ctx){
		this.ctx=ctx;
		// The Handler binds to the constructing thread's Looper, so the loader must be created on
		// a thread that has one.
		handler=new Handler();
		imgCache=new HashMap<String, SoftReference<Bitmap>>();
		manager=new PicManager(imgCache,ctx);
		threadPool=Executors.newFixedThreadPool(5);
	}
	
	public void loadImg(final String url,final Object view,final ImgCallback callback){
		try {
			final Bitmap bitmap=manager.getImgFromCache(url);
			if(bitmap==null){
				threadPool.submit(new Runnable(){
					@Override
					public void run() {
						final Bitmap bitmap=manager.getBitMapFromUrl(url);
						handler.post(new Runnable(){ 
							@Override
							public void run() {
								callback.refresh(view,bitmap);
							}
						});
					}
				});
			}else{
				handler.post(new Runnable(){
					@Override
					public void run() {
						callback.refresh(view,bitmap);
					}
				});
			}
		} catch (Exception e) {
			Logger.getLogger().e("loadImgError,imgPath="+url);
		}
		 
	}
	
	public interface ImgCallback{
		public void refresh(Object view ,Bitmap bitmap);
	}
}
