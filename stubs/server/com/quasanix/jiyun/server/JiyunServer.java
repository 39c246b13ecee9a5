package com.quasanix.jiyun.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stands in for the company's server that the app calls at http://app.logistics.example/jywl/api/
 * (the real one can't be had). It answers any host: the app reaches it through the JVM proxy
 * properties (http.proxyHost=127.0.0.1, http.proxyPort=port), so the request line carries the
 * absolute URI. State lives in memory, loaded from stubs/server/seed.json (relative to the project
 * root, Maven's working directory). Replies use the app's entity shapes:
 * {"code":"200","message":...,"data":...}; "201" means an unknown or dropped JywlAuthToken.
 * Sending the SMS is a third-party service: issued codes are only logged and kept (see lastCode).
 * Also serves stored files under /jywl/files/ (uploads, pictures, contracts, the update APK) and
 * the protocol and about-us pages under /jywl/page/ (and /m/, where the app looks for them by default).
 */
public class JiyunServer {

    private static final Gson GSON = new Gson();
    private static final String[] PUBLIC = {"system/getCode/v1", "system/register/v1", "system/login/v1",
            "system/quickLogin/v1", "system/logout/v1", "user/inviceInfo/v1"};
    private static final String[] MEMBER_INFO = {"memberName", "contact", "contactTel", "province", "city", "districts", "address", "registeredCapital"};
    private static final String[] BANK_INFO = {"bankName", "bankAccount", "taxNo", "taxTitle", "taxAddress"};
    private static final String[] CERTIFICATES = {"busLicense", "carriageLicence", "corporateIdentity", "corporateIdentity2"};
    private static final String[] CAR_INFO = {"carNum", "province", "city", "districts", "transitWeight", "driverName", "driverTel",
            "driverCardNum", "carCardPath", "driverCardPath", "corporateIdentity", "corporateIdentity2"};

    private final JsonObject seed;
    private final JsonArray users, members, cars, orders, settlements;
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> issuedCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1000;
    private volatile HttpServer server;
    private volatile String lastRequest;

    public JiyunServer() throws IOException {
        this(Paths.get("stubs/server/seed.json"));
    }

    public JiyunServer(Path seedFile) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
        users = seed.getAsJsonArray("users");
        members = seed.getAsJsonArray("members");
        cars = seed.getAsJsonArray("cars");
        orders = seed.getAsJsonArray("orders");
        settlements = seed.getAsJsonArray("settlements");
        for (JsonElement c : cars) {
            defaults(c.getAsJsonObject(), seed.getAsJsonObject("carDefaults"));
        }
        for (JsonElement e : orders) {
            JsonObject o = e.getAsJsonObject();
            defaults(o, seed.getAsJsonObject("orderDefaults"));
            if (o.has("route")) {
                defaults(o, seed.getAsJsonArray("routes").get(o.get("route").getAsInt()).getAsJsonObject());
            }
            if (!o.has("carIds")) o.add("carIds", new JsonArray());
            if (!o.has("fileUrls")) o.add("fileUrls", new JsonArray());
            if (!o.has("nodes")) {
                // The steps an order has passed through (20 to 60), one hour apart from its creation.
                JsonArray nodes = new JsonArray();
                for (int st = 20; st < o.get("status").getAsInt() && st <= 60; st += 10) {
                    long time = parseTime(s(o, "createTime")) + (st / 10 - 1) * 3600_000L;
                    nodes.add(node(st, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)), ""));
                }
                o.add("nodes", nodes);
            }
        }
        registerFiles(seed);
    }

    /** Starts listening on 127.0.0.1 (0 = a free port) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    /** Not synchronized: stopping waits for the thread that runs the (synchronized) handler. */
    public void stop() {
        HttpServer running = server;
        server = null;
        if (running != null) running.stop(0);
    }

    /** The last SMS code issued for this mobile (null if none), as the SMS would have told the user. */
    public synchronized String lastCode(String mobile) {
        return issuedCodes.get(mobile);
    }

    /** Host and path of the last request, as the app addressed it (e.g. "app.logistics.example/jywl/api/..."). */
    public String lastRequest() {
        return lastRequest;
    }

    public static void main(String[] args) throws Exception {
        JiyunServer server = new JiyunServer();
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("JiyunServer (stand-in for the company's server) listening on 127.0.0.1:" + port);
        System.out.println("Point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port);
        Thread.currentThread().join();
    }

    /*==================   HTTP   ===============*/

    private static class Refused extends RuntimeException {
        final String code;

        Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: query parameters, the JSON body (if any) and the raw body. */
    private static class Req {
        final Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        byte[] raw;
        String contentType, host, token;

        String p(String name) {
            if (query.containsKey(name)) return query.get(name);
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            lastRequest = host + path;
            int at = path.indexOf("/jywl/");
            String rest = at < 0 ? path.substring(1) : path.substring(at + 6);
            if (rest.startsWith("files/") || rest.startsWith("page/") || rest.startsWith("m/")) {
                serveFile(ex, rest);
                return;
            }
            Req r = new Req();
            r.raw = readAll(ex.getRequestBody());
            r.contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            r.host = host != null ? host : ex.getRequestURI().getHost();
            r.token = ex.getRequestHeaders().getFirst("JywlAuthToken");
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) r.query.put(dec(pair.substring(0, eq)), dec(pair.substring(eq + 1)));
                }
            }
            if (r.contentType.contains("json") && r.raw.length > 0) {
                JsonElement body = JsonParser.parseString(new String(r.raw, StandardCharsets.UTF_8));
                if (body.isJsonObject()) r.body = body.getAsJsonObject();
            }
            JsonObject reply;
            try {
                reply = api(rest.startsWith("api/") ? rest.substring(4) : rest, r);
            } catch (Refused refused) {
                reply = new JsonObject();
                reply.addProperty("code", refused.code);
                reply.addProperty("message", refused.getMessage());
            }
            send(ex, 200, "application/json;charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveFile(HttpExchange ex, String rest) throws IOException {
        String name = rest.substring(rest.indexOf('/') + 1);
        byte[] bytes = !rest.startsWith("files/") && seed.getAsJsonObject("pages").has(name)
                ? s(seed.getAsJsonObject("pages"), name).getBytes(StandardCharsets.UTF_8) : files.get(name);
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".html") ? "text/html;charset=utf-8" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : name.endsWith(".pdf") ? "application/pdf"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        send(ex, 200, type, bytes);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            return s;
        }
    }

    /*==================   Endpoints   ===============*/

    private JsonObject api(String endpoint, Req r) {
        JsonObject user = tokens.containsKey(r.token) ? byId(users, tokens.get(r.token)) : null;
        if (user == null && !Arrays.asList(PUBLIC).contains(endpoint)) {
            throw new Refused("201", "登录已失效，请重新登录");
        }
        switch (endpoint) {
            case "system/getCode/v1": return getCode(r.p("mobile"), r.p("type"));
            case "system/register/v1": return register(r);
            case "system/login/v1": {
                JsonObject u = find(users, x -> s(x, "userName").equals(r.p("mobile")));
                if (u == null || !s(u, "password").equalsIgnoreCase(r.p("password"))) throw new Refused("400", "手机号或密码错误");
                return ok(login(u));
            }
            case "system/quickLogin/v1": {
                JsonObject u = find(users, x -> s(x, "userName").equals(r.p("mobile")));
                if (u == null) throw new Refused("400", "该手机号未注册");
                useCode(r.p("mobile"), r.p("code"));
                return ok(login(u));
            }
            case "system/logout/v1":
                tokens.remove(r.token);
                return ok(null);
            case "system/index/v1": return ok(index(user));
            case "system/version/v1": return ok(seed.getAsJsonObject("version"));
            case "system/uploadFile/v1": return upload(r);
            case "user/userInfo/v1": return ok(userInfo(user));
            case "user/inviceInfo/v1": {
                // A company whose invoice info is not set up yet gets no data.
                if (!seed.has("inviceInfo")) return ok(null);
                JsonObject d = new JsonObject();
                d.add("inviceInfo", seed.get("inviceInfo"));
                d.add("protocolUrl", seed.get("protocolUrl"));
                d.add("aboutusUrl", seed.get("aboutusUrl"));
                d.add("carType", seed.get("carTypes"));
                return ok(d);
            }
            case "user/addMemberInfo/v1": return addMember(user, r);
            case "user/editMemberInfo/v1": return editMember(user, r, MEMBER_INFO);
            case "user/editBankInfo/v1": return editMember(user, r, BANK_INFO);
            case "user/editMember/v1": return editMember(user, r, CERTIFICATES);
            case "order/orderList/v1": return orderList(user, r);
            case "order/orderDetail/v1": return ok(orderDetail(order(user, r.p("id"))));
            case "order/chooseCar/v1": return chooseCar(user, r);
            case "order/assignCar/v1": return assignCar(user, r);
            case "order/changeNode/v1": return changeNode(user, r);
            case "order/uploadNode/v1": return uploadNode(user, r);
            case "order/checkBill/v1": {
                billable(order(user, r.p("id")));
                JsonObject d = new JsonObject();
                d.add("fileNum", seed.get("maxBillFiles"));
                return ok(d);
            }
            case "order/returnBill/v1": return returnBill(user, r);
            case "car/carList/v1": return carList(user, r);
            case "car/carDetail/v1": return ok(carDetail(car(user, r.p("id"))));
            case "car/addCar/v1":
            case "car/fastAddCar/v1":
                return addCar(user, r, endpoint.startsWith("car/fast"));
            case "car/editCar/v1": return editCar(user, r);
            case "settle/list/v1": return waitSettle(manager(user), r.p("orderCode"));
            case "settle/settleList/v1": return settleList(manager(user), r);
            case "settle/settleDetail/v1": {
                JsonObject st = find(settlements, x -> s(x, "id").equals(r.p("id")) && sameMember(x, manager(user)));
                if (st == null) throw new Refused("404", "结算单不存在");
                return ok(settlement(st, true));
            }
            default:
                throw new Refused("404", "接口不存在: " + endpoint);
        }
    }

    private JsonObject getCode(String mobile, String type) {
        if (!mobile.matches("1\\d{10}")) throw new Refused("400", "请输入正确的手机号码");
        boolean registered = find(users, x -> s(x, "userName").equals(mobile)) != null;
        if ("0".equals(type) && registered) throw new Refused("400", "该手机号已注册");
        if ("1".equals(type) && !registered) throw new Refused("400", "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mobile, code);
        issuedCodes.put(mobile, code);
        System.out.println("[JiyunServer] SMS code for " + mobile + ": " + code);
        return ok(null, "验证码已发送");
    }

    private void useCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(codes.get(mobile))) throw new Refused("400", "验证码错误");
        codes.remove(mobile);
    }

    private JsonObject register(Req r) {
        String mobile = r.p("mobile");
        if (!mobile.matches("1\\d{10}")) throw new Refused("400", "请输入正确的手机号码");
        if (find(users, x -> s(x, "userName").equals(mobile)) != null) throw new Refused("400", "该手机号已注册");
        if (!r.p("password").matches("[0-9a-fA-F]{32}")) throw new Refused("400", "密码格式错误");
        useCode(mobile, r.p("code"));
        JsonObject u = new JsonObject();
        u.addProperty("id", nextId++);
        u.addProperty("userName", mobile);
        u.addProperty("password", r.p("password"));
        u.addProperty("name", "");
        u.addProperty("memberId", 0);
        u.addProperty("isManager", "0");
        users.add(u);
        JsonObject d = new JsonObject();
        d.addProperty("mobileToken", newToken(u));
        d.addProperty("userId", s(u, "id"));
        return ok(d);
    }

    private JsonObject login(JsonObject u) {
        JsonObject d = userInfo(u);
        d.addProperty("mobileToken", newToken(u));
        return d;
    }

    private String newToken(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.get("id").getAsLong());
        return token;
    }

    private JsonObject userInfo(JsonObject u) {
        JsonObject d = new JsonObject();
        d.addProperty("userId", s(u, "id"));
        for (String k : new String[]{"userName", "name", "isManager", "memberId"}) d.addProperty(k, s(u, k));
        JsonObject m = byId(members, u.get("memberId").getAsLong());
        if (m != null) {
            for (String[] keys : new String[][]{MEMBER_INFO, BANK_INFO, CERTIFICATES}) {
                for (String k : keys) d.addProperty(k, s(m, k));
            }
        }
        return d;
    }

    private JsonObject addMember(JsonObject u, Req r) {
        if (u.get("memberId").getAsLong() != 0) throw new Refused("400", "企业信息已填写");
        JsonObject m = new JsonObject();
        for (String[] keys : new String[][]{MEMBER_INFO, BANK_INFO, CERTIFICATES}) {
            for (String k : keys) {
                if (r.p(k).trim().isEmpty()) throw new Refused("400", "企业信息不完整");
                m.addProperty(k, r.p(k).trim());
            }
        }
        m.addProperty("id", nextId++);
        members.add(m);
        u.add("memberId", m.get("id"));
        u.addProperty("isManager", "1");
        if (s(u, "name").isEmpty()) u.addProperty("name", s(m, "contact"));
        return ok(null);
    }

    /** Changes the given fields of the user's company with the values the request carries. */
    private JsonObject editMember(JsonObject u, Req r, String[] fields) {
        JsonObject m = byId(members, manager(u).get("memberId").getAsLong());
        if (m == null) throw new Refused("400", "请先填写企业信息");
        for (String k : fields) {
            if (!r.body.has(k) && !r.query.containsKey(k)) continue;
            if (r.p(k).trim().isEmpty()) throw new Refused("400", "信息不能为空");
            m.addProperty(k, r.p(k).trim());
        }
        return ok(null);
    }

    private JsonObject index(JsonObject u) {
        List<JsonObject> own = list(orders, x -> sameMember(x, u));
        List<JsonObject> ownCars = list(cars, x -> sameMember(x, u));
        JsonObject d = new JsonObject();
        d.addProperty("assignOrderNum", count(own, o -> group(o) == 0));
        d.addProperty("transitOrderNum", count(own, o -> group(o) == 1));
        d.addProperty("returnBillOrderNum", count(own, o -> group(o) == 2));
        d.addProperty("completeOrderNum", count(own, o -> group(o) == 3));
        d.addProperty("transitCarNum", count(ownCars, c -> c.get("status").getAsInt() == 1));
        d.addProperty("carNum", String.valueOf(ownCars.size()));
        d.addProperty("settleOrderNum", count(own, this::waitingSettlement));
        List<JsonObject> sts = list(settlements, x -> sameMember(x, u));
        d.addProperty("applySettleOrderNum", count(sts, st -> !st.get("paid").getAsBoolean()));
        d.addProperty("completeSettleOrderNum", count(sts, st -> st.get("paid").getAsBoolean()));
        d.add("images", seed.get("banners"));
        return d;
    }

    private JsonObject upload(Req r) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.contentType);
        if (!b.find()) throw new Refused("400", "请选择文件");
        // ISO-8859-1 maps each byte to one char, so string indexes are byte offsets.
        String body = new String(r.raw, StandardCharsets.ISO_8859_1), delim = "--" + b.group(1);
        for (int i = body.indexOf(delim); i >= 0 && !body.startsWith("--", i + delim.length()); ) {
            int headEnd = body.indexOf("\r\n\r\n", i), next = body.indexOf("\r\n" + delim, headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = body.substring(i, headEnd);
            if (head.contains("name=\"picFile\"")) {
                Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                String original = f.find() ? f.group(1) : "";
                String ext = original.lastIndexOf('.') >= 0 ? original.substring(original.lastIndexOf('.')).toLowerCase() : ".jpg";
                String name = "up" + (nextId++) + ext;
                files.put(name, Arrays.copyOfRange(r.raw, headEnd + 4, next));
                JsonObject d = new JsonObject();
                d.addProperty("fileUrl", "http://" + (r.host == null ? "app.logistics.example" : r.host) + "/jywl/files/" + name);
                return ok(d);
            }
            i = next + 2;
        }
        throw new Refused("400", "请选择文件");
    }

    /*==================   Orders   ===============*/

    /** 0: 待派车 (10), 1: 运输中 (20-60), 2: 传返单 (70, 71), 3: 已完成 (75, 80). */
    private static int group(JsonObject o) {
        int st = o.get("status").getAsInt();
        return st == 10 ? 0 : st <= 60 ? 1 : st <= 71 ? 2 : 3;
    }

    private static String statusDesc(int st) {
        switch (st) {
            case 10: return "待派车";
            case 20: return "待装货";
            case 30: return "装货中";
            case 40: return "运输中";
            case 50: return "已抵达";
            case 60: return "卸货中";
            case 70: return "待上传返单";
            case 71: return "返单被驳回";
            case 75: return "返单审核中";
            default: return "已完成";
        }
    }

    private JsonObject order(JsonObject u, String id) {
        JsonObject o = find(orders, x -> s(x, "id").equals(id) && sameMember(x, u));
        if (o == null) throw new Refused("404", "运单不存在");
        return o;
    }

    private JsonObject orderList(JsonObject u, Req r) {
        List<JsonObject> own = list(orders, x -> sameMember(x, u));
        String type = r.p("type"), code = r.p("orderCode").trim().toUpperCase();
        List<JsonObject> found = list(own, o -> (!type.matches("[0-3]") || group(o) == Integer.parseInt(type))
                && s(o, "orderCode").toUpperCase().contains(code));
        found.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        JsonObject d = page(found, r, "orderList", o -> {
            JsonObject e = new JsonObject();
            for (String k : new String[]{"id", "orderCode", "createTime", "status", "note", "items", "totalPrice"}) e.add(k, o.get(k));
            e.addProperty("statusDesc", statusDesc(o.get("status").getAsInt()));
            e.add("loads", places(o.getAsJsonArray("loads")));
            e.add("unloads", places(o.getAsJsonArray("unloads")));
            e.add("cars", orderCars(o));
            return e;
        });
        d.addProperty("assignOrderCount", count(own, o -> group(o) == 0));
        d.addProperty("transportOrderCount", count(own, o -> group(o) == 1));
        d.addProperty("returnOrderCount", count(own, o -> group(o) == 2));
        return ok(d);
    }

    /** The list card's places: city and district of each, "江苏省/苏州市/昆山市" gives "苏州市昆山市". */
    private static JsonArray places(JsonArray places) {
        JsonArray a = new JsonArray();
        for (JsonElement p : places) {
            String d = s(p.getAsJsonObject(), "districts");
            a.add(d.substring(d.indexOf('/') + 1).replace("/", ""));
        }
        return a;
    }

    private JsonArray orderCars(JsonObject o) {
        JsonArray a = new JsonArray();
        for (JsonElement id : o.getAsJsonArray("carIds")) {
            JsonObject c = byId(cars, id.getAsLong());
            if (c == null) continue;
            JsonObject e = new JsonObject();
            e.addProperty("id", s(c, "id"));
            for (String k : new String[]{"carNum", "driverName", "driverTel"}) e.add(k, c.get(k));
            e.addProperty("carType", typeName(c.get("carType").getAsInt()));
            a.add(e);
        }
        return a;
    }

    private JsonObject orderDetail(JsonObject o) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"id", "orderCode", "createTime", "status", "noPassReason", "totalPrice", "contract", "contractTel",
                "note", "loads", "unloads", "items", "nodes", "advanceFee", "fileUrls"}) {
            d.add(k, o.get(k));
        }
        d.addProperty("statusDesc", statusDesc(o.get("status").getAsInt()));
        d.addProperty("loadDistrict", district(o.getAsJsonArray("loads")));
        d.addProperty("unloadDistrict", district(o.getAsJsonArray("unloads")));
        d.addProperty("totalWeight", s(o, "settleWeight").isEmpty() ? plain(sum(o.getAsJsonArray("items"), "weight")) : s(o, "settleWeight"));
        d.addProperty("totalNum", plain(sum(o.getAsJsonArray("items"), "num")));
        d.add("cars", orderCars(o));
        return d;
    }

    /** The first place's districts without the province: "江苏省/苏州市/昆山市" gives "苏州市/昆山市". */
    private static String district(JsonArray places) {
        if (places.size() == 0) return "";
        String d = s(places.get(0).getAsJsonObject(), "districts");
        return d.substring(d.indexOf('/') + 1);
    }

    private JsonObject chooseCar(JsonObject u, Req r) {
        JsonObject o = order(u, r.p("id"));
        String plate = r.p("carNum").trim().toUpperCase();
        JsonObject d = new JsonObject();
        JsonObject shown = new JsonObject();
        JsonArray ids = new JsonArray();
        for (JsonObject c : list(cars, x -> sameMember(x, u) && s(x, "carNum").toUpperCase().contains(plate)
                && (x.get("status").getAsInt() == 0 || o.getAsJsonArray("carIds").contains(x.get("id"))))) {
            ids.add(c.get("id"));
        }
        shown.add("carIds", ids);
        d.add("cars", orderCars(shown));
        return ok(d);
    }

    private JsonObject assignCar(JsonObject u, Req r) {
        JsonObject o = order(u, r.p("id"));
        if (o.get("status").getAsInt() != 10) throw new Refused("400", "运单状态已变更，请刷新");
        JsonArray ids = r.body.has("carIds") ? r.body.getAsJsonArray("carIds") : new JsonArray();
        if (ids.size() == 0) throw new Refused("400", "请选择车辆");
        JsonArray carIds = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject c = car(u, id.getAsString());
            if (c.get("status").getAsInt() != 0 && !o.getAsJsonArray("carIds").contains(c.get("id"))) {
                throw new Refused("400", s(c, "carNum") + "正在运输中");
            }
            carIds.add(c.get("id"));
        }
        for (JsonElement id : carIds) byId(cars, id.getAsLong()).addProperty("status", 1);
        o.add("carIds", carIds);
        o.addProperty("status", 20);
        return ok(null);
    }

    private JsonObject changeNode(JsonObject u, Req r) {
        JsonObject o = order(u, r.p("id"));
        int st = o.get("status").getAsInt();
        if (!String.valueOf(st).equals(r.p("status")) || st < 20 || st > 60) throw new Refused("400", "运单状态已变更，请刷新");
        o.getAsJsonArray("nodes").add(node(st, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), r.p("nodeUrl")));
        o.addProperty("status", st == 60 ? 70 : st + 10);
        if (st == 60) {
            // Transport is over: the cars are free for other orders.
            for (JsonElement id : o.getAsJsonArray("carIds")) byId(cars, id.getAsLong()).addProperty("status", 0);
        }
        return ok(null);
    }

    private JsonObject node(int status, String time, String url) {
        JsonObject n = new JsonObject();
        n.addProperty("id", nextId++);
        n.addProperty("status", status);
        n.addProperty("createtime", time);
        n.addProperty("url", url);
        return n;
    }

    private JsonObject uploadNode(JsonObject u, Req r) {
        JsonObject o = order(u, r.p("id"));
        JsonObject n = find(o.getAsJsonArray("nodes"), x -> s(x, "id").equals(r.p("nodeId")));
        if (n == null) throw new Refused("404", "节点不存在");
        if (r.p("nodeUrl").isEmpty()) throw new Refused("400", "请选择图片");
        n.addProperty("url", r.p("nodeUrl"));
        return ok(null);
    }

    private static void billable(JsonObject o) {
        int st = o.get("status").getAsInt();
        if (st != 70 && st != 71) throw new Refused("400", "运单状态已变更，请刷新");
    }

    private JsonObject returnBill(JsonObject u, Req r) {
        JsonObject o = order(u, r.p("id"));
        billable(o);
        JsonArray urls = r.body.has("fileUrls") ? r.body.getAsJsonArray("fileUrls") : new JsonArray();
        JsonArray kept = new JsonArray();
        for (JsonElement e : urls) if (!e.getAsString().trim().isEmpty()) kept.add(e.getAsString().trim());
        if (kept.size() == 0) throw new Refused("400", "请上传返单");
        if (kept.size() > seed.get("maxBillFiles").getAsInt()) throw new Refused("400", "返单图片过多");
        BigDecimal weight;
        try {
            weight = new BigDecimal(r.p("settleWeight"));
        } catch (NumberFormatException e) {
            weight = BigDecimal.ZERO;
        }
        if (weight.signum() <= 0) throw new Refused("400", "请输入正确的结算重量");
        o.addProperty("settleWeight", plain(weight));
        o.addProperty("advanceFee", "1".equals(r.p("advanceFee")) ? 1 : 0);
        o.add("fileUrls", kept);
        o.addProperty("noPassReason", "");
        o.addProperty("status", 75);
        return ok(null);
    }

    /*==================   Cars   ===============*/

    private JsonObject car(JsonObject u, String id) {
        JsonObject c = find(cars, x -> s(x, "id").equals(id) && sameMember(x, u));
        if (c == null) throw new Refused("404", "车辆不存在");
        return c;
    }

    private JsonObject carList(JsonObject u, Req r) {
        List<JsonObject> found = list(cars, x -> sameMember(x, u) && (!"1".equals(r.p("isTrans")) || x.get("status").getAsInt() == 1));
        found.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        return ok(page(found, r, "carList", c -> {
            JsonObject e = new JsonObject();
            for (String k : new String[]{"id", "carNum", "status", "driverName", "driverTel"}) e.add(k, c.get(k));
            e.addProperty("carType", typeName(c.get("carType").getAsInt()));
            e.addProperty("statusDesc", c.get("status").getAsInt() == 1 ? "运输中" : "空闲");
            return e;
        }));
    }

    private JsonObject carDetail(JsonObject c) {
        JsonObject d = new JsonObject();
        d.add("id", c.get("id"));
        for (String k : CAR_INFO) d.addProperty(k, s(c, k));
        d.addProperty("carType", typeName(c.get("carType").getAsInt()));
        return d;
    }

    private JsonObject addCar(JsonObject u, Req r, boolean fast) {
        if (u.get("memberId").getAsLong() == 0) throw new Refused("400", "请先填写企业信息");
        JsonObject c = new JsonObject();
        c.add("memberId", u.get("memberId"));
        c.addProperty("status", 0);
        c.addProperty("carType", 0);
        for (String k : CAR_INFO) c.addProperty(k, "");
        for (String k : fast ? new String[]{"carNum", "driverName", "driverTel"} : CAR_INFO) {
            if (r.p(k).trim().isEmpty()) throw new Refused("400", "车辆信息不完整");
        }
        setCar(c, r);
        if (!fast && c.get("carType").getAsInt() == 0) throw new Refused("400", "请选择车辆类型");
        c.addProperty("id", nextId++);
        cars.add(c);
        JsonObject d = new JsonObject();
        d.add("id", c.get("id"));
        return ok(d);
    }

    private JsonObject editCar(JsonObject u, Req r) {
        setCar(car(u, r.p("id")), r);
        return ok(null);
    }

    /** Copies the car fields the request carries; carType comes as the type's id (or its name). */
    private void setCar(JsonObject c, Req r) {
        String plate = r.p("carNum").trim().toUpperCase();
        if (!plate.isEmpty() && find(cars, x -> s(x, "carNum").equals(plate) && x != c) != null) {
            throw new Refused("400", "该车牌号已存在");
        }
        for (String k : CAR_INFO) {
            if (!r.p(k).trim().isEmpty()) c.addProperty(k, r.p(k).trim());
        }
        if (!plate.isEmpty()) c.addProperty("carNum", plate);
        JsonObject type = find(seed.getAsJsonArray("carTypes"), t -> s(t, "type").equals(r.p("carType")) || s(t, "name").equals(r.p("carType")));
        if (type != null) c.add("carType", type.get("type"));
    }

    private String typeName(int type) {
        JsonObject t = find(seed.getAsJsonArray("carTypes"), x -> x.get("type").getAsInt() == type);
        return t == null ? "" : s(t, "name");
    }

    /*==================   Settlements   ===============*/

    private JsonObject manager(JsonObject u) {
        if (!"1".equals(s(u, "isManager"))) throw new Refused("403", "只有企业管理员可以操作");
        return u;
    }

    /** A finished order not yet in any settlement. */
    private boolean waitingSettlement(JsonObject o) {
        return o.get("status").getAsInt() == 80 && o.get("settleId").getAsLong() == 0;
    }

    private static BigDecimal payPrice(JsonObject o) {
        return new BigDecimal(s(o, "totalPrice")).subtract(new BigDecimal(s(o, "advancePrice")));
    }

    private JsonObject waitSettle(JsonObject u, String orderCode) {
        List<JsonObject> found = list(orders, o -> sameMember(o, u) && waitingSettlement(o)
                && s(o, "orderCode").toUpperCase().contains(orderCode.trim().toUpperCase()));
        JsonArray a = new JsonArray();
        BigDecimal price = BigDecimal.ZERO, weight = BigDecimal.ZERO;
        for (JsonObject o : found) {
            JsonObject e = new JsonObject();
            for (String k : new String[]{"id", "orderCode", "advancePrice", "createTime"}) e.add(k, o.get(k));
            e.add("weight", o.get("settleWeight"));
            e.add("orderPrice", o.get("totalPrice"));
            e.addProperty("payPrice", money(payPrice(o)));
            a.add(e);
            price = price.add(payPrice(o));
            weight = weight.add(new BigDecimal(s(o, "settleWeight")));
        }
        JsonObject d = new JsonObject();
        d.addProperty("totalPrice", money(price));
        d.addProperty("totalWeight", plain(weight));
        d.addProperty("totalCount", String.valueOf(found.size()));
        d.add("orderList", a);
        return ok(d);
    }

    private JsonObject settleList(JsonObject u, Req r) {
        boolean paid = "1".equals(r.p("type"));
        String month = r.p("date").replace('/', '-');
        List<JsonObject> found = list(settlements, st -> sameMember(st, u) && st.get("paid").getAsBoolean() == paid
                && s(st, "createTime").startsWith(month));
        found.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        JsonArray a = new JsonArray();
        for (JsonObject st : found) a.add(settlement(st, false));
        JsonObject d = new JsonObject();
        d.add("settleList", a);
        return ok(d);
    }

    private JsonObject settlement(JsonObject st, boolean withItems) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"id", "settleCode", "createTime", "contractPath"}) d.add(k, st.get(k));
        BigDecimal weight = BigDecimal.ZERO, price = BigDecimal.ZERO, advance = BigDecimal.ZERO;
        JsonArray items = new JsonArray();
        for (JsonObject o : list(orders, x -> x.get("settleId").getAsLong() == st.get("id").getAsLong())) {
            weight = weight.add(new BigDecimal(s(o, "settleWeight")));
            price = price.add(new BigDecimal(s(o, "totalPrice")));
            advance = advance.add(new BigDecimal(s(o, "advancePrice")));
            JsonObject e = new JsonObject();
            e.add("orderId", o.get("id"));
            e.add("orderCode", o.get("orderCode"));
            e.add("orderPrice", o.get("totalPrice"));
            e.add("advancePrice", o.get("advancePrice"));
            items.add(e);
        }
        d.addProperty("totalWeight", plain(weight));
        d.addProperty("totalOrderPrice", money(price));
        d.addProperty("totalAdvancePrice", money(advance));
        d.addProperty("totalPayPrice", money(price.subtract(advance)));
        if (withItems) d.add("items", items);
        return d;
    }

    /*==================   Helpers   ===============*/

    private static JsonObject ok(JsonElement data) {
        return ok(data, "成功");
    }

    private static JsonObject ok(JsonElement data, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "200");
        reply.addProperty("message", message);
        if (data != null) reply.add("data", data);
        return reply;
    }

    /** A page of the list (pageNo from 1, pageSize 10 by default) with pageCount, under the given key. */
    private static JsonObject page(List<JsonObject> all, Req r, String key, java.util.function.Function<JsonObject, JsonObject> map) {
        int no = Math.max(1, parseInt(r.p("pageNo"), 1)), size = Math.max(1, parseInt(r.p("pageSize"), 10));
        JsonArray a = new JsonArray();
        for (int i = (no - 1) * size; i < Math.min(all.size(), no * size); i++) a.add(map.apply(all.get(i)));
        JsonObject d = new JsonObject();
        d.addProperty("pageCount", String.valueOf((all.size() + size - 1) / size));
        d.add(key, a);
        return d;
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean sameMember(JsonObject x, JsonObject user) {
        return x.get("memberId").getAsLong() != 0 && x.get("memberId").getAsLong() == user.get("memberId").getAsLong();
    }

    private static JsonObject byId(JsonArray a, long id) {
        return find(a, x -> x.get("id").getAsLong() == id);
    }

    private static JsonObject find(JsonArray a, Predicate<JsonObject> test) {
        List<JsonObject> found = list(a, test);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<JsonObject> list(Iterable<? extends JsonElement> a, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : a) if (test.test(e.getAsJsonObject())) found.add(e.getAsJsonObject());
        return found;
    }

    private static String count(List<JsonObject> a, Predicate<JsonObject> test) {
        return String.valueOf(list(a, test).size());
    }

    private static BigDecimal sum(JsonArray a, String key) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : a) total = total.add(new BigDecimal(s(e.getAsJsonObject(), key)));
        return total;
    }

    private static String plain(BigDecimal d) {
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }

    private static String money(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static long parseTime(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }

    private static void defaults(JsonObject o, JsonObject defaults) {
        for (Map.Entry<String, JsonElement> e : defaults.entrySet()) {
            if (!o.has(e.getKey())) o.add(e.getKey(), e.getValue().deepCopy());
        }
    }

    /** Every file the seed names under /jywl/files/ gets stand-in content of its kind. */
    private void registerFiles(JsonElement e) throws IOException {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> child : e.getAsJsonObject().entrySet()) registerFiles(child.getValue());
        } else if (e.isJsonArray()) {
            for (JsonElement child : e.getAsJsonArray()) registerFiles(child);
        } else if (e.isJsonPrimitive() && e.getAsString().contains("/jywl/files/")) {
            // Stored under its path's last part, as serveFile looks it up (a query is no part of it).
            String path = java.net.URI.create(e.getAsString()).getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            files.put(name, content(name));
        }
    }

    private static byte[] content(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (name.endsWith(".png")) {
            BufferedImage image = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = image.getGraphics();
            g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f)));
            g.fillRect(0, 0, 96, 64);
            g.dispose();
            ImageIO.write(image, "png", out);
        } else if (name.endsWith(".apk")) {
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("README.txt"));
                zip.write(("Stand-in update package " + name + " (unsigned).").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } else {
            // A one-page PDF that shows its own file name, so one file can be told from another.
            String text = "BT /F1 14 Tf 72 770 Td (" + name + ") Tj ET";
            String[] objects = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                    "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                    "<</Length " + text.length() + ">>stream\n" + text + "\nendstream",
                    "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
            StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
            StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
            for (int i = 0; i < objects.length; i++) {
                xref.append(String.format("%010d 00000 n \n", pdf.length()));
                pdf.append(i + 1).append(" 0 obj").append(objects[i]).append("endobj\n");
            }
            int start = pdf.length();
            pdf.append(xref).append("trailer<</Size 6/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
            out.write(pdf.toString().getBytes(StandardCharsets.US_ASCII));
        }
        return out.toByteArray();
    }
}
