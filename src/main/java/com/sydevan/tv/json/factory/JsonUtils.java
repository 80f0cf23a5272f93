package com.sydevan.tv.json.factory;

import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.http.utils.HttpRequestHelper;
import com.sydevan.tv.utils.FileUtil;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.MD5Encrypt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

/**
 * Reads EPG JSON files through the disk cache. A file is kept under the MD5 of its file name (the
 * last part of its address, as DiskCacheUtil.checkEpgFileExist looks it up); a cached copy is read
 * from disk, otherwise the file is fetched and stored.
 */
public class JsonUtils {

    public static Reader readJSon2ReaderWithCache(String cacheDir, String urlString)
            throws NetWorkInfoException, IOException {
        String fileName = urlString.substring(urlString.lastIndexOf('/') + 1);
        File cached = new File(cacheDir, MD5Encrypt.encryptStr(fileName));
        if (cached.exists()) {
            String json = FileUtil.readFile2Str(cached);
            if (json != null) {
                Logger.getLogger().d("EPG from disk cache: " + urlString);
                return new BufferedReader(new StringReader(json));
            }
        }
        String json = HttpRequestHelper.sendGet(urlString);
        // Written to a temporary name first, so a half-written file is never taken as cached.
        File tmp = new File(cacheDir, cached.getName() + ".tmp");
        FileOutputStream out = new FileOutputStream(tmp);
        try {
            out.write(json.getBytes("UTF-8"));
        } finally {
            out.close();
        }
        if (!tmp.renameTo(cached)) {
            tmp.delete();
        }
        return new BufferedReader(new StringReader(json));
    }
}
