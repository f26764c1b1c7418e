// Stand-in for the vendor's document API, written from the app's calls: the in-memory state the
// server works on (accounts, sessions, folders, documents, keys, contacts' shares, messages), loaded
// from stubs/server/seed.json at start.
package apiserver;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class State {

    static final class Account {
        String sid, userName, password, firstName = "", lastName = "", email = "", rootFolderId;
        long diskSpace;
        int businessType = 1;
        boolean tacAccepted, initial;
        List<String> contacts = new ArrayList<>();
        List<String> features = new ArrayList<>();
        Map<String, String> featureSet = new LinkedHashMap<>();
        int pushDeviceType;
        String pushId = "";
        boolean pushEnabled;
    }

    static final class Session {
        String token, sid;
        long expires;
    }

    static final class Folder {
        String id, name, parentId = "", owner, defaultDocTypeId = "", created, modified, auditProofUntil = "";
        boolean fav, provider;
        Set<String> sharedWith = new LinkedHashSet<>();
    }

    static final class Document {
        String id, name, originalName, folderId, owner, mimeType, created, modified, auditProofUntil = "",
                description = "", docTypeId = "", keyId = "", text, contentHash;
        int version = 1;
        boolean deleted, offline, isPublic, downloadOnly;
        Map<String, String> attributes = new LinkedHashMap<>();
        Set<String> sharedWith = new LinkedHashSet<>();
        transient byte[] bytes;
    }

    static final class Attribute {
        String id, name;
        int dataType, length, rows;
    }

    static final class DocType {
        String id, name;
        boolean system;
        List<Attribute> attributes = new ArrayList<>();
    }

    static final class Key {
        String id, owner, name, hint = "", password;
        boolean isDefault;
        transient int failures;
        transient long lockedUntil;
    }

    static final class Attachment {
        String displayName, value;
        int type = 1;
    }

    static final class Message {
        String id, to, senderName, subject, text = "", created;
        boolean read;
        List<Attachment> attachments = new ArrayList<>();
    }

    static final class Status {
        String level, title, description;
    }

    static final class IdList {
        String id;
        List<String> ids;
    }

    List<Account> accounts = new ArrayList<>();
    List<Folder> folders = new ArrayList<>();
    List<Document> documents = new ArrayList<>();
    List<DocType> docTypes = new ArrayList<>();
    List<Key> keys = new ArrayList<>();
    List<Message> messages = new ArrayList<>();
    Map<String, Status> status = new LinkedHashMap<>();
    String tac = "", businessTac = "";
    transient Map<String, Session> sessions = new LinkedHashMap<>();
    transient Map<String, IdList> idLists = new LinkedHashMap<>();

    static State load(Path seed) throws IOException {
        State state = new Gson().fromJson(Files.readString(seed), State.class);
        state.sessions = new LinkedHashMap<>();
        state.idLists = new LinkedHashMap<>();
        // Seed documents carry their content as text; PDFs are made from that text.
        for (Document d : state.documents) {
            d.bytes = "application/pdf".equals(d.mimeType) ? pdf(d.name, d.text) : d.text.getBytes(StandardCharsets.UTF_8);
        }
        return state;
    }

    static String newId() {
        return UUID.randomUUID().toString();
    }

    static String now() {
        return Instant.now().toString();
    }

    Account account(String sid) {
        for (Account a : accounts) if (a.sid.equals(sid)) return a;
        return null;
    }

    Account accountByLogin(String userName) {
        for (Account a : accounts) if (a.userName.equalsIgnoreCase(userName) || a.email.equalsIgnoreCase(userName)) return a;
        return null;
    }

    Folder folder(String id) {
        for (Folder f : folders) if (f.id.equals(id)) return f;
        return null;
    }

    Document document(String id) {
        for (Document d : documents) if (d.id.equals(id)) return d;
        return null;
    }

    DocType docType(String id) {
        for (DocType t : docTypes) if (t.id.equals(id)) return t;
        return null;
    }

    Key key(String id) {
        for (Key k : keys) if (k.id.equals(id)) return k;
        return null;
    }

    Message message(String id) {
        for (Message m : messages) if (m.id.equals(id)) return m;
        return null;
    }

    List<Folder> children(String parentId) {
        List<Folder> list = new ArrayList<>();
        for (Folder f : folders) if (parentId.equals(f.parentId)) list.add(f);
        return list;
    }

    boolean isWithin(Folder folder, String ancestorId) {
        for (Folder f = folder; f != null; f = f.parentId.isEmpty() ? null : folder(f.parentId)) {
            if (f.id.equals(ancestorId)) return true;
        }
        return false;
    }

    /** A folder is a provider folder when it or one of its parents is marked so. */
    boolean inProviderTree(Folder folder) {
        for (Folder f = folder; f != null; f = f.parentId.isEmpty() ? null : folder(f.parentId)) {
            if (f.provider) return true;
        }
        return false;
    }

    /** Shared with sid: the folder or one of its parents is shared with that account. */
    boolean folderSharedWith(Folder folder, String sid) {
        for (Folder f = folder; f != null; f = f.parentId.isEmpty() ? null : folder(f.parentId)) {
            if (f.sharedWith.contains(sid)) return true;
        }
        return false;
    }

    /** Shared at all: the folder or one of its parents is shared with someone. */
    boolean folderShared(Folder folder) {
        for (Folder f = folder; f != null; f = f.parentId.isEmpty() ? null : folder(f.parentId)) {
            if (!f.sharedWith.isEmpty()) return true;
        }
        return false;
    }

    boolean documentSharedWith(Document d, String sid) {
        return d.sharedWith.contains(sid) || folderSharedWith(folder(d.folderId), sid);
    }

    long usedSpace(String sid) {
        long used = 0;
        for (Document d : documents) if (d.owner.equals(sid)) used += d.bytes.length;
        return used;
    }

    /** A one-page PDF showing the title and the text, written without any library. */
    static byte[] pdf(String title, String text) {
        StringBuilder content = new StringBuilder("BT /F1 12 Tf 50 800 Td 16 TL");
        List<String> lines = new ArrayList<>();
        lines.add(title);
        lines.add("");
        for (String line : (text == null ? "" : text).split("\n")) lines.add(line);
        for (String line : lines) {
            content.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*");
        }
        content.append(" ET");
        byte[] stream = content.toString().getBytes(StandardCharsets.ISO_8859_1);
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + stream.length + " >>\nstream\n" + new String(stream, StandardCharsets.ISO_8859_1) + "\nendstream"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.size());
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int xref = out.size();
        write(out, "xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) write(out, String.format("%010d 00000 n \n", offset));
        write(out, "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.ISO_8859_1));
    }
}
