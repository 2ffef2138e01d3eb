package com.aws.mycloud.helper;

import android.util.Log;

import net.obmevia.aws.api.ApiConfig;
import net.obmevia.aws.api.entity.FindPropfindResponse;
import net.obmevia.aws.api.exception.APIException;
import net.obmevia.aws.api.helper.FindPropfindHelper;

/**
 * Caches three folder ids in static fields shared by every ApiConfig and keeps each config field
 * in step with its cache. A failed lookup returns an "ERR:" string, which is not cached, so the
 * next call looks again; callers must check for it and for null.
 */
public class FolderRootsConfig {
  private static final String TAG = "FolderRootsConfig";
  private static String MEarMeta = null;
  private static final String[] MEarMetaDisplays = {"-20","mear","meta"};

  private static String MySync = null;
  private static final String[] MySyncDisplays = {"-5","MySyncFolder"};

  private static String PixWeAlbum = null;
  private static final String[] PixWeAlbumDisplays = {"-24","pixwe"};

  public static String getMEarMeta(ApiConfig apicfg) {
    if(! ((apicfg.mEarMeta != null && apicfg.mEarMeta.length() > 0) ||
          (MEarMeta != null && MEarMeta.length() != 0))) {
      // Both the config and the cache are empty, so the id is looked up on the server. The result
      // is stored in both; an error string is taken out again before the return.
      MEarMeta = propfindFolder(MEarMetaDisplays[0], MEarMetaDisplays, 1, apicfg);
      apicfg.mEarMeta = MEarMeta;
    }
    else
    if(apicfg.mEarMeta != null && apicfg.mEarMeta.length() > 0 &&
      !(MEarMeta != null && MEarMeta.length() > 0)) {
      // The config already has the id, so the empty cache takes it without a server call.
      MEarMeta = apicfg.mEarMeta;
    }
    else
    if( (apicfg.mEarMeta == null || apicfg.mEarMeta.length() == 0) &&
        (MEarMeta != null || MEarMeta.length() > 0) ) {
      // The cache has the id and the config does not, so the config is filled from the cache.
      apicfg.mEarMeta = MEarMeta;
    }
    else
    if(apicfg.mEarMeta != null && apicfg.mEarMeta.length() > 0 &&
       ( (MEarMeta != null || MEarMeta.length() > 0) ) &&
       !MEarMeta.equals(apicfg.mEarMeta) ) {
      // cached id differs from the config, look it up again
      MEarMeta = propfindFolder(MEarMetaDisplays[0], MEarMetaDisplays, 1, apicfg);
      apicfg.mEarMeta = MEarMeta;
    }

    String rtn = MEarMeta;
    if (rtn != null && rtn.startsWith(ERR))
      MEarMeta = apicfg.mEarMeta = null;
    return rtn;
  }

  public static String getMySync(ApiConfig apicfg) {
    if(! ((apicfg.mySync != null && apicfg.mySync.length() > 0) ||
          (MySync != null && MySync.length() != 0)) ||
      "null".equalsIgnoreCase(apicfg.mySync)) {
        Log.d(TAG, "FolderRoot & ApiCfg are empty, Get it from server");
        MySync = propfindFolder(MySyncDisplays[0], MySyncDisplays, 1, apicfg);
        apicfg.mySync = MySync;
        Log.d(TAG, "Get MySync from server=" + MySync);
    }
    else
    if(apicfg.mySync != null && apicfg.mySync.length() > 0 &&
      !(MySync != null && MySync.length() > 0)) {
        MySync = apicfg.mySync;
        Log.d(TAG, "ApiCfg is not null && MySync is null, return apicfg:" + MySync);
    }
    else
    if( (apicfg.mySync == null || apicfg.mySync.length() == 0) &&
        (MySync != null || MySync.length() > 0) ) {
        apicfg.mySync = MySync;
        Log.d(TAG, "ApiCfg is null && MySync is not null, return MySync:" + MySync);
      }
      else
    if(apicfg.mySync != null && apicfg.mySync.length() > 0 &&
      ( (MySync != null || MySync.length() > 0) ) &&
      !MySync.equals(apicfg.mySync) ) {
        // cached id differs from the config, look it up again
        MySync = propfindFolder(MySyncDisplays[0], MySyncDisplays, 1, apicfg);
        apicfg.mySync = MySync;
        Log.d(TAG, "ApiCfg is not null && MySync is not null, return from Server:" + MySync);
    }

    String rtn = MySync;
    if (rtn != null && rtn.startsWith(ERR))
      MySync = apicfg.mySync = null;
    return rtn;
  }

