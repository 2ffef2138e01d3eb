/*
 * Lists the entries of the MySync folder, whose id comes from FolderRootsConfig, and drops each
 * entry whose raw name ends with a suffix in TP_X. The public getFileList runs the query. When
 * STATUS comes back "2" after an AAAException, it requests a new token, saves it to the given file
 * and queries once more. STATUS is a static field that is reset at the start of each query.
 */
package com.aws.mycloud.helper;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import net.obmevia.aws.api.ApiConfig;
import net.obmevia.aws.api.entity.EntryInfo;
import net.obmevia.aws.api.entity.FulltextQueryRequest;
import net.obmevia.aws.api.entity.FulltextQueryResponse;
import net.obmevia.aws.api.exception.AAAException;
import net.obmevia.aws.api.exception.APIException;
import net.obmevia.aws.api.helper.SqlQueryHelper;
import net.obmevia.aws.handler.LoginHandler;

public class MySyncFolderHelper {
  public static String STATUS = "";

  /**
   * Each suffix is matched with a case-sensitive endsWith, so "clip.mp4" is dropped while
   * "CLIP.MP4" is kept.
   */
  private static final String[] TP_X =
    new String[] {".jpg", ".jpeg", ".avi",
                  ".mp4", ".mpeg", ".mpg",
                  ".m4v", ".mov", ".mkv",
                  ".vob", ".vcd", ".svcd",
                  ".rm" , ".rmvb", ".divx",
                  ".wmv", ".3gp", ".3gpp",
                  ".flv", ".mp3"};

  public static List<EntryInfo> getFileList(ApiConfig apicfg, File awsacc) {
    List<EntryInfo> list = getFileList(apicfg);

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
        list = getFileList(apicfg);
      }
    }

    return list;
  }

  private static List<EntryInfo> getFileList(ApiConfig apicfg) {
    STATUS = "";
    List<EntryInfo> list = null;

    String fid = FolderRootsConfig.getMySync(apicfg);
    // An "ERR:" id sets STATUS to the code after the prefix, so "ERR:3" gives "3". A null id
    // leaves STATUS "" and returns null.
    if(fid != null && !fid.startsWith(FolderRootsConfig.ERR)) {
      // Here an empty string goes where MEarPlayListHelper passes "mp3", and entries are narrowed
      // afterwards on the client side.
      SqlQueryHelper helper = new SqlQueryHelper("", "", 15, 0, FulltextQueryRequest.Kind.FILE, "", fid);
      try {
        FulltextQueryResponse response = (FulltextQueryResponse) helper.process(apicfg);
        if (response != null && response.getStatus() == 0) {
          List<EntryInfo> list1 = response.getEntries();
          // skip pictures, videos and mp3 files
          list = new LinkedList<EntryInfo>();
          // On a successful response the result is a new list, which is empty when every entry
          // matches a suffix. Null is returned only on failure or for an unusable folder id.
          for(EntryInfo itm: list1) {
            boolean isOK = true;
            for(String ext: TP_X) {
              // The loop stops at the first matching suffix. For example, "song.mp3" matches only
              // the last one, ".mp3", while "notes.txt" passes all of them and is kept.
              if (itm.getRawentryname().endsWith(ext)) {
                isOK = false;
                break;
              }
            }
            if(isOK)
              list.add(itm);
          }
        }
      } catch (AAAException e) {
        STATUS = "2";
        e.printStackTrace();
      } catch (APIException e) {
        // The failure is only logged. STATUS stays "" and the list stays null, just as after a
        // response with a nonzero status.
        e.printStackTrace();
      }
    }
    else if(fid != null && fid.startsWith(FolderRootsConfig.ERR))
      STATUS = fid.substring(FolderRootsConfig.ERR.length());
    return list;
  }
}
