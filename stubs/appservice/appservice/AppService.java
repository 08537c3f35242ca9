/*
 * Stand-in for the company's AppService (https://<host>/AppService/...shtml), used by the tests and
 * by the README's start command. It is reached through the JVM's HTTPS proxy settings
 * (https.proxyHost=127.0.0.1, https.proxyPort=proxyPort()) and serves TLS with a self-signed
 * certificate for the app's hosts, made by keytool at each start, that a client trusts through
 * tls(): requests keep their hosts and are answered by path. Parameters come from the query and
 * from a form body; the "sign" that RequestSigner adds is checked by the same rule. Answers are
 * {"status":"Y"|"N","code":...,"data":[...]} computed from the in-memory state below; only the
 * seed tables (cities, orders, job types, ...) are fixed.
 */
package appservice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.Period;
import java.util.*;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class AppService {

    private final HttpServer server;
    private final ServerSocket proxy;
    private final SSLContext tls;
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private final Map<String, Map<String, Object>> users = new HashMap<>();   // by mobile
    private final Map<String, Map<String, Object>> aunts = new HashMap<>();   // by auntId
    private final Map<String, Map<String, String>> applied = new HashMap<>(); // auntId -> offerId -> "0" | "9"
    private final Map<String, String> codes = new HashMap<>();                // mobile -> last validate code
    private final Random random = new Random();
    private Map<String, String> provinces, cities;                            // code -> name, read lazily
    private int seq = 100;

    public static AppService start() {
        try {
            return new AppService();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private AppService() throws IOException, GeneralSecurityException, InterruptedException {
        Tables.seedOrders(orders);
        Path store = Files.createTempDirectory("appservice").resolve("tls.p12");
        char[] pass = "appservice".toCharArray();
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-keystore", store.toString(), "-storetype", "PKCS12", "-storepass", new String(pass),
                "-alias", "appservice", "-keyalg", "RSA", "-dname", "CN=AppService", "-validity", "2", "-ext",
                "SAN=dns:service.example,dns:api.service.example,dns:app.example,dns:api.housekeeping.example")
                .inheritIO().start();
        if (keytool.waitFor() != 0) throw new IOException("keytool failed");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store)) {
            keys.load(in, pass);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, pass);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        daemon(this::tunnel);
    }

    /** The port of the HTTPS proxy that leads to this service. */
    public int proxyPort() {
        return proxy.getLocalPort();
    }

    /** Trusts this service's certificate (and no other). */
    public SSLContext tls() {
        return tls;
    }

    public void stop() throws IOException {
        proxy.close();
        server.stop(0);
    }

    /** The proxy: each client asks to CONNECT, then speaks TLS with it; the plain bytes pass to the server and back. */
    private void tunnel() {
        while (true) {
            Socket client;
            try {
                client = proxy.accept();
            } catch (IOException closed) {
                return;
            }
            daemon(() -> {
                try (Socket plain = client; Socket upstream = new Socket("127.0.0.1", server.getAddress().getPort())) {
                    for (int last = 0, b; last != 0x0d0a0d0a; last = last << 8 | b) { // up to the header's blank line
                        if ((b = plain.getInputStream().read()) < 0) return;
                    }
                    plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(plain, null, plain.getPort(), true);
                    secure.setUseClientMode(false);
                    daemon(() -> {
                        try {
                            secure.getInputStream().transferTo(upstream.getOutputStream());
                            upstream.shutdownOutput();
                        } catch (IOException closed) {
                            // the other side ended the tunnel
                        }
                    });
                    upstream.getInputStream().transferTo(secure.getOutputStream());
                    secure.close();
                } catch (IOException closed) {
                    // the client or the server went away
                }
            });
        }
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work, "AppService");
        thread.setDaemon(true);
        thread.start();
    }

    /** The validate code last sent to this mobile (there is no SMS). */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** Makes an aunt account as a successful register does (keeps an existing one) and returns its user row. */
    public synchronized Map<String, Object> createAunt(String mobile, String password) {
        Map<String, Object> user = users.get(mobile);
        if (user == null) {
            int userId = ++seq, auntId = ++seq;
            Map<String, Object> aunt = new LinkedHashMap<>();
            for (String field : Tables.AUNT_FIELDS) aunt.put(field, "");
            aunt.putAll(map("id", auntId, "userId", "" + userId, "onJob", "0", "jobType", new ArrayList<>(),
                    "skillList", new ArrayList<>(), "workHistory", new ArrayList<>()));
            aunts.put("" + auntId, aunt);
            user = new HashMap<>(Map.of("userId", userId, "mobile", mobile, "roleCode", 0, "auntId", "" + auntId));
            users.put(mobile, user);
        }
        if (password != null) user.put("password", password);
        return row(user);
    }

    /** The live record of an aunt: AuntInfo fields plus jobType [{code, salary}], skillList [code], workHistory. */
    public synchronized Map<String, Object> aunt(String auntId) {
        return aunts.get(auntId);
    }


    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String name = ex.getRequestURI().getPath().replaceFirst("^.*/AppService/", "").replaceFirst("\\.shtml$", "");
        Map<String, Object> answer;
        try {
            checkSign(p);
            answer = map("status", "Y", "code", "", "data", answer(name, p));
        } catch (Fail f) {
            answer = map("status", "N", "code", f.code, "data", List.of());
        } catch (RuntimeException e) { // an unknown endpoint, or a record a test broke
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
            ex.close();
            return;
        }
        byte[] out = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream body = ex.getResponseBody()) {
            body.write(out);
        }
    }

    private static void parse(String form, Map<String, String> p) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (!key.isEmpty()) p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** sign = md5 of the other parameters sorted by name, joined as name=value with '&'. */
    private static void checkSign(Map<String, String> p) {
        String sign = p.remove("sign");
        StringJoiner text = new StringJoiner("&");
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) text.add(e.getKey() + "=" + e.getValue());
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            if (!String.format("%032x", new BigInteger(1, digest)).equals(sign)) throw new Fail("1005");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static class Fail extends RuntimeException {
        final String code;

        Fail(String code) {
            super(code, null, false, false);
            this.code = code;
        }
    }


    private List<?> answer(String name, Map<String, String> p) {
        switch (name) {
            case "user/getUserInfoByMobile":
                return List.of(row(user(req(p, "mobile"))));
            case "user/sendValidateCode": {
                String mobile = req(p, "mobile");
                if ("2".equals(p.get("sendType"))) user(mobile);
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                System.out.println("[AppService] validate code for " + mobile + ": " + code);
                return List.of();
            }
            case "user/register":
                checkCode(req(p, "mobile"), req(p, "validateCode"));
                return List.of(createAunt(p.get("mobile"), null));
            case "user/loginWithPwd": {
                Map<String, Object> user = user(req(p, "mobile"));
                if (!req(p, "password").equals(user.get("password"))) throw new Fail("1002");
                return List.of(row(user));
            }
            case "user/authValidateCode":
                checkCode(req(p, "phone"), req(p, "code"));
                return List.of();
            case "user/resetPwd":
                user(req(p, "mobile")).put("password", req(p, "password"));
                return List.of();
            case "common/getServiceCity":
                return Tables.rows(Tables.CITIES, "cityName");
            case "aunt/getIndexInfo":
                return indexInfo(p);
            case "aunt/applyOffer":
                applied(p).put(s(order(req(p, "offerId")).get("offerId")), "0");
                return List.of();
            case "aunt/cancelApplying": {
                Map<String, String> mine = applied(p);
                if (!"0".equals(mine.get(req(p, "offerId")))) throw new Fail("1007");
                mine.put(p.get("offerId"), "9");
                return List.of();
            }
            case "aunt/getAuntsApplying": {
                List<Object> out = new ArrayList<>();
                boolean cleaning = "2".equals(p.get("type"));
                for (Map.Entry<String, String> e : applied(p).entrySet()) {
                    Map<String, Object> order = order(e.getKey());
                    if (cleaning == "9".equals(order.get("businessMain"))) out.add(withStatus(order, e.getValue()));
                }
                return out;
            }
            case "aunt/infoCompletable": {
                Map<String, Object> aunt = aunt(p, "auntId");
                if (s(aunt.get("realName")).isEmpty() || list(aunt, "jobType").isEmpty()) throw new Fail("");
                return List.of();
            }
            case "aunt/getAuntInfoNew": {
                Map<String, Object> aunt = aunt(p, "id"), info = new LinkedHashMap<>();
                for (String field : Tables.AUNT_FIELDS) info.put(field, aunt.get(field));
                return List.of(info);
            }
            case "aunt/updateAuntsBasicInfo": {
                String userId = req(p, "userId");
                Map<String, Object> aunt = aunts.values().stream().filter(a -> userId.equals(s(a.get("userId"))))
                        .findFirst().orElseThrow(() -> new Fail("1007"));
                copy(p, aunt, Tables.BASIC_FIELDS);
                return List.of();
            }
            case "common/getJobTypeNew":
                return Tables.rows(Tables.JOB_TYPES, "code", "name", "unit");
            case "common/getAllCertifications":
                return Tables.rows(Tables.CERTIFICATIONS, "code", "name");
            case "aunt/getAuntJobTypeInfo":
                return new ArrayList<>(list(aunt(p, "id"), "jobType"));
            case "aunt/saveApplicantInfo": {
                Map<String, Object> aunt = aunt(p, "id");
                List<Object> jobs = new ArrayList<>();
                for (int i = 0; p.containsKey("jobType[" + i + "].code"); i++) {
                    jobs.add(Map.of("code", p.get("jobType[" + i + "].code"), "salary", s(p.get("jobType[" + i + "].salary"))));
                }
                aunt.put("jobType", jobs);
                copy(p, aunt, Tables.APPLICANT_FIELDS);
                return List.of();
            }
            case "common/getSkillList":
                return Tables.rows(Tables.SKILLS, "code", "name", "parent");
            case "aunt/getAuntSkill": {
                List<Object> out = new ArrayList<>();
                for (Object code : list(aunt(p, "id"), "skillList")) {
                    out.add(Map.of("code", code, "name", Tables.name(Tables.SKILLS, (String) code)));
                }
                return out;
            }
            case "aunt/saveAuntSkill": {
                Map<String, Object> aunt = aunt(p, "id");
                List<Object> skills = new ArrayList<>();
                for (int i = 0; p.containsKey("skillList[" + i + "].code"); i++) skills.add(p.get("skillList[" + i + "].code"));
                aunt.put("skillList", skills);
                return List.of();
            }
            case "aunt/getWorkHistoryList": {
                List<Object> out = new ArrayList<>();
                for (Object o : list(aunt(p, "auntId"), "workHistory")) {
                    Map<?, ?> h = (Map<?, ?>) o;
                    out.add(map("id", h.get("id"), "workTime", workTime(h), "province", h.get("province"), "city", h.get("city"),
                            "provinceName", place(s(h.get("province")), true), "cityName", place(s(h.get("city")), false),
                            "contents", h.get("contents")));
                }
                return out;
            }
            case "aunt/auntWorkHistory":
                return workHistory(p);
            case "aunt/auntInfo":
                return List.of(details(aunt(p, "id")));
            default:
                throw new IllegalArgumentException("no such endpoint: " + name);
        }
    }

    private List<Object> indexInfo(Map<String, String> p) {
        String city = strip(p.get("serviceCity")), job = s(p.get("jobTypeCode"));
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> o : orders) {
            if ((city.isEmpty() || strip(s(o.get("city"))).equals(city)) && (job.isEmpty() || job.equals(o.get("businessMain")))) hits.add(o);
        }
        Comparator<Map<String, Object>> order = null;
        if ("1".equals(p.get("orderBy"))) order = Comparator.comparingDouble(o -> Double.parseDouble(s(o.get("salaryAmount"))));
        if ("2".equals(p.get("orderBy"))) order = Comparator.comparing(o -> s(o.get("liveAddress")));
        if (order != null) hits.sort("2".equals(p.get("orderType")) ? order.reversed() : order);
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        Map<String, String> mine = applied.getOrDefault(s(p.get("auntId")), Map.of());
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> o : hits.subList(Math.min(hits.size(), page * 10 - 10), Math.min(hits.size(), page * 10))) {
            out.add(withStatus(o, "0".equals(mine.get(o.get("offerId"))) ? "0" : "-1"));
        }
        return out;
    }

    private List<?> workHistory(Map<String, String> p) {
        String type = req(p, "type");
        if (type.equals("1")) {
            Map<String, Object> h = new LinkedHashMap<>();
            h.put("id", "" + ++seq);
            for (String field : Tables.HISTORY_FIELDS) h.put(field, req(p, field));
            list(aunt(p, "auntId"), "workHistory").add(h);
            return List.of();
        }
        if (!type.equals("2") && !type.equals("3")) throw new Fail("1006");
        String id = req(p, "id");
        for (Map<String, Object> aunt : aunts.values()) {
            for (Iterator<Object> it = list(aunt, "workHistory").iterator(); it.hasNext(); ) {
                @SuppressWarnings("unchecked") Map<String, Object> h = (Map<String, Object>) it.next();
                if (!id.equals(h.get("id"))) continue;
                if (type.equals("3")) it.remove();
                else copy(p, h, Tables.HISTORY_FIELDS);
                return List.of();
            }
        }
        throw new Fail("1007");
    }

    /** The aunt as Worker_CandidateDetailsActivity reads it. */
    private Map<String, Object> details(Map<String, Object> aunt) {
        LocalDate born = date(s(aunt.get("birthday")));
        String experience = s(aunt.get("workExperience"));
        Map<String, Object> d = map("headUrl", "", "realName", s(aunt.get("realName")), "workExperience", experience,
                "workExperienceCode", Tables.experienceCode(experience),
                "age", born == null ? "" : "" + Period.between(born, LocalDate.now()).getYears(),
                "provinceName", place(s(aunt.get("nativeProvince")), true),
                "zodica", born == null ? "" : "" + "猴鸡狗猪鼠牛虎兔龙蛇马羊".charAt(born.getYear() % 12),
                "star", born == null ? "" : Tables.star(born));
        StringJoiner certifications = new StringJoiner(",");
        for (String code : s(aunt.get("certification")).split(",")) {
            String name = Tables.name(Tables.CERTIFICATIONS, code);
            if (!name.isEmpty()) certifications.add(name);
        }
        d.put("certificationName", certifications.toString());
        List<Object> jobs = new ArrayList<>();
        for (Object o : list(aunt, "jobType")) {
            Map<?, ?> job = (Map<?, ?>) o;
            jobs.add(Map.of("code", Integer.parseInt(s(job.get("code"))), "salary", s(job.get("salary")),
                    "unit", Tables.column(Tables.JOB_TYPES, s(job.get("code")), 2)));
        }
        d.put("jobType", JSON.toJSONString(jobs));
        d.put("onJob", "1".equals(aunt.get("onJob")));
        d.put("introduction", s(aunt.get("introduction")));
        List<Object> skills = new ArrayList<>();
        for (Object code : list(aunt, "skillList")) skills.add(Map.of("name", Tables.name(Tables.SKILLS, s(code))));
        d.put("skillList", skills);
        d.putAll(map("academicName", Tables.name(Tables.EDUCATIONS, s(aunt.get("academic"))),
                "marriedName", Tables.name(Tables.MARRIAGES, s(aunt.get("married"))), "height", s(aunt.get("height")),
                "nationalityName", Tables.name(Tables.NATIONS, s(aunt.get("nationality"))),
                "foreignLanguageName", s(aunt.get("foreignLanguageName")), "weight", s(aunt.get("weight"))));
        List<Object> history = new ArrayList<>();
        for (Object o : list(aunt, "workHistory")) {
            Map<?, ?> h = (Map<?, ?>) o;
            history.add(Map.of("workTime", workTime(h), "contents", s(h.get("contents")),
                    "workArea", place(s(h.get("province")), true) + place(s(h.get("city")), false)));
        }
        d.put("workHistoryList", history);
        return d;
    }


    private Map<String, Object> row(Map<String, Object> user) {
        Map<String, Object> aunt = aunts.get(user.get("auntId"));
        return map("id", aunt.get("id"), "userId", user.get("userId"), "mobile", user.get("mobile"), "roleCode", user.get("roleCode"),
                "realName", s(aunt.get("realName")), "sex", s(aunt.get("sex")), "birthday", s(aunt.get("birthday")),
                "cardNo", s(aunt.get("identificationNumber")), "address", s(aunt.get("liveAddress")), "auntId", user.get("auntId"),
                "imageUrl", "");
    }

    private Map<String, Object> user(String mobile) {
        Map<String, Object> user = users.get(mobile);
        if (user == null) throw new Fail("1003");
        return user;
    }

    private void checkCode(String mobile, String code) {
        if (!code.equals(codes.get(mobile))) throw new Fail("1001");
    }

    private Map<String, Object> aunt(Map<String, String> p, String key) {
        Map<String, Object> aunt = aunts.get(req(p, key));
        if (aunt == null) throw new Fail("1007");
        return aunt;
    }

    private Map<String, String> applied(Map<String, String> p) {
        return applied.computeIfAbsent(s(aunt(p, "auntId").get("id")), k -> new LinkedHashMap<>());
    }

    private Map<String, Object> order(String offerId) {
        return orders.stream().filter(o -> offerId.equals(o.get("offerId"))).findFirst().orElseThrow(() -> new Fail("1007"));
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    private static Map<String, Object> withStatus(Map<String, Object> order, String status) {
        Map<String, Object> copy = new LinkedHashMap<>(order);
        copy.put("statusToAunt", status);
        return copy;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> aunt, String key) {
        return (List<Object>) aunt.get(key);
    }

    private static void copy(Map<String, String> from, Map<String, Object> to, String[] fields) {
        for (String field : fields) if (from.containsKey(field)) to.put(field, from.get(field));
    }

    private static String req(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null || value.isEmpty()) throw new Fail("1006");
        return value;
    }

    private static String s(Object o) {
        return o == null ? "" : o.toString();
    }

    private static String strip(String city) {
        return city == null ? "" : city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    private static String workTime(Map<?, ?> h) {
        return h.get("fromYear") + "." + h.get("fromMonth") + "-" + h.get("toYear") + "." + h.get("toMonth");
    }

    private static LocalDate date(String text) {
        try {
            return text.length() < 10 ? null : LocalDate.parse(text.substring(0, 10));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Province or city name from the app's own province data (src/main/assets), or the code itself. */
    private String place(String code, boolean province) {
        if (provinces == null) {
            provinces = new HashMap<>();
            cities = new HashMap<>();
            try {
                for (Object o : JSON.parseArray(Files.readString(Path.of("src/main/assets/province_city_data.txt")))) {
                    JSONObject pr = (JSONObject) o;
                    provinces.put(pr.getString("provinceCode"), pr.getString("provinceName"));
                    JSONArray list = pr.getJSONArray("cities");
                    for (int i = 0; list != null && i < list.size(); i++) {
                        cities.put(list.getJSONObject(i).getString("cityCode"), list.getJSONObject(i).getString("cityName"));
                    }
                }
            } catch (IOException | RuntimeException e) {
                System.out.println("[AppService] no province data, names fall back to codes: " + e);
            }
        }
        return (province ? provinces : cities).getOrDefault(code, code);
    }
}