  public static String getPixWeAlbum(ApiConfig apicfg) {
    if(!( (apicfg.pixWeAlbum != null && apicfg.pixWeAlbum.length() > 0) ||
          (PixWeAlbum != null  && PixWeAlbum.length() != 0) ) ) {
      PixWeAlbum = propfindFolder(PixWeAlbumDisplays[0], PixWeAlbumDisplays, 1, apicfg);
      apicfg.pixWeAlbum = PixWeAlbum;
    }
    else
    if(apicfg.pixWeAlbum != null && apicfg.pixWeAlbum.length() > 0 &&
      !(PixWeAlbum != null && PixWeAlbum.length() > 0)) {
      PixWeAlbum = apicfg.pixWeAlbum;
    }
    else
    if( (apicfg.pixWeAlbum == null || apicfg.pixWeAlbum.length() == 0) &&
      (PixWeAlbum != null || PixWeAlbum.length() > 0) ) {
      apicfg.pixWeAlbum = PixWeAlbum;
    }
    else
    if(apicfg.pixWeAlbum != null && apicfg.pixWeAlbum.length() > 0 &&
       ( (PixWeAlbum != null || PixWeAlbum.length() > 0) ) &&
       !PixWeAlbum.equals(apicfg.pixWeAlbum) ) {
      // cached id differs from the config, look it up again
      PixWeAlbum = propfindFolder(PixWeAlbumDisplays[0], PixWeAlbumDisplays, 1, apicfg);
      apicfg.pixWeAlbum = PixWeAlbum;
    }

    String rtn = PixWeAlbum;
    if (rtn != null && rtn.startsWith(ERR))
      PixWeAlbum = apicfg.pixWeAlbum = null;
    return rtn;
  }

  // folderid, displaysname array, index of array, apicfg
  private static String propfindFolder(String parent, String[] displays, int index, ApiConfig apicfg) {
    Log.d(TAG, "Find " + index + "[" + displays[index] + "]" + "in "  + parent);
    // The search starts from displays[0] as the parent id and finds displays[index] inside it.
    // Each id found becomes the parent for the next name. For example, {"-20","mear","meta"} finds
    // "mear" in "-20", then "meta" inside the id found for "mear".
    String rtn = parent;
    int idx = index + 1;
    FindPropfindHelper helper = new FindPropfindHelper(parent, displays[index], "system.folder");
    try {
      FindPropfindResponse response = (FindPropfindResponse) helper.process(apicfg);
      if (response != null && response.getStatus() == 0) {
        rtn = response.getId();
        if(idx < displays.length) {
          // A null id stops the descent and is returned as the result.
          if(rtn != null)
            rtn = propfindFolder(rtn, displays, idx, apicfg);
        }
      }
      else
        rtn = ERR + response.getStatus();
    } catch (APIException e) {
      e.printStackTrace();
      // A failed request gives "ERR:" plus the exception status, the same form as a non-zero
      // response status.
      rtn = ERR + e.status;
    }
    return rtn;
  }

  /**
   * Prefix that marks a lookup error. Callers strip it to get the status text.
   */
  public static final String ERR = "ERR:";
  /**
   * Clears only the caches. Ids already copied into ApiConfig fields stay there.
   */
  public static void reset() {
    MEarMeta = null;
    MySync = null;
    PixWeAlbum = null;
  }
}
