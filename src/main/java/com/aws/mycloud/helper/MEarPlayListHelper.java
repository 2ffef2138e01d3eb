/*
 * Fetches two listings: the subfolders of the MEarMeta folder, and files found by a query under
 * the MySync folder, with both folder ids resolved by FolderRootsConfig. Each result is a list, or
 * null on failure. The outcome code is left in the shared static STATUS, where "2" marks an
 * AAAException; the public getPlayList answers it by renewing the token and trying once more.
 */
package com.aws.mycloud.helper;

import java.io.File;
import java.util.List;

import net.obmevia.aws.api.ApiConfig;
import net.obmevia.aws.api.entity.EntryInfo;
import net.obmevia.aws.api.entity.FolderBrowseResponse;
import net.obmevia.aws.api.entity.FolderInfo;
import net.obmevia.aws.api.entity.FulltextQueryRequest;
import net.obmevia.aws.api.entity.FulltextQueryResponse;
import net.obmevia.aws.api.exception.AAAException;
import net.obmevia.aws.api.exception.APIException;
import net.obmevia.aws.api.helper.FolderBrowseHelper;
import net.obmevia.aws.api.helper.SqlQueryHelper;
import net.obmevia.aws.handler.LoginHandler;

public class MEarPlayListHelper {
  /**
   * Outcome of the last call: "" after success or a silent failure, "2" after an AAAException,
   * otherwise a status code as text. It is one static value shared by all callers, so read it
   * right after the call.
   */
  public static String STATUS = "";

  public static List<FolderInfo> getPlayList(ApiConfig apicfg, File awsacc) {
    List<FolderInfo> list = getPlayList(apicfg);

    // Only an AAAException in the first attempt leads here. The second browse runs only when a
    // token is issued and setToFile returns true, so it runs at most once.
    if("2".equalsIgnoreCase(STATUS)) {
      Boolean rtn = false;
      // token expired: request a new one, save it and retry
      try {
        LoginHandler.AAAStatus status = LoginHandler.requestToken(apicfg);
        if(status == LoginHandler.AAAStatus.OK) {
          rtn = apicfg.setToFile(awsacc);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      if(rtn) {
        list = getPlayList(apicfg);
      }
    }

    return list;
  }

  private static List<FolderInfo> getPlayList(ApiConfig apicfg) {
    List<FolderInfo> list = null;
    // Cleared first so that a code left by an earlier call is not read as this call's outcome.
    STATUS = "";

    String fid = FolderRootsConfig.getMEarMeta(apicfg);
    // A null id or an "ERR:" id skips the browse and returns null, and here STATUS stays "".
    if(fid != null && !fid.startsWith(FolderRootsConfig.ERR)) {
      FolderBrowseHelper fbh = new FolderBrowseHelper(fid);
      fbh.setPagesize(5);
      try {
        FolderBrowseResponse response = (FolderBrowseResponse) fbh.process(apicfg);
        if(response != null && response.getStatus() == 0) {
          list = response.getFolderList();
        }
      } catch (AAAException e) {
        STATUS = "2";
        e.printStackTrace();
      } catch (APIException e) {
        // Other API failures store the server's status as text, so status 5 gives "5". Only "2"
        // triggers the token retry.
        STATUS = String.valueOf(e.status);
        e.printStackTrace();
      }
    }
    return list;
  }

  public static List<EntryInfo> getFileList(ApiConfig apicfg) {
    STATUS = "";
    List<EntryInfo> list = null;

    String fid = FolderRootsConfig.getMySync(apicfg);
    // Only a usable id runs the query. An "ERR:" id instead sets STATUS to the text after the
    // prefix, so "ERR:7" gives "7", and null is returned.
    if(fid != null && !fid.startsWith(FolderRootsConfig.ERR)) {
      SqlQueryHelper helper = new SqlQueryHelper("", "", 5, 0, FulltextQueryRequest.Kind.FILE, "mp3", fid);
      try {
        FulltextQueryResponse response = (FulltextQueryResponse) helper.process(apicfg);
        if (response != null && response.getStatus() == 0) {
          list = response.getEntries();
        }
      } catch (AAAException e) {
        STATUS = "2";
        e.printStackTrace();
      } catch (APIException e) {
        // Unlike getPlayList, an API failure that is not an AAAException leaves STATUS as "".
        e.printStackTrace();
      }
    }
    else if(fid != null && fid.startsWith(FolderRootsConfig.ERR))
      STATUS = fid.substring(FolderRootsConfig.ERR.length());
    return list;
  }
}
