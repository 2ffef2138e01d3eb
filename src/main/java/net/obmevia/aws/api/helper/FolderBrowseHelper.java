/*
 * Builds a folder browse request for one parent and sends it to the info relay, optionally
 * narrowed by page and by time window. The setters may change any parameter between calls, and
 * doApi reads the fields each time it runs, so every request reflects the latest values.
 */
package net.obmevia.aws.api.helper;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;

import net.obmevia.aws.api.ApiConfig;
import net.obmevia.aws.api.InfoRelayApi;
import net.obmevia.aws.api.entity.ApiResponse;
import net.obmevia.aws.api.entity.FolderBrowseRequest;

import org.xml.sax.SAXException;

public class FolderBrowseHelper extends BaseHelper {
    private String parent;
    private int pagesize = 500;
    /**
     * At -1 paging is off. Any page of 0 or more also sends pagesize, which defaults to 500.
     */
    private int page = -1;
    private long starttime = 0;
    private long endtime = 0;

    public FolderBrowseHelper(String parent){
        this.parent = parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    @Override
    protected ApiResponse doApi(ApiConfig apicfg) throws MalformedURLException, ProtocolException, IOException, SAXException {
        FolderBrowseRequest request = new FolderBrowseRequest(apicfg.userid, apicfg.token, parent);
        if (page > -1) {
            request.setPageno(page);
            request.setPagesize(pagesize);
        }
        // The window is sent only when the start is positive and the end is later. Start 100 with
        // end 200 is sent. Start 0, or an end equal to the start, sends neither bound.
        if (endtime > starttime && starttime > 0) {
            request.setStarttime(starttime);
            request.setEndtime(endtime);
        }
        InfoRelayApi ir = new InfoRelayApi(apicfg.infoRelay, "https://gateway.example/api/");
        return ir.folderBrowse(request);
    }
}
