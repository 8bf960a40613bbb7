/*
 * Stand-in for the app's HTTP backend, which can't be had: a small server on 127.0.0.1 that
 * answers the requests of ApiConstants from standin-data.json beside it. Codes, QR logins and
 * favourites are kept in memory. Billing (course purchases, class membership) always answers
 * unpaid.
 */
package com.torrevan.joyshowtv.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Imitates the backend's JSON API for local runs: handle merges query and form parameters into one
 * map, finds a route by its exact path or by the prefix up to the first slash (the rest of the
 * path goes under the empty key), runs it under this object's lock, and wraps a map in the
 * result/info/data envelope or sends a Raw page, PNG or HLS playlist as it is. Lesson, membership
 * and group dates are computed from day offsets in standin-data.json counted from today, so they
 * move with the clock. Sent codes, QR nonces and favourites live only in this object's maps and
 * are lost when it is discarded. The standin/lastCode and standin/confirmQrLogin routes take the
 * place of the SMS and of the phone. Camera stream URLs point at 127.0.0.1.
 */
public class StandInServer {
    public static final int PORT = 18080;

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final long CODE_MILLIS = 5 * 60 * 1000L;
    private static final String ONLINE = "在线课堂";
    private static final String FINE_TALK = "课堂精讲";
    private static final int[] COLORS = {0x3F7FBF, 0xE08A3C, 0x4CAF50, 0x9C5BC4, 0xD9534F, 0x2AA198};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final int port;
    private final String base;
    private final JsonObject data;
    private final Map<String, JsonObject> courses = new LinkedHashMap<>();
    private final Map<String, JsonObject> usersByGuid = new HashMap<>();
    private final Map<String, JsonObject> usersByPhone = new HashMap<>();
    private final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();

    /** phone -> {code, time sent} of the code not used yet */
    private final Map<String, String[]> codes = new HashMap<>();
    /** phone -> last code sent, kept after use for the stand-in-only path */
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, QrLogin> qrLogins = new HashMap<>();
    /** cloudUserGUID -> favourites, newest last */
    private final Map<String, List<Favorite>> favorites = new HashMap<>();
    private int lastCollectAID;
    private HttpServer server;

    private static class QrLogin {
        boolean scanned;
        JsonObject user;
    }

    private static class Favorite {
        final int collectAID;
        final String serviceAID;
        final String origin;
        final String time;

        Favorite(int collectAID, String serviceAID, String origin, String time) {
            this.collectAID = collectAID;
            this.serviceAID = serviceAID;
            this.origin = origin;
            this.time = time;
        }
    }

    /** A reply that is not the JSON envelope: a page or an image. */
    private static class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    public StandInServer() {
        this(PORT);
    }

