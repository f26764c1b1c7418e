// Stand-in for the vendor's document API, written from the app's calls (FoxdoxService,
// DocumentAppService, the OkHttp calls in the interceptors and DocumentTransfer) and from the
// deserializers that read its replies. Every reply is computed from the state in State.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {

    // Error codes in the "Error" field of a reply (the app's ErrorCode.fromCode reads them). Calls
    // that the app checks by HTTP code (blob download, key check) use the HTTP code itself.
    static final int INVALID_CREDENTIALS = 1;
    static final int ACCOUNT_IS_INITIAL_ACCOUNT = 3;
    static final int TOKEN_EXPIRED = 4;
    static final int TERMS_AND_CONDITIONS_NOT_ACCEPTED = 5;
    static final int IGNORED_ON_PASSWORD_RESET = 6;
    static final int MODIFICATION_TO_PROVIDER_FOLDER_NOT_ALLOWED = 7;
    static final int FORBIDDEN = 403;
    static final int DOCUMENT_NOT_FOUND = 404;
    static final int TEMPORARILY_LOCKED = 423;

    static final long TOKEN_TTL_SECONDS = 3600;
    static final int KEY_TRIES = 5;
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);

    private final HttpServer http;
    private final State state;

    private ApiServer(HttpServer http, State state) {
        this.http = http;
        this.state = state;
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(Integer.parseInt(args[0]));
        System.out.println("API stand-in listening on http://127.0.0.1:" + server.port() + "/");
    }

    public static ApiServer start(int port) throws IOException {
        State state = State.load(Path.of("stubs/server/seed.json"));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ApiServer server = new ApiServer(http, state);
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Takes the status message off the server, as when its operators have none to show. */
    public void clearStatusMessage() {
        synchronized (state) {
            state.status.clear();
        }
    }

    /** Makes the key its owner's default key (the seed has none), under which the app stores the owner's uploads. */
    public void setDefaultKey(String keyId) {
        synchronized (state) {
            state.key(keyId).isDefault = true;
        }
    }

    /** Ends the document's audit-proof retention, as when its date has passed. */
    public void endRetention(String documentId) {
        synchronized (state) {
            state.document(documentId).auditProofUntil = "";
        }
    }

    /** A reply: HTTP code, content type and bytes, plus extra headers. */
    private static final class Reply {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        final Map<String, String> headers = new HashMap<>();
    }

    /** Thrown to answer with an ApiResponse error. */
    private static final class Failure extends RuntimeException {
        final int status, error;

        Failure(int status, int error, String message) {
            super(message);
            this.status = status;
            this.error = error;
        }
    }

    private static final class Call {
        String method, path;
        Map<String, String> params = new HashMap<>();
        byte[] body;
        HttpExchange exchange;

        String p(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        boolean flag(String name) {
            return Boolean.parseBoolean(p(name));
        }

        String header(String name) {
            String value = exchange.getRequestHeaders().getFirst(name);
            return value == null ? "" : value;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call();
            call.exchange = exchange;
            call.method = exchange.getRequestMethod();
            call.path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
            call.body = exchange.getRequestBody().readAllBytes();
            parseForm(exchange.getRequestURI().getRawQuery(), call.params);
            String contentType = call.header("Content-Type");
            if (contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(call.body, StandardCharsets.UTF_8), call.params);
            }
            synchronized (state) {
                try {
                    reply = route(call);
                } catch (Failure f) {
                    reply = json(result(f.status, f.error, f.getMessage()));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = json(result(500, 500, String.valueOf(e)));
        }
        reply.headers.forEach((k, v) -> exchange.getResponseHeaders().add(k, v));
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(reply.code, head || reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) out.write(reply.body);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private Reply route(Call c) {
        String path = c.path.toLowerCase(Locale.ROOT);
        // Calls without a session.
        switch (path) {
            case "auth/requesttoken": return json(login(c));
            case "user/resetpassword": return json(resetPassword(c));
            case "identity/oidc": return signInPage(c);
            case "account/register": return registerPage(c);
            case "status/message": return statusMessage(c);
        }
        if (path.equals("redirect")) {
            // The app opens redirect?next=/account/initial&t=TOKEN: the token becomes the session cookie.
            Reply r = status(302);
            r.headers.put("Location", c.p("next").startsWith("/") ? c.p("next") : "/" + c.p("next"));
            r.headers.put("Set-Cookie", "token=" + c.p("t") + "; Path=/");
            return r;
        }
        if (path.equals("account/initial")) return completeAccountPage(c);
        // Web pages the app opens in a web view (share, publish, profile, two-factor, register ...).
        if (path.contains("/views/") || path.startsWith("account/") || path.startsWith("identity/")) {
            return page("Stand-in page", "<p>Stand-in for the web page <code>/" + escape(c.path) + "</code>.</p>" + idListPage(c));
        }
        State.Account me = sessionAccount(c);
        if (me.initial) throw new Failure(403, ACCOUNT_IS_INITIAL_ACCOUNT, "Account setup not finished");
        switch (path) {
            case "legal/showtac": return json(ok(legal(state.tac)));
            case "legal/showbusinesstac": return json(ok(legal(state.businessTac)));
            case "legal/accepttac": me.tacAccepted = true; return json(ok(new JsonObject()));
            case "tenant/details": {
                JsonObject tenant = new JsonObject();
                tenant.addProperty("BusinessType", me.businessType);
                JsonArray items = new JsonArray();
                items.add(tenant);
                return json(list(items));
            }
        }
        if (!me.tacAccepted) throw new Failure(403, TERMS_AND_CONDITIONS_NOT_ACCEPTED, "Terms and conditions not accepted");
        if (path.matches("document/files/[^/]+/blobs/thumbnail")) return thumbnail(c, me);
        if (path.startsWith("document/files/")) return blob(c, me);
        if (path.startsWith("keyrings/keys/")) return checkKey(c, me);
        switch (path) {
            case "user/details": return json(ok(profile(me)));
            case "user/storageinfo": {
                JsonObject o = new JsonObject();
                o.addProperty("DiskSpace", me.diskSpace);
                o.addProperty("UsedDiskSpace", state.usedSpace(me.sid));
                return json(ok(o));
            }
            case "user/featureinfo": return json(ok(features(me)));
            case "user/updatepushsettings":
                me.pushDeviceType = Integer.parseInt(c.p("deviceType"));
                me.pushId = c.p("pushId");
                me.pushEnabled = c.flag("enablePush");
                return json(ok(new JsonObject()));
            case "folder/rootfolder": {
                State.Folder root = state.folder(me.rootFolderId);
                JsonObject o = new JsonObject();
                o.addProperty("Id", root.id);
                o.addProperty("Name", root.name);
                o.addProperty("IsShared", !root.sharedWith.isEmpty());
                o.addProperty("Created", date(root.created));
                o.addProperty("Modified", date(root.modified));
                return json(ok(o));
            }
            case "folder/listfolders": {
                String parent = c.p("folderId").isEmpty() ? me.rootFolderId : ownFolder(me, c.p("folderId")).id;
                JsonArray items = new JsonArray();
                for (State.Folder f : state.children(parent)) items.add(folderJson(f, c));
                return json(list(items));
            }
            case "folder/listfavourite": {
                JsonArray items = new JsonArray();
                for (State.Folder f : state.folders) if (f.owner.equals(me.sid) && f.fav) items.add(folderJson(f, c));
                return json(list(items));
            }
            case "folder/listdocuments": {
                String folderId = c.p("folderId").isEmpty() ? me.rootFolderId : ownFolder(me, c.p("folderId")).id;
                JsonArray items = new JsonArray();
                for (State.Document d : state.documents) if (d.folderId.equals(folderId) && !d.deleted) items.add(documentJson(d, me, c, 0));
                return json(list(items));
            }
            case "folder/create": return json(ok(createFolder(c, me)));
            case "folder/rename": {
                State.Folder f = changeableFolder(me, c.p("FolderID"));
                f.name = required(c, "name");
                f.modified = State.now();
                return json(ok(new JsonObject()));
            }
            case "folder/setdefaultdoctype": {
                State.Folder f = ownFolder(me, c.p("FolderID"));
                if (!c.p("docTypeId").isEmpty() && state.docType(c.p("docTypeId")) == null) throw notFound("Document type");
                f.defaultDocTypeId = c.p("docTypeId");
                f.modified = State.now();
                return json(ok(new JsonObject()));
            }
            case "folder/setfavourite":
                ownFolder(me, c.p("folderId")).fav = c.flag("isFav");
                return json(ok(new JsonObject()));
            case "folder/move": {
                State.Folder f = changeableFolder(me, c.p("FolderID"));
                State.Folder target = ownFolder(me, c.p("targetFolderId"));
                if (state.isWithin(target, f.id)) throw new Failure(400, 400, "A folder cannot be moved into itself");
                if (state.inProviderTree(target)) throw new Failure(403, MODIFICATION_TO_PROVIDER_FOLDER_NOT_ALLOWED, "Provider folder");
                f.parentId = target.id;
                f.modified = State.now();
                return json(ok(new JsonObject()));
            }
            case "folder/delete": {
                // Only an empty folder can go; documents of it in the recycle bin are restored to the root.
                State.Folder f = changeableFolder(me, c.p("FolderID"));
                boolean empty = state.children(f.id).isEmpty();
                for (State.Document d : state.documents) empty &= !(d.folderId.equals(f.id) && !d.deleted);
                if (!empty) throw new Failure(409, 409, "Folder is not empty");
                for (State.Document d : state.documents) if (d.folderId.equals(f.id)) d.folderId = me.rootFolderId;
                state.folders.remove(f);
                return json(ok(new JsonObject()));
            }
            case "document/details": return json(ok(details(visibleDocument(me, c.p("DocumentId")), me, c)));
            case "document/listdeleteddocs": {
                JsonArray items = new JsonArray();
                for (State.Document d : state.documents) if (d.owner.equals(me.sid) && d.deleted) items.add(documentJson(d, me, c, 0));
                return json(list(items));
            }
            case "document/listauditproofdocs": {
                JsonArray items = new JsonArray();
                for (State.Document d : state.documents) if (d.owner.equals(me.sid) && auditProof(d)) items.add(documentJson(d, me, c, 0));
                return json(list(items));
            }
            case "document/findasdetailedlist": return json(list(search(c, me)));
            case "document/markasdeleted": {
                State.Document d = ownDocument(me, c.p("DocumentId"));
                if (auditProof(d)) throw new Failure(403, FORBIDDEN, "Document is audit-proof");
                d.deleted = true;
                d.modified = State.now();
                return json(ok(new JsonObject()));
            }
            case "document/delete": {
                // Deletes for good; markasdeleted is the move to the recycle bin.
                State.Document d = ownDocument(me, c.p("documentId"));
                if (auditProof(d)) throw new Failure(403, FORBIDDEN, "Document is audit-proof");
                state.documents.remove(d);
                return json(ok(new JsonObject()));
            }
            case "document/restorefromdeleted": {
                State.Document d = ownDocument(me, c.p("documentId"));
                d.deleted = false;
                return json(ok(new JsonObject()));
            }
            case "document/move": {
                State.Document d = ownDocument(me, c.p("DocumentId"));
                d.folderId = ownFolder(me, c.p("targetFolderId")).id;
                d.modified = State.now();
                return json(ok(new JsonObject()));
            }
            case "document/offlineavailable":
                ownDocument(me, c.p("documentId")).offline = c.flag("isOffline");
                return json(ok(new JsonObject()));
            case "document/updatebulk": {
                State.Document d = ownDocument(me, c.p("DocumentId"));
                d.name = required(c, "name");
                d.description = c.p("description");
                d.attributes.putAll(attributes(c, state.docType(d.docTypeId)));
                d.modified = State.now();
                return json(ok(new JsonObject()));
            }
            case "document/changedoctype": {
                State.Document d = ownDocument(me, c.p("DocumentId"));
                State.DocType type = state.docType(c.p("documentTypeId"));
                if (type == null) throw notFound("Document type");
                d.docTypeId = type.id;
                d.attributes = attributes(c, type);
                d.modified = State.now();
                return json(ok(new JsonObject()));
            }
            case "document/upload": return json(ok(upload(c, me)));
            case "document/idlists": return idList(c, me);
            case "doctype/listdocumenttypes": {
                JsonArray items = new JsonArray();
                for (State.DocType t : state.docTypes) {
                    JsonObject o = new JsonObject();
                    o.addProperty("Id", t.id);
                    o.addProperty("Name", t.name);
                    o.addProperty("IsSystem", t.system);
                    JsonArray attrs = new JsonArray();
                    for (State.Attribute a : t.attributes) attrs.add(attributeJson(a));
                    o.add("Attributes", attrs);
                    items.add(o);
                }
                return json(list(items));
            }
            case "keyrings/keys": {
                JsonArray items = new JsonArray();
                for (State.Key k : state.keys) {
                    if (!k.owner.equals(me.sid)) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("KeyId", k.id);
                    o.addProperty("Name", k.name);
                    o.addProperty("KeyHint", k.hint);
                    o.addProperty("IsDefaultKey", k.isDefault);
                    items.add(o);
                }
                return json(items);
            }
            case "contact/listcontacts": {
                JsonArray items = new JsonArray();
                for (String sid : me.contacts) {
                    State.Account a = state.account(sid);
                    JsonObject o = new JsonObject();
                    o.addProperty("SID", a.sid);
                    o.addProperty("UserName", a.userName);
                    o.addProperty("FirstName", a.firstName);
                    o.addProperty("LastName", a.lastName);
                    boolean shares = false;
                    for (State.Document d : state.documents) shares |= d.owner.equals(sid) && !d.deleted && state.documentSharedWith(d, me.sid);
                    o.addProperty("SharesDocsWithMe", shares);
                    items.add(o);
                }
                return json(list(items));
            }
            case "contact/listfolderssid": return json(list(contactFolders(c, me)));
            case "contact/listdocumentssid": {
                State.Account contact = contact(me, c.p("SID"));
                String folderId = c.p("folderId");
                JsonArray items = new JsonArray();
                for (State.Document d : state.documents) {
                    if (!d.owner.equals(contact.sid) || d.deleted) continue;
                    boolean match = folderId.isEmpty()
                            ? d.sharedWith.contains(me.sid) || (!c.flag("rootDocumentsOnly") && state.documentSharedWith(d, me.sid))
                            : d.folderId.equals(folderId) && state.documentSharedWith(d, me.sid);
                    if (!match) continue;
                    JsonObject o = documentJson(d, me, c, 0);
                    // Shared on its own (its folder is not): it lies at the contact's top level.
                    if (!state.folderSharedWith(state.folder(d.folderId), me.sid)) o.addProperty("FolderId", TOP_LEVEL);
                    items.add(o);
                }
                return json(list(items));
            }
            case "message/listmessages": {
                JsonArray items = new JsonArray();
                for (State.Message m : state.messages) if (m.to.equals(me.sid)) items.add(messageJson(m));
                return json(list(items));
            }
            case "message/getmessage": return json(ok(messageJson(message(me, c.p("messageId")))));
            case "message/markasread":
                message(me, c.p("messageId")).read = true;
                return json(ok(new JsonObject()));
            case "message/delete":
                state.messages.remove(message(me, c.p("messageId")));
                return json(ok(new JsonObject()));
            case "message/unreadmessagecount": {
                int unread = 0;
                for (State.Message m : state.messages) if (m.to.equals(me.sid) && !m.read) unread++;
                JsonObject o = new JsonObject();
                o.addProperty("UnreadMessages", unread);
                return json(ok(o));
            }
        }
        throw new Failure(404, 404, "No such call: " + c.path);
    }

    // ---- session ----

    private JsonObject login(Call c) {
        // The login form sends "Username", the token refresh "UserName".
        String userName = c.params.containsKey("Username") ? c.p("Username") : c.p("UserName");
        State.Account a = state.accountByLogin(userName);
        if (a == null || !a.password.equals(c.p("Password"))) throw new Failure(401, INVALID_CREDENTIALS, "Wrong user name or password");
        State.Session s = newSession(a);
        JsonObject o = new JsonObject();
        o.addProperty("SID", a.sid);
        o.addProperty("UserName", a.userName);
        o.addProperty("Ttl", TOKEN_TTL_SECONDS);
        o.addProperty("Token", s.token);
        return ok(o);
    }

    private State.Session newSession(State.Account a) {
        State.Session s = new State.Session();
        s.token = State.newId().replace("-", "");
        s.sid = a.sid;
        s.expires = System.currentTimeMillis() + TOKEN_TTL_SECONDS * 1000;
        state.sessions.put(s.token, s);
        return s;
    }

    /** The token comes as X-TOKEN, Authorization or the "token" cookie. */
    private State.Account sessionAccount(Call c) {
        String token = c.header("X-TOKEN");
        if (token.isEmpty()) token = c.header("Authorization");
        if (token.isEmpty()) {
            Matcher m = Pattern.compile("(?:^|;\\s*)token=([^;]*)").matcher(c.header("Cookie"));
            if (m.find()) token = m.group(1);
        }
        State.Session s = state.sessions.get(token);
        if (s == null || s.expires < System.currentTimeMillis()) {
            state.sessions.remove(token);
            throw new Failure(401, TOKEN_EXPIRED, "Token expired");
        }
        return state.account(s.sid);
    }

    private JsonObject resetPassword(Call c) {
        // An unknown address gets the code the app ignores, so the reply tells nothing about it.
        if (state.accountByLogin(c.p("emailaddress")) == null) throw new Failure(400, IGNORED_ON_PASSWORD_RESET, "Unknown address");
        return ok(new JsonObject());
    }

    // ---- lookups ----

    private State.Folder ownFolder(State.Account me, String id) {
        State.Folder f = state.folder(id);
        if (f == null || !f.owner.equals(me.sid)) throw notFound("Folder");
        return f;
    }

    private State.Folder changeableFolder(State.Account me, String id) {
        State.Folder f = ownFolder(me, id);
        if (f.id.equals(me.rootFolderId)) throw new Failure(403, FORBIDDEN, "The root folder cannot be changed");
        if (state.inProviderTree(f)) throw new Failure(403, MODIFICATION_TO_PROVIDER_FOLDER_NOT_ALLOWED, "Provider folder");
        return f;
    }

    private State.Document ownDocument(State.Account me, String id) {
        State.Document d = state.document(id);
        if (d == null || !d.owner.equals(me.sid)) throw notFound("Document");
        return d;
    }

    private State.Document visibleDocument(State.Account me, String id) {
        State.Document d = state.document(id);
        if (d == null || !(d.owner.equals(me.sid) || (!d.deleted && state.documentSharedWith(d, me.sid)))) throw notFound("Document");
        return d;
    }

    private State.Account contact(State.Account me, String sid) {
        if (!me.contacts.contains(sid)) throw notFound("Contact");
        return state.account(sid);
    }

    private State.Message message(State.Account me, String id) {
        State.Message m = state.message(id);
        if (m == null || !m.to.equals(me.sid)) throw notFound("Message");
        return m;
    }

    private static Failure notFound(String what) {
        return new Failure(404, DOCUMENT_NOT_FOUND, what + " not found");
    }

    private static String required(Call c, String name) {
        if (c.p(name).isBlank()) throw new Failure(400, 400, name + " is missing");
        return c.p(name);
    }

    private static boolean auditProof(State.Document d) {
        return !d.auditProofUntil.isEmpty() && Instant.parse(d.auditProofUntil).isAfter(Instant.now());
    }

    // ---- calls with more to do ----

    private JsonObject createFolder(Call c, State.Account me) {
        State.Folder parent = ownFolder(me, c.p("parentFolderId").isEmpty() ? me.rootFolderId : c.p("parentFolderId"));
        if (state.inProviderTree(parent)) throw new Failure(403, MODIFICATION_TO_PROVIDER_FOLDER_NOT_ALLOWED, "Provider folder");
        State.Folder f = new State.Folder();
        f.id = State.newId();
        f.name = required(c, "name");
        f.parentId = parent.id;
        f.owner = me.sid;
        f.defaultDocTypeId = c.p("defaultDocTypeId");
        f.created = f.modified = State.now();
        state.folders.add(f);
        JsonObject o = new JsonObject();
        o.addProperty("Id", f.id);
        o.addProperty("Name", f.name);
        o.addProperty("ParentFolderId", f.parentId);
        o.addProperty("Created", date(f.created));
        o.addProperty("Modified", date(f.modified));
        return o;
    }

    /** The attributes field: {"attributes":[{"attributeId":..,"value":..}]}, kept for the type's attributes. */
    private static Map<String, String> attributes(Call c, State.DocType type) {
        Map<String, String> values = new HashMap<>();
        if (c.p("attributes").isEmpty()) return values;
        JsonArray list = JsonParser.parseString(c.p("attributes")).getAsJsonObject().getAsJsonArray("attributes");
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            String id = o.get("attributeId").getAsString();
            boolean known = false;
            if (type != null) for (State.Attribute a : type.attributes) known |= a.id.equals(id);
            if (!known) throw new Failure(400, 400, "Unknown attribute " + id);
            values.put(id, o.has("value") && !o.get("value").isJsonNull() ? o.get("value").getAsString() : "");
        }
        return values;
    }

    private JsonArray search(Call c, State.Account me) {
        String[] words = c.p("keywords").toLowerCase(Locale.ROOT).trim().split("\\s+");
        JsonArray items = new JsonArray();
        // No keywords find nothing (the search screen asks with an empty query when it opens).
        if (c.p("keywords").isBlank()) return items;
        for (State.Document d : state.documents) {
            boolean mine = d.owner.equals(me.sid);
            if (!mine && !(c.flag("includeShared") && !d.deleted && state.documentSharedWith(d, me.sid))) continue;
            if (d.deleted && !c.flag("includeDeleted")) continue;
            List<String> fields = new ArrayList<>(List.of(d.name, d.originalName, d.description));
            fields.addAll(d.attributes.values());
            if (d.mimeType.startsWith("text/")) fields.add(new String(d.bytes, StandardCharsets.UTF_8));
            double score = 0;
            for (String word : words) {
                int hits = 0;
                for (String field : fields) if (field.toLowerCase(Locale.ROOT).contains(word)) hits++;
                if (hits == 0) { score = 0; break; }
                score += hits;
            }
            if (score > 0) items.add(documentJson(d, me, c, score));
        }
        return items;
    }

    /** The parent a contact's share roots are listed under: the empty GUID. */
    private static final String TOP_LEVEL = "00000000-0000-0000-0000-000000000000";

    private JsonArray contactFolders(Call c, State.Account me) {
        State.Account contact = contact(me, c.p("SID"));
        int depth = c.p("depth").isEmpty() ? 1 : Integer.parseInt(c.p("depth"));
        List<State.Folder> level = new ArrayList<>();
        if (c.p("baseFolderGuid").isEmpty()) {
            // The share roots: shared folders whose parent is not shared.
            for (State.Folder f : state.folders) {
                State.Folder parent = state.folder(f.parentId);
                if (f.owner.equals(contact.sid) && f.sharedWith.contains(me.sid) && (parent == null || !state.folderSharedWith(parent, me.sid))) level.add(f);
            }
        } else {
            State.Folder base = state.folder(c.p("baseFolderGuid"));
            if (base == null || !base.owner.equals(contact.sid) || !state.folderSharedWith(base, me.sid)) throw notFound("Folder");
            level.addAll(state.children(base.id));
        }
        JsonArray items = new JsonArray();
        // depth levels below the base; "flat" lists them in one array, else only the first level.
        for (int i = 0; i < depth && !level.isEmpty(); i++) {
            List<State.Folder> next = new ArrayList<>();
            for (State.Folder f : level) {
                JsonObject o = new JsonObject();
                o.addProperty("Id", f.id);
                o.addProperty("Name", f.name);
                o.addProperty("ParentFolderId", f.sharedWith.contains(me.sid) && c.p("baseFolderGuid").isEmpty() && i == 0 ? TOP_LEVEL : f.parentId);
                o.addProperty("IsShared", true);
                items.add(o);
                next.addAll(state.children(f.id));
            }
            if (!c.flag("flat")) break;
            level = next;
        }
        return items;
    }

    private JsonObject upload(Call c, State.Account me) {
        String contentType = c.header("Content-Type");
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!contentType.startsWith("multipart/form-data") || !m.find()) throw new Failure(400, 400, "multipart/form-data expected");
        Map<String, String> fields = new HashMap<>();
        byte[] file = null;
        String fileName = null, fileType = null;
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(c.body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < c.body.length && c.body[start] == '-' && c.body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(c.body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(c.body, ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1), headerEnd);
            if (headerEnd < 0 || next < 0) throw new Failure(400, 400, "Broken multipart body");
            String headers = new String(c.body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(c.body, headerEnd + 4, next);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            Matcher type = Pattern.compile("(?im)^content-type:\\s*(\\S+)").matcher(headers);
            if (filename.find()) {
                file = content;
                fileName = filename.group(1);
                fileType = type.find() ? type.group(1) : null;
            } else if (name.find()) {
                fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
        if (file == null) throw new Failure(400, 400, "No file part");
        if (state.usedSpace(me.sid) + file.length > me.diskSpace) throw new Failure(507, 507, "Disk space exhausted");
        State.Folder folder = ownFolder(me, fields.getOrDefault("folderId", me.rootFolderId));
        State.Document d = new State.Document();
        d.id = State.newId();
        d.name = fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf('.')) : fileName;
        d.originalName = fileName;
        d.folderId = folder.id;
        d.owner = me.sid;
        d.mimeType = fileType != null && !fileType.equals("application/octet-stream") ? fileType
                : URLConnection.guessContentTypeFromName(fileName) != null ? URLConnection.guessContentTypeFromName(fileName) : "application/octet-stream";
        d.bytes = file;
        d.contentHash = c.header("x-content-hash");
        d.created = d.modified = State.now();
        d.docTypeId = !folder.defaultDocTypeId.isEmpty() ? folder.defaultDocTypeId : state.docTypes.get(0).id;
        if (fields.containsKey("keyId")) {
            State.Key key = state.key(fields.get("keyId"));
            if (key == null || !key.owner.equals(me.sid)) throw notFound("Key");
            d.keyId = key.id;
        }
        state.documents.add(d);
        return documentJson(d, me, c, 0);
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** GET document/files/{id}/blobs/{raw|pdf}; an encrypted document needs its key's password in X-KEYPASS. */
    private Reply blob(Call c, State.Account me) {
        Matcher m = Pattern.compile("document/files/([^/]+)/blobs/(raw|pdf)").matcher(c.path);
        if (!m.matches()) return status(404);
        State.Document d = state.document(m.group(1));
        if (d == null || !(d.owner.equals(me.sid) || state.documentSharedWith(d, me.sid))) return status(404);
        if (!d.keyId.isEmpty()) {
            int code = checkPassword(state.key(d.keyId), c);
            if (code != 200) return status(code);
        }
        Reply r = new Reply();
        if (m.group(2).equals("raw")) {
            r.type = d.mimeType;
            r.body = d.bytes;
            r.headers.put("Content-Disposition", "attachment; filename=\"" + d.originalName + "\"");
        } else if (d.mimeType.equals("application/pdf")) {
            r.type = d.mimeType;
            r.body = d.bytes;
        } else if (d.mimeType.startsWith("text/")) {
            r.type = "application/pdf";
            r.body = State.pdf(d.name, new String(d.bytes, StandardCharsets.UTF_8));
        } else if (d.mimeType.startsWith("image/")) {
            return imagePdf(d.bytes);
        } else {
            return status(404);
        }
        return r;
    }

    /**
     * GET document/files/{id}/blobs/thumbnail: an image document's picture scaled down to at most 256 px a side
     * (JPEG); other documents, and encrypted ones, have none.
     */
    private Reply thumbnail(Call c, State.Account me) {
        State.Document d = state.document(c.path.split("/")[2]);
        if (d == null || !(d.owner.equals(me.sid) || state.documentSharedWith(d, me.sid))) return status(404);
        if (!d.keyId.isEmpty() || !d.mimeType.startsWith("image/")) return status(404);
        try {
            java.awt.image.BufferedImage picture = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(d.bytes));
            if (picture == null) return status(404);
            double scale = Math.min(1, 256.0 / Math.max(picture.getWidth(), picture.getHeight()));
            int width = Math.max(1, (int) Math.round(picture.getWidth() * scale));
            int height = Math.max(1, (int) Math.round(picture.getHeight() * scale));
            java.awt.image.BufferedImage small = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = small.createGraphics();
            g.setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION, java.awt.RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(picture, 0, 0, width, height, null);
            g.dispose();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(small, "jpg", out);
            Reply r = new Reply();
            r.type = "image/jpeg";
            r.body = out.toByteArray();
            return r;
        } catch (IOException e) {
            return status(404);
        }
    }

    /** The "pdf" rendition of an image: one page the size of the picture, made with OpenPDF. */
    private static Reply imagePdf(byte[] image) {
        Reply r = new Reply();
        try {
            com.lowagie.text.Image picture = com.lowagie.text.Image.getInstance(image);
            com.lowagie.text.Document pdf = new com.lowagie.text.Document(
                    new com.lowagie.text.Rectangle(picture.getWidth(), picture.getHeight()), 0, 0, 0, 0);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            com.lowagie.text.pdf.PdfWriter.getInstance(pdf, out);
            pdf.open();
            pdf.add(picture);
            pdf.close();
            r.type = "application/pdf";
            r.body = out.toByteArray();
        } catch (IOException | com.lowagie.text.DocumentException e) {
            return status(404);
        }
        return r;
    }

    /** HEAD keyrings/keys/{key or document id}/private: 200 for the right password, 403 wrong, 423 after too many tries. */
    private Reply checkKey(Call c, State.Account me) {
        Matcher m = Pattern.compile("keyrings/keys/([^/]+)/private").matcher(c.path);
        if (!m.matches()) return status(404);
        State.Key key = state.key(m.group(1));
        State.Document d = state.document(m.group(1));
        if (key == null && d != null && (d.owner.equals(me.sid) || state.documentSharedWith(d, me.sid))) key = state.key(d.keyId);
        if (key == null || !(key.owner.equals(me.sid) || d != null)) return status(404);
        return status(checkPassword(key, c));
    }

    private int checkPassword(State.Key key, Call c) {
        if (key.lockedUntil > System.currentTimeMillis()) return TEMPORARILY_LOCKED;
        String password;
        try {
            password = new String(Base64.getMimeDecoder().decode(c.header("X-KEYPASS").trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            password = "";
        }
        if (key.password.equals(password)) {
            key.failures = 0;
            return 200;
        }
        if (++key.failures >= KEY_TRIES) {
            key.failures = 0;
            key.lockedUntil = System.currentTimeMillis() + 5 * 60 * 1000;
            return TEMPORARILY_LOCKED;
        }
        return FORBIDDEN;
    }

    /** POST document/idlists with a JSON array of ids (documents, or the user's own folders): a list id and the web pages for that list. */
    private Reply idList(Call c, State.Account me) {
        State.IdList list = new State.IdList();
        list.id = State.newId();
        list.ids = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(new String(c.body, StandardCharsets.UTF_8)).getAsJsonArray()) {
            State.Folder folder = state.folder(e.getAsString());
            list.ids.add(folder != null && folder.owner.equals(me.sid) ? folder.id : visibleDocument(me, e.getAsString()).id);
        }
        state.idLists.put(list.id, list);
        JsonObject o = new JsonObject();
        o.addProperty("id", list.id);
        o.add("ids", new Gson().toJsonTree(list.ids));
        JsonObject links = new JsonObject();
        for (String[] link : new String[][] {{"publish", "publish"}, {"auditProofDocs", "auditproof"}, {"auditProofFolders", "auditproof/folders"}, {"deliveryToProvider", "delivery"}}) {
            JsonObject href = new JsonObject();
            href.addProperty("href", "/document/views/" + link[1] + "?idList=" + list.id);
            links.add(link[0], href);
        }
        o.add("_links", links);
        return json(o);
    }

    private String idListPage(Call c) {
        State.IdList list = state.idLists.get(c.p("idList"));
        if (list == null) return "";
        StringBuilder html = new StringBuilder("<ul>");
        for (String id : list.ids) {
            State.Document d = state.document(id);
            if (d != null) html.append("<li>").append(escape(d.name)).append("</li>");
            State.Folder f = state.folder(id);
            if (f != null) html.append("<li>").append(escape(f.name)).append("</li>");
        }
        return html.append("</ul>").toString();
    }

    /** GET status/message?lang=xx: the message in that language, else the English one, else one with an empty title (none). */
    private Reply statusMessage(Call c) {
        State.Status s = state.status.getOrDefault(c.p("lang"), state.status.get("en"));
        if (s == null) {
            s = new State.Status();
            s.level = "info";
            s.title = "";
        }
        JsonObject o = new JsonObject();
        o.addProperty("level", s.level);
        o.addProperty("title", s.title);
        o.addProperty("description", s.description);
        return json(o);
    }

    /**
     * The web sign-in (identity/oidc): a form; a right login sets the "token" cookie and redirects (as a
     * sign-in service does), so the app's web view reads the cookie when it is handed the redirect.
     */
    private Reply signInPage(Call c) {
        String error = "";
        if (c.method.equals("POST")) {
            State.Account a = state.accountByLogin(c.p("username"));
            if (a != null && a.password.equals(c.p("password"))) {
                Reply r = status(302);
                r.headers.put("Location", "/identity/signed-in");
                r.headers.put("Set-Cookie", "token=" + newSession(a).token + "; Path=/");
                return r;
            }
            error = "<p>Wrong user name or password.</p>";
        }
        return page("Sign in", error + "<form method=\"post\"><input name=\"username\" placeholder=\"User name\">"
                + "<input name=\"password\" type=\"password\" placeholder=\"Password\"><button>Sign in</button></form>");
    }

    /**
     * account/register: the registration form; a free user name and email address, a password and the accepted terms create
     * the account with its root folder and redirect to account/register/success.
     */
    private Reply registerPage(Call c) {
        String error = "";
        if (c.method.equals("POST")) {
            if (c.p("username").isBlank() || c.p("email").isBlank() || c.p("password").isBlank() || !c.flag("acceptTac")) {
                error = "<p>User name, email address, password and the accepted terms are needed.</p>";
            } else if (state.accountByLogin(c.p("username")) != null || state.accountByLogin(c.p("email")) != null) {
                error = "<p>The user name or email address is taken.</p>";
            } else {
                State.Account a = new State.Account();
                a.sid = "U-" + State.newId();
                a.userName = c.p("username");
                a.email = c.p("email");
                a.password = c.p("password");
                a.firstName = c.p("firstName");
                a.lastName = c.p("lastName");
                a.diskSpace = 52428800;
                a.tacAccepted = true;
                State.Folder root = new State.Folder();
                root.id = State.newId();
                root.name = "Documents";
                root.owner = a.sid;
                root.created = root.modified = State.now();
                a.rootFolderId = root.id;
                state.folders.add(root);
                state.accounts.add(a);
                Reply r = status(302);
                r.headers.put("Location", "/account/register/success");
                return r;
            }
        }
        return page("Register", error + "<form method=\"post\"><input name=\"username\" placeholder=\"User name\">"
                + "<input name=\"email\" placeholder=\"Email\"><input name=\"firstName\" placeholder=\"First name\">"
                + "<input name=\"lastName\" placeholder=\"Last name\"><input name=\"password\" type=\"password\" placeholder=\"Password\">"
                + "<label><input name=\"acceptTac\" type=\"checkbox\" value=\"true\"> I accept the terms</label><button>Register</button></form>");
    }

    /** account/initial: a new account's data is completed here (web page); afterwards the API serves it. */
    private Reply completeAccountPage(Call c) {
        State.Account a = sessionAccount(c);
        if (c.method.equals("POST")) {
            if (!c.p("firstName").isBlank()) a.firstName = c.p("firstName");
            if (!c.p("lastName").isBlank()) a.lastName = c.p("lastName");
            a.initial = false;
            return page("Account completed", "<p>The account " + escape(a.userName) + " is ready.</p>");
        }
        return page("Complete your account", "<form method=\"post\"><input name=\"firstName\" placeholder=\"First name\">"
                + "<input name=\"lastName\" placeholder=\"Last name\"><button>Save</button></form>");
    }

    // ---- JSON shapes ----

    private JsonObject folderJson(State.Folder f, Call c) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", f.id);
        o.addProperty("Name", folderName(f, c));
        o.addProperty("ParentFolderId", f.parentId);
        o.addProperty("IsShared", !f.sharedWith.isEmpty());
        o.addProperty("IsAuditProof", !f.auditProofUntil.isEmpty() && Instant.parse(f.auditProofUntil).isAfter(Instant.now()));
        o.addProperty("IsFav", f.fav);
        o.addProperty("DefaultDocTypeId", !f.defaultDocTypeId.isEmpty() ? f.defaultDocTypeId : state.docTypes.get(0).id);
        o.addProperty("Created", date(f.created));
        o.addProperty("Modified", date(f.modified));
        o.addProperty("AuditProofUntil", date(f.auditProofUntil));
        return o;
    }

    /** The providers' root folder is shown under the name the app sends as providerRootFolderName. */
    private static String folderName(State.Folder f, Call c) {
        return f.provider && !c.p("providerRootFolderName").isEmpty() ? c.p("providerRootFolderName") : f.name;
    }

    private JsonObject documentJson(State.Document d, State.Account me, Call c, double score) {
        State.Folder folder = state.folder(d.folderId);
        State.Key key = d.keyId.isEmpty() ? null : state.key(d.keyId);
        JsonObject o = new JsonObject();
        o.addProperty("Id", d.id);
        o.addProperty("Name", d.name);
        o.addProperty("OriginalName", d.originalName);
        o.addProperty("FolderId", d.folderId);
        o.addProperty("FolderName", folder == null ? "" : folderName(folder, c));
        o.addProperty("IsShared", !d.owner.equals(me.sid) || !d.sharedWith.isEmpty() || state.folderShared(folder));
        o.addProperty("IsEncrypted", key != null);
        // The app finds the document's key among keyrings/keys by this (the key's KeyId).
        o.addProperty("KeyName", key == null ? "" : key.id);
        o.addProperty("IsAuditProof", auditProof(d));
        o.addProperty("AuditProofUntil", date(d.auditProofUntil));
        o.addProperty("IsPublic", d.isPublic);
        o.addProperty("IsDeleted", d.deleted);
        o.addProperty("IsDownloadOnly", d.downloadOnly);
        o.addProperty("IsOwnDocument", d.owner.equals(me.sid));
        o.addProperty("CanReadWrite", d.owner.equals(me.sid));
        o.addProperty("DocumentOwnerSid", d.owner);
        o.addProperty("MimeType", d.mimeType);
        o.addProperty("Version", d.version);
        o.addProperty("Size", d.bytes.length);
        o.addProperty("DocumentTypeId", d.docTypeId);
        o.addProperty("Score", score);
        o.addProperty("Created", date(d.created));
        o.addProperty("Modified", date(d.modified));
        return o;
    }

    private JsonObject details(State.Document d, State.Account me, Call c) {
        JsonObject o = documentJson(d, me, c, 0);
        State.DocType type = state.docType(d.docTypeId);
        o.addProperty("Description", d.description);
        o.addProperty("DocumentTypeName", type == null ? "" : type.name);
        int pages = 1;
        if (d.mimeType.equals("application/pdf")) {
            Matcher m = Pattern.compile("/Type\\s*/Page[^s]").matcher(new String(d.bytes, StandardCharsets.ISO_8859_1));
            pages = 0;
            while (m.find()) pages++;
        }
        o.addProperty("Pages", pages);
        JsonArray attrs = new JsonArray();
        if (type != null) {
            for (State.Attribute a : type.attributes) {
                JsonObject attr = attributeJson(a);
                attr.addProperty("Value", d.attributes.getOrDefault(a.id, ""));
                attrs.add(attr);
            }
        }
        o.add("Attributes", attrs);
        return o;
    }

    private static JsonObject attributeJson(State.Attribute a) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", a.id);
        o.addProperty("Name", a.name);
        o.addProperty("DataType", a.dataType);
        o.addProperty("Length", a.length);
        o.addProperty("Rows", a.rows);
        return o;
    }

    private JsonObject messageJson(State.Message m) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", m.id);
        o.addProperty("IsRead", m.read);
        o.addProperty("SenderName", m.senderName);
        o.addProperty("Subject", m.subject);
        o.addProperty("Text", m.text);
        o.addProperty("Created", date(m.created));
        JsonArray data = new JsonArray();
        for (State.Attachment a : m.attachments) {
            JsonObject item = new JsonObject();
            item.addProperty("DisplayName", a.displayName);
            item.addProperty("MessageDataType", a.type);
            item.addProperty("Value", a.value);
            data.add(item);
        }
        o.add("MessageData", data);
        return o;
    }

    private static JsonObject profile(State.Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("SID", a.sid);
        o.addProperty("FirstName", a.firstName);
        o.addProperty("LastName", a.lastName);
        o.addProperty("EmailAddress", a.email);
        return o;
    }

    private static JsonObject features(State.Account a) {
        JsonObject o = new JsonObject();
        JsonArray sets = new JsonArray();
        boolean first = true;
        for (Map.Entry<String, String> e : a.featureSet.entrySet()) {
            JsonObject set = new JsonObject();
            set.addProperty("Id", e.getKey());
            set.addProperty("Name", e.getKey());
            set.addProperty("Description", e.getValue());
            set.addProperty("IsMainFeatureSet", first);
            first = false;
            sets.add(set);
        }
        o.add("FeatureSets", sets);
        JsonArray features = new JsonArray();
        for (String id : a.features) {
            JsonObject f = new JsonObject();
            f.addProperty("Id", id);
            features.add(f);
        }
        o.add("Features", features);
        return o;
    }

    private static JsonObject legal(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("Text", text);
        return o;
    }

    private static String date(String iso) {
        return iso == null || iso.isEmpty() ? "" : DATE.format(Instant.parse(iso));
    }

    // ---- replies ----

    /** The ApiResponse envelope: Status, Error, StatusMsg; an object's fields sit beside them. */
    private static JsonObject result(int status, int error, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", status);
        o.addProperty("Error", error);
        o.addProperty("StatusMsg", message);
        return o;
    }

    private static JsonObject ok(JsonObject item) {
        JsonObject o = result(200, 0, "");
        item.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    private static JsonObject list(JsonArray items) {
        JsonObject o = result(200, 0, "");
        o.add("Items", items);
        return o;
    }

    private static Reply json(JsonElement body) {
        Reply r = new Reply();
        r.body = body.toString().getBytes(StandardCharsets.UTF_8);
        return r;
    }

    private static Reply status(int code) {
        Reply r = new Reply();
        r.code = code;
        r.type = "text/plain";
        return r;
    }

    private static Reply page(String title, String body) {
        Reply r = new Reply();
        r.type = "text/html; charset=utf-8";
        r.body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        return r;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
