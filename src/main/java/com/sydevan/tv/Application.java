/*
 * Sets up process-wide state when the app starts. It hides the status bar and stores the
 * singleton. It places poster and EPG cache directories on the storage path ESUtil returns and
 * builds the image cache over the poster directory. It installs the crash handler and registers
 * receivers for storage and screen events. A mount or unmount rebuilds the directories and the
 * image cache. Screen-on may exit the app, and screen-off trims the activity stack. Any cache
 * directory that could not be made is left null, so callers of the getters must handle null.
 */
package com.sydevan.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.commonsware.cwac.cache.SimpleWebImageCache;
import com.commonsware.cwac.thumbnail.ThumbnailBus;
import com.commonsware.cwac.thumbnail.ThumbnailMessage;
import com.sydevan.tv.crashReporter.CrashHandler;
import com.sydevan.tv.utils.DiskCacheUtil;
import com.sydevan.tv.utils.ESUtil;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.MyActivityManager;
import com.sydevan.tv.utils.Toolkit;

import java.io.File;
import java.lang.reflect.Method;

public class Application extends android.app.Application {
	private static String TAG = "Application";
	/**
	 * Assigned in onCreate; getInstance returns null before that.
	 */
	private static Application instance;
	private BroadcastReceiver mMediaIntentReceiver;
	private BroadcastReceiver mScreenActionReceiver;
	private static final String CACHE_ROOTDIRNAME = ".hifuntv";
	private static final String CACHE_POSTERNAME = "poster";
	private static final String CACHE_EPGNAME = "epg";
	private String cacheRoot;
	private String posterCacheDir;
	private String epgCacheDir;
	
	public static Application getInstance() {
		return instance;
	}
	
   private ThumbnailBus bus=new ThumbnailBus();
   private SimpleWebImageCache<ThumbnailBus, ThumbnailMessage> cache;
 
   @Override
   public void onCreate() {
	  Logger.getLogger().d("Hifuntv Application onCreate()");
	  hideStatusBar();
	  instance = this;
      super.onCreate();			 
      initCacheStorage();
      File poster = null;
      // posterCacheDir may be null after initCacheStorage, and a path whose directory is missing
      // is also turned into null before it reaches the cache.
      if (!Toolkit.isEmpty(posterCacheDir)) {
    	  poster = new File(posterCacheDir);
    	  if (!poster.exists()) {
				poster = null;
			}
      }
      cache=new SimpleWebImageCache<ThumbnailBus, ThumbnailMessage>(poster, null, 101, bus);
	  CrashHandler crashHandler = CrashHandler.getInstance(); 
	  crashHandler.init(this);
	  IntentFilter mediaFilter = new IntentFilter();
	  mediaFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
	  mediaFilter.addAction(Intent.ACTION_MEDIA_CHECKING);
	  mediaFilter.addAction(Intent.ACTION_MEDIA_EJECT);
	  mediaFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
	  mediaFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
	  mediaFilter.setPriority(1000);
	  // Storage broadcasts carry file: URIs, so the filter would not match them without this data
	  // scheme.
	  mediaFilter.addDataScheme("file");
	  mMediaIntentReceiver = new MediaIntentReceiver();
	  registerReceiver(mMediaIntentReceiver, mediaFilter);
	  IntentFilter screenFilter = new IntentFilter();
	  screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
	  screenFilter.addAction(Intent.ACTION_SCREEN_ON);
	  screenFilter.setPriority(1000);
	  mScreenActionReceiver = new ScreenActionReceiver();
	  registerReceiver(mScreenActionReceiver, screenFilter);
   }
   
   @Override
   public void onLowMemory() {
	   super.onLowMemory();
	   Logger.getLogger().e("===========LowMemory============");
	   System.gc();
   }
   