    public StandInServer(int port) {
        this.port = port;
        this.base = "http://127.0.0.1:" + port + "/";
        try (InputStream in = StandInServer.class.getResourceAsStream("standin-data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement e : data.getAsJsonArray("courses")) {
            courses.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            usersByPhone.put(str(user, "phone"), user);
            usersByGuid.put(str(user, "guid"), user);
            // A role's own GUID (teacher, parent, student) also names its user.
            for (JsonElement role : user.getAsJsonArray("roles")) {
                usersByGuid.put(str(role.getAsJsonObject(), "guid"), user);
            }
        }
        addRoutes();
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer().start();
        System.out.println("Stand-in server on " + server.base);
    }

    public synchronized StandInServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    /** Not under the lock that requests take: stopping waits for the request being answered. */
    public void stop() {
        HttpServer running;
        synchronized (this) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    /** The last SMS or voice code sent to the phone, or null (there is no real SMS). */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** Plays the phone that scanned the QR code with the nonce and confirmed the login. */
    public synchronized boolean confirmQrLogin(String nonce, String phone) {
        JsonObject user = usersByPhone.get(phone);
        QrLogin login = qrLogin(nonce);
        if (user == null || login == null) {
            return false;
        }
        login.user = user;
        return true;
    }

    /** Billing: whether purchases and class membership are paid. Nothing is bought here. */
    protected boolean paid() {
        return false;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object reply;
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            Map<String, String> params = new HashMap<>();
            parseParams(exchange.getRequestURI().getRawQuery(), params);
            parseParams(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            Function<Map<String, String>, Object> route = routes.get(path);
            if (route == null && path.indexOf('/') > 0) {
                route = routes.get(path.substring(0, path.indexOf('/') + 1));
                params.put("", path.substring(path.indexOf('/') + 1));
            }
            synchronized (this) {
                reply = route == null ? null : route.apply(params);
            }
            if (reply == null) {
                status = 404;
                reply = fail("接口不存在");
            }
        } catch (RuntimeException e) {
            status = 500;
            reply = fail("服务器错误：" + e);
        }
        Raw raw = reply instanceof Raw ? (Raw) reply
                : new Raw("application/json;charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        exchange.getResponseHeaders().set("Content-Type", raw.type);
        exchange.sendResponseHeaders(status, raw.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(raw.body);
        }
    }

    /** Form bodies and query strings alike. */
    private static void parseParams(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void addRoutes() {
        routes.put("APPCloudUser/sendSmsCode", p -> sendCode(p, "验证码已发送，请注意查收"));
        routes.put("APPCloudUser/sendVoiceCode", p -> sendCode(p, "语音验证码已发送，请注意接听来电"));
        routes.put("APPCloudUser/login", this::login);
        routes.put("APPCloudUser/qrLogin", this::scanQrCode);
        routes.put("APPCloudUser/getQrLoginStatus", this::qrLoginStatus);
        routes.put("APPCloudUser/getUserRoles", this::userRoles);
        routes.put("APPCloudUser/logout", p -> user(p) == null ? fail("用户未登录") : ok("退出登录成功", new LinkedHashMap<>()));
        routes.put("APPVersion/getLatestVersion", p -> appVersion());
        routes.put("APPSystem/getServerTime", p -> serverTime());
        routes.put("AppCloudClass/getGradeMap", p -> ok("获取成功", gradeMap()));
        routes.put("AppCloudClass/getSubjectTags", this::subjectTags);
        routes.put("AppCloudClass/getCarouselImages", this::carouselImages);
        routes.put("AppCloudClass/getFamousTeachers", this::famousTeachers);
        routes.put("AppCloudClass/getFineCourses", this::fineCourses);
        routes.put("AppCloudClass/getTodayLiveCourses", this::todayLiveCourses);
        routes.put("AppCloudClass/getCourseList", this::courseList);
        routes.put("AppCloudClass/getGoodsDetail", this::goodsDetail);
        routes.put("AppCloudClass/getCourseOutline", this::courseOutline);
        routes.put("AppCloudClass/getTeacherIntroduction", this::teacherIntroduction);
        routes.put("AppCloudClass/getMixedServiceStatus", this::mixedServiceStatus);
        routes.put("AppCloudClass/collect", this::collect);
        routes.put("AppCloudClass/cancelCollect", this::cancelCollect);
        routes.put("AppCloudClass/getCollectList", this::collectList);
        routes.put("AppCloudClass/getBoughtList", this::boughtList);
        routes.put("APPStorage/getServiceUrl", p -> serviceUrl(p, "primary"));
        routes.put("APPStorage/getBackupServiceUrl", p -> serviceUrl(p, "secondary"));
        routes.put("APPVip/getVipStatus", this::vipStatus);
        routes.put("APPVip/getGradeMap", p -> ok("获取成功", gradeMap()));
        routes.put("APPVip/getServiceFreeForVip", this::serviceFreeForVip);
        routes.put("APPVip/getVipServiceDetails", this::vipServiceDetails);
        routes.put("AppHomeCPStudent/getClassCourseWithShareable", this::classVideos);
        routes.put("AppHomeCPStudent/getConciseCourseList", this::conciseCourses);
        routes.put("AppHomeCPStudent/classCameraPlayWithCourseInfo", this::cameraShare);
        routes.put("APPDevice/getDeviceLiveUrlWithStatus", this::deviceLiveUrl);
        routes.put("APPDevice/joyClassRecordCourseUrlCuted", this::recordUrl);
        routes.put("APPInteraction/getMasterSlaveClassInfo", this::masterSlaveClassInfo);
        routes.put("APPInteraction/getGroupDetail", p -> groupClasses(p, true));
        routes.put("APPInteraction/getCameraPlayUrls", p -> groupClasses(p, false));
        // Pages a phone opens from the order QR codes: no payment can be made here.
        routes.put("H5Pay/", p -> page("在线支付", "在线支付暂未开通，订单未支付。"));
        routes.put("pages/", this::webPage);
        routes.put("images/", this::image);
        // Recordings and courseware: HLS playlists as long as the lesson (no video is served).
        routes.put("media/", this::courseware);
        routes.put("media-backup/", this::courseware);
        routes.put("record/", this::recording);
        // The test players' streams, where the video_host setting points them: HLS playlists too.
        for (Map.Entry<String, JsonElement> stream : data.getAsJsonObject("streams").entrySet()) {
            routes.put(stream.getKey(), p -> playlist(stream.getValue().getAsLong()));
        }
        // Stand-in-only paths
        routes.put("standin/lastCode", p -> lastCode(p.get("phone")) == null ? fail("该手机号没有收到验证码")
                : ok("", map("phone", p.get("phone"), "code", lastCode(p.get("phone")))));
        routes.put("standin/confirmQrLogin", p -> confirmQrLogin(p.get("nonce"), p.get("phone"))
                ? ok("已确认登录", new LinkedHashMap<>()) : fail("二维码无效或手机号未注册"));
    }

    // ---- login and roles ----

    private Object sendCode(Map<String, String> p, String info) {
        String phone = p.getOrDefault("userPhoneNumber", "");
        if (!phone.matches("1\\d{10}")) {
            return fail("手机号格式不正确");
        }
        if (!usersByPhone.containsKey(phone)) {
            return fail("该手机号尚未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
        lastCodes.put(phone, code);
        return ok(info, new LinkedHashMap<>());
    }

    private Object login(Map<String, String> p) {
        String phone = p.getOrDefault("userPhoneNumber", "");
        String code = p.getOrDefault("code", "");
        JsonObject user = usersByPhone.get(phone);
        if (user == null) {
            return fail("该手机号尚未注册");
        }
        if ("1".equals(p.get("codeType"))) {
            String[] sent = codes.get(phone);
            if (sent == null) {
                return fail("请先获取验证码");
            }
            if (System.currentTimeMillis() - Long.parseLong(sent[1]) > CODE_MILLIS) {
                codes.remove(phone);
                return fail("验证码已过期，请重新获取");
            }
            if (!sent[0].equals(code)) {
                return fail("验证码错误");
            }
            codes.remove(phone);
        } else if ("3".equals(p.get("codeType"))) {
            if (!str(user, "password").equals(code)) {
                return fail("密码错误");
            }
        } else {
            return fail("不支持的登录方式");
        }
        return ok("登录成功", loginInfo(user));
    }

    private Map<String, Object> loginInfo(JsonObject user) {
        return map("cloudUserGUID", str(user, "guid"), "cloudUserPhoneNumber", str(user, "phone"),
                "cloudUserName", str(user, "name"), "cloudUserNickName", str(user, "nickName"),
                "gender", str(user, "gender"), "birthTime", "", "email", "",
                "headImage", image("avatar-" + str(user, "guid")), "vipServiceEndDay", "", "vipServiceDuration", "0",
                "status", "1", "gotCoupon", "0", "newCloudUser", "0", "passwordSetted", "1");
    }

    /** A nonce's state from the first time the TV, the phone or the scan page names it. */
    private QrLogin qrLogin(String nonce) {
        return nonce == null || nonce.isEmpty() ? null : qrLogins.computeIfAbsent(nonce, n -> new QrLogin());
    }

    private Object scanQrCode(Map<String, String> p) {
        QrLogin login = qrLogin(p.get("nonce"));
        if (login == null) {
            return page("扫码登录", "二维码无效，请在电视上刷新二维码。");
        }
        login.scanned = true;
        return page("扫码登录", "已扫码，请在手机上确认登录。");
    }

    private Object qrLoginStatus(Map<String, String> p) {
        QrLogin login = qrLogin(p.get("nonce"));
        if (login == null) {
            return fail("二维码无效，请刷新");
        }
        if (login.user != null) {
            return ok("登录成功", loginInfo(login.user));
        }
        return fail(login.scanned ? "已扫码，请在手机上确认" : "等待扫码");
    }

    private JsonObject user(Map<String, String> p) {
        return usersByGuid.get(p.get("cloudUserGUID"));
    }

    private Object userRoles(Map<String, String> p) {
        JsonObject user = user(p);
        if (user == null) {
            return fail("用户不存在");
        }
        List<Object> teachers = new ArrayList<>();
        List<Object> parents = new ArrayList<>();
        List<Object> students = new ArrayList<>();
        for (JsonElement e : user.getAsJsonArray("roles")) {
            JsonObject role = e.getAsJsonObject();
            String classGUID = str(role, "class");
            JsonObject klass = klass(classGUID);
            String schoolGUID = str(klass, "school");
            Map<String, Object> info = map("classGUID", classGUID, "className", str(klass, "name"),
                    "schoolGUID", schoolGUID, "schoolName", str(school(schoolGUID), "name"),
                    "status", "1", "userIndet", str(role, "type"),
                    "isMasterClass", interactionFlag(classGUID, true), "isMasterOrSlaveClass", interactionFlag(classGUID, false));
            if ("2".equals(str(role, "type"))) {
                List<String> serviceAIDs = new ArrayList<>();
                List<String> courseNames = new ArrayList<>();
                for (JsonObject course : courses.values()) {
                    if (str(course, "teacher").equals(str(role, "guid"))) {
                        serviceAIDs.add(str(course, "id"));
                        courseNames.add(str(course, "title"));
                    }
                }
                info.putAll(map("teacherGUID", str(role, "guid"), "teacherType", str(role, "teacherType"),
                        "classStudentCount", studentCount(classGUID), "serviceAIDs", serviceAIDs,
                        "courseNames", courseNames, "subjectNames", role.getAsJsonArray("subjects")));
                teachers.add(info);
            } else {
                String studentGUID = "3".equals(str(role, "type")) ? str(role, "guid") : str(role, "student");
                info.putAll(map("studentGUID", studentGUID, "studentName", str(role, "studentName"),
                        "studentHeadImage", image("avatar-" + studentGUID)));
                if ("4".equals(str(role, "type"))) {
                    info.putAll(map("parentGUID", str(role, "guid"), "relation", str(role, "relation")));
                    parents.add(info);
                } else {
                    students.add(info);
                }
            }
        }
        return ok("获取成功", map("master", new ArrayList<>(), "teacher", teachers, "parent", parents,
                "student", students, "cloudUserName", str(user, "name")));
    }

    /** "1" when the class is the master of an interaction group (or, with masterOnly false, in one at all). */
    private String interactionFlag(String classGUID, boolean masterOnly) {
        for (JsonElement e : data.getAsJsonArray("interactionGroups")) {
            JsonObject group = e.getAsJsonObject();
            boolean member = false;
            for (JsonElement m : group.getAsJsonArray("members")) {
                member |= classGUID.equals(m.getAsString());
            }
            if (classGUID.equals(str(group, "master")) || (!masterOnly && member)) {
                return "1";
            }
        }
        return "0";
    }

    /** Students of the class: student roles and the children of parent roles, each once. */
    private int studentCount(String classGUID) {
        Set<String> students = new LinkedHashSet<>();
        for (JsonElement u : data.getAsJsonArray("users")) {
            for (JsonElement e : u.getAsJsonObject().getAsJsonArray("roles")) {
                JsonObject role = e.getAsJsonObject();
                if (classGUID.equals(str(role, "class")) && !"2".equals(str(role, "type"))) {
                    students.add("3".equals(str(role, "type")) ? str(role, "guid") : str(role, "student"));
                }
            }
        }
        return students.size();
    }

    private Object appVersion() {
        JsonObject version = data.getAsJsonObject("appVersion").deepCopy();
        version.addProperty("url", base + str(version, "url"));
        version.addProperty("downloadUrl", base + str(version, "downloadUrl"));
        return ok("获取成功", version);
    }

    private Object serverTime() {
        return ok("获取成功", map("timestamp", System.currentTimeMillis(), "timestandard", LocalDateTime.now().format(TIME)));
    }

    // ---- grades, courses and teachers ----

    /** Each grade is one bit, so a scope of grades is a mask (32767: all of them). */
    private Map<String, String> gradeMap() {
        Map<String, String> grades = new LinkedHashMap<>();
        JsonArray names = data.getAsJsonArray("grades");
        for (int i = 0; i < names.size(); i++) {
            grades.put(String.valueOf(1 << i), names.get(i).getAsString());
        }
        return grades;
    }

    private int gradeMask(JsonArray gradeNames) {
        int mask = 0;
        for (Map.Entry<String, String> grade : gradeMap().entrySet()) {
            for (JsonElement name : gradeNames) {
                if (grade.getValue().equals(name.getAsString())) {
                    mask |= Integer.parseInt(grade.getKey());
                }
            }
        }
        return mask;
    }

    /** A missing, zero or unreadable scope stands for all grades. */
    private boolean inGrades(JsonObject course, String scope) {
        int mask;
        try {
            mask = Integer.parseInt(scope);
        } catch (NumberFormatException e) {
            return true;
        }
        return mask <= 0 || (gradeMask(course.getAsJsonArray("grades")) & mask) != 0;
    }

    private List<JsonObject> coursesOf(String type, Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject course : courses.values()) {
            if ((type == null || type.equals(str(course, "type"))) && inGrades(course, p.get("scopeOfGrade"))) {
                list.add(course);
            }
        }
        return list;
    }

    private Object subjectTags(Map<String, String> p) {
        Set<String> tags = new LinkedHashSet<>();
        for (JsonObject course : courses.values()) {
            if (inGrades(course, p.get("grade"))) {
                tags.add(str(course, "subject"));
            }
        }
        return ok("获取成功", map("tags", new ArrayList<>(tags)));
    }

    private LocalDateTime lessonTime(JsonObject lesson, String key) {
        return LocalDateTime.of(LocalDate.now().plusDays(lesson.get("day").getAsInt()), LocalTime.parse(str(lesson, key)));
    }

    private String lessonDay(JsonObject course, int index) {
        JsonArray lessons = course.getAsJsonArray("lessons");
        JsonObject lesson = lessons.get(index < 0 ? lessons.size() + index : index).getAsJsonObject();
        return lessonTime(lesson, "start").format(DAY);
    }

    /** The fields the course beans share, from the course and its teacher, class and school. */
    private Map<String, Object> courseInfo(JsonObject course) {
        String id = str(course, "id");
        JsonObject klass = klass(str(course, "class"));
        JsonObject school = school(str(klass, "school"));
        String maximize = course.has("maximize") ? str(course, "maximize") : "1";
        return map("serviceAID", id, "title", str(course, "title"), "courseName", str(course, "title"),
                "subjectName", str(course, "subject"), "goodsType", str(course, "type"),
                "price", str(course, "price"), "maximize", maximize, "boughtCount", str(course, "boughtCount"),
                "episodes", String.valueOf(course.getAsJsonArray("lessons").size()),
                "teacherGUID", str(course, "teacher"), "cloudUserName", str(teacher(str(course, "teacher")), "name"),
                "classGUID", str(course, "class"), "className", str(klass, "name"),
                "schoolGUID", str(klass, "school"), "schoolName", str(school, "name"),
                "courseImage", image("course-" + id), "examImage", image("exam-" + id), "examCount", "0",
                "serviceStartDay", lessonDay(course, 0), "serviceEndDay", lessonDay(course, -1),
                "publishStatus", "1");
    }

    private Object fineCourses(Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (JsonObject course : coursesOf(FINE_TALK, p)) {
            list.add(courseInfo(course));
        }
        return ok("获取成功", pageOf(list, p));
    }

    /** Today's lessons of the online courses, earliest first. */
    private Object todayLiveCourses(Map<String, String> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject course : coursesOf(ONLINE, p)) {
            JsonArray lessons = course.getAsJsonArray("lessons");
            for (int i = 0; i < lessons.size(); i++) {
                JsonObject lesson = lessons.get(i).getAsJsonObject();
                if (lesson.get("day").getAsInt() == 0) {
                    Map<String, Object> item = courseInfo(course);
                    item.putAll(map("startTime", lessonTime(lesson, "start").format(TIME),
                            "endTime", lessonTime(lesson, "end").format(TIME),
                            "courseVideoAID", lessonId(course, i)));
                    list.add(item);
                }
            }
        }
        list.sort(Comparator.comparing(item -> (String) item.get("startTime")));
        return ok("获取成功", pageOf(list, p));
    }

    private Object courseList(Map<String, String> p) {
        String tag = p.getOrDefault("tag", "");
        List<Object> list = new ArrayList<>();
        for (JsonObject course : coursesOf(null, p)) {
            if (tag.isEmpty() || tag.equals(str(course, "subject"))) {
                Map<String, Object> item = courseInfo(course);
                item.putAll(map("serviceRange", item.get("serviceStartDay") + "至" + item.get("serviceEndDay"),
                        "updateMicroTime", "0"));
                list.add(item);
            }
        }
        return ok("获取成功", pageOf(list, p));
    }

    /**
     * Famous teachers; with a grade scope, those who have a course in it. A teacher's card leads to
     * the teacher's first online course.
     */
    private Object famousTeachers(Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("teachers").entrySet()) {
            JsonObject teacher = e.getValue().getAsJsonObject();
            boolean teaches = false;
            for (JsonObject course : coursesOf(null, p)) {
                teaches |= e.getKey().equals(str(course, "teacher"));
            }
            String firstOnline = "";
            for (JsonObject course : courses.values()) {
                if (firstOnline.isEmpty() && e.getKey().equals(str(course, "teacher"))
                        && ONLINE.equals(str(course, "type"))) {
                    firstOnline = str(course, "id");
                }
            }
            if (teacher.has("famous") && teaches) {
                JsonObject school = school(str(teacher, "school"));
                list.add(map("teacherGUID", e.getKey(), "serviceAID", firstOnline,
                        "cloudUserName", str(teacher, "name"), "title", str(teacher, "name") + "老师",
                        "goodsType", "名师课堂",
                        "schoolGUID", str(teacher, "school"), "schoolName", str(school, "name"),
                        "provcity", str(school, "province") + str(school, "city"),
                        "boughtCount", str(teacher, "boughtCount"),
                        "advertisingImage", image("teacher-" + e.getKey()), "courseImage", image("teacher-" + e.getKey())));
            }
        }
        return ok("获取成功", pageOf(list, p));
    }

    private Object teacherIntroduction(Map<String, String> p) {
        String teacherGUID = p.getOrDefault("teacherGUID", "");
        JsonObject teacher = teacher(teacherGUID);
        if (teacher.size() == 0) {
            return fail("未找到该老师");
        }
        List<Object> onlineCourses = new ArrayList<>();
        List<Object> fineTalks = new ArrayList<>();
        for (JsonObject course : courses.values()) {
            if (teacherGUID.equals(str(course, "teacher"))) {
                (ONLINE.equals(str(course, "type")) ? onlineCourses : fineTalks).add(courseInfo(course));
            }
        }
        return ok("获取成功", map(
                "teacherInfo", map("teacherGUID", teacherGUID, "cloudUserName", str(teacher, "name"),
                        "headImage", image("avatar-" + teacherGUID)),
                "resume", map("description", str(teacher, "description"), "gradeName", str(teacher, "grade"),
                        "schoolName", str(school(str(teacher, "school")), "name")),
                "onlineCourses", onlineCourses, "fineTalks", fineTalks));
    }

    private Object goodsDetail(Map<String, String> p) {
        JsonObject course = courses.get(p.get("serviceAID"));
        if (course == null) {
            return fail("课程不存在");
        }
        Map<String, Object> info = courseInfo(course);
        long months = Math.max(1, ChronoUnit.MONTHS.between(LocalDate.parse((String) info.get("serviceStartDay")),
                LocalDate.parse((String) info.get("serviceEndDay")).plusDays(1)));
        info.putAll(map("serviceDuration", String.valueOf(months), "shareRule", "0",
                "boughtStartDay", paid() ? info.get("serviceStartDay") : "",
                "boughtEndDay", paid() ? info.get("serviceEndDay") : ""));
        JsonArray grades = course.getAsJsonArray("grades");
        List<String> gradeNames = new ArrayList<>();
        grades.forEach(g -> gradeNames.add(g.getAsString()));
        // Both details screens show scopeOfGrade as the course's grades (适合学段).
        Map<String, Object> goodsDetails = map("scopeOfGrade", String.join(",", gradeNames),
                "scopeOfGradeStr", String.join(",", gradeNames), "teachingMaterials", str(course, "materials"),
                "scopeOfArea", "全国", "details", str(course, "details"));
        return ok("获取成功", map("serviceInfo", info, "goodsDetails", goodsDetails,
                "rateCount", str(course, "rateCount"), "avgRate", str(course, "rate"),
                "courseShowGameNo", "0", "voteCount", str(course, "rateCount")));
    }

    private String lessonId(JsonObject course, int index) {
        return str(course, "id") + String.format("%02d", index + 1);
    }

    /**
     * An online course's lessons; those more than seven days past are kept for ever as
     * courseware, later ones play from the class cameras. A fine talk's clips are files.
     */
    private List<Map<String, Object>> lessons(JsonObject course) {
        JsonObject klass = klass(str(course, "class"));
        List<Map<String, Object>> list = new ArrayList<>();
        JsonArray lessons = course.getAsJsonArray("lessons");
        for (int i = 0; i < lessons.size(); i++) {
            JsonObject lesson = lessons.get(i).getAsJsonObject();
            LocalDateTime start = lessonTime(lesson, "start");
            LocalDateTime end = lessonTime(lesson, "end");
            String id = lessonId(course, i);
            String forever = lesson.get("day").getAsInt() < -7 ? "1" : "0";
            list.add(map("courseVideoGUID", id, "title", str(lesson, "title"), "courseName", str(course, "title"),
                    "subjectName", str(course, "subject"), "teacherGUID", str(course, "teacher"),
                    "classGUID", str(course, "class"), "className", str(klass, "name"),
                    "schoolName", str(school(str(klass, "school")), "name"),
                    "startTime", start.format(TIME), "endTime", end.format(TIME),
                    "timeInterval", String.valueOf(Duration.between(start, end).toMinutes()),
                    "teachingCameraGUID", str(klass, "teachingCamera"), "classCameraGUID", str(klass, "classCamera"),
                    "storageServerID", "7", "coursewareUri", "course/" + str(course, "id") + "/" + (i + 1) + ".m3u8",
                    "fileUri", "", "contentSource", lesson.has("source") ? str(lesson, "source") : "0",
                    "forever", forever, "foreverAID", "1".equals(forever) ? id : "",
                    "purchased", paid() ? "1" : "0"));
        }
        return list;
    }

    /** The outline beans read data as a list, on failure too. */
    private Object courseOutline(Map<String, String> p) {
        JsonObject course = courses.get(p.get("serviceAID"));
        if (course == null) {
            Map<String, Object> reply = fail("课程不存在");
            reply.put("data", new ArrayList<>());
            return reply;
        }
        return ok("获取成功", lessons(course));
    }

    private Object mixedServiceStatus(Map<String, String> p) {
        JsonObject course = courses.get(p.get("serviceAID"));
        if (course == null) {
            return fail("课程不存在");
        }
        Favorite favorite = favorite(user(p), str(course, "id"));
        return ok("获取成功", map("purchased", paid() ? "1" : "0",
                "maximize", course.has("maximize") ? str(course, "maximize") : "1",
                "vipCourse", course.has("vip") ? "1" : "0",
                "collected", favorite == null ? "0" : "1",
                "collectAID", favorite == null ? "0" : String.valueOf(favorite.collectAID)));
    }

    // ---- favourites and purchases ----

    private Favorite favorite(JsonObject user, String serviceAID) {
        if (user != null) {
            for (Favorite favorite : favorites.getOrDefault(str(user, "guid"), new ArrayList<>())) {
                if (favorite.serviceAID.equals(serviceAID)) {
                    return favorite;
                }
            }
        }
        return null;
    }

    private Object collect(Map<String, String> p) {
        JsonObject user = user(p);
        JsonObject course = courses.get(p.get("serviceAID"));
        if (user == null) {
            return fail("请先登录");
        }
        if (course == null) {
            return fail("课程不存在");
        }
        Favorite favorite = favorite(user, str(course, "id"));
        if (favorite != null) {
            return ok("已收藏", map("collectAID", String.valueOf(favorite.collectAID)));
        }
        String origin = p.getOrDefault("collectOrigin", ONLINE.equals(str(course, "type")) ? "1" : "2");
        favorite = new Favorite(++lastCollectAID, str(course, "id"), origin, LocalDateTime.now().format(TIME));
        favorites.computeIfAbsent(str(user, "guid"), k -> new ArrayList<>()).add(favorite);
        return ok("收藏成功", map("collectAID", String.valueOf(favorite.collectAID)));
    }

    private Object cancelCollect(Map<String, String> p) {
        JsonObject user = user(p);
        if (user == null) {
            return fail("请先登录");
        }
        Iterator<Favorite> i = favorites.getOrDefault(str(user, "guid"), new ArrayList<>()).iterator();
        while (i.hasNext()) {
            if (String.valueOf(i.next().collectAID).equals(p.get("collectAID"))) {
                i.remove();
                return ok("取消收藏成功", new LinkedHashMap<>());
            }
        }
        return fail("收藏记录不存在");
    }

    /** Newest first; a collectAID above 0 pages on from there. */
    private Object collectList(Map<String, String> p) {
        JsonObject user = user(p);
        if (user == null) {
            return fail("请先登录");
        }
        int after = intParam(p, "collectAID", 0);
        List<Object> list = new ArrayList<>();
        List<Favorite> own = new ArrayList<>(favorites.getOrDefault(str(user, "guid"), new ArrayList<>()));
        own.sort(Comparator.comparingInt((Favorite f) -> f.collectAID).reversed());
        for (Favorite favorite : own) {
            if (after <= 0 || favorite.collectAID < after) {
                list.add(map("collectAID", String.valueOf(favorite.collectAID), "cloudUserGUID", str(user, "guid"),
                        "collectOrigin", favorite.origin, "serviceAID", favorite.serviceAID, "accessInetAddr", "",
                        "createTime", favorite.time, "updateTime", favorite.time,
                        "content", courseInfo(courses.get(favorite.serviceAID))));
            }
        }
        return ok("获取成功", list.subList(0, Math.min(list.size(), intParam(p, "pageSize", list.size()))));
    }

    /** Billing: nothing is bought here (where paid() says otherwise, every course is). */
    private Object boughtList(Map<String, String> p) {
        if (user(p) == null) {
            return fail("请先登录");
        }
        List<Object> bought = new ArrayList<>();
        for (JsonObject course : paid() ? courses.values() : new ArrayList<JsonObject>()) {
            Map<String, Object> item = courseInfo(course);
            item.putAll(map("boughtStartDay", item.get("serviceStartDay"), "boughtEndDay", item.get("serviceEndDay")));
            bought.add(item);
        }
        return ok("获取成功", map("coursePurchased", bought, "courseFreeForVip", new ArrayList<>()));
    }

    // ---- playback ----

    private Object serviceUrl(Map<String, String> p, String which) {
        JsonObject storage = data.getAsJsonObject("storageServers").getAsJsonObject(p.getOrDefault("storageServerGUID", ""));
        String uri = p.getOrDefault("resourceUri", "");
        if (storage == null || uri.isEmpty() || "null".equals(uri)) {
            Map<String, Object> reply = fail("视频文件不存在");
            reply.put("data", "");
            return reply;
        }
        return ok("获取成功", base + str(storage, which) + uri);
    }

    private JsonObject camera(String guid) {
        JsonElement camera = data.getAsJsonObject("cameras").get(guid == null ? "" : guid);
        return camera == null ? null : camera.getAsJsonObject();
    }

    private String rtmpUrl(String cameraGUID) {
        return "rtmp://127.0.0.1:1935/live/" + cameraGUID;
    }

    private Object cameraShare(Map<String, String> p) {
        JsonObject camera = camera(p.get("cameraGUID"));
        if (camera == null) {
            return fail("摄像头未配置");
        }
        List<Object> shares = new ArrayList<>();
        shares.add(map("cameraGUID", p.get("cameraGUID"), "shareId", str(camera, "shareId"), "uk", str(camera, "uk")));
        return ok("获取成功", shares);
    }

    /** The device's camera, when the share the caller holds is that camera's. */
    private JsonObject sharedCamera(Map<String, String> p) {
        JsonObject camera = camera(p.get("deviceGUID"));
        if (camera == null || !str(camera, "shareId").equals(p.get("shareId")) || !str(camera, "uk").equals(p.get("uk"))) {
            return null;
        }
        return camera;
    }

    private Object deviceLiveUrl(Map<String, String> p) {
        JsonObject camera = sharedCamera(p);
        if (camera == null) {
            return fail("视频不存在");
        }
        return ok("获取成功", map("url", rtmpUrl(p.get("deviceGUID")), "onlineStatus", str(camera, "status")));
    }

    /** A recording exists only for a time span that has ended. */
    private Object recordUrl(Map<String, String> p) {
        long start = longParam(p, "startTime");
        long end = longParam(p, "endTime");
        if (sharedCamera(p) == null || start <= 0 || end <= start || end * 1000 > System.currentTimeMillis()) {
            return fail("视频不存在");
        }
        return ok("获取成功", map("url", base + "record/" + p.get("deviceGUID") + "/" + start + "-" + end + ".m3u8"));
    }

    /** A courseware file, course/{serviceAID}/{lesson number}.m3u8, as long as its lesson. */
    private Object courseware(Map<String, String> p) {
        Matcher m = Pattern.compile("course/(\\w+)/(\\d+)\\.m3u8").matcher(p.get(""));
        JsonObject course = m.matches() ? courses.get(m.group(1)) : null;
        JsonArray lessons = course == null ? new JsonArray() : course.getAsJsonArray("lessons");
        int index = m.matches() ? Integer.parseInt(m.group(2)) - 1 : -1;
        if (index < 0 || index >= lessons.size()) {
            return null;
        }
        JsonObject lesson = lessons.get(index).getAsJsonObject();
        return playlist(Duration.between(lessonTime(lesson, "start"), lessonTime(lesson, "end")).getSeconds());
    }

    /** A camera's recording, {deviceGUID}/{start}-{end}.m3u8 in epoch seconds. */
    private Object recording(Map<String, String> p) {
        Matcher m = Pattern.compile("\\w+/(\\d+)-(\\d+)\\.m3u8").matcher(p.get(""));
        return m.matches() ? playlist(Long.parseLong(m.group(2)) - Long.parseLong(m.group(1))) : null;
    }

    /** A finished HLS playlist of one segment (which is not served): it gives the duration. */
    private static Raw playlist(long seconds) {
        String text = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + seconds + "\n#EXT-X-PLAYLIST-TYPE:VOD\n"
                + "#EXTINF:" + seconds + ".0,\n0.ts\n#EXT-X-ENDLIST\n";
        return new Raw("application/vnd.apple.mpegurl", text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The class timetable over the seven days up to currentDate. Where the class offers a
     * membership, its cameras are a trial (3) for those who have not bought it (billing), else
     * they play in full (0).
     */
    private Object classVideos(Map<String, String> p) {
        String classGUID = p.getOrDefault("classGUID", "");
        JsonObject klass = klass(classGUID);
        String playable = vipService(classGUID) != null && !paid() ? "3" : "0";
        JsonElement timetable = data.getAsJsonObject("timetable").get(classGUID);
        List<Object> list = new ArrayList<>();
        if (timetable == null) {
            return ok("获取成功", list);
        }
        LocalDate current = p.containsKey("currentDate") ? LocalDate.parse(p.get("currentDate"), DAY) : LocalDate.now();
        String gradeIndex = "";
        for (Map.Entry<String, String> grade : gradeMap().entrySet()) {
            if (grade.getValue().equals(str(klass, "grade"))) {
                gradeIndex = grade.getKey();
            }
        }
        for (int day = 6; day >= 0; day--) {
            LocalDate date = current.minusDays(day);
            DayOfWeek weekDay = date.getDayOfWeek();
            int index = 0;
            for (JsonElement e : timetable.getAsJsonArray()) {
                JsonObject lesson = e.getAsJsonObject();
                if (lesson.get("weekDay").getAsInt() != weekDay.getValue()) {
                    continue;
                }
                String end = date.atTime(LocalTime.parse(str(lesson, "end"))).format(TIME);
                list.add(map("courseVideoGUID", classGUID + date.format(DateTimeFormatter.BASIC_ISO_DATE) + (++index),
                        "classGUID", classGUID, "className", str(klass, "name"),
                        "schoolGUID", str(klass, "school"), "schoolName", str(school(str(klass, "school")), "name"),
                        "teacherGUID", str(lesson, "teacher"), "cloudUserName", str(teacher(str(lesson, "teacher")), "name"),
                        "courseName", str(lesson, "course"), "subjectName", str(lesson, "subject"),
                        "startTime", date.atTime(LocalTime.parse(str(lesson, "start"))).format(TIME), "endTime", end,
                        "classCameraGUID", str(klass, "classCamera"), "teachingCameraGUID", str(klass, "teachingCamera"),
                        "playableClassroom", klass.has("classCamera") ? playable : "2",
                        "playablePodium", klass.has("teachingCamera") ? playable : "1",
                        "courseImage", image("lesson-" + classGUID + "-" + weekDay.getValue() + "-" + index), "gradeIndex", gradeIndex,
                        "episodes", "1", "applied", "0", "collectAID", "0", "updateTime", end, "shareable", "1",
                        "showRenewalNotice", "0", "isOpenCourse", "0", "published", "1", "playableAt", end,
                        "freeTimeInterval", "10"));
            }
        }
        return ok("获取成功", list);
    }

    /** The fine-talk clips recorded in the class. */
    private Object conciseCourses(Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (JsonObject course : courses.values()) {
            if (FINE_TALK.equals(str(course, "type")) && str(course, "class").equals(p.get("classGUID"))) {
                for (Map<String, Object> clip : lessons(course)) {
                    clip.putAll(map("foreverAID", clip.get("courseVideoGUID"), "isHeadTeacher", "0",
                            "cloudUserName", str(teacher(str(course, "teacher")), "name")));
                    list.add(clip);
                }
            }
        }
        return ok("获取成功", list);
    }

    // ---- class membership ----

    private JsonObject vipService(String classGUID) {
        JsonElement service = data.getAsJsonObject("vipServices").get(classGUID == null ? "" : classGUID);
        return service == null ? null : service.getAsJsonObject();
    }

    private Object vipStatus(Map<String, String> p) {
        boolean available = vipService(p.get("classGUID")) != null;
        return ok("获取成功", map("serviceAvailable", available ? "1" : "0", "isVip", available && paid() ? "1" : "0"));
    }

    /**
     * Member courses of the wanted kind and grades, from the area around the class's school: 3 the
     * school, 4 its city, 5 its province, 6 (or none) everywhere.
     */
    private Object serviceFreeForVip(Map<String, String> p) {
        String area = p.getOrDefault("area", "");
        if (area.isEmpty()) {
            area = "6";
        }
        String type = "1".equals(p.get("serviceType")) ? ONLINE : "2".equals(p.get("serviceType")) ? FINE_TALK : null;
        JsonObject home = school(str(klass(p.get("classGUID")), "school"));
        List<Object> list = new ArrayList<>();
        for (JsonObject course : coursesOf(type, p)) {
            String schoolGUID = str(klass(str(course, "class")), "school");
            JsonObject school = school(schoolGUID);
            boolean near = "6".equals(area)
                    || "3".equals(area) && schoolGUID.equals(str(klass(p.get("classGUID")), "school"))
                    || "4".equals(area) && home.size() > 0 && str(home, "city").equals(str(school, "city"))
                    || "5".equals(area) && home.size() > 0 && str(home, "province").equals(str(school, "province"));
            if (course.has("vip") && near) {
                Map<String, Object> item = courseInfo(course);
                item.putAll(map("boughtStartDay", "", "boughtEndDay", "", "serviceDuration", "1"));
                list.add(item);
            }
        }
        return ok("获取成功", map("serviceFreeForVip", pageOf(list, p), "areaIndex", area));
    }

    /** The membership of each class the user has a role in (or of the class asked about). */
    private Object vipServiceDetails(Map<String, String> p) {
        Set<String> classes = new LinkedHashSet<>();
        JsonObject user = user(p);
        if (user != null) {
            for (JsonElement role : user.getAsJsonArray("roles")) {
                classes.add(str(role.getAsJsonObject(), "class"));
            }
        }
        if (classes.isEmpty() && p.containsKey("classGUID")) {
            classes.add(p.get("classGUID"));
        }
        List<Object> list = new ArrayList<>();
        for (String classGUID : classes) {
            JsonObject service = vipService(classGUID);
            if (service == null) {
                continue;
            }
            JsonObject klass = klass(classGUID);
            String start = LocalDate.now().plusDays(service.get("start").getAsInt()).format(DAY);
            String end = LocalDate.now().plusDays(service.get("end").getAsInt()).format(DAY);
            Map<String, Object> info = map("serviceAID", str(service, "aid"), "classGUID", classGUID,
                    "className", str(klass, "name"), "schoolGUID", str(klass, "school"),
                    "serviceDetails", str(service, "details"), "serviceStartDay", start, "serviceEndDay", end,
                    "isVip", paid() ? "1" : "0", "boughtStartDay", paid() ? start : "", "boughtEndDay", paid() ? end : "",
                    "buyLiveTeachingCourseEnable", "1", "buyHistTeachingCourseEnable", "1",
                    "buyLiveClassCourseEnable", "1", "buyHistClassCourseEnable", "1",
                    "recordAuthDays", "7", "maximize", str(service, "maximize"));
            String[] months = {"1mon", "3mon", "6mon", "12mon"};
            for (int i = 0; i < months.length; i++) {
                info.put("price" + months[i], service.getAsJsonArray("price").get(i).getAsString());
                info.put("vipPrice" + months[i], service.getAsJsonArray("vipPrice").get(i).getAsString());
            }
            list.add(info);
        }
        return ok("获取成功", list);
    }

    // ---- interaction ----

    private Object masterSlaveClassInfo(Map<String, String> p) {
        String classGUID = p.getOrDefault("classGUID", "");
        List<Object> asMaster = new ArrayList<>();
        List<Object> asSlave = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("interactionGroups")) {
            JsonObject group = e.getAsJsonObject();
            JsonObject master = klass(str(group, "master"));
            boolean member = false;
            for (JsonElement m : group.getAsJsonArray("members")) {
                member |= classGUID.equals(m.getAsString());
            }
            JsonArray term = group.getAsJsonArray("term");
            List<Object> times = new ArrayList<>();
            for (JsonElement t : group.getAsJsonArray("times")) {
                times.add(map("weekDay", str(t.getAsJsonObject(), "weekDay"),
                        "startTime", str(t.getAsJsonObject(), "start"), "endTime", str(t.getAsJsonObject(), "end"),
                        "startDate", LocalDate.now().plusDays(term.get(0).getAsInt()).format(DAY),
                        "endDate", LocalDate.now().plusDays(term.get(1).getAsInt()).format(DAY)));
            }
            List<String> grades = new ArrayList<>();
            group.getAsJsonArray("grades").forEach(g -> grades.add(g.getAsString()));
            Map<String, Object> info = map("groupId", str(group, "id"), "groupTitle", str(group, "title"),
                    "groupDesc", str(group, "desc"), "masterClassName", str(master, "name"),
                    "masterSchoolName", str(school(str(master, "school")), "name"),
                    "members", String.valueOf(group.getAsJsonArray("members").size()), "courseName", str(group, "course"),
                    "scopeOfGrade", String.valueOf(gradeMask(group.getAsJsonArray("grades"))),
                    "scopeOfGradeStr", String.join(",", grades), "timeRange", gson.toJson(times));
            if (classGUID.equals(str(group, "master"))) {
                asMaster.add(info);
            } else if (member) {
                asSlave.add(info);
            }
        }
        return ok("获取成功", map("classAsMaster", asMaster, "classAsSlave", asSlave));
    }

    /**
     * The group's classes, master first. The group detail gives them with the URL of their
     * camera play URLs; that URL gives them with each camera's state and live URL.
     */
    private Object groupClasses(Map<String, String> p, boolean detail) {
        JsonObject group = null;
        for (JsonElement e : data.getAsJsonArray("interactionGroups")) {
            if (str(e.getAsJsonObject(), "id").equals(p.get("groupId"))) {
                group = e.getAsJsonObject();
            }
        }
        if (group == null) {
            return fail("互动组不存在");
        }
        List<String> classGUIDs = new ArrayList<>();
        classGUIDs.add(str(group, "master"));
        group.getAsJsonArray("members").forEach(m -> classGUIDs.add(m.getAsString()));
        List<Object> classes = new ArrayList<>();
        for (String classGUID : classGUIDs) {
            JsonObject klass = klass(classGUID);
            Map<String, Object> info = map("classGUID", classGUID, "className", str(klass, "name"),
                    "schoolGUID", str(klass, "school"), "schoolName", str(school(str(klass, "school")), "name"),
                    "classCameraGUID", str(klass, "classCamera"), "teachingCameraGUID", str(klass, "teachingCamera"),
                    "teachingScreenRecordCameraGUID", str(klass, "screenCamera"));
            if (!detail) {
                JsonObject classCamera = camera(str(klass, "classCamera"));
                info.putAll(map("shareId", str(classCamera, "shareId"), "uk", str(classCamera, "uk")));
                String[][] kinds = {{"classCamera", "classCamera", "classCameraSubDeviceManager"},
                        {"teachingCamera", "teachingCamera", "teachingCameraSubDeviceManager"},
                        {"screenCamera", "teachingScreenRecordCamera", "teachingScreenSubDeviceManager"}};
                for (String[] kind : kinds) {
                    String guid = str(klass, kind[0]);
                    JsonObject camera = camera(guid);
                    info.putAll(map(kind[1] + "Status", camera == null ? "0" : str(camera, "status"),
                            kind[1] + "RtmpUrl", camera == null ? "" : rtmpUrl(guid),
                            kind[2] + "NetAddr", camera == null ? "" : "2130706433",
                            kind[2] + "Port", camera == null ? "" : "9000"));
                }
            }
            classes.add(info);
        }
        return ok("获取成功", map("url", detail ? base + "APPInteraction/getCameraPlayUrls?groupId=" + str(group, "id") : "",
                "classes", classes));
    }

    // ---- pages and images ----

    private Object carouselImages(Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("carousels")) {
            JsonObject carousel = e.getAsJsonObject();
            if (p.containsKey("imageType") && !p.get("imageType").equals(str(carousel, "imageType"))) {
                continue;
            }
            JsonObject course = courses.get(str(carousel, "course"));
            list.add(map("imageAID", str(carousel, "id"), "imageTitle", str(carousel, "title"),
                    "imageIndex", String.valueOf(list.size() + 1), "imageUrl", image("banner-" + str(carousel, "id")),
                    "pageUrl", carousel.has("page") ? base + "pages/" + str(carousel, "page") : "",
                    "imageJumpType", str(carousel, "jumpType"), "valid", "1",
                    "serviceAID", str(carousel, "course"), "serviceType", course == null ? "" : str(course, "type"),
                    "serviceInfo", course == null ? new LinkedHashMap<>() : courseInfo(course)));
        }
        return ok("获取成功", list);
    }

    private Object webPage(Map<String, String> p) {
        JsonElement page = data.getAsJsonObject("pages").get(p.get(""));
        return page == null ? null : page(str(page.getAsJsonObject(), "title"), str(page.getAsJsonObject(), "body"));
    }

    private Raw page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h2>" + title + "</h2><p>" + body + "</p></body></html>";
        return new Raw("text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private String image(String name) {
        return base + "images/" + name + ".png";
    }

    /** A solid placeholder picture, its colour chosen by the name. */
    private Object image(Map<String, String> p) {
        String name = p.get("");
        if (!name.endsWith(".png")) {
            return null;
        }
        boolean avatar = name.startsWith("avatar-");
        return new Raw("image/png", png(avatar ? 96 : 320, avatar ? 96 : 180,
                COLORS[Math.floorMod(name.hashCode(), COLORS.length)]));
    }

    private static byte[] png(int width, int height, int rgb) {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < height; y++) {
                out.write(0);
                for (int x = 0; x < width; x++) {
                    out.write(rgb >> 16);
                    out.write(rgb >> 8);
                    out.write(rgb);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] body) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(body);
        png.writeBytes(ByteBuffer.allocate(4).putInt(body.length).array());
        png.writeBytes(name);
        png.writeBytes(body);
        png.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- helpers ----

    private Map<String, Object> ok(String info, Object data) {
        return map("result", "0", "info", info, "data", data);
    }

    /** data is an empty object: several parsers read it before they look at result. */
    private Map<String, Object> fail(String info) {
        return map("result", "1", "info", info, "data", new LinkedHashMap<>());
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static <T> List<T> pageOf(List<T> list, Map<String, String> p) {
        int size = intParam(p, "pageSize", list.size());
        int from = Math.max(0, (intParam(p, "pageSN", 1) - 1) * size);
        return size <= 0 || from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + size));
    }

    private static int intParam(Map<String, String> p, String key, int fallback) {
        try {
            return Integer.parseInt(p.get(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static long longParam(Map<String, String> p, String key) {
        try {
            return Long.parseLong(p.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private JsonObject entry(String table, String guid) {
        JsonElement entry = data.getAsJsonObject(table).get(guid == null ? "" : guid);
        return entry == null ? new JsonObject() : entry.getAsJsonObject();
    }

    private JsonObject klass(String guid) {
        return entry("classes", guid);
    }

    private JsonObject school(String guid) {
        return entry("schools", guid);
    }

    private JsonObject teacher(String guid) {
        return entry("teachers", guid);
    }
}
