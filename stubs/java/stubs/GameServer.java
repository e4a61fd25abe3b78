/*
 * Stand-in for the game's server: the HTTP API whose paths com.lannoria.network.service.RequestId names, and the
 * web-proxy TCP link (NodeMessage frames, see com.lannoria.network.SocketManager) that the proxy list points at.
 * It also serves the files a test or caller puts in files (the APK update's download) and the uploaded avatars
 * under files/NAME.
 * Answers are built from the request and from what the server has kept (accounts, pay results, reports,
 * feedback). The customer-service pages (wap/feedback/...) are plain HTML built the same way.
 * Listens on 127.0.0.1 only. By hand: GameServer [httpPort] (0 or none = a free port).
 * A later path is one more handle("path", handler) line in the constructor (or a call from a test).
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannoria.network.SocketManager;
import com.lannoria.network.webproxy.buff.BufferWriter;
import com.lannoria.network.webproxy.node.NodeMessage;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class GameServer {

    /** One path's answer, built from the request. */
    public interface Handler {
        JsonObject answer(Request request);
    }

    /** One path's web page (HTML), built from the request. */
    public interface Page {
        String html(Request request);
    }

    /**
     * A request from either link: its path, the query and body parameters, the host it was sent to, and the file
     * of a multipart upload (else null).
     */
    public static class Request {
        public final String path;
        public final String host;
        public final Map<String, String> params;
        public final byte[] file;

        Request(String path, String host, Map<String, String> params, byte[] file) {
            this.path = path;
            this.host = host;
            this.params = params;
            this.file = file;
        }

        public String param(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }
    }

    private final Map<String, Handler> handlers = new HashMap<>();
    private final HttpServer http;
    private final ServerSocket link;

    /**
     * Server data: the pay settings it hands out (sdk_default, pay_default, pay_type, channel_support_pay_type, and
     * pay_jump if a test sets one), and the offline SMS pay type and the prices it has SMS codes for (sms_pay_type,
     * sms_prices).
     */
    public final JsonObject settings = new JsonObject();
    /** Server data: each carrier's MCC+MNC codes, comma-separated. */
    public final JsonObject carriers = new JsonObject();
    /** Server data: the accounts by name (a test may give one platform coins). */
    public final Map<String, JsonObject> accounts = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final AtomicInteger paymentSeq = new AtomicInteger();
    /** What clients told the server: pay results (NOTIFY_PAY_RESULT) and reports (the base library's v3/report/commonReport). */
    public final List<Map<String, String>> payResults = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    /** Payments a billing provider told the server it was paid for (pay/provider/notify), by paymentId. */
    public final List<String> providerPayments = new CopyOnWriteArrayList<>();
    /** Offline pay records the client uploaded (NOTIFY_OFFLINE_LOGCAT). */
    public final List<Map<String, String>> offlinePays = new CopyOnWriteArrayList<>();
    /** Feedback posted to wap/feedback/postFeedback, with its screenshot as the request's file. */
    public final List<Request> feedbacks = new CopyOnWriteArrayList<>();
    private final Map<String, Page> pages = new HashMap<>();
    /** Requests served over the TCP link, and the link's open connections. */
    public final AtomicInteger linkRequests = new AtomicInteger();
    public final List<Socket> linkSockets = new CopyOnWriteArrayList<>();
    /** Files served under files/NAME (the APK update's download), by name. */
    public final Map<String, File> files = new ConcurrentHashMap<>();
    /** Server data: the ads it has, placementId -> the ad type served there; and the ad events clients reported. */
    public final JsonObject ads = new JsonObject();
    public final List<Map<String, String>> adReports = new CopyOnWriteArrayList<>();
    private final AtomicInteger adSerial = new AtomicInteger();

    public GameServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serveHttp);
        http.createContext("/files/", this::serveFile);
        link = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        settings.addProperty("sdk_default", "ZEN_GAME");
        settings.addProperty("pay_default", "WXPAY");
        settings.addProperty("pay_type", 3);
        settings.addProperty("channel_support_pay_type", "");
        settings.addProperty("sms_pay_type", 11);
        settings.add("sms_prices", JsonParser.parseString("[1, 6, 30]"));
        carriers.addProperty("mobile", "46000,46002,46007");
        carriers.addProperty("unicom", "46001,46006");
        carriers.addProperty("telecom", "46003,46005,46011");
        // The APK update offered: 0 none, 1 notify, 2 force, 3 silent; the file (under files/) and its package.
        settings.addProperty("update_type", 0);
        settings.addProperty("update_file", "game.apk");
        settings.addProperty("update_package", "");

        handle("pay/common/getSdkSwitch", this::sdkSwitch);
        handle("pay/common/getPayInitConfig", this::payInitConfig);
        handle("pay/common/singlePayType", this::offlinePayType);
        handle("user/mobileLogin", this::login);
        handle("user/mobile/user/getUserInfo", this::userInfo);
        handle("api/getWProxyList", this::proxyList);
        handle("wap/feedback/postFeedback", this::postFeedback);
        page("wap/feedback/", this::hotTopics);
        page("wap/feedback/onlinebackV2", this::myFeedback);
        handle("pay/common/getBanana", this::payType);
        handle("pay/common/cliectPayReport", request -> record(payResults, request));
        handle("pay/common/getOrange", this::payInfo);
        handle("hall/mobile/hall/platCoineEchangeGameCoin", this::platCoinExchange);
        handle("pay/common/getUserPaymentIdStatus", this::paymentStatus);
        handle("pay/provider/notify", request -> {
            providerPayments.add(request.param("paymentId"));
            return ok();
        });
        handle("pay/common/singleReport", request -> record(offlinePays, request));
        handle("v3/report/commonReport", this::eventReport);
        handle("user/mobile/user/sendInviteSms", this::inviteSms);
        handle("wap/user/upUserInfo", this::avatar);
        handle("verControl/apkUpgrade", this::apkUpgrade);
        handle("ad/mobile/ios/getAd", this::ad);
        handle("ad/mobile/ios/init", this::ad);
        handle("ad/mobile/ios/end", request -> record(adReports, request));
    }

    public void handle(String path, Handler handler) {
        handlers.put(path, handler);
    }

    public void page(String path, Page page) {
        pages.put(path, page);
    }

    public void start() {
        http.start();
        Thread accept = new Thread(this::acceptLinks, "GameServer-link");
        accept.setDaemon(true);
        accept.start();
    }

    public void stop() throws IOException {
        http.stop(0);
        link.close();
        for (Socket socket : linkSockets) {
            socket.close();
        }
    }

    /** host:port of the HTTP side, as the base info's host/report_host take it. */
    public String getHost() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.start();
        System.out.println("GameServer: http " + server.getHost() + ", link 127.0.0.1:" + server.link.getLocalPort());
    }

    // ---- answers ----

    private JsonObject sdkSwitch(Request request) {
        JsonObject answer = ok();
        answer.addProperty("gateway", 1);
        answer.addProperty("host", request.host);
        answer.addProperty("reportHost", request.host);
        answer.addProperty("uploadHost", request.host);
        return answer;
    }

    private JsonObject payInitConfig(Request request) {
        JsonObject answer = settings.deepCopy();
        answer.addProperty("ret", 1);
        answer.addProperty("game_id", Integer.parseInt("0" + request.param("gameId")));
        answer.addProperty("app_id", request.param("appId"));
        answer.addProperty("channel", request.param("channel"));
        answer.add("carrier", carriers.deepCopy());
        return answer;
    }

    /** For a known carrier: the SMS pay type first, with its codes for sms_prices. */
    private JsonObject offlinePayType(Request request) {
        JsonObject answer = ok();
        String carrier = carrier(request.param("carrier"));
        answer.addProperty("carrier", carrier);
        JsonArray payInfo = new JsonArray();
        if (!carrier.isEmpty()) {
            JsonObject list = new JsonObject();
            list.add("payType", settings.get("sms_pay_type"));
            list.add("payCodeList", smsCodes(request, -1));
            payInfo.add(list);
        }
        answer.addProperty("priorList", carrier.isEmpty() ? "" : settings.get("sms_pay_type").getAsString());
        answer.add("payInfo", payInfo);
        return answer;
    }

    /**
     * The device carrier's SMS codes (sent to 10658<gameId>): one for each of sms_prices, or for the one price given
     * (none for an unknown carrier).
     */
    private JsonArray smsCodes(Request request, double onlyPrice) {
        JsonArray codes = new JsonArray();
        for (JsonElement price : settings.getAsJsonArray("sms_prices")) {
            if (carrier(request.param("carrier")).isEmpty() || onlyPrice >= 0 && price.getAsDouble() != onlyPrice) {
                continue;
            }
            JsonObject code = new JsonObject();
            code.addProperty("so", request.param("gameId") + "-sms-" + price.getAsString());
            code.addProperty("msg", "PAY#" + request.param("gameId") + "#" + price.getAsString());
            code.addProperty("num", "10658" + request.param("gameId"));
            code.add("price", price);
            codes.add(code);
        }
        return codes;
    }

    /** The first login of an account registers it with that password. */
    private JsonObject login(Request request) {
        String account = request.param("accountName");
        if (account.isEmpty()) {
            return fail("账号为空");
        }
        JsonObject user = accounts.get(account);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("userId", String.valueOf(10000 + accounts.size()));
            user.addProperty("accountName", account);
            user.addProperty("username", account);
            user.addProperty("nickName", account);
            user.addProperty("platCoin", 0);
            accounts.put(account, user);
            passwords.put(account, request.param("password"));
        } else if (!passwords.get(account).equals(request.param("password"))) {
            return fail("密码错误");
        }
        user.addProperty("key", UUID.randomUUID().toString());
        user.addProperty("token", UUID.randomUUID().toString());
        user.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        return withOk(user);
    }

    private JsonObject userInfo(Request request) {
        JsonObject user = signedIn(request);
        return user == null ? fail("未登录") : withOk(user);
    }

    /** The account whose userId and key the request carries, or null. */
    private JsonObject signedIn(Request request) {
        for (JsonObject user : accounts.values()) {
            if (user.get("userId").getAsString().equals(request.param("userId"))
                    && user.get("key").getAsString().equals(request.param("key"))) {
                return user;
            }
        }
        return null;
    }

    private JsonObject proxyList(Request request) {
        JsonObject address = new JsonObject();
        address.addProperty("host", "127.0.0.1");
        address.addProperty("port", link.getLocalPort());
        JsonArray plist = new JsonArray();
        plist.add(address);
        JsonObject answer = ok();
        answer.add("plist", plist);
        return answer;
    }

    /** The pay type of the settings; for the SMS pay type, the payInfo is the device carrier's SMS code for the order's price. */
    private JsonObject payType(Request request) {
        JsonObject answer = payInfo(request);
        if (answer.get("ret").getAsInt() == 1) {
            JsonArray payInfos = new JsonArray();
            payInfos.add(answer.get("payInfo"));
            answer.add("payType", settings.get("pay_type"));
            answer.add("payJump", settings.get("pay_jump"));
            answer.add("payInfo", settings.get("pay_type").equals(settings.get("sms_pay_type"))
                    ? smsCodes(request, Double.parseDouble("0" + request.param("price"))
                            * Math.max(1, Integer.parseInt("0" + request.param("goodscount")))) : payInfos);
        }
        return answer;
    }

    /** A new payment of the goods, for the pay type the request names. */
    private JsonObject payInfo(Request request) {
        String goodsId = request.param("goodsid");
        if (goodsId.isEmpty() || "0".equals(goodsId)) {
            return fail("商品不存在");
        }
        JsonObject payInfo = new JsonObject();
        payInfo.addProperty("payCode", "goods" + goodsId);
        payInfo.addProperty("goodsname", request.param("goodsname"));
        payInfo.addProperty("price", request.param("price"));
        payInfo.addProperty("goodscount", request.param("goodscount"));
        JsonObject answer = ok();
        answer.addProperty("payType", Integer.parseInt("0" + request.param("payType")));
        answer.addProperty("paymentId", request.param("gameId") + "-" + goodsId + "-" + paymentSeq.incrementAndGet());
        answer.add("payInfo", payInfo);
        return answer;
    }

    /** The signed-in user's platform coins (100 a yuan) for price times count (at least 1). */
    private JsonObject platCoinExchange(Request request) {
        JsonObject user = signedIn(request);
        if (user == null) {
            return fail("未登录");
        }
        double cost = Double.parseDouble("0" + request.param("price"))
                * Math.max(1, Integer.parseInt("0" + request.param("goodscount"))) * 100;
        if (user.get("platCoin").getAsDouble() < cost) {
            return fail("平台币不足");
        }
        user.addProperty("platCoin", user.get("platCoin").getAsDouble() - cost);
        JsonObject answer = ok();
        answer.add("platCoin", user.get("platCoin"));
        answer.addProperty("paymentId", request.param("gameId") + "-" + request.param("goodsid") + "-"
                + paymentSeq.incrementAndGet());
        return answer;
    }

    /** Delivered once the billing provider or the client told a successful (code 1) pay result with this contract. */
    private JsonObject paymentStatus(Request request) {
        if (providerPayments.contains(request.param("contract"))) {
            return ok();
        }
        for (Map<String, String> result : payResults) {
            if (request.param("contract").equals(result.get("contract")) && "1".equals(result.get("code"))) {
                return ok();
            }
        }
        return fail("未到账");
    }

    private JsonObject inviteSms(Request request) {
        if (request.param("number").isEmpty() || request.param("message").isEmpty()) {
            return fail("号码或内容为空");
        }
        JsonObject answer = ok();
        answer.addProperty("msg", "已发送至" + request.param("number"));
        return answer;
    }

    /** An uploaded avatar: the picture is kept and served under files/, at the address answered. */
    private JsonObject avatar(Request request) {
        File picture;
        try {
            picture = File.createTempFile("avatar_" + request.param("userId") + "_", ".jpg");
            picture.deleteOnExit();
            Files.write(picture.toPath(), request.file);
        } catch (IOException e) {
            return fail(e.getMessage());
        }
        files.put(picture.getName(), picture);
        JsonObject answer = ok();
        answer.addProperty("data", "http://" + request.host + "/files/" + picture.getName());
        return answer;
    }

    /** The update of the settings, one version above the client's gameVersion, at this server's files/ path. */
    private JsonObject apkUpgrade(Request request) {
        JsonObject data = new JsonObject();
        data.add("updateType", settings.get("update_type"));
        if (settings.get("update_type").getAsInt() != 0) {
            String file = settings.get("update_file").getAsString();
            data.addProperty("apkName", file);
            data.add("packName", settings.get("update_package"));
            data.addProperty("url", "http://" + request.host + "/files/" + file);
            data.addProperty("newestVer", String.valueOf(Integer.parseInt("0" + request.param("gameVersion")) + 1));
            data.addProperty("announce", "新版本 " + data.get("newestVer").getAsString());
        }
        JsonObject answer = ok();
        answer.add("data", data);
        return answer;
    }

    /**
     * The placement's ad, when the server has one there of a type the game takes (appAdTypes, when given), on the
     * first ads platform the client supports (adsIdSupport); a new serial number for each.
     */
    private JsonObject ad(Request request) {
        JsonElement adType = ads.get(request.param("placementId"));
        String adsId = request.param("adsIdSupport").split("\\.")[0];
        if (adType == null || adsId.isEmpty() || !request.param("appAdTypes").isEmpty()
                && !("." + request.param("appAdTypes") + ".").contains("." + adType.getAsString() + ".")) {
            return fail("no ad for placement " + request.param("placementId"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("adsId", Integer.parseInt(adsId));
        data.add("adType", adType);
        data.addProperty("serialNum", request.param("placementId") + "-" + adSerial.incrementAndGet());
        data.addProperty("readyNum", "1");
        JsonObject answer = ok();
        answer.add("data", data);
        return answer;
    }

    /** The base library's reports: zgSign must be the MD5 of the sorted key+value pairs without it; zgBills is kept decoded. */
    private JsonObject eventReport(Request request) {
        Map<String, String> pairs = new TreeMap<>(request.params);
        String sign = pairs.remove("zgSign");
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> pair : pairs.entrySet()) {
            plain.append(pair.getKey()).append(pair.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(plain.toString().getBytes(StandardCharsets.UTF_8));
            if (!String.format("%032X", new BigInteger(1, digest)).equalsIgnoreCase(sign)) {
                return fail("zgSign mismatch");
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        Map<String, String> report = new HashMap<>(request.params);
        report.put("zgBills", new String(Base64.getDecoder().decode(request.param("zgBills")), StandardCharsets.UTF_8));
        reports.add(report);
        return ok();
    }

    /** Keeps the feedback; its type is required. */
    private JsonObject postFeedback(Request request) {
        if (request.param("type").isEmpty()) {
            return fail("反馈类型为空");
        }
        feedbacks.add(request);
        JsonObject answer = ok();
        answer.addProperty("msg", "已收到您的反馈：" + request.param("type"));
        return answer;
    }

    /** Hot topics: the feedback types posted so far, the most frequent first. */
    private String hotTopics(Request request) {
        Map<String, Integer> counts = new HashMap<>();
        for (Request feedback : feedbacks) {
            counts.merge(feedback.param("type"), 1, Integer::sum);
        }
        StringBuilder html = new StringBuilder("<html><body><h3>热点问题</h3><ol>");
        counts.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .forEach(entry -> html.append("<li>").append(escape(entry.getKey())).append("</li>"));
        return html.append("</ol></body></html>").toString();
    }

    /** My feedback: what this user (userId) has posted. */
    private String myFeedback(Request request) {
        StringBuilder html = new StringBuilder("<html><body><h3>我的反馈</h3><ul>");
        for (Request feedback : feedbacks) {
            if (feedback.param("userId").equals(request.param("userId"))) {
                html.append("<li>").append(escape(feedback.param("type") + " " + feedback.param("issueTime") + " "
                        + feedback.param("extra") + " " + feedback.param("mess"))).append("</li>");
            }
        }
        return html.append("</ul></body></html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private JsonObject record(List<Map<String, String>> list, Request request) {
        list.add(request.params);
        return ok();
    }

    /** MCC+MNC to the carrier names OfflinePayGroup compares with CarrierType. */
    private String carrier(String code) {
        for (Map.Entry<String, JsonElement> entry : carriers.entrySet()) {
            if (!code.isEmpty() && ("," + entry.getValue().getAsString() + ",").contains("," + code + ",")) {
                return entry.getKey().toUpperCase();
            }
        }
        return "";
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", 1);
        answer.addProperty("msg", "");
        return answer;
    }

    private static JsonObject withOk(JsonObject data) {
        JsonObject answer = data.deepCopy();
        answer.addProperty("ret", 1);
        answer.addProperty("msg", "");
        return answer;
    }

    private static JsonObject fail(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", 0);
        answer.addProperty("msg", msg);
        return answer;
    }

    // ---- routing: both links end here ----

    /** Answers a request; returns {status, json text} or, for a page, {status, html, content type}. */
    private synchronized String[] route(URI uri, String host, String contentType, String body, byte[] file) {
        Map<String, String> params = new HashMap<>();
        parseForm(uri.getRawQuery(), params);
        // The base library's Volley requests send their form body under Volley's JSON content type
        if (body != null && contentType != null && contentType.startsWith("application/json") && body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                params.put(entry.getKey(), entry.getValue().getAsString());
            }
        } else if (body != null && contentType != null && (contentType.startsWith("application/x-www-form-urlencoded")
                || contentType.startsWith("application/json"))) {
            parseForm(body, params);
        }
        String path = uri.getPath().replaceFirst("^/", "");
        Page page = pages.get(path);
        if (page != null) {
            return new String[] {"200", page.html(new Request(path, host, params, file)), "text/html; charset=UTF-8"};
        }
        Handler handler = handlers.get(path);
        if (handler == null) {
            return new String[] {"404", fail("unknown path " + path).toString()};
        }
        return new String[] {"200", handler.answer(new Request(path, host, params, file)).toString()};
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        try {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void serveHttp(HttpExchange exchange) throws IOException {
        byte[] raw = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String[] answer = route(exchange.getRequestURI(), exchange.getRequestHeaders().getFirst("Host"),
                contentType, new String(raw, StandardCharsets.UTF_8), filePart(contentType, raw));
        byte[] bytes = answer[1].getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer.length > 2 ? answer[2] : "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(Integer.parseInt(answer[0]), bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** A file of files, from the byte a Range header asks for (a resumed download). */
    private void serveFile(HttpExchange exchange) throws IOException {
        File file = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
        if (file == null || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        long from = range == null ? 0 : Long.parseLong(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        exchange.sendResponseHeaders(range == null ? 200 : 206, file.length() - from);
        try (InputStream in = new FileInputStream(file); OutputStream out = exchange.getResponseBody()) {
            in.skip(from);
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }

    private void acceptLinks() {
        while (!link.isClosed()) {
            try {
                Socket socket = link.accept();
                linkSockets.add(socket);
                Thread thread = new Thread(() -> serveLink(socket), "GameServer-link-" + socket.getPort());
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Frames in: {method, url, contentType, body}; frames out: same seq, cmdId = status, body = answer. */
    private void serveLink(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            while (true) {
                NodeMessage request = SocketManager.readMessage(in);
                JsonObject frame = JsonParser.parseString(new String(request.getData(), StandardCharsets.UTF_8))
                        .getAsJsonObject();
                URI uri = URI.create(frame.get("url").getAsString());
                String[] answer = route(uri, uri.getAuthority(),
                        frame.has("contentType") ? frame.get("contentType").getAsString() : null,
                        frame.has("body") ? frame.get("body").getAsString() : null, null);
                linkRequests.incrementAndGet();
                NodeMessage reply = new NodeMessage();
                reply.setSeq(request.getSeq());
                reply.setCmdId(Integer.parseInt(answer[0]));
                reply.setDataAndCompress(answer[1].getBytes(StandardCharsets.UTF_8));
                out.write(reply.writeBuffer(new BufferWriter()).toByteArray());
                out.flush();
            }
        } catch (IOException | RuntimeException e) {
            linkSockets.remove(socket);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The file of a multipart body with one part (as HttpManager uploads an image), else null. */
    private static byte[] filePart(String contentType, byte[] body) {
        if (contentType == null || !contentType.startsWith("multipart/form-data")) {
            return null;
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        String text = new String(body, StandardCharsets.ISO_8859_1);
        return Arrays.copyOfRange(body, text.indexOf("\r\n\r\n") + 4, text.lastIndexOf("\r\n--" + boundary));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) > 0) {
            bytes.write(buf, 0, len);
        }
        return bytes.toByteArray();
    }
}
