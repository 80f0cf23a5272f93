/*
 * A process-wide map of media details keyed by media id, reached through a lazily created
 * singleton.
 */
package com.sydevan.tv.utils;

import com.sydevan.tv.xml.MediaDetail;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MediaDetailCache {
  private static MediaDetailCache instance = null;
  
  private static int MAX_CAPACITY = 10;
  
  /**
   * The capacity argument only sizes the map at first. Nothing here evicts entries; only clear
   * removes them, all at once.
   */
  private final Map<Integer, MediaDetail> eden = new ConcurrentHashMap<Integer, MediaDetail>(MAX_CAPACITY);
  
  private static final String TAG = MediaDetailCache.class.getSimpleName();
  
  private MediaDetailCache() {
    
  }
  
  public static MediaDetailCache getInstance() {
    if (instance == null) {
      instance = new MediaDetailCache();
    }
    return instance;
  }
  
  public MediaDetail get(Integer key) {
    if (key == null) {
      return null;
    }
    
    MediaDetail mediaDetail = eden.get(key);
    
    return mediaDetail;
  }

  /**
   * A null key is ignored. ConcurrentHashMap rejects null values, so a null detail with a non-null
   * key throws NullPointerException.
   */
  public void put(Integer key, MediaDetail value) {
    if (key != null) {
      eden.put(key, value);
    }
  }
  
  public void clear() {
    if (eden != null) {
      eden.clear();
    }
  }
}
