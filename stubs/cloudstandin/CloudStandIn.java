/*
 * Cloud stand-in: a small working stand-in for the cloud storage service, written for running and
 * testing the app. It is NOT the real service. It speaks the wire protocol of stubs/PROTOCOL.md
 * over HTTP on 127.0.0.1, keeps all state in memory (accounts, tokens, folders, files loaded from a
 * TAB-separated data file, plus what registration adds) and computes every answer from that state.
 *
 * Run:   java stubs/cloudstandin/CloudStandIn.java <port> <data file>      (port 0 = any free port)
 * Tests: CloudStandIn s = CloudStandIn.start(0, reader); ... s.proxyUrl() ... s.stop();
 *
 * Choices where the protocol is silent:
 * - Each call has the HTTP method the protocol gives it; another method gets HTTP 405. GET calls read
 *   only the `xml` query parameter, POST calls only the body. The root name of the request XML is not
 *   checked. A trailing '/' on the service path is optional.
 * - Element values are trimmed. Order of checks: parse (999), then login/token (2), then missing or
 *   malformed required elements (999), then the call's own checks (40, 211). Replies other than
 *   status 0 hold only <status>.
 * - MD5 hex values (passwords, ?pwd=) are compared exactly, so they must be lower-case.
 * - Only the encrypted folder itself needs ?pwd= when browsed; folders inside it do not. ?pwd= on a
 *   folder that is not encrypted is ignored. Folders of another account are "not found" (40).
 * - Browse: the time window applies only when both starttime and endtime are given, paging only when
 *   both pageno and pagesize are given; pagesize 0 or less then means "everything on one page".
 *   hasnextpage = pageno*pagesize < totalcount. Non-numeric values -> 999.
 * - fulltext/sqlquery: blank offset = 0; blank pagesize or 0 or less = no limit; blank kind = 0.
 *   With <ext>, folders are left out (only files with a listed extension match); a leading '.' on a
 *   listed extension is ignored. sqlquery: blank keyword = every entry; no escape character in LIKE;
 *   an unknown ancestorid gives an empty list. Entries inside encrypted folders are listed too.
 * - propfind: a <type> other than system.folder/system.file -> 999.
 * - register/newregister: blank userid or password (and for register blank e-mail) -> 999; blank
 *   language becomes en_US. newregister records its device only when the account was made.
 *   selfactivation without <provision> -> 999; its device has no "userid" but its "language". A
 *   body that is not valid Base64/AES -> 999.
 * - updatelogin: a blank <language> keeps the old one; a new password does not retire the token;
 *   the id counts as changed when it differs in any character (case too), and then the token is retired.
 * - Dates (regyear, activateddate, expire of new accounts) are taken in UTC; activateddate and
 *   expire are yyyy-MM-dd. Tokens are 32 random lower-case hex characters. Job ids are shared by all
 *   accounts. A malformed data file line makes start() throw an IOException naming the line.
 */
package cloudstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class CloudStandIn {

    private static final String AES_KEY = "YOUR_AES_KEY_16B";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] PROVISION =
            {"clienttype", "clientversion", "manufacturer", "productname", "machineid", "uuid", "mac"};

    /** The calls of the protocol: HTTP method, service path, root element of the reply. */
    private enum Call {
        GATEWAY("POST", "/member/requestservicegateway", "requestservicegateway"),
        TOKEN("POST", "/member/requesttoken", "requesttoken"),
        GETINFO("GET", "/member/getinfo", "getinfo"),
        REGISTER("POST", "/member/register", "register"),
        NEWREGISTER("POST", "/member/newregister", "newregister"),
        SELFACTIVATION("POST", "/member/selfactivation", "selfactivation"),
        UPDATELOGIN("POST", "/member/updatelogin", "updatelogin"),
        BROWSE("POST", "/folder/browse", "browse"),
        PROPFIND("POST", "/find/propfind", "propfind"),
        FULLTEXT("GET", "/fulltext/query/", "fulltext"),     // the path ends with the token
        SQLQUERY("GET", "/fulltext/sqlquery/", "sqlquery"),  // the path ends with the token
        SUBMITJOB("GET", "/jobrelay/submitjob", "submitjob");

        final String method, path, root;

        Call(String method, String path, String root) {
            this.method = method;
            this.path = path;
            this.root = root;
        }

        boolean tokenInPath() {
            return path.endsWith("/");
        }
    }

    private static final class Account {
        String userid, md5, email, language, pkg, expire, regyear, activated, token;
        long capacityMb;
    }

    private static final class Entry {
        long id, parent, size;
        boolean folder;
        String name, created, pwdMd5;   // pwdMd5 != null: encrypted folder
        List<String> marks = List.of();
        Account owner;
    }

    /** Answers at once with a status other than 0. */
    private static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status) {
            super(null, null, false, false);
            this.status = status;
        }
    }

    /** Builds a reply document: root element, then status, then added elements. */
    private static final class Reply {
        private final String root;
        private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

        Reply(String root, int status) {
            this.root = root;
            open(root).add("status", status);
        }

        Reply add(String name, Object value) {
            return open(name).text(String.valueOf(value)).close(name);
        }

        Reply open(String name) {
            sb.append('<').append(name).append('>');
            return this;
        }

        Reply close(String name) {
            sb.append("</").append(name).append('>');
            return this;
        }

        private Reply text(String s) {
            sb.append(s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"));
            return this;
        }

        @Override
        public String toString() {
            return sb + "</" + root + ">";
        }
    }

    // ---- state (guarded by this) ----
    private final Map<String, Account> accounts = new HashMap<>();   // key: lower-case userid
    private final TreeMap<Long, Entry> entries = new TreeMap<>();    // every folder and file, by id
    private final List<Map<String, String>> devices = new ArrayList<>();
    private final LocalDate startDate = LocalDate.now(ZoneOffset.UTC);
    private final SecureRandom random = new SecureRandom();
    private long lastJobId;

    private final HttpServer server;
    private final ExecutorService pool;

    private CloudStandIn(int port, Reader data) throws IOException {
        load(data);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloud-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    // ---- public API ----

    public static CloudStandIn start(int port, Path dataFile) throws IOException {
        try (Reader in = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            return start(port, in);
        }
    }

    public static CloudStandIn start(int port, Reader data) throws IOException {
        return new CloudStandIn(port, data);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String proxyUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Devices recorded by newregister (with provision) and selfactivation, oldest first. */
    public synchronized List<Map<String, String>> devices() {
        return devices.stream().map(d -> (Map<String, String>) new LinkedHashMap<>(d)).collect(Collectors.toList());
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java stubs/cloudstandin/CloudStandIn.java <port> <data file>");
            System.exit(2);
        }
        CloudStandIn s = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("cloud stand-in listening on " + s.proxyUrl());
    }

    // ---- data file ----

    private void load(Reader data) throws IOException {
        BufferedReader in = new BufferedReader(data);
        Account account = null;
        int lineNo = 0;
        for (String line; (line = in.readLine()) != null; ) {
            lineNo++;
            String t = line.strip();
            if (t.isEmpty() || t.startsWith("#")) {
                continue;
            }
            String[] f = t.split("\t", -1);
            for (int i = 0; i < f.length; i++) {
                f[i] = f[i].trim();
            }
            try {
                switch (f[0]) {
                    case "account":
                        LocalDate.parse(f[6]);
                        account = addAccount(f[1], f[2], f[3], Long.parseLong(f[4]), f[5], f[6], "en_US", startDate);
                        break;
                    case "folder":
                        addEntry(account, true, f[1], f[2], f[3], 0, f[4], f.length > 5 ? f[5] : "");
                        break;
                    case "file":
                        addEntry(account, false, f[1], f[2], f[3], Long.parseLong(f[4]), f[5],
                                f.length > 6 ? f[6] : "");
                        break;
                    default:
                        throw new IllegalArgumentException("unknown line type " + f[0]);
                }
            } catch (RuntimeException e) {
                throw new IOException("data line " + lineNo + ": " + e.getMessage(), e);
            }
        }
    }

    private Account addAccount(String userid, String password, String email, long capacityMb,
                               String pkg, String expire, String language, LocalDate since) {
        Account a = new Account();
        a.userid = userid;
        a.md5 = md5(password);
        a.email = email;
        a.capacityMb = capacityMb;
        a.pkg = pkg;
        a.expire = expire;
        a.language = language;
        a.regyear = String.valueOf(since.getYear());
        a.activated = since.toString();
        accounts.put(key(userid), a);
        return a;
    }

    /** extra: folder password (folders) or marks (files); blank = none. */
    private void addEntry(Account owner, boolean folder, String id, String parent, String name,
                          long size, String created, String extra) {
        if (owner == null) {
            throw new IllegalArgumentException("folder or file before any account");
        }
        Entry e = new Entry();
        e.id = Long.parseLong(id);
        e.parent = Long.parseLong(parent);
        e.folder = folder;
        e.name = name;
        e.size = size;
        e.created = created;
        e.owner = owner;
        millis(created);   // checks the format
        Entry p = entries.get(e.parent);
        if (!isRoot(e.parent) && (p == null || !p.folder || p.owner != owner)) {
            throw new IllegalArgumentException("parent " + parent + " is no earlier folder of this account");
        }
        if (entries.containsKey(e.id) || isRoot(e.id)) {
            throw new IllegalArgumentException("id " + id + " used twice");
        }
        if (folder && !extra.isEmpty()) {
            e.pwdMd5 = md5(extra);
        } else if (!folder && !extra.isEmpty()) {
            e.marks = Arrays.stream(extra.split(",")).map(String::trim).filter(m -> !m.isEmpty())
                    .collect(Collectors.toList());
        }
        entries.put(e.id, e);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = uri.getPath();
            Call call = null;
            String pathToken = null;
            if (path.startsWith("/api/") && path.indexOf('/', 5) >= 0) {
                String service = path.substring(path.indexOf('/', 5));   // skips the host segment
                for (Call c : Call.values()) {
                    if (c.tokenInPath() && service.startsWith(c.path)) {
                        call = c;
                        pathToken = service.substring(c.path.length()).replaceAll("/+$", "");
                    } else if (service.equals(c.path) || service.equals(c.path + "/")) {
                        call = c;
                    }
                }
            }
            if (call == null) {
                ex.sendResponseHeaders(404, -1);
            } else if (!call.method.equals(ex.getRequestMethod())) {
                ex.sendResponseHeaders(405, -1);
            } else {
                String reply = answer(call, pathToken, query(uri.getRawQuery()),
                        new String(body, StandardCharsets.UTF_8));
                byte[] out = reply.getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
                ex.sendResponseHeaders(200, out.length);
                ex.getResponseBody().write(out);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                q.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    // ---- the calls ----

    private synchronized String answer(Call call, String pathToken, Map<String, String> query, String body) {
        try {
            Element x = parse(call, query, body);
            switch (call) {
                case GATEWAY: return gateway(x);
                case TOKEN: return token(x);
                case GETINFO: return getinfo(x);
                case REGISTER: return register(x);
                case NEWREGISTER: return newregister(x);
                case SELFACTIVATION: return selfactivation(x);
                case UPDATELOGIN: return updatelogin(x);
                case BROWSE: return browse(x, query.get("pwd"));
                case PROPFIND: return propfind(x);
                case FULLTEXT: return fulltext(x, pathToken);
                case SQLQUERY: return sqlquery(x, pathToken);
                case SUBMITJOB: return submitjob(x);
                default: throw new IllegalStateException(call.name());
            }
        } catch (Fail f) {
            return new Reply(call.root, f.status).toString();
        }
    }

    private static Element parse(Call call, Map<String, String> query, String body) throws Fail {
        try {
            String xml = call.method.equals("GET") ? query.get("xml") : body;
            if (call == Call.SELFACTIVATION || (call == Call.NEWREGISTER && "1".equals(query.get("aes")))) {
                Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
                xml = new String(c.doFinal(Base64.getDecoder().decode(xml.trim())), StandardCharsets.UTF_8);
            }
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        } catch (Exception e) {   // no xml, bad Base64, bad AES, bad XML
            throw new Fail(999);
        }
    }

    private String gateway(Element x) throws Fail {
        login(x);
        return new Reply("requestservicegateway", 0).add("servicegateway", "gateway.cloud.test").toString();
    }

    private String token(Element x) throws Fail {
        Account a = login(x);
        a.token = newToken();
        Reply r = new Reply("requesttoken", 0).add("token", a.token);
        for (String relay : new String[]{"inforelay", "webrelay", "searchserver", "mediarelay", "jobrelay",
                "rssrelay", "contentrelay"}) {
            r.add(relay, relay + ".cloud.test");
        }
        return pkg(r, a).add("time", System.currentTimeMillis()).toString();
    }

    private String getinfo(Element x) throws Fail {
        Account a = login(x);
        long used = entries.values().stream().filter(e -> e.owner == a && !e.folder).mapToLong(e -> e.size).sum();
        Reply r = new Reply("getinfo", 0).add("account", a.userid).add("email", a.email)
                .add("regyear", a.regyear).add("language", a.language).add("activateddate", a.activated);
        return pkg(r, a).add("usedcapacity", used).add("freecapacity", a.capacityMb * 1048576L - used).toString();
    }

    private String register(Element x) throws Fail {
        String userid = need(x, "userid"), password = need(x, "password"), email = need(x, "email");
        if (accounts.containsKey(key(userid))) {
            throw new Fail(211);
        }
        addNewAccount(userid, password, email, text(x, "language"));
        return new Reply("register", 0).toString();
    }

    private String newregister(Element x) throws Fail {
        String userid = need(x, "userid"), password = need(x, "password");
        if (accounts.containsKey(key(userid))) {
            throw new Fail(211);
        }
        Account a = addNewAccount(userid, password, userid, text(x, "language"));
        Element provision = child(x, "provision");
        if (provision != null) {
            device(provision, a.userid);
        }
        return new Reply("newregister", 0).toString();
    }

    private String selfactivation(Element x) throws Fail {
        Element provision = child(x, "provision");
        if (provision == null) {
            throw new Fail(999);
        }
        device(provision, null).put("language", text(x, "language"));
        return new Reply("selfactivation", 0).toString();
    }

    private String updatelogin(Element x) throws Fail {
        Account a = login(x);
        String uid = text(x, "uid"), pwd = text(x, "pwd"), email = text(x, "email"), lang = text(x, "language");
        if (!uid.isEmpty() && !uid.equals(a.userid)) {
            Account other = accounts.get(key(uid));
            if (other != null && other != a) {
                throw new Fail(211);
            }
            accounts.remove(key(a.userid));
            a.userid = uid;
            a.token = null;
            accounts.put(key(uid), a);
        }
        a.md5 = pwd.isEmpty() ? a.md5 : md5(pwd);
        a.email = email.isEmpty() ? a.email : email;
        a.language = lang.isEmpty() ? a.language : lang;
        return new Reply("updatelogin", 0).toString();
    }

    private String browse(Element x, String pwd) throws Fail {
        Account a = byToken(text(x, "userid"), text(x, "token"));
        long folderId = num(need(x, "folderid"));
        if (!isRoot(folderId)) {
            Entry f = entries.get(folderId);
            if (f == null || !f.folder || f.owner != a) {
                throw new Fail(40);
            }
            if (f.pwdMd5 != null && !f.pwdMd5.equals(pwd)) {
                throw new Fail(2);
            }
        }
        List<Entry> kids = new ArrayList<>();
        for (boolean folders : new boolean[]{true, false}) {
            for (Entry e : entries.values()) {
                if (e.owner == a && e.parent == folderId && e.folder == folders) {
                    kids.add(e);
                }
            }
        }
        String start = text(x, "starttime"), end = text(x, "endtime");
        if (!start.isEmpty() && !end.isEmpty()) {
            long from = num(start), to = num(end);
            kids.removeIf(e -> millis(e.created) < from || millis(e.created) > to);
        }
        int total = kids.size();
        long pageNo = 1, pageSize = total;
        String no = text(x, "pageno"), size = text(x, "pagesize");
        List<Entry> page = kids;
        if (!no.isEmpty() && !size.isEmpty() && num(size) > 0) {
            pageNo = Math.max(1, num(no));
            pageSize = num(size);
            long from = Math.min(total, (pageNo - 1) * pageSize);
            page = kids.subList((int) from, (int) Math.min(total, from + pageSize));
        }
        Reply r = new Reply("browse", 0);
        for (Entry e : page) {
            r.open(e.folder ? "folder" : "file").add("id", e.id).add("display", e.name);
            if (e.folder) {
                r.add("isencrypted", e.pwdMd5 != null ? 1 : 0).add("createdtime", e.created).close("folder");
            } else {
                r.add("size", e.size).add("createdtime", e.created).close("file");
            }
        }
        return r.open("page").add("pageno", pageNo).add("pagesize", pageSize).add("totalcount", total)
                .add("hasnextpage", pageNo * pageSize < total ? 1 : 0).close("page").toString();
    }

    private String propfind(Element x) throws Fail {
        Account a = byToken(text(x, "userid"), text(x, "token"));
        long parent = num(need(x, "parent"));
        String find = need(x, "find"), type = need(x, "type");
        if (!type.equals("system.folder") && !type.equals("system.file")) {
            throw new Fail(999);
        }
        boolean folder = type.equals("system.folder");
        for (Entry e : entries.values()) {
            if (e.owner == a && e.parent == parent && e.folder == folder && e.name.equals(find)) {
                return new Reply("propfind", 0).add("type", type).add("id", e.id).toString();
            }
        }
        throw new Fail(40);
    }

    private String fulltext(Element x, String pathToken) throws Fail {
        Account a = byToken(text(x, "userid"), pathToken);
        Predicate<Entry> match = e -> true;
        for (String word : text(x, "keyword").replace("*", "").trim().split("\\s+")) {
            String w = word.toLowerCase(Locale.ROOT);
            match = match.and(e -> e.name.toLowerCase(Locale.ROOT).contains(w));   // "" matches all
        }
        String mark = text(x, "markid");
        if (!mark.isEmpty()) {
            match = match.and(e -> e.marks.contains(mark));
        }
        return search("fulltext", x, a, match);
    }

    private String sqlquery(Element x, String pathToken) throws Fail {
        Account a = byToken(text(x, "userid"), pathToken);
        Predicate<Entry> match;
        String mark = text(x, "markid"), keyword = text(x, "keyword");
        if (!mark.isEmpty()) {
            match = e -> e.marks.contains(mark);
        } else if (!keyword.isEmpty()) {
            Pattern like = like(keyword);
            match = e -> like.matcher(e.name).matches();
        } else {
            match = e -> true;
        }
        String ancestor = text(x, "ancestorid");
        if (!ancestor.isEmpty()) {
            long anc = num(ancestor);
            match = match.and(e -> inside(e, anc));
        }
        return search("sqlquery", x, a, match);
    }

    /** Shared end of fulltext and sqlquery: kind, ext, order, cut, reply. */
    private String search(String root, Element x, Account a, Predicate<Entry> match) throws Fail {
        String kindText = text(x, "kind");
        long kind = kindText.isEmpty() ? 0 : num(kindText);
        if (kind < 0 || kind > 2) {
            throw new Fail(999);
        }
        List<String> exts = new ArrayList<>();
        for (String ext : text(x, "ext").split("\\s+")) {
            if (!ext.replaceFirst("^\\.+", "").isEmpty()) {
                exts.add(ext.replaceFirst("^\\.+", "").toLowerCase(Locale.ROOT));
            }
        }
        List<Entry> found = new ArrayList<>();
        for (Entry e : entries.values()) {
            if (e.owner != a || (kind == 1 && !e.folder) || (kind == 2 && e.folder) || !match.test(e)) {
                continue;
            }
            if (!exts.isEmpty() && (e.folder || !exts.contains(extension(e.name)))) {
                continue;
            }
            found.add(e);
        }
        String off = text(x, "offset"), size = text(x, "pagesize");
        long from = Math.min(found.size(), Math.max(0, off.isEmpty() ? 0 : num(off)));
        long count = size.isEmpty() || num(size) <= 0 ? found.size() : num(size);
        Reply r = new Reply(root, 0).add("total", found.size());
        for (Entry e : found.subList((int) from, (int) Math.min(found.size(), from + count))) {
            Entry top = e;
            while (!isRoot(top.parent)) {
                top = entries.get(top.parent);
            }
            r.open("entry").add("id", e.id).add("parent", e.parent).add("rawentryname", e.name)
                    .add("kind", e.folder ? 1 : 2).add("time", e.created).add("ispublic", 0)
                    .add("isorigdeleted", 0).add("score", 1).add("marks", String.join(",", e.marks))
                    .add("ancestorid", top.id).add("ancestorname", top.name).close("entry");
        }
        return r.toString();
    }

    private String submitjob(Element x) throws Fail {
        byToken(text(x, "userid"), text(x, "token"));
        need(x, "job");
        return new Reply("submitjob", 0).add("jobid", ++lastJobId).toString();
    }

    // ---- helpers ----

    private Account login(Element x) throws Fail {
        Account a = accounts.get(key(text(x, "userid")));
        if (a == null || !a.md5.equals(text(x, "password"))) {
            throw new Fail(2);
        }
        return a;
    }

    private Account byToken(String userid, String token) throws Fail {
        Account a = accounts.get(key(userid));
        if (a == null || a.token == null || !a.token.equals(token)) {
            throw new Fail(2);
        }
        return a;
    }

    private Account addNewAccount(String userid, String password, String email, String language) {
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        return addAccount(userid, password, email, 5120, "Free", today.plusYears(1).toString(),
                language.isEmpty() ? "en_US" : language, today);
    }

    private static Reply pkg(Reply r, Account a) {
        return r.open("package").add("display", a.pkg).add("capacity", a.capacityMb).add("expire", a.expire)
                .close("package");
    }

    private Map<String, String> device(Element provision, String userid) {
        Map<String, String> d = new LinkedHashMap<>();
        for (String name : PROVISION) {
            d.put(name, text(provision, name));
        }
        if (userid != null) {
            d.put("userid", userid);
        }
        devices.add(d);
        return d;
    }

    /** True when e lies anywhere below folder (or system root) anc. */
    private boolean inside(Entry e, long anc) {
        for (long p = e.parent; ; p = entries.get(p).parent) {
            if (p == anc) {
                return true;
            }
            if (isRoot(p)) {
                return false;
            }
        }
    }

    /** SQL LIKE: % any run, _ one character, case-insensitive, over the whole name. */
    private static Pattern like(String pattern) {
        StringBuilder re = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            re.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
        }
        return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL);
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private static boolean isRoot(long id) {
        return id == -5 || id == -20 || id == -24;
    }

    private static long millis(String time) {
        return LocalDateTime.parse(time, TIME).toInstant(ZoneOffset.UTC).toEpochMilli();
    }

    private static String key(String userid) {
        return userid == null ? "" : userid.toLowerCase(Locale.ROOT);
    }

    private static Element child(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals(name)) {
                return (Element) n;
            }
        }
        return null;
    }

    /** Trimmed text of a direct child element; "" when missing. */
    private static String text(Element parent, String name) {
        Element e = child(parent, name);
        return e == null ? "" : e.getTextContent().trim();
    }

    private static String need(Element parent, String name) throws Fail {
        String v = text(parent, name);
        if (v.isEmpty()) {
            throw new Fail(999);
        }
        return v;
    }

    private static long num(String v) throws Fail {
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail(999);
        }
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static String md5(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
