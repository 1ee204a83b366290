/*
 * Stand-in for the game's servers: the account server (sdk/v4..v6 paths and the Japanese pay limit
 * paths), the platform server (/Api/..., /policy) and the analysis and risk report servers. It is no
 * part of the product: the program reaches it through the sdk.server setting, and tests start it
 * in-process. State lives in memory; every answer is computed from the request and that state.
 */
package com.game.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class GameServerStub {

    private static class Account {
        String uuid, name, password, email;
        int type; // 0 guest, 1 account, 2 facebook, 3 twitter, 4 google
        boolean activated;
        LocalDate birthday;
        final Set<String> links = new HashSet<>();
        final Map<YearMonth, Double> paid = new HashMap<>();
    }

    private static class Session {
        String id, key, token;
        Account account;
        int sequence = 1;
    }

    private static class Order {
        String id, userId, amount, productId, productName, serverId, roleId, customData;
        boolean paid, finished, refunded, settled;
    }

    private final HttpServer server;
    private final JSONObject data;
    private final Map<String, String> configOverrides = new LinkedHashMap<>();
    private final Set<String> activationCodes = new HashSet<>();
    private final Map<String, Account> byName = new HashMap<>();
    private final Map<String, Account> byUuid = new HashMap<>();
    private final Map<String, Account> byOpenId = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Session> byToken = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String[]> mailCodes = new HashMap<>(); // email -> {code, millis}
    private final Map<String, long[]> wrongPasswords = new HashMap<>(); // name -> {count, lockedUntil}
    private final Map<String, List<Map<String, String>>> reports = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int orderCount;

    private GameServerStub(int port) throws IOException {
        try (InputStream in = GameServerStub.class.getResourceAsStream("sdk_config.json")) {
            data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        for (Object code : data.getJSONArray("activationCodes")) {
            activationCodes.add((String) code);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static GameServerStub start(int port) {
        try {
            return new GameServerStub(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        GameServerStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Game server stand-in at " + stub.origin());
    }

    public String origin() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String mailCode(String email) {
        String[] code = mailCodes.get(email);
        return code == null ? null : code[0];
    }

    public synchronized List<Map<String, String>> reports(String kind) {
        return new ArrayList<>(reports.getOrDefault(kind, new ArrayList<>()));
    }

    /** Sets one entry of the /sdk/v4/config list. */
    public synchronized void setConfig(String key, String value) {
        configOverrides.put(key, value);
    }

    /**
     * The billing service's word that an order is paid (only a test says it): it becomes a receipt,
     * and a refunded order it names (super_refund_oid=) is settled.
     */
    public synchronized boolean pay(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) {
            return false;
        }
        order.paid = true;
        int i = order.customData.indexOf("super_refund_oid=");
        if (i >= 0) {
            Order old = orders.get(order.customData.substring(i + 17).split("[&|,;]")[0]);
            if (old != null && old.refunded && old.userId.equals(order.userId)) {
                old.settled = true;
            }
        }
        return true;
    }

    /** Marks an order as refunded: its owner's sessions list it until a paid refund order settles it. */
    public synchronized boolean refund(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) {
            return false;
        }
        order.refunded = true;
        return true;
    }

    private void handle(HttpExchange ex) throws IOException {
        JSONObject answer;
        int code = 200;
        try {
            Map<String, String> p = params(ex);
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            if ("report".equals(name)) {
                String parent = path.substring(0, path.lastIndexOf('/'));
                name = parent.substring(parent.lastIndexOf('/') + 1);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String origin = host == null ? origin() : "http://" + host;
            synchronized (this) {
                answer = signed(path, p) ? route(name, p, origin, ex) : sdk(207, "sign error");
            }
            if (answer == null) {
                code = 404;
                answer = platform(-1, "no such path: " + path);
            } else if (answer.getIntValue("status") == 429) {
                code = 429;
            }
        } catch (RuntimeException e) {
            code = 500;
            answer = platform(-1, String.valueOf(e));
        }
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject route(String name, Map<String, String> p, String origin, HttpExchange ex) {
        Session s = session(p);
        switch (name) {
            case "config": return config(origin);
            case "getCountry": return country(p, ex);
            case "register": return register(p);
            case "checkAccount": return checkAccount(p);
            case "tLogin": return guestLogin(p);
            case "login": return login(p);
            case "verify": return verify(p, s);
            case "otherAuth": return otherAuth(p);
            case "checkActivation": return activation(s, null);
            case "useActivationCode": return activation(s, p.getOrDefault("code", ""));
            case "changeAccount": return changeAccount(p, s);
            case "otherAccountUpgrade": return otherUpgrade(p, s);
            case "getAllUserType": return userTypes(s);
            case "chkBind": return checkBind(p);
            case "send": return sendCode(p, s);
            case "bind": return bind(p, s);
            case "checkEmailBinds": return emailBinds(s);
            case "logout": return logout(s);
            case "setBirthday": return setBirthday(p, s);
            case "checkPayAmount": return checkPayAmount(p, s);
            case "getNotice": return notice();
            case "ClientVerify": return clientVerify(p, ex);
            case "GetOrderId": return orderId(p);
            case "getOrderList_C": return orderList(p);
            case "finishOrder_C": return finishOrder(p);
            case "policy": return policy(origin);
            case "analysis":
            case "risk":
                reports.computeIfAbsent(name, k -> new ArrayList<>()).add(p);
                return platform(1, "success");
            default: return null;
        }
    }

    // ---------------------------------------------------------------- SDK: config and country

    private JSONObject config(String origin) {
        JSONArray list = new JSONArray();
        Set<String> seen = new HashSet<>();
        for (Object o : data.getJSONArray("config")) {
            JSONObject item = (JSONObject) ((JSONObject) o).clone();
            String key = item.getString("key");
            seen.add(key);
            item.put("value", configOverrides.getOrDefault(key, item.getString("value")).replace("{origin}", origin));
            list.add(item);
        }
        configOverrides.forEach((key, value) -> {
            if (!seen.contains(key)) {
                JSONObject item = new JSONObject();
                item.put("key", key);
                item.put("value", value.replace("{origin}", origin));
                item.put("menu", false);
                list.add(item);
            }
        });
        JSONObject r = sdk(1, "success");
        r.put("config", list);
        return r;
    }

    private JSONObject country(Map<String, String> p, HttpExchange ex) {
        String country = p.get("country");
        String lang = ex.getRequestHeaders().getFirst("Accept-Language");
        if (empty(country) && lang != null && lang.split("[,;]")[0].contains("-")) {
            country = lang.split("[,;]")[0].split("-")[1];
        }
        country = empty(country) ? "US" : country.toUpperCase();
        JSONObject d = new JSONObject();
        d.put("country", country);
        d.put("is_show", ("," + data.getString("euCountries") + ",").contains("," + country + ",") ? 1 : 0);
        JSONObject r = sdk(1, "success");
        r.put("data", d);
        return r;
    }

    // ---------------------------------------------------------------- SDK: accounts and sessions

    private JSONObject register(Map<String, String> p) {
        JSONObject user = new JSONObject();
        String name = p.get("username");
        String password = p.get("password");
        Account a;
        if ("6".equals(p.get("type"))) {
            do {
                name = "guest" + (10000000 + random.nextInt(90000000));
            } while (byName.containsKey(name));
            password = hex(4);
            a = newAccount(name, password, 0);
        } else if (empty(name) || empty(password)) {
            user.put("username", name);
            return sdk(2, "username and password are required").fluentPut("user", user);
        } else if (byName.containsKey(name)) {
            user.put("username", name);
            return sdk(204, "account already exists").fluentPut("user", user);
        } else {
            a = newAccount(name, md5Of(password), 1);
        }
        user.put("username", name);
        user.put("password", password);
        user.put("uuid", a.uuid);
        return sdk(1, "success").fluentPut("user", user);
    }

    private JSONObject checkAccount(Map<String, String> p) {
        String name = p.get("username");
        if (empty(name)) {
            return sdk(2, "username is required");
        }
        JSONObject status = new JSONObject();
        status.put("username", name);
        status.put("exist", byName.containsKey(name));
        return sdk(1, "success").fluentPut("accountStatus", status);
    }

    private JSONObject guestLogin(Map<String, String> p) {
        Account a = byName.get(p.getOrDefault("username", ""));
        if (a == null) {
            return sdk(201, "guest account does not exist");
        }
        if (a.type != 0) {
            return sdk(203, "guest account has been upgraded");
        }
        if (!a.password.equals(p.get("password"))) {
            return sdk(202, "wrong password");
        }
        return sessionAnswer(newSession(a));
    }

    private JSONObject login(Map<String, String> p) {
        String name = p.getOrDefault("username", "");
        long[] wrong = wrongPasswords.computeIfAbsent(name, k -> new long[2]);
        if (wrong[1] > System.currentTimeMillis()) {
            return sdk(429, "Too Many Requests");
        }
        Account a = byName.get(name);
        if (a == null) {
            return sdk(201, "account does not exist");
        }
        if (!a.password.equalsIgnoreCase(p.getOrDefault("password", ""))) {
            if (++wrong[0] >= 5) {
                wrong[0] = 0;
                wrong[1] = System.currentTimeMillis() + 60_000;
            }
            return sdk(202, "wrong password");
        }
        wrong[0] = 0;
        return sessionAnswer(newSession(a));
    }

    private JSONObject verify(Map<String, String> p, Session s) {
        JSONObject bad = checkSequence(p, s);
        if (bad != null) {
            return bad;
        }
        s.sequence = Integer.parseInt(p.get("sequence"));
        byToken.remove(s.token);
        s.token = hex(16);
        byToken.put(s.token, s);
        return sessionAnswer(s);
    }

    private JSONObject otherAuth(Map<String, String> p) {
        String openId = p.get("open_id");
        String openName = linkName(p.get("open_name"));
        if (empty(openId) || empty(openName)) {
            return sdk(2, "open_id and open_name are required");
        }
        Account a = byOpenId.get(openName + ":" + openId);
        if (a == null) {
            a = newAccount(null, null, typeOf(openName));
            a.name = openName + "_" + openId;
            a.links.add(openName);
            byOpenId.put(openName + ":" + openId, a);
        }
        return sessionAnswer(newSession(a));
    }

    private JSONObject activation(Session s, String code) {
        if (s == null) {
            return sdk(205, "session is invalid");
        }
        JSONObject r = sdk(0, "success");
        if (code != null && !s.account.activated) {
            if (activationCodes.remove(code.trim())) {
                s.account.activated = true;
            } else {
                r.put("desc", "activation code is invalid or used");
            }
        }
        JSONObject d = new JSONObject();
        d.put("ok", s.account.activated);
        return r.fluentPut("data", d);
    }

    private JSONObject changeAccount(Map<String, String> p, Session s) {
        JSONObject bad = checkSequence(p, s);
        if (bad != null) {
            return bad;
        }
        String name = p.get("username");
        String password = p.get("password");
        if (empty(name) || empty(password)) {
            return sdk(2, "username and password are required");
        }
        if (byName.containsKey(name) || s.account.links.contains("gta")) {
            return sdk(204, "account already exists");
        }
        Account a = s.account;
        a.name = name;
        a.password = md5Of(password);
        byName.put(name, a);
        if (a.type == 0) {
            a.type = 1;
        }
        a.links.add("gta");
        s.sequence = Integer.parseInt(p.get("sequence"));
        return sdk(1, "success");
    }

    private JSONObject otherUpgrade(Map<String, String> p, Session s) {
        JSONObject bad = checkSequence(p, s);
        if (bad != null) {
            return bad;
        }
        String openId = p.get("open_id");
        String openName = linkName(p.get("open_name"));
        if (empty(openId) || empty(openName)) {
            return sdk(2, "open_id and open_name are required");
        }
        if (byOpenId.containsKey(openName + ":" + openId) || s.account.links.contains(openName)) {
            return sdk(204, "account already linked");
        }
        byOpenId.put(openName + ":" + openId, s.account);
        s.account.links.add(openName);
        if (s.account.type == 0) {
            s.account.type = typeOf(openName);
        }
        s.sequence = Integer.parseInt(p.get("sequence"));
        return sdk(1, "success");
    }

    private JSONObject userTypes(Session s) {
        if (s == null) {
            return sdk(205, "session is invalid");
        }
        JSONObject result = new JSONObject(true);
        for (String link : new String[]{"gta", "facebook", "twitter", "google"}) {
            result.put(link, s.account.links.contains(link) ? "1" : "0");
        }
        JSONObject status = new JSONObject();
        status.put("result", result.toJSONString());
        return sdk(1, "success").fluentPut("linkStatus", status);
    }

    private JSONObject logout(Session s) {
        if (s == null) {
            return sdk(205, "session is invalid");
        }
        sessions.remove(s.id);
        byToken.remove(s.token);
        return sdk(1, "success");
    }

    // ---------------------------------------------------------------- SDK: email binding

    private JSONObject checkBind(Map<String, String> p) {
        String email = p.get("secure");
        if (empty(email) || !email.contains("@")) {
            return sdk(2, "email is invalid");
        }
        return emailOwner(email) != null ? sdk(204, "email is already bound") : sdk(1, "success");
    }

    private JSONObject sendCode(Map<String, String> p, Session s) {
        if (s == null) {
            return sdk(205, "session is invalid");
        }
        String email = p.get("bind_info");
        if (empty(email) || !email.contains("@")) {
            return sdk(2, "email is invalid");
        }
        Account owner = emailOwner(email);
        if (owner != null && owner != s.account) {
            return sdk(204, "email is already bound");
        }
        String[] kept = mailCodes.get(email);
        if (kept != null && System.currentTimeMillis() - Long.parseLong(kept[1]) < 60_000) {
            return sdk(110, "a code was sent less than a minute ago");
        }
        mailCodes.put(email, new String[]{String.valueOf(100000 + random.nextInt(900000)),
                String.valueOf(System.currentTimeMillis())});
        System.out.println("Mail to " + email + ": your code is " + mailCodes.get(email)[0]);
        return sdk(1, "success");
    }

    private JSONObject bind(Map<String, String> p, Session s) {
        if (s == null) {
            return sdk(205, "session is invalid");
        }
        String email = p.getOrDefault("bind_info", "");
        String[] kept = mailCodes.get(email);
        if (kept == null || !kept[0].equals(p.get("bind_code"))) {
            return sdk(111, "wrong code");
        }
        Account owner = emailOwner(email);
        if (owner != null && owner != s.account) {
            return sdk(204, "email is already bound");
        }
        mailCodes.remove(email);
        s.account.email = email;
        return sdk(1, "success").fluentPut("bindInfo", bindInfo(s.account));
    }

    private JSONObject emailBinds(Session s) {
        if (s == null) {
            return sdk(205, "session is invalid");
        }
        JSONObject r = sdk(1, "success");
        if (s.account.email != null) {
            r.put("bindInfo", bindInfo(s.account));
        }
        return r;
    }

    // ---------------------------------------------------------------- SDK: Japanese pay limits

    private JSONObject setBirthday(Map<String, String> p, Session s) {
        Account a = user(p, s);
        if (a == null) {
            return sdk(201, "account does not exist");
        }
        try {
            String b = p.get("birthday");
            a.birthday = !empty(b) ? LocalDate.parse(b) : LocalDate.of(Integer.parseInt(p.get("year")),
                    Integer.parseInt(p.get("month")), Integer.parseInt(p.get("day")));
        } catch (RuntimeException e) {
            return sdk(2, "birthday is invalid");
        }
        return sdk(1, "success");
    }

    private JSONObject checkPayAmount(Map<String, String> p, Session s) {
        Account a = user(p, s);
        if (a == null) {
            return sdk(201, "account does not exist");
        }
        if (a.birthday == null) {
            return sdk(2, "birthday is not set");
        }
        double amount;
        try {
            amount = Double.parseDouble(p.get("amount"));
        } catch (RuntimeException e) {
            return sdk(2, "amount is invalid");
        }
        int age = Period.between(a.birthday, LocalDate.now()).getYears();
        int limit = -1;
        for (Object o : data.getJSONArray("payLimits")) {
            JSONObject l = (JSONObject) o;
            if (age <= l.getIntValue("maxAge")) {
                limit = l.getIntValue("limit");
                break;
            }
        }
        double used = a.paid.getOrDefault(YearMonth.now(), 0d);
        JSONObject d = new JSONObject();
        d.put("age", age);
        d.put("limit", limit);
        d.put("used", used);
        if (limit >= 0 && used + amount > limit) {
            return sdk(3, "monthly purchase limit reached").fluentPut("data", d);
        }
        a.paid.put(YearMonth.now(), used + amount);
        return sdk(1, "success").fluentPut("data", d);
    }

    private JSONObject notice() {
        JSONObject d = new JSONObject();
        d.put("notice", data.getString("payNotice"));
        d.put("limits", data.getJSONArray("payLimits"));
        return sdk(1, "success").fluentPut("data", d);
    }

    // ---------------------------------------------------------------- platform server

    private JSONObject clientVerify(Map<String, String> p, HttpExchange ex) {
        Session s = byToken.get(p.getOrDefault("token", ""));
        if (s == null || !s.account.uuid.equals(p.get("user_id"))) {
            return platform(0, "token is invalid");
        }
        JSONObject ticket = new JSONObject();
        ticket.put("osdk_user_id", s.account.uuid);
        ticket.put("user_id", s.account.uuid);
        ticket.put("ip", ex.getRemoteAddress().getAddress().getHostAddress());
        ticket.put("time", System.currentTimeMillis() / 1000);
        JSONObject d = new JSONObject();
        d.put("osdk_ticket", Base64.getEncoder().encodeToString(ticket.toJSONString().getBytes(StandardCharsets.UTF_8)));
        d.put("osdk_user_id", s.account.uuid);
        return platform(1, "success").fluentPut("data", d);
    }

    private JSONObject orderId(Map<String, String> p) {
        if (!byUuid.containsKey(p.getOrDefault("user_id", ""))) {
            return platform(0, "unknown user");
        }
        try {
            Float.parseFloat(p.get("amount"));
        } catch (RuntimeException e) {
            return platform(0, "amount is invalid");
        }
        String custom = p.getOrDefault("custom_data", "");
        Order o = new Order();
        o.id = String.format("%d%04d", System.currentTimeMillis() / 1000, ++orderCount);
        o.userId = p.get("user_id");
        o.amount = p.get("amount");
        o.productId = p.get("product_id");
        o.productName = p.get("product_name");
        o.serverId = p.get("server_id");
        o.roleId = p.get("game_role_id");
        o.customData = custom;
        orders.put(o.id, o);
        return platform(1, "success").fluentPut("orderId", o.id).fluentPut("amount", o.amount);
    }

    private JSONObject orderList(Map<String, String> p) {
        JSONArray receipts = new JSONArray();
        for (Order o : orders.values()) {
            if (o.paid && !o.finished && o.userId.equals(p.get("userId"))) {
                JSONObject r = new JSONObject(true);
                r.put("orderId", o.id);
                r.put("productId", o.productId);
                r.put("productName", o.productName);
                r.put("amount", o.amount);
                r.put("serverId", o.serverId);
                r.put("roleId", o.roleId);
                r.put("customData", o.customData);
                receipts.add(r);
            }
        }
        return platform(1, receipts.size() + " paid unfinished order(s)").fluentPut("receipts", receipts);
    }

    private JSONObject finishOrder(Map<String, String> p) {
        Order o = orders.get(p.getOrDefault("orderId", ""));
        boolean ok = o != null && !o.finished && o.userId.equals(p.get("userId"));
        if (ok) {
            o.finished = true;
        }
        return platform(ok ? 1 : 0, ok ? "order " + o.id + " finished" : "no such unfinished order");
    }

    private JSONObject policy(String origin) {
        JSONObject policy = data.getJSONObject("policy");
        JSONObject services = new JSONObject();
        services.put("url", policy.getString("services").replace("{origin}", origin));
        JSONObject privacy = new JSONObject();
        privacy.put("url", policy.getString("privacy").replace("{origin}", origin));
        privacy.put("version", policy.getString("version"));
        return platform(1, "success").fluentPut("services", services).fluentPut("privacy", privacy);
    }

    // ---------------------------------------------------------------- helpers

    private Account newAccount(String name, String password, int type) {
        Account a = new Account();
        a.uuid = String.valueOf(1000000 + byUuid.size() + 1);
        a.name = name;
        a.password = password;
        a.type = type;
        if (type == 1) {
            a.links.add("gta");
        }
        if (name != null) {
            byName.put(name, a);
        }
        byUuid.put(a.uuid, a);
        return a;
    }

    private Session newSession(Account a) {
        Session s = new Session();
        s.id = hex(16);
        s.key = hex(16);
        s.token = hex(16);
        s.account = a;
        sessions.put(s.id, s);
        byToken.put(s.token, s);
        return s;
    }

    private JSONObject sessionAnswer(Session s) {
        JSONArray refunds = new JSONArray();
        for (Order o : orders.values()) {
            if (o.refunded && !o.settled && o.userId.equals(s.account.uuid)) {
                JSONObject r = new JSONObject();
                r.put("oldOrderId", o.id);
                r.put("productId", o.productId);
                r.put("amount", o.amount);
                refunds.add(r);
            }
        }
        JSONObject session = new JSONObject(true);
        session.put("sessionId", s.id);
        session.put("sessionKey", s.key);
        session.put("sequence", s.sequence);
        session.put("token", s.token);
        session.put("uuid", s.account.uuid);
        session.put("loginTs", String.valueOf(System.currentTimeMillis() / 1000));
        session.put("refundOrders", refunds);
        return sdk(1, "success").fluentPut("session", session);
    }

    private Session session(Map<String, String> p) {
        String id = p.containsKey("sessionId") ? p.get("sessionId") : p.get("session_id");
        return id == null ? null : sessions.get(id);
    }

    private Account user(Map<String, String> p, Session s) {
        if (s != null) {
            return s.account;
        }
        return byUuid.get(p.containsKey("uuid") ? p.get("uuid") : p.getOrDefault("user_id", ""));
    }

    /** The session must exist and the sequence must grow; the caller keeps it once the request succeeds. */
    private JSONObject checkSequence(Map<String, String> p, Session s) {
        if (s == null) {
            return sdk(205, "session is invalid");
        }
        int sequence;
        try {
            sequence = Integer.parseInt(p.get("sequence"));
        } catch (RuntimeException e) {
            return sdk(2, "sequence is invalid");
        }
        if (sequence <= s.sequence) {
            return sdk(206, "sequence is too old");
        }
        return null;
    }

    private Account emailOwner(String email) {
        for (Account a : byUuid.values()) {
            if (email.equalsIgnoreCase(a.email)) {
                return a;
            }
        }
        return null;
    }

    private static JSONObject bindInfo(Account a) {
        JSONObject info = new JSONObject();
        info.put("uuid", a.uuid);
        info.put("type", "2");
        info.put("email", a.email);
        return info;
    }

    private static String linkName(String openName) {
        return "googlenew".equals(openName) ? "google" : openName;
    }

    private static int typeOf(String link) {
        return "facebook".equals(link) ? 2 : "twitter".equals(link) ? 3 : 4;
    }

    /**
     * An account server request's sign is checked with the key of its sessionId's session, or with
     * the empty key when it names none (a stale sessionId is left to the session check).
     */
    private boolean signed(String path, Map<String, String> p) {
        if (!p.containsKey("sign") || !(path.contains("/sdk/") || path.contains("/user/"))) {
            return true;
        }
        String id = p.get("sessionId");
        Session s = id == null ? null : sessions.get(id);
        return (id != null && s == null) || p.get("sign").equalsIgnoreCase(sign(p, s == null ? "" : s.key));
    }

    /** BCoreHttp.signParams' rule: parameters but sign sorted by name, k=v joined by &, key appended, MD5. */
    private static String sign(Map<String, String> p, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (!"sign".equals(e.getKey())) {
                sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return md5(sb + key);
    }

    /** A password arrives as typed or as its MD5; the MD5 is kept. */
    private static String md5Of(String password) {
        return password.matches("[0-9a-fA-F]{32}") ? password.toLowerCase() : md5(password);
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static JSONObject sdk(int status, String desc) {
        JSONObject r = new JSONObject(true);
        r.put("status", status);
        r.put("desc", desc);
        return r;
    }

    private static JSONObject platform(int status, String msg) {
        JSONObject r = new JSONObject(true);
        r.put("status", status);
        r.put("msg", msg);
        return r;
    }

    /** Query and body parameters; a form body or a JSON object body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (body.trim().startsWith("{")) {
            JSON.parseObject(body).forEach((k, v) -> p.put(k, String.valueOf(v)));
        } else {
            form(body, p);
        }
        return p;
    }

    private static void form(String s, Map<String, String> p) {
        if (empty(s)) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            if (!k.isEmpty()) {
                p.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
    }
}