   @Override
   public void onTerminate() {
	   if (mMediaIntentReceiver != null) {
		   unregisterReceiver(mMediaIntentReceiver);
	   }
	   if (mScreenActionReceiver != null) {
		   unregisterReceiver(mScreenActionReceiver);
	   }			 
	   super.onTerminate();
   }
   private void initCacheStorage() {
       // When the returned path is empty, nothing below runs and cacheRoot and the two directory
       // fields keep whatever values they already had, possibly ones from an earlier call.
       String cacheStroagePath = ESUtil.findESWithMaxAvailableMem();
       if (!Toolkit.isEmpty(cacheStroagePath)) {
    	   Logger.getLogger().d("init cache stroage path:" + cacheStroagePath);   
   		cacheRoot = cacheStroagePath + File.separator + CACHE_ROOTDIRNAME;                  
   		posterCacheDir = cacheRoot + File.separator + CACHE_POSTERNAME;
   		epgCacheDir = cacheRoot + File.separator +CACHE_EPGNAME;
   		File rootDir = new File(cacheRoot);
   		File poster = new File(posterCacheDir);
   		File epg = new File(epgCacheDir);
   		// On a fresh root, the subdirectories are created only if creating the root itself
   		// succeeded.
   		if (!rootDir.exists()) {
   			rootDir.mkdir();
   			if (rootDir.exists()) {
	   			poster.mkdir();
	   			epg.mkdir();
   			}
   		} else {
				// an EPG cache without a version file is stale; drop it together with the posters
				if (epg.exists()) {
					if (!DiskCacheUtil.checkEpgFileExist(epgCacheDir, EPGParser.EPG_VERSIONFILENAME)) {
	   					Toolkit.deleteFile(epg);
	   					if (poster.exists()) {
	   						Toolkit.deleteFile(poster);
	   					}
					}
				}				
				// mkdir recreates directories deleted just above; for directories that still exist
				// it changes nothing.
				epg.mkdir();
				poster.mkdir();
   		}
   		// Final check that decides which paths the getters expose. For example, if the root exists
   		// but the poster mkdir failed, posterCacheDir becomes null while epgCacheDir keeps its
   		// path.
   		if (rootDir.exists() && rootDir.isDirectory()) {
   			if (!poster.exists() || !poster.isDirectory()) {
					posterCacheDir = null;
			}
   			if (!epg.exists() || !epg.isDirectory()) {
					epgCacheDir = null;
			}
   		} else {
   			cacheRoot = null;
   			posterCacheDir = null;
   			epgCacheDir = null;
   		}
       } else {
    	   Logger.getLogger().e("can't take cache storage!");
       }
		
	}
	private class MediaIntentReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			intent.getData();
			Logger.getLogger().d(
					"MediaIntentReceiver-->paramIntent:" + intent);
			// CHECKING, EJECT and REMOVED broadcasts also arrive here, but they are only logged.
			if ((action.equals(Intent.ACTION_MEDIA_MOUNTED))
					|| (action.equals(Intent.ACTION_MEDIA_UNMOUNTED))) {
				initCacheStorage();
				File poster = null;
				if (!Toolkit.isEmpty(posterCacheDir)) {
					poster = new File(posterCacheDir);
					if (!poster.exists()) {
						poster = null;
					}
				}
			      // Replaces the shared cache so that getCache returns one built over the new
			      // poster directory, or over null if none is usable.
			      cache=new SimpleWebImageCache<ThumbnailBus, ThumbnailMessage>(poster, null, 101, bus);
			}
		}
	}
	
	private class ScreenActionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Logger.getLogger().d("ScreenActionReceiver-->onReceive:" + action);
			// When Toolkit.isHome() reports true, turning the screen on exits the whole app.
			if (action.equals(Intent.ACTION_SCREEN_ON)) {
				if (Toolkit.isHome()) {
					Toolkit.exitApp(getInstance());
				}
			} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				try {
					// The launcher class is loaded by name. If it cannot be found, the exception
					// is printed and no activities are popped.
					Class<?> homeClass = Class.forName("com.sydevan.tv.activity.LauncherActivity");
					if (homeClass != null) {
						MyActivityManager.getInstance().popAllActivityExceptOne(homeClass);
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
			
		}
		
	}

	 // Hides the system status bar through hidden platform APIs reached by reflection.
	 private void hideStatusBar() {
	    // One Method variable is reused for both reflective calls below.
	    Method method;
	    try {
	      Class<?> propertiesClass = Class.forName("android.os.SystemProperties");
	      Class<?>[] paramTypes = new Class[2];
	      paramTypes[0] = String.class;
	      paramTypes[1] = String.class;
	      method = propertiesClass.getMethod("set", paramTypes);
	      Object[] setArgs = new Object[2];
	      setArgs[0] = "sys.statusbar.forcehide";
	      setArgs[1] = "true";
	      // SystemProperties.set is static, hence the null receiver; any failure is printed and
	      // the second step still runs.
	      method.invoke(null, setArgs);
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	    Object statusBarService = getSystemService("statusbar");
	    Class<?> statusBarClass = statusBarService.getClass();
	    try
	    {
	      // DISABLE_MASK is read from the service's class and passed to its disable(int) method;
	      // any failure in this block is swallowed without logging.
	      int STATUS_BAR_DISABLE_MASK = statusBarClass.getField("DISABLE_MASK").getInt(null);
	      method = statusBarClass.getMethod("disable", new Class[] { Integer.TYPE });
	      Object[] disableArgs = new Object[1];
	      disableArgs[0] = Integer.valueOf(STATUS_BAR_DISABLE_MASK);
	      method.invoke(statusBarService, disableArgs);
	    }
	    catch (Exception e)
	    {
	    }
	  }

		/**
		 * Package-private, so only classes in com.sydevan.tv can reach the shared ThumbnailBus.
		 */
		ThumbnailBus getBus() {
		    return(bus);
		  }
		
		public SimpleWebImageCache<ThumbnailBus, ThumbnailMessage> getCache() {
			return(cache);
		}
	   
	   public String getCacheRoot() {
		   return cacheRoot;
	   }
		
	   /**
	    * Null when no storage was found or the poster directory could not be created.
	    */
	   public String getPosterCacheDir() {
		  return posterCacheDir;
	   }

	   /**
	    * Null when no storage was found or the EPG directory could not be created.
	    */
	   public String getEpgCacheDir() {
		  return epgCacheDir;
	   }	   
}
