// Stand-in for the fund house's AppSvc.asmx SOAP service and its /files/, served over HTTPS from a data folder.
package standin.appsvc;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class AppSvcServer {
    private static final String SOAP12 = "http://www.w3.org/2003/05/soap-envelope";
    private final Path dir;
    private final HttpsServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private AppSvcServer(Path dir, HttpsServer server) {
        this.dir = dir;
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        start(Paths.get(args[0]));
    }

    public static AppSvcServer start(Path dataDir) throws Exception {
        return start(dataDir, 443);
    }

    public static AppSvcServer start(Path dataDir, int port) throws Exception {
        char[] pw = System.getProperty("standin.keystore.password", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("standin.keystore")))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        AppSvcServer svc = new AppSvcServer(dataDir, s);
        s.createContext("/AppWebSvc/AppSvc.asmx", svc::soap);
        s.createContext("/files/", svc::file);
        s.setExecutor(svc.pool);
        s.start();
        return svc;
    }

    public void stop() {
        server.stop(0);
        pool.shutdown();
    }

    private void file(HttpExchange ex) throws IOException {
        Path files = dir.resolve("files").normalize();
        Path f = files.resolve(ex.getRequestURI().getPath().substring("/files/".length())).normalize();
        if (!"GET".equals(ex.getRequestMethod()) || !f.startsWith(files) || !Files.isRegularFile(f)) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        String type = Files.probeContentType(f);
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, Files.size(f));
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(f, out);
        }
    }

    private void soap(HttpExchange ex) throws IOException {
        String envNs = null, body;
        int code = 200;
        try {
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            Matcher m = Pattern.compile("charset=\"?([^\";\\s]+)", Pattern.CASE_INSENSITIVE).matcher(ct == null ? "" : ct);
            String text = new String(ex.getRequestBody().readAllBytes(), m.find() ? Charset.forName(m.group(1)) : StandardCharsets.UTF_8);
            text = text.replaceFirst("^\uFEFF?\\s*<\\?xml[^>]*\\?>", "");
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            Element env = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(text))).getDocumentElement();
            envNs = env.getNamespaceURI();
            Element call = first(first(env, "Body"), null);
            body = call(call.getLocalName(), call);
        } catch (Exception e) {
            code = 500;
            boolean v12 = SOAP12.equals(envNs), client = e instanceof IllegalArgumentException || e instanceof SAXException;
            String msg = esc(String.valueOf(e.getMessage()));
            body = v12 ? "<soap:Fault><soap:Code><soap:Value>soap:" + (client ? "Sender" : "Receiver") + "</soap:Value></soap:Code><soap:Reason><soap:Text xml:lang=\"en\">" + msg + "</soap:Text></soap:Reason></soap:Fault>"
                    : "<soap:Fault><faultcode>soap:" + (client ? "Client" : "Server") + "</faultcode><faultstring>" + msg + "</faultstring></soap:Fault>";
        }
        boolean v12 = SOAP12.equals(envNs);
        byte[] out = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + (v12 ? SOAP12 : "http://schemas.xmlsoap.org/soap/envelope/")
                + "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (v12 ? "application/soap+xml" : "text/xml") + "; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    private String call(String method, Element call) throws Exception {
        StringBuilder r = new StringBuilder();
        switch (method) {
            case "GetTodayNav":
                for (Map<String, String> row : table("funds")) r.append("<Table>").append(fields(row)).append("</Table>");
                break;
            case "GetFsitNewsTypeId":
                String typeId = text(call, "typeId");
                for (Map<String, String> row : table("news"))
                    if (typeId.equals(row.get("typeId"))) r.append("<Table>").append(fields(row)).append("</Table>");
                break;
            case "GetVersioneData":
                List<Map<String, String>> v = table("version");
                if (!v.isEmpty()) r.append(fields(v.get(0)));
                break;
            case "AddSCUserExeLogWithDtl":
                if (!vcode().equals(text(call, "vcode"))) throw new IllegalArgumentException("wrong vcode");
                String user = text(call, "UserId"), program = text(call, "ProgramId");
                // One field a detail, read into an object: a repeated element overwrites the one before.
                NodeList dtls = call.getElementsByTagNameNS("*", "SCUserExeLogDtl");
                StringBuilder lines = new StringBuilder();
                for (int i = 0; i < dtls.getLength(); i++)
                    lines.append(String.join("\t", cell(user), cell(program), cell(last((Element) dtls.item(i), "FieldName")),
                            cell(last((Element) dtls.item(i), "Value")))).append('\n');
                appendLog(lines.toString());
                r.append("true");
                break;
            default:
                throw new IllegalArgumentException("unknown method " + method);
        }
        return "<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + r + "</" + method + "Result></" + method + "Response>";
    }

    private synchronized void appendLog(String lines) throws IOException {
        Path log = dir.resolve("log.tsv");
        if (!Files.exists(log)) lines = "UserId\tProgramId\tFieldName\tValue\n" + lines;
        Files.write(log, lines.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private List<Map<String, String>> table(String name) throws IOException {
        List<String> lines = Files.readAllLines(dir.resolve(name + ".tsv"), StandardCharsets.UTF_8);
        List<Map<String, String>> rows = new ArrayList<>();
        if (lines.isEmpty()) return rows;
        String[] head = lines.get(0).replace("\uFEFF", "").split("\t", -1);
        for (String line : lines.subList(1, lines.size())) {
            if (line.trim().isEmpty()) continue;
            String[] cells = Arrays.copyOf(line.split("\t", -1), head.length);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < head.length; i++) row.put(head[i], cells[i] == null ? "" : cells[i]);
            rows.add(row);
        }
        return rows;
    }

    private static String fields(Map<String, String> row) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : row.entrySet())
            b.append(e.getValue().isEmpty() ? "<" + e.getKey() + " />" : "<" + e.getKey() + ">" + esc(e.getValue()) + "</" + e.getKey() + ">");
        return b.toString();
    }

    static String vcode() throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(new SimpleDateFormat("yyyyMMdd").format(new Date()).getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    private static Element first(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) return (Element) n;
        throw new IllegalArgumentException("no " + (localName == null ? "method" : localName) + " element");
    }

    private static String text(Element call, String localName) {
        NodeList l = call.getElementsByTagNameNS("*", localName);
        return l.getLength() == 0 ? "" : l.item(0).getTextContent().trim();
    }

    private static String last(Element dtl, String localName) {
        NodeList l = dtl.getElementsByTagNameNS("*", localName);
        return l.getLength() == 0 ? "" : l.item(l.getLength() - 1).getTextContent();
    }

    private static String cell(String s) {
        return s.replaceAll("[\t\r\n]", " ");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
