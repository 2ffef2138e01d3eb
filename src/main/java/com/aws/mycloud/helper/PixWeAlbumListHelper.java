/*
 * Returns the subfolders of the PixWeAlbum folder sorted newest first by creation time, and
 * reports whether the MySync folder holds at least one file matching the image and video extension
 * strings. Folder ids come from FolderRootsConfig. Each call resets the shared static STATUS and
 * leaves "2" there after an AAAException. The public getAlbumList answers "2" by requesting a new
 * token, saving it to the given file and browsing once more.
 */
package com.aws.mycloud.helper;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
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

public class PixWeAlbumListHelper {
  public static String STATUS = "";

  private static final String TP_IMAGE = "jpg jpeg png";
  /**
   * Each part starts with a space, so TP_IMAGE+TP_VIDEO reads "jpg jpeg png avi mp4 ...", with one
   * space between each pair of extensions. The first space of TP_VIDEO is what keeps "png" and
   * "avi" apart.
   */
  private static final String TP_VIDEO = " avi"	+	" mp4"	+	" mpeg"	+	" mpg"	+	" m4v"	+	" mov"	+	" mkv"	+	" vob"	+	" vcd"	+	" svcd"	+	" rm"	+	" rmvb"	+	" divx"	+" wmv"	+	" 3gp"	+	" 3gpp"	+	" flv";
  // jpg jpeg png avi mp4 mpeg mpg m4v mov mkv vob vcd svcd rm rmvb divx wmv 3gp 3gpp flv

  public static List<FolderInfo> getAlbumList(ApiConfig apicfg, File awsacc) {
    List<FolderInfo> list = getAlbumList(apicfg);

    // Only an AAAException in the first attempt sets "2". The second browse needs a token to be
    // issued and setToFile to return true, so it runs at most once.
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
        list = getAlbumList(apicfg);
      }
    }

    return list;
  }

  private static List<FolderInfo> getAlbumList(ApiConfig apicfg) {
    STATUS = "";
    List<FolderInfo> list = null;

    String fid = FolderRootsConfig.getPixWeAlbum(apicfg);
    if(fid != null && !fid.startsWith(FolderRootsConfig.ERR)) {
      FolderBrowseHelper fbh = new FolderBrowseHelper(fid);
      fbh.setPagesize(5);
      try {
        FolderBrowseResponse response = (FolderBrowseResponse) fbh.process(apicfg);
        if(response != null && response.getStatus() == 0) {
          // The list from getFolderList is sorted in place, so it must be a mutable list.
          list = response.getFolderList();
          // Sorted by date, latest first
          Collections.sort(list, new Comparator<FolderInfo>() {
            @Override
            public int compare(FolderInfo object1, FolderInfo object2) {
              // A new SimpleDateFormat is built for each comparison. The text must fit "yyyy-MM-dd
              // HH:mm:ss" and is read in the default time zone.
              SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
              // This stays 0 when either time fails to parse, so the pair counts as equal. Because
              // Collections.sort is stable, such a pair keeps its original order.
              int i = 0;
              try {
                Date d1 = sdf.parse(object1.getCreatedtime());
                Date d2 = sdf.parse(object2.getCreatedtime());
                // latest first order
                i = d1.compareTo(d2) * -1;
              } catch (ParseException e) {
                e.printStackTrace();
              }
              // Negating compareTo puts the later time first. If d1 is after d2, compareTo gives
              // 1, the result is -1, and object1 sorts ahead of object2.
              return i;
            }
          });
        }
      } catch (AAAException e) {
        STATUS = "2";
        e.printStackTrace();
      } catch (APIException e) {
        // The failure is only logged; STATUS stays "" and null is returned.
        e.printStackTrace();
      }
    }
    else if(fid != null && fid.startsWith(FolderRootsConfig.ERR))
      STATUS = fid.substring(FolderRootsConfig.ERR.length());
    return list;
  }

  public static boolean ifMySyncFileExists(ApiConfig apicfg) {
    STATUS = "";
    boolean rtn = false;

    String fid = FolderRootsConfig.getMySync(apicfg);
    if(fid != null && !fid.startsWith(FolderRootsConfig.ERR)) {
      // Asks for a single FILE entry under the MySync folder, passing the combined extension
      // string to the helper.
      SqlQueryHelper helper = new SqlQueryHelper("", "", 1, 0, FulltextQueryRequest.Kind.FILE, TP_IMAGE+TP_VIDEO, fid);
      try {
        FulltextQueryResponse response = (FulltextQueryResponse) helper.process(apicfg);
        if (response != null && response.getStatus() == 0) {
          List<EntryInfo> list = response.getEntries();
          // This is true once the response holds any entry. A nonzero status, a failed call or an
          // unusable id leaves it false. STATUS tells these cases apart only for "2" and for
          // "ERR:" ids.
          if(list.size() > 0)
            rtn = true;
        }
      } catch (AAAException e) {
        STATUS = "2";
        e.printStackTrace();
      } catch (APIException e) {
        e.printStackTrace();
      }
    }
    else if(fid != null && fid.startsWith(FolderRootsConfig.ERR))
      STATUS = fid.substring(FolderRootsConfig.ERR.length());
    return rtn;
  }
}
