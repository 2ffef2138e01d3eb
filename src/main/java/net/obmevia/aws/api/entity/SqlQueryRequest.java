/*
 * Holds the parameters of a paged search-server query and renders them as a URL-encoded XML query
 * string. The constructor and setters normalize input as it arrives: a blank keyword becomes the
 * wildcard "%", and a null ext becomes an empty string. Because of that, toXml can rely on both.
 * toXml writes a sqlquery element, choosing markid over keyword when markid is non-empty, and adds
 * ancestorid and ext only when they are present.
 */
package net.obmevia.aws.api.entity;

import android.util.Xml;

import java.io.StringWriter;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlSerializer;

public class SqlQueryRequest {
    /**
     * These initial values are always replaced, because the only constructor assigns every field.
     */
    private String userid = null;
    private String token = null;
    private String keyword = null;
    private String markid = null;
    private int pagesize = 10;
    private int offset = 0;
    private FulltextQueryRequest.Kind kind = FulltextQueryRequest.Kind.ALL;
    private String ext = null;
    private String ancestorid = null;
	
    public SqlQueryRequest(
            String userid,
            String token,
            String keyword,
            String markid,
            int pagesize,
            int offset,
            FulltextQueryRequest.Kind kind, 
            String ext,
            String ancestorid){
        this.userid = userid;
        setToken(token);     
        // An empty or whitespace-only keyword is stored as "%", while " cat " is kept untrimmed. A
        // null keyword throws NullPointerException at trim().
        this.keyword = keyword.trim().equals("")? "%" : keyword;
        setMarkid(markid);
        this.pagesize = pagesize;
        this.offset = offset;
        this.kind = kind;
        // A null ext is stored as "" and other values are trimmed, so toXml omits the ext element
        // for both null and blank input.
        this.ext = ext == null? "" : ext.trim();
        this.ancestorid = ancestorid ;
    }

    public String getAncestorid() {
        return ancestorid;
    }

    public void setAncestorid(String ancestorid) {
        this.ancestorid = ancestorid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword.trim().equals("")? "%" : keyword; 
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public FulltextQueryRequest.Kind getKind() {
        return kind;
    }

    public void setKind(FulltextQueryRequest.Kind kind) {
        this.kind = kind;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext == null? "" : ext.trim();
    }

    /**
     * Returns "?xml=" followed by the URL-encoded document. Elements come in a fixed order:
     * userid, markid or keyword, pagesize, offset, kind, then the optional ancestorid and ext.
     */
    public String toXml(){
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try{
            serializer.setOutput(writer);  
            serializer.startDocument("UTF-8", true);  
            serializer.startTag("", "sqlquery");
            serializer.startTag("", "userid");
            serializer.text(userid);
            serializer.endTag("", "userid");
            // markid wins: with markid "m1" and keyword "cat", only markid is written and the
            // keyword is not sent.
            if (markid != null && markid.length() > 0) {
            	serializer.startTag("", "markid");
            	serializer.text(markid);
            	serializer.endTag("", "markid");
            } else {
                serializer.startTag("", "keyword");
                serializer.text(keyword);
                serializer.endTag("", "keyword");
            }
            serializer.startTag("", "pagesize");
            serializer.text(String.valueOf(pagesize));
            serializer.endTag("", "pagesize");
            serializer.startTag("", "offset");
            serializer.text(String.valueOf(offset));
            serializer.endTag("", "offset");
            serializer.startTag("", "kind");
            // Kind is sent as a digit: ALL is 0, FOLDER is 1, FILE is 2. A null kind makes the
            // switch throw, which ends up wrapped by the catch below.
            switch(kind){
                case ALL:
                    serializer.text("0");
                    break;
                case FOLDER:
                    serializer.text("1");
                    break;
                case FILE:
                    serializer.text("2");
                    break;
            }
            serializer.endTag("", "kind");
            // Unlike ext, an empty ancestorid still produces an element; only null leaves it out.
            if (ancestorid != null) {
                serializer.startTag("", "ancestorid");
                serializer.text(ancestorid);
                serializer.endTag("", "ancestorid");
            }
            if (ext != null && ext.length() > 0) {
                serializer.startTag("", "ext");
                serializer.text(ext);
                serializer.endTag("", "ext");
            }
            serializer.endTag("", "sqlquery");
            serializer.endDocument();
            return "?xml=" + URLEncoder.encode(writer.toString());
        }
        catch(Exception e){
            // Serializer and encoding failures surface as an unchecked RuntimeException carrying
            // the original cause.
            throw new RuntimeException(e);
        }
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setMarkid(String markid) {
        this.markid = markid;
    }

    public String getMarkid() {
        return markid;
    }
}
