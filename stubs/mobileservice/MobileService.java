// Stand-in of the app's MobileService web service (the real server can't be had): plain HTTP on
// 127.0.0.1 (JDK sockets only), answers computed from stubs/mobileservice/data.json and the request;
// writes live in memory.
package mobileservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs a loopback HTTP server whose accept loop gives every connection its own daemon thread. That
 * thread reads one request, merges the query and form fields into one map, with form fields
 * overriding query fields of the same name, and writes one answer before closing. Anschluss.aspx
 * takes JSON bufhead/bufbody, picks a handler by opType and wkType, and wraps the result in a
 * reshead/resbody envelope. Other known paths build HTML pages, and a path that route leaves
 * unanswered is served as a file under files/. start loads the shared data object that every
 * handler reads and some extend, and respond is synchronized so those changes never overlap.
 */
public class MobileService {
    private static final File DIR = new File("stubs/mobileservice");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String EST = "MobileService/Web/Estimate/";
    private static String url;
    private static JsonObject data;

    /** Starts the server once, sets the system property mobileservice.url to it and returns it. */
    public static synchronized String start() {
        if (url == null) {
            try {
                data = new JsonParser().parse(new String(Files.readAllBytes(new File(DIR, "data.json").toPath()),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                // a plain socket loop: the JDK's HttpServer refuses the raw { } that OkHttp leaves in the query
                ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
                daemon(() -> {
                    while (true) {
                        try {
                            Socket s = server.accept();
                            daemon(() -> serve(s));
                        } catch (IOException e) {
                            return;
                        }
                    }
                });
                url = "http://127.0.0.1:" + server.getLocalPort() + "/";
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.setProperty("mobileservice.url", url);
        return url;
    }

    // ---- HTTP ----

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "mobileservice");
        t.setDaemon(true);
        t.start();
    }

    /** One request per connection (the answer closes it). */
    private static void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] line = readLine(in).split(" ");
            int length = 0;
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                if (h.toLowerCase().startsWith("content-length:")) {
                    length = Integer.parseInt(h.substring(15).trim());
                }
            }
            byte[] body = new byte[length];
            for (int n = 0, r; n < length && (r = in.read(body, n, length - n)) > 0; n += r) {
                // read the form body
            }
            if (line.length < 2) {
                return;
            }
            int i = line[1].indexOf('?');
            String path = decode(i < 0 ? line[1] : line[1].substring(0, i), false);
            Map<String, String> q = params(i < 0 ? null : line[1].substring(i + 1));
            q.putAll(params(new String(body, StandardCharsets.UTF_8)));
            s.getOutputStream().write(respond(path, q));
        } catch (IOException | RuntimeException e) {
            // the connection is dropped
        }
    }

    private static String readLine(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                b.write(c);
            }
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The whole HTTP answer; synchronized, so the in-memory writes need no other lock. */
    private static synchronized byte[] respond(String path, Map<String, String> q) throws IOException {
        int code = 200;
        String type = "text/html; charset=utf-8";
        byte[] out;
        try {
            String text = route(path.substring(1), q);
            if (text != null) {
                if (text.startsWith("{")) {
                    type = "application/json; charset=utf-8";
                }
                out = text.getBytes(StandardCharsets.UTF_8);
            } else {
                File f = file(path, q.get("FileName"));
                if (f != null && f.isFile()) {
                    type = f.getName().endsWith(".pdf") ? "application/pdf" : f.getName().endsWith(".png") ? "image/png"
                            : f.getName().endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
                    out = Files.readAllBytes(f.toPath());
                } else if (path.startsWith("/MobileService/PDF/") && data.getAsJsonArray("pdfs").contains(new JsonPrimitive(f.getName()))) {
                    type = "application/pdf";
                    out = onePagePdf();
                } else if (path.matches("/MobileService/J[JK]Media/[^/]+") && data.getAsJsonObject("videos")
                        .getAsJsonArray(path.contains("JJMedia") ? "410" : "430").contains(new JsonPrimitive(f.getName()))) {
                    type = "video/mp4";
                    out = Files.readAllBytes(new File(DIR, "files/心肺复苏.mp4").toPath());
                } else {
                    code = 404;
                    out = page("404", "<p>未找到：" + esc(path) + "</p>").getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (RuntimeException e) {
            code = 500;
            out = page("500", "<p>" + esc(String.valueOf(e)) + "</p>").getBytes(StandardCharsets.UTF_8);
        }
        String head = "HTTP/1.1 " + code + (code == 200 ? " OK" : code == 404 ? " Not Found" : " Internal Server Error")
                + "\r\nContent-Type: " + type + "\r\nContent-Length: " + out.length + "\r\nConnection: close\r\n\r\n";
        byte[] h = head.getBytes(StandardCharsets.UTF_8), all = Arrays.copyOf(h, h.length + out.length);
        System.arraycopy(out, 0, all, h.length, out.length);
        return all;
    }

    /** A one-page PDF, like those in files/, for a document that data.json lists and files/ doesn't hold. */
    private static byte[] onePagePdf() {
        String text = "BT /F1 16 Tf 50 780 Td (A document of the MobileService stand-in) Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static Map<String, String> params(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String p : s.split("&")) {
            int i = p.indexOf('=');
            m.put(decode(i < 0 ? p : p.substring(0, i), true).trim(), i < 0 ? "" : decode(p.substring(i + 1), true));
        }
        return m;
    }

    /** Percent-decoding (UTF-8) that keeps a '%' not followed by two hex digits, as OkHttp sends it. */
    private static String decode(String s, boolean plusIsSpace) {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        byte[] in = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < in.length; i++) {
            if (in[i] == '%' && i + 2 < in.length && Character.digit(in[i + 1], 16) >= 0 && Character.digit(in[i + 2], 16) >= 0) {
                b.write(Character.digit(in[i + 1], 16) * 16 + Character.digit(in[i + 2], 16));
                i += 2;
            } else {
                b.write(plusIsSpace && in[i] == '+' ? ' ' : in[i]);
            }
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Files: MobileService/PDF|JJMedia|JKMedia|Images/name and MobileService/Attachment.aspx?FileName=name. */
    private static File file(String path, String attachment) {
        String[] p = path.split("/");
        if (p.length == 4 && p[1].equals("MobileService") && p[2].matches("PDF|JJMedia|JKMedia|Images")) {
            return new File(DIR, "files/" + p[3]);
        }
        if (path.equals("/MobileService/Attachment.aspx") && attachment != null && new File(attachment).getName().equals(attachment)) {
            return new File(DIR, "files/" + attachment);
        }
        return null;
    }

    private static String route(String path, Map<String, String> q) {
        if (path.equals("MobileService/Anschluss.aspx")) {
            return anschluss(json(q.get("bufhead")), json(q.get("bufbody")));
        }
        String report = "MobileService/Web/EstimateReport/EstimateReport", tool = "MobileService/web/tool/";
        if (path.startsWith(report) && path.endsWith(".aspx")) {
            return estimateReport(path.substring(report.length(), path.length() - 5), emp("empno", q.get("EstID")));
        }
        if (path.startsWith(tool) && path.endsWith(".html")) {
            return tool(path.substring(tool.length(), path.length() - 5), q);
        }
        switch (path) {
            case EST + "EstimateEvaluateQuestionInfo.aspx": return questionnaire(emp("empno", q.get("Emp_ID")));
            case EST + "EstimateEvaluateQuestionSave.aspx": return questionnaireSave(emp("empno", q.get("Emp_ID")), q);
            case EST + "StressAssessPSTRI.aspx": return stressForm(emp("empno", q.get("Emp_ID")));
            case EST + "StressAssessPSTRISave.aspx": return stressSave(emp("empno", q.get("Emp_ID")), q);
            case EST + "StressAssessReport.aspx": return stressReport(emp("empno", q.get("Emp_ID")), q.get("No"));
            case "MobileService/Web/HealthCheck/HealthCheckHistory.aspx": return checkHistory(q);
            case "MobileService/Web/Knowledge/Knowledge.aspx": return knowledge(q.get("id"));
            case "Menu.do": return sportPrescription(emp("EmpCarId", q.get("certNo")));
            case "UwUserFoodUrecipe.do": return foodPrescription(emp("EmpCarId", q.get("certNo")));
            default: return null;
        }
    }

    // ---- JSON helpers ----

    /** bufhead/bufbody: JSON with single or double quotes; what does not parse is an empty object. */
    private static JsonObject json(String s) {
        try {
            JsonElement e = new JsonParser().parse(s == null ? "" : s);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    private static int num(JsonObject o, String key) {
        return str(o, key).isEmpty() ? 0 : o.get(key).getAsInt();
    }

    private static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.addProperty(k, str(from, k));
        }
        return o;
    }

    private static JsonObject find(String list, String key, String value) {
        for (JsonObject o : list(arr(data, list))) {
            if (value != null && str(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject emp(String key, String value) {
        return find("employees", key, value);
    }

    private static String day(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).toString();
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    /** Time of a dated record: "date" when written here, else daysAgo and time from the data file. */
    private static String when(JsonObject rec) {
        return rec.has("date") ? str(rec, "date") : (day(num(rec, "daysAgo")) + " " + str(rec, "time")).trim();
    }

    private static List<JsonObject> newestFirst(JsonArray a) {
        List<JsonObject> l = list(a);
        l.sort(Comparator.comparing(MobileService::when).reversed());
        return l;
    }

    // ---- Anschluss.aspx ----

    private static String reply(int res, String msg, JsonElement body) {
        JsonObject head = new JsonObject();
        head.addProperty("res", res);
        head.addProperty("resmsg", msg);
        JsonArray heads = new JsonArray();
        heads.add(head);
        JsonObject o = new JsonObject();
        o.add("reshead", heads);
        o.add("resbody", body);
        return GSON.toJson(o);
    }

    /** res 1 with the body, or res 2 with a null body (the screens parse it straight into their model). */
    private static String answer(JsonElement body, String none) {
        boolean empty = body == null || body.isJsonArray() && body.getAsJsonArray().size() == 0;
        return empty ? reply(2, none, JsonNull.INSTANCE) : reply(1, "成功", body);
    }

    private static String anschluss(JsonObject head, JsonObject b) {
        String op = str(head, "opType");
        String key = op.matches("[0678]") ? op : op + "/" + str(head, "wkType");
        switch (key) {
            case "8": return login(emp("uNo", str(b, "un")), str(b, "pw"));
            case "6": return cardLogin(emp("EmpCarId", str(b, "cardid")));
            case "0": return changePassword(emp("empno", str(b, "uid")), b);
            case "7": return resetPassword(emp("EmpCarId", str(b, "IdCard")), b);
            case "3/410": case "3/430": return answer(data.getAsJsonObject("videos").get(str(head, "wkType")), "暂无视频");
            case "3/441": return contacts(str(b, "type"));
            case "3/200": return phyReport(emp("empno", str(b, "Emp_No")), str(b, "Year"));
            case "3/202": return dataFxItems(emp("empno", str(b, "Emp_No")), str(b, "Sub_IdOne"));
            case "3/203": return dataFxRecord(emp("empno", str(b, "Emp_No")), str(b, "Sub_IdTwo"));
            case "3/100": return diseasesByYear(emp("empno", str(b, "empno")));
            case "4/100": return diseaseKnowledge(find("diseases", "id", str(b, "illid")));
            case "3/102": return healthState(emp("empno", str(b, "empno")));
            case "3/110": case "3/450": return answer(articles(str(head, "wkType"), null), "暂无信息");
            case "4/110": case "4/450": return answer(articles(str(head, "wkType"), str(b, "Id")), "该信息不存在");
            case "3/101": return risk(emp("empno", str(b, "Emp_No")));
            case "3/302": return latestAssessment(emp("empno", str(b, "id")));
            case "3/330": return pressureList(emp("empno", str(b, "Emp_No")));
            case "3/340": return monitor(emp("empno", str(b, "EmpNo")));
            case "3/350": return illnessHistory(emp("empno", str(b, "EmpNo")));
            case "3/460": return questions(str(b, "id"));
            case "4/460": return questionDetail(find("questions", "Mpi_No", str(b, "id")));
            case "5/460": return ask(emp("empno", str(b, "EmpNo")), str(b, "MpiTitle"), str(b, "MpiContent"));
            default: return reply(0, "不支持的请求：" + key, new JsonPrimitive(""));
        }
    }

    private static JsonObject user(JsonObject e) {
        return copy(e, "uNo", "empno", "uchname", "sex", "age", "height", "weight", "EmpCarId");
    }

    private static String login(JsonObject e, String pw) {
        if (e == null || !str(e, "pw").equals(pw)) {
            return reply(0, "用户名或密码错误", new JsonPrimitive(""));
        }
        return reply(1, "登录成功", user(e));
    }

    private static String cardLogin(JsonObject e) {
        return e == null ? reply(2, "该卡号未登记", new JsonPrimitive("")) : reply(1, "登录成功", user(e));
    }

    private static String changePassword(JsonObject e, JsonObject b) {
        if (e == null || !str(e, "uNo").equals(str(b, "un"))) {
            return reply(0, "用户不存在", new JsonPrimitive(""));
        }
        if (!str(e, "pw").equals(str(b, "oldpwd"))) {
            return reply(0, "原密码错误", new JsonPrimitive(""));
        }
        if (str(b, "newpwd").isEmpty() || !str(b, "newpwd").equals(str(b, "confirmPwd"))) {
            return reply(0, "两次输入的新密码不一致", new JsonPrimitive(""));
        }
        e.addProperty("pw", str(b, "newpwd"));
        return reply(1, "密码修改成功，请重新登录", new JsonPrimitive(""));
    }

    /** The new password is the last six characters of the id card. */
    private static String resetPassword(JsonObject e, JsonObject b) {
        if (e == null || !str(e, "uchname").equals(str(b, "UserName")) || !str(e, "uNo").equals(str(b, "UserNo"))) {
            return reply(0, "身份证号、姓名与账号不匹配，密码重置失败", new JsonPrimitive(""));
        }
        String id = str(e, "EmpCarId");
        e.addProperty("pw", id.substring(id.length() - 6));
        return reply(1, "密码已重置为" + str(e, "pw") + "，请记好新密码", new JsonPrimitive(""));
    }

    private static String contacts(String type) {
        JsonArray a = new JsonArray();
        for (JsonObject c : list(arr(data, "contacts"))) {
            if (str(c, "type").equals(type)) {
                a.add(copy(c, "YwsMc", "YwsJb", "SsDw", "YwsDz", "YwsDh", "JjJzDh", "JhcDh", "YlfwTgf"));
            }
        }
        return answer(a, "暂无通讯录");
    }

    // ---- physical exams ----

    private static List<JsonObject> exams(JsonObject e) {
        List<JsonObject> l = list(arr(e, "exams"));
        l.sort(Comparator.comparingInt(x -> num(x, "yearsAgo")));
        return l;
    }

    private static String year(JsonObject rec) {
        return String.valueOf(LocalDate.now().getYear() - num(rec, "yearsAgo"));
    }

    private static JsonObject item(String id) {
        return find("items", "id", id);
    }

    private static String subject(String id) {
        return str(data.getAsJsonObject("subjects"), id);
    }

    /** "" for a normal result, else ↑, ↓ or 异常. */
    private static String flag(JsonObject item, String v) {
        if (item.has("normal")) {
            return v.equals(str(item, "normal")) ? "" : "异常";
        }
        if (str(item, "up").isEmpty()) {
            return "";
        }
        double x = Double.parseDouble(v);
        return x > Double.parseDouble(str(item, "up")) ? "↑" : x < Double.parseDouble(str(item, "down")) ? "↓" : "";
    }

    private static String range(JsonObject item) {
        return item.has("normal") ? str(item, "normal") : str(item, "up").isEmpty() ? ""
                : str(item, "down") + "～" + str(item, "up") + str(item, "unit");
    }

    private static List<String> diseaseIds(JsonObject exam) {
        List<String> l = new ArrayList<>();
        for (JsonElement d : arr(exam, "diseases")) {
            l.add(d.getAsString());
        }
        return l;
    }

    private static String names(List<String> diseaseIds, String sep) {
        List<String> l = new ArrayList<>();
        for (String id : diseaseIds) {
            l.add(str(find("diseases", "id", id), "name"));
        }
        return String.join(sep, l);
    }

    private static String phyReport(JsonObject e, String year) {
        for (JsonObject x : e == null ? new ArrayList<JsonObject>() : exams(e)) {
            if (year(x).equals(year)) {
                String base = "<h3>基本信息</h3><table border='1' cellspacing='0'>"
                        + "<tr><td>姓名</td><td>" + str(e, "uchname") + "</td><td>性别</td><td>"
                        + (str(e, "sex").equals("1") ? "男" : "女") + "</td></tr>"
                        + "<tr><td>单位</td><td>" + str(e, "dept") + "</td><td>年龄</td><td>" + str(e, "age") + "</td></tr>"
                        + "<tr><td>体检日期</td><td>" + year + "-" + str(x, "md") + "</td><td>体检机构</td><td>"
                        + str(x, "hospital") + "</td></tr></table>";
                List<String> d = diseaseIds(x);
                String suggest = "<h3>结论建议</h3><p>" + (d.isEmpty() ? "" : "主要问题：" + names(d, "、") + "。</p><p>")
                        + str(x, "suggest") + "</p>";
                StringBuilder check = new StringBuilder("<h3>检查结果</h3><table border='1' cellspacing='0'>"
                        + "<tr><th>科室</th><th>项目</th><th>结果</th><th>参考范围</th><th>提示</th></tr>");
                for (Map.Entry<String, JsonElement> r : x.getAsJsonObject("results").entrySet()) {
                    JsonObject it = item(r.getKey());
                    String v = r.getValue().getAsString();
                    check.append("<tr><td>").append(subject(str(it, "one"))).append("</td><td>").append(str(it, "name"))
                            .append("</td><td>").append(v).append(it.has("normal") ? "" : str(it, "unit")).append("</td><td>")
                            .append(range(it)).append("</td><td>").append(flag(it, v)).append("</td></tr>");
                }
                JsonObject r = obj("Base", base, "Check", check.append("</table>").toString(), "Suggest", suggest);
                return reply(1, "成功", r);
            }
        }
        return reply(2, year + "年无体检信息", JsonNull.INSTANCE);
    }

    private static String dataFxItems(JsonObject e, String one) {
        JsonArray a = new JsonArray();
        for (JsonObject it : list(arr(data, "items"))) {
            if (e != null && str(it, "one").equals(one) && history(e, str(it, "id")).length() > 0) {
                a.add(obj("Emp_No", str(e, "empno"), "Sub_IdOne", one, "Sub_NameOne", subject(one),
                        "Sub_IdTwo", str(it, "id"), "Sub_NameTwo", str(it, "name")));
            }
        }
        return answer(a, "暂无数据");
    }

    /** Table rows (year, date, result, flag) of one item over the employee's exams, newest first. */
    private static String history(JsonObject e, String id) {
        StringBuilder s = new StringBuilder();
        JsonObject it = item(id);
        for (JsonObject x : exams(e)) {
            JsonElement v = x.getAsJsonObject("results").get(id);
            if (v != null) {
                s.append("<tr><td>").append(year(x)).append("-").append(str(x, "md")).append("</td><td>").append(v.getAsString())
                        .append(it.has("normal") ? "" : str(it, "unit")).append("</td><td>").append(flag(it, v.getAsString())).append("</td></tr>");
            }
        }
        return s.toString();
    }

    private static String knowLink(String id, String name) {
        return "<p><a href='" + url + "MobileService/Web/Knowledge/Knowledge.aspx?id=" + id + "'>" + name + "相关知识</a></p>";
    }

    private static String dataFxRecord(JsonObject e, String two) {
        StringBuilder s = new StringBuilder();
        String name = subject(two);
        if (e != null && two.equals("1000")) {
            for (JsonObject x : exams(e)) {
                List<String> d = diseaseIds(x);
                s.append("<h4>").append(year(x)).append("-").append(str(x, "md")).append(" ").append(str(x, "hospital")).append("</h4><p>")
                        .append(d.isEmpty() ? "" : "主要问题：" + names(d, "、") + "。").append(str(x, "suggest")).append("</p>");
            }
        } else if (e != null) {
            for (JsonObject it : list(arr(data, "items"))) {
                if (str(it, "id").equals(two) || str(it, "one").equals(two)) {
                    String rows = history(e, str(it, "id"));
                    if (rows.length() > 0) {
                        name = name.isEmpty() ? str(it, "name") : name;
                        s.append("<h4>").append(str(it, "name")).append(range(it).isEmpty() ? "" : "（参考：" + range(it) + "）")
                                .append("</h4><table border='1' cellspacing='0'><tr><th>日期</th><th>结果</th><th>提示</th></tr>")
                                .append(rows).append("</table>").append(knowLink(str(it, "id"), str(it, "name")));
                    }
                }
            }
        }
        if (s.length() == 0) {
            return reply(2, "暂无数据", JsonNull.INSTANCE);
        }
        JsonObject r = obj("Emp_No", str(e, "empno"), "Sub_IdTwo", two, "Sub_NameTwo", name, "CheckRecord", s.toString());
        JsonArray a = new JsonArray();
        a.add(r);
        return reply(1, "成功", a);
    }

    private static String diseasesByYear(JsonObject e) {
        JsonArray a = new JsonArray();
        List<JsonObject> ex = e == null ? new ArrayList<JsonObject>() : exams(e);
        for (int i = 0; i < ex.size(); i++) {
            List<String> d = diseaseIds(ex.get(i));
            if (d.isEmpty()) {
                continue;
            }
            List<String> before = i + 1 < ex.size() ? diseaseIds(ex.get(i + 1)) : new ArrayList<String>();
            List<String> added = new ArrayList<>(d);
            added.removeAll(before);
            List<String> gone = new ArrayList<>(before);
            gone.removeAll(d);
            JsonObject r = obj("empno", str(e, "empno"), "empname", str(e, "uchname"), "jyear", year(ex.get(i)),
                    "bingzhong", names(d, ";"), "bingzhongid", String.join(";", d), "xinzeng", names(added, ";"),
                    "xinzengid", String.join(";", added), "jianshao", names(gone, ";"), "jianshaoid", String.join(";", gone),
                    "illid", String.join(";", d));
            r.addProperty("num", d.size());
            a.add(r);
        }
        return answer(a, "暂无筛查记录");
    }

    private static String diseaseKnowledge(JsonObject d) {
        if (d == null) {
            return reply(2, "暂无该病种知识", JsonNull.INSTANCE);
        }
        JsonArray a = new JsonArray();
        a.add(obj("Title", diseaseHtml(d)));
        return reply(1, "成功", a);
    }

    private static String diseaseHtml(JsonObject d) {
        return "<h3>" + str(d, "name") + "</h3><p>" + str(d, "know") + "</p><h4>运动建议</h4><p>" + str(d, "sport")
                + "</p><h4>饮食建议</h4><p>" + str(d, "food") + "</p>";
    }

    /** Normal, abnormal and current illness of the latest exam, in that order. */
    private static String healthState(JsonObject e) {
        List<JsonObject> ex = e == null ? new ArrayList<JsonObject>() : exams(e);
        if (ex.isEmpty()) {
            return reply(2, "暂无体检数据", JsonNull.INSTANCE);
        }
        JsonObject x = ex.get(0);
        int normal = 0;
        List<String> names = new ArrayList<>(), ids = new ArrayList<>(), up = new ArrayList<>(), down = new ArrayList<>(), unit = new ArrayList<>();
        for (Map.Entry<String, JsonElement> r : x.getAsJsonObject("results").entrySet()) {
            JsonObject it = item(r.getKey());
            if (flag(it, r.getValue().getAsString()).isEmpty()) {
                normal++;
            } else {
                names.add(str(it, "name"));
                ids.add(r.getKey());
                up.add(str(it, "up"));
                down.add(str(it, "down"));
                unit.add(str(it, "unit"));
            }
        }
        List<String> d = diseaseIds(x);
        List<String> dUp = new ArrayList<>(), dDown = new ArrayList<>(), dUnit = new ArrayList<>();
        for (String id : d) {
            JsonObject it = item(str(find("diseases", "id", id), "item"));
            dUp.add(str(it, "up"));
            dDown.add(str(it, "down"));
            dUnit.add(str(it, "unit"));
        }
        JsonArray a = new JsonArray();
        a.add(obj("num", String.valueOf(normal), "jyear", year(x), "bingzhong", "", "bingzhongid", "", "up", "", "down", "", "danwei", ""));
        a.add(obj("num", String.valueOf(names.size()), "jyear", year(x), "bingzhong", String.join(",", names),
                "bingzhongid", String.join(",", ids), "up", String.join(",", up), "down", String.join(",", down), "danwei", String.join(",", unit)));
        a.add(obj("num", String.valueOf(d.size()), "jyear", year(x), "bingzhong", names(d, ";"), "bingzhongid", String.join(";", d),
                "up", String.join(",", dUp), "down", String.join(",", dDown), "danwei", String.join(",", dUnit)));
        return reply(1, "成功", a);
    }

    private static String monitor(JsonObject e) {
        JsonArray a = new JsonArray();
        for (JsonObject x : e == null ? new ArrayList<JsonObject>() : exams(e)) {
            JsonObject res = x.getAsJsonObject("results");
            JsonObject m = new JsonObject();
            for (Map.Entry<String, JsonElement> f : data.getAsJsonObject("monitor").entrySet()) {
                List<String> parts = new ArrayList<>();
                String unit = "";
                for (JsonElement id : f.getValue().getAsJsonArray()) {
                    JsonObject it = item(id.getAsString());
                    String v = str(res, id.getAsString());
                    unit = str(it, "unit");
                    // BloodFat is split on ';' by the screen, one named value per part
                    parts.add(f.getKey().equals("BloodFat") ? str(it, "name") + " " + v + unit : v);
                }
                m.addProperty(f.getKey(), f.getKey().equals("BloodFat") ? String.join(";", parts) : String.join("/", parts) + unit);
            }
            double bmi = bmi(Double.parseDouble(str(res, "000201")), Double.parseDouble(str(res, "000202")));
            m.addProperty("BMI", String.format("%.1f(%s)", bmi, bmiLevel(bmi)));
            a.add(m);
        }
        return answer(a, "暂无检测数据");
    }

    private static String risk(JsonObject e) {
        JsonObject r = e == null ? null : e.getAsJsonObject("risk");
        if (r == null) {
            return reply(2, "暂无评估数据", JsonNull.INSTANCE);
        }
        return reply(1, "成功", obj("Emp_No", str(e, "empno"), "Year", year(r), "daixie", str(r, "daixie"), "CIV", str(r, "CIV"),
                "Diab", str(r, "Diab"), "Lung", str(r, "Lung"), "HBP", str(r, "HBP")));
    }

    // ---- assessments, pressure, history, questions ----

    private static String latestAssessment(JsonObject e) {
        List<JsonObject> l = e == null ? new ArrayList<JsonObject>() : newestFirst(arr(e, "assessments"));
        return l.isEmpty() ? reply(2, "暂无评估报告", new JsonPrimitive("")) : reply(1, "成功", new JsonPrimitive(when(l.get(0))));
    }

    private static String pressureList(JsonObject e) {
        JsonArray a = new JsonArray();
        JsonArray p = arr(e, "pressure");
        for (JsonObject rec : newestFirst(p)) {
            a.add(obj("Emp_No", str(e, "empno"), "PingGuDate", when(rec),
                    "PingGuReport", EST + "StressAssessReport.aspx?Emp_ID=" + str(e, "empno") + "&No=" + indexOf(p, rec)));
        }
        return answer(a, "暂无压力评估");
    }

    private static int indexOf(JsonArray a, JsonObject o) {
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i) == o) {
                return i;
            }
        }
        return -1;
    }

    private static String illnessHistory(JsonObject e) {
        JsonArray a = new JsonArray();
        for (JsonObject h : newestFirst(arr(e, "history"))) {
            JsonObject o = copy(h, "Hospital", "DoctorAdvice", "HealthProblem", "ExistingDisease", "Heading");
            o.addProperty("EmpNo", str(e, "empno"));
            o.addProperty("CheckDate", day(num(h, "daysAgo")));
            a.add(o);
        }
        return answer(a, "暂无既往病历");
    }

    private static String questions(String empNo) {
        JsonArray a = new JsonArray();
        JsonObject e = emp("empno", empNo);
        for (JsonObject q : newestFirst(arr(data, "questions"))) {
            if (e != null && str(q, "EmpNo").equals(empNo)) {
                int n = arr(q, "answers").size();
                a.add(obj("Mpi_No", str(q, "Mpi_No"), "Mpi_title", str(q, "Mpi_title"), "Mpi_Count", String.valueOf(n),
                        "Mpi_Flag", n > 0 ? "1" : "0", "CreatedBy", str(e, "uchname"), "CreateOn", when(q), "DeptName", str(e, "dept")));
            }
        }
        return answer(a, "暂无咨询");
    }

    /** One row per answer (an unanswered question gives one row without answer). */
    private static String questionDetail(JsonObject q) {
        JsonArray a = new JsonArray();
        if (q != null) {
            JsonObject e = emp("empno", str(q, "EmpNo"));
            List<JsonObject> answers = list(arr(q, "answers"));
            for (int i = 0; i < Math.max(1, answers.size()); i++) {
                JsonObject ans = i < answers.size() ? answers.get(i) : null;
                a.add(obj("Mpi_title", str(q, "Mpi_title"), "Mpi_No", str(q, "Mpi_No"), "Mpi_Count", String.valueOf(answers.size()),
                        "Mpi_Flag", answers.isEmpty() ? "0" : "1", "CreatedBy", ans == null ? str(e, "uchname") : str(ans, "CreatedBy"),
                        "CreatedOn", ans == null ? when(q) : when(ans), "DeptName", str(e, "dept"), "Mai_Content", str(ans, "Mai_Content"),
                        "Mpi_Content", str(q, "Mpi_Content"), "CreateOn", when(q)));
            }
        }
        return answer(a, "该咨询不存在");
    }

    private static String ask(JsonObject e, String title, String content) {
        if (e == null || title.isEmpty()) {
            return reply(0, "提交失败", new JsonPrimitive(""));
        }
        int max = 1000;
        for (JsonObject q : list(arr(data, "questions"))) {
            max = Math.max(max, Integer.parseInt(str(q, "Mpi_No").substring(1)));
        }
        JsonObject q = obj("Mpi_No", "Q" + (max + 1), "EmpNo", str(e, "empno"), "date", now(), "Mpi_title", title, "Mpi_Content", content);
        q.add("answers", new JsonArray());
        data.getAsJsonArray("questions").add(q);
        return reply(1, "提交成功", new JsonPrimitive(str(q, "Mpi_No")));
    }

    /** Articles of wkType 110 (notices) or 450 (news), newest first; id picks one. */
    private static JsonArray articles(String wkType, String id) {
        JsonArray a = new JsonArray();
        List<JsonObject> l = list(data.getAsJsonObject("articles").getAsJsonArray(wkType));
        l.sort(Comparator.comparingInt(x -> num(x, "daysAgo")));
        for (JsonObject x : l) {
            if (id == null || str(x, "ArticleId").equals(id)) {
                a.add(obj("ArticleId", str(x, "ArticleId"), "ArticleTitle", str(x, "ArticleTitle"),
                        "ArticleAddDate", day(num(x, "daysAgo")), "ArticleContent", str(x, "ArticleContent").replace("{base}", url)));
            }
        }
        return a;
    }

    // ---- web pages ----

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width,initial-scale=1'>"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:12px}table{border-collapse:collapse;width:100%}"
                + "td,th{padding:4px;font-size:14px}</style></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    private static String noEmployee() {
        return page("提示", "<p>未找到该职工的健康档案</p>");
    }

    private static String estimateReport(String flag, JsonObject e) {
        if (e == null) {
            return noEmployee();
        }
        JsonObject r = e.getAsJsonObject("risk");
        List<JsonObject> ex = exams(e);
        JsonObject def = data.getAsJsonObject("reports").getAsJsonObject(flag);
        StringBuilder s = new StringBuilder("<p>姓名：" + str(e, "uchname") + "　单位：" + str(e, "dept") + "</p>");
        if (def != null) {
            String level = str(r, str(def, "field"));
            if (level.isEmpty()) {
                return page(str(def, "name") + "风险评估", s + "<p>暂无评估数据</p>");
            }
            s.append("<p>评估年份：").append(year(r)).append("</p><p>风险等级：<b>").append(level).append("</b></p><p>")
                    .append(str(def, "know")).append("</p><h4>建议</h4><p>").append(str(data.getAsJsonObject("advice"), level)).append("</p>");
            return page(str(def, "name") + "风险评估", s.toString());
        }
        switch (flag) {
            case "XXHZ":
                s.append("<p>性别：").append(str(e, "sex").equals("1") ? "男" : "女").append("　年龄：").append(str(e, "age"))
                        .append("　身高：").append(str(e, "height")).append("cm　体重：").append(str(e, "weight")).append("kg</p>");
                if (!ex.isEmpty()) {
                    s.append("<h4>最近一次体检（").append(year(ex.get(0))).append("年）</h4><table border='1' cellspacing='0'>");
                    for (Map.Entry<String, JsonElement> x : ex.get(0).getAsJsonObject("results").entrySet()) {
                        JsonObject it = item(x.getKey());
                        s.append("<tr><td>").append(str(it, "name")).append("</td><td>").append(x.getValue().getAsString())
                                .append(it.has("normal") ? "" : str(it, "unit")).append("</td><td>")
                                .append(flag(it, x.getValue().getAsString())).append("</td></tr>");
                    }
                    s.append("</table>");
                }
                return page("信息汇总", s.toString());
            case "SHFS":
                List<JsonObject> as = newestFirst(arr(e, "assessments"));
                if (as.isEmpty()) {
                    return page("生活方式", s + "<p>尚未填写健康评估问卷</p>");
                }
                s.append("<p>问卷时间：").append(when(as.get(0))).append("</p><table border='1' cellspacing='0'>");
                for (JsonObject q : list(arr(data, "questionnaire"))) {
                    String v = str(as.get(0).getAsJsonObject("answers"), str(q, "key"));
                    s.append("<tr><td>").append(str(q, "q")).append("</td><td>")
                            .append(v.isEmpty() ? "未填写" : arr(q, "options").get(Integer.parseInt(v)).getAsString()).append("</td></tr>");
                }
                return page("生活方式", s.append("</table>").toString());
            case "ZDTS":
                if (!ex.isEmpty()) {
                    s.append("<h4>异常指标（").append(year(ex.get(0))).append("年）</h4><ul>");
                    for (Map.Entry<String, JsonElement> x : ex.get(0).getAsJsonObject("results").entrySet()) {
                        JsonObject it = item(x.getKey());
                        String f = flag(it, x.getValue().getAsString());
                        if (!f.isEmpty()) {
                            s.append("<li>").append(str(it, "name")).append("：").append(x.getValue().getAsString()).append(f).append("</li>");
                        }
                    }
                    List<String> d = diseaseIds(ex.get(0));
                    s.append("</ul><h4>现患疾病</h4><p>").append(d.isEmpty() ? "无" : names(d, "、")).append("</p>");
                }
                s.append("<h4>较高风险</h4><ul>");
                for (Map.Entry<String, JsonElement> d : data.getAsJsonObject("reports").entrySet()) {
                    String level = str(r, str(d.getValue().getAsJsonObject(), "field"));
                    if (level.startsWith("高")) {
                        s.append("<li>").append(str(d.getValue().getAsJsonObject(), "name")).append("：").append(level).append("</li>");
                    }
                }
                return page("重点提示", s.append("</ul>").toString());
            default:
                return null;
        }
    }

    private static String questionnaire(JsonObject e) {
        if (e == null) {
            return noEmployee();
        }
        StringBuilder s = new StringBuilder("<form method='post' action='EstimateEvaluateQuestionSave.aspx'>"
                + "<input type='hidden' name='Emp_ID' value='" + str(e, "empno") + "'><p>" + str(e, "uchname") + "，请如实填写：</p>");
        for (JsonObject q : list(arr(data, "questionnaire"))) {
            radios(s.append("<p>").append(str(q, "q")).append("</p>"), str(q, "key"), arr(q, "options"));
        }
        return page("健康评估问卷", s.append("<p><button type='submit'>提交</button></p></form>").toString());
    }

    /** One radio button per option, valued by its index. */
    private static void radios(StringBuilder s, String name, JsonArray options) {
        for (int i = 0; i < options.size(); i++) {
            s.append("<label><input type='radio' name='").append(name).append("' value='").append(i).append("'>")
                    .append(options.get(i).getAsString()).append("</label> ");
        }
    }

    private static String questionnaireSave(JsonObject e, Map<String, String> q) {
        if (e == null) {
            return noEmployee();
        }
        JsonObject answers = new JsonObject();
        for (JsonObject item : list(arr(data, "questionnaire"))) {
            String v = q.get(str(item, "key"));
            if (v != null && v.matches("\\d") && Integer.parseInt(v) < arr(item, "options").size()) {
                answers.addProperty(str(item, "key"), q.get(str(item, "key")));
            }
        }
        JsonObject rec = obj("date", now());
        rec.add("answers", answers);
        e.getAsJsonArray("assessments").add(rec);
        return page("问卷已提交", "<p>" + str(e, "uchname") + "，您的健康评估问卷已提交（" + str(rec, "date") + "），共回答 "
                + answers.size() + " 题，评估报告已更新。</p>");
    }

    private static String stressForm(JsonObject e) {
        if (e == null) {
            return noEmployee();
        }
        JsonObject st = data.getAsJsonObject("stress");
        StringBuilder s = new StringBuilder("<form method='post' action='StressAssessPSTRISave.aspx'>"
                + "<input type='hidden' name='Emp_ID' value='" + str(e, "empno") + "'><p>请根据最近一个月的情况选择：</p>");
        JsonArray qs = arr(st, "questions");
        for (int n = 0; n < qs.size(); n++) {
            radios(s.append("<p>").append(n + 1).append(". ").append(qs.get(n).getAsString()).append("</p>"), "q" + (n + 1),
                    arr(st, "options"));
        }
        return page("心理压力评估", s.append("<p><button type='submit'>提交</button></p></form>").toString());
    }

    private static String stressSave(JsonObject e, Map<String, String> q) {
        if (e == null) {
            return noEmployee();
        }
        JsonArray answers = new JsonArray();
        for (int n = 1; n <= arr(data.getAsJsonObject("stress"), "questions").size(); n++) {
            String v = q.get("q" + n);
            answers.add(v == null || !v.matches("[0-4]") ? 0 : Integer.parseInt(v));
        }
        JsonObject rec = obj("date", now());
        rec.add("answers", answers);
        e.getAsJsonArray("pressure").add(rec);
        return page("压力评估已提交", "<p>提交时间：" + str(rec, "date") + "</p>" + stressResult(answers));
    }

    private static String stressResult(JsonArray answers) {
        int score = 0;
        for (JsonElement a : answers) {
            score += a.getAsInt();
        }
        JsonArray level = null;
        for (JsonElement l : arr(data.getAsJsonObject("stress"), "levels")) {
            if (level == null && score <= l.getAsJsonArray().get(0).getAsInt()) {
                level = l.getAsJsonArray();
            }
        }
        return "<p>得分：" + score + "</p><p>压力等级：<b>" + level.get(1).getAsString() + "</b></p><p>"
                + level.get(2).getAsString() + "</p>";
    }

    private static String stressReport(JsonObject e, String no) {
        JsonArray p = arr(e, "pressure");
        if (e == null || no == null || !no.matches("\\d+") || Integer.parseInt(no) >= p.size()) {
            return page("心理压力评估报告", "<p>未找到该评估报告</p>");
        }
        JsonObject rec = p.get(Integer.parseInt(no)).getAsJsonObject();
        JsonObject st = data.getAsJsonObject("stress");
        StringBuilder s = new StringBuilder("<p>姓名：" + str(e, "uchname") + "　评估时间：" + when(rec) + "</p>"
                + stressResult(arr(rec, "answers")) + "<table border='1' cellspacing='0'>");
        JsonArray qs = arr(st, "questions"), ans = arr(rec, "answers");
        for (int n = 0; n < qs.size(); n++) {
            s.append("<tr><td>").append(qs.get(n).getAsString()).append("</td><td>")
                    .append(arr(st, "options").get(ans.get(n).getAsInt()).getAsString()).append("</td></tr>");
        }
        return page("心理压力评估报告", s.append("</table>").toString());
    }

    /** Trend of one item (subid is an item id, or a disease id standing for its indicator item). */
    private static String checkHistory(Map<String, String> q) {
        JsonObject e = emp("empno", q.get("empNo"));
        String subid = q.get("subid");
        JsonObject d = find("diseases", "id", subid);
        String id = d != null ? str(d, "item") : subid;
        if (e == null || item(id) == null) {
            return page("历年结果", "<p>暂无该项目的检查记录</p>");
        }
        String name = q.get("subName") == null || q.get("subName").isEmpty() ? str(item(id), "name") : q.get("subName");
        String ref = q.get("sub_paraup") == null || q.get("sub_paraup").isEmpty() ? range(item(id))
                : q.get("sub_paradown") + "～" + q.get("sub_paraup") + q.get("sub_paraunit");
        return page(name + "历年结果", "<p>姓名：" + str(e, "uchname") + "　项目：" + str(item(id), "name")
                + (ref.isEmpty() ? "" : "　参考范围：" + esc(ref)) + "</p><table border='1' cellspacing='0'>"
                + "<tr><th>日期</th><th>结果</th><th>提示</th></tr>"
                + history(e, id) + "</table>" + knowLink(id, str(item(id), "name")) + (d == null ? "" : knowLink(subid, str(d, "name"))));
    }

    private static String knowledge(String id) {
        JsonObject d = find("diseases", "id", id);
        if (d != null) {
            String img = str(d, "image");
            return page(str(d, "name"), diseaseHtml(d)
                    + (img.isEmpty() ? "" : "<p><a href='" + url + "MobileService/Images/" + img + "'>查看图解</a></p>"));
        }
        JsonObject it = item(id);
        if (it == null) {
            return null;
        }
        StringBuilder s = new StringBuilder("<p>" + str(it, "know") + "</p>"
                + (range(it).isEmpty() ? "" : "<p>参考范围：" + range(it) + "</p>"));
        for (JsonObject x : list(arr(data, "diseases"))) {
            if (str(x, "item").equals(id)) {
                s.append(knowLink(str(x, "id"), str(x, "name")));
            }
        }
        return page(str(it, "name"), s.toString());
    }

    // ---- health tools and prescriptions ----

    private static final Map<String, String[]> TOOLS = new LinkedHashMap<>();

    static {
        TOOLS.put("tz", new String[]{"体重指数(BMI)计算", "height:身高(cm)", "weight:体重(kg)"});
        TOOLS.put("lxtzjsq", new String[]{"理想体重计算", "height:身高(cm)", "sex:性别(1男 2女)"});
        TOOLS.put("ydnh", new String[]{"运动能耗计算", "weight:体重(kg)", "met:运动强度(步行3.5 慢跑7 游泳6)",
                "minutes:运动时间(分钟)"});
        TOOLS.put("ytbjs", new String[]{"腰臀比计算", "waist:腰围(cm)", "hip:臀围(cm)", "sex:性别(1男 2女)"});
        TOOLS.put("yfz", new String[]{"一分钟了解自己", "height:身高(cm)", "weight:体重(kg)", "age:年龄", "sex:性别(1男 2女)"});
        TOOLS.put("jdygj", new String[]{"减掉一公斤", "intake:每天少摄入热量(kcal)", "burn:每天运动消耗热量(kcal)"});
        TOOLS.put("mtnlxq", new String[]{"每天能量需求计算", "height:身高(cm)", "weight:体重(kg)", "labor:劳动强度(1轻 2中 3重)"});
        TOOLS.put("sw", new String[]{"食物热量图谱", "food:食物", "grams:重量(g)"});
        TOOLS.put("yys", new String[]{"食物营养素计算", "food:食物", "grams:重量(g)"});
    }

    private static String tool(String name, Map<String, String> q) {
        String[] t = TOOLS.get(name);
        if (t == null) {
            return null;
        }
        StringBuilder s = new StringBuilder("<form method='get' action='" + name + ".html'>");
        Map<String, Double> v = new HashMap<>();
        boolean all = true;
        for (int i = 1; i < t.length; i++) {
            String key = t[i].split(":")[0], val = q.get(key);
            s.append("<p>").append(t[i].split(":")[1]).append("：<input name='").append(key).append("' value='").append(esc(val)).append("'></p>");
            try {
                v.put(key, Double.parseDouble(val));
            } catch (RuntimeException ex) {
                all &= key.equals("food") && val != null;
            }
        }
        s.append("<p><button type='submit'>计算</button></p></form>");
        if (name.equals("sw")) {
            s.append("<h4>常见食物热量（每100克）</h4><table border='1' cellspacing='0'>");
            List<JsonObject> foods = list(arr(data, "foods"));
            foods.sort(Comparator.comparingDouble(f -> -f.get("kcal").getAsDouble()));
            for (JsonObject f : foods) {
                s.append("<tr><td>").append(str(f, "name")).append("</td><td>").append(str(f, "kcal")).append("千卡</td></tr>");
            }
            s.append("</table>");
        }
        if (all) {
            s.append("<h4>计算结果</h4><p>").append(compute(name, v, q.get("food"))).append("</p>");
        }
        return page(t[0], s.toString());
    }

    /** Height in cm, weight in kg. */
    private static double bmi(double h, double w) {
        return w / (h / 100) / (h / 100);
    }

    private static String bmiLevel(double bmi) {
        return bmi < 18.5 ? "偏瘦" : bmi < 24 ? "正常" : bmi < 28 ? "超重" : "肥胖";
    }

    private static String bmiText(double h, double w) {
        return String.format("体重指数 %.1f，%s", bmi(h, w), bmiLevel(bmi(h, w)));
    }

    private static double ideal(double h, double sex) {
        return sex == 1 ? (h - 100) * 0.9 : (h - 100) * 0.9 - 2.5;
    }

    private static double energy(double h, double w, double labor) {
        double bmi = bmi(h, w);
        return (h - 105) * (25 + 5 * labor + (bmi >= 24 ? -5 : bmi < 18.5 ? 5 : 0));
    }

    private static String compute(String name, Map<String, Double> v, String food) {
        switch (name) {
            case "tz":
                return bmiText(v.get("height"), v.get("weight")) + "（正常范围 18.5～23.9）";
            case "lxtzjsq":
                double i = ideal(v.get("height"), v.get("sex"));
                return String.format("理想体重 %.1f 公斤，正常范围 %.1f～%.1f 公斤", i, i * 0.9, i * 1.1);
            case "ydnh":
                return String.format("本次运动约消耗 %.0f 千卡", v.get("met") * v.get("weight") * v.get("minutes") / 60);
            case "ytbjs":
                double r = v.get("waist") / v.get("hip");
                return String.format("腰臀比 %.2f，%s", r,
                        r > (v.get("sex") == 1 ? 0.9 : 0.85) ? "属于中心性肥胖，请控制腰围" : "正常");
            case "yfz":
                double h = v.get("height"), w = v.get("weight"), a = v.get("age");
                double bmr = v.get("sex") == 1 ? 66.5 + 13.75 * w + 5.003 * h - 6.755 * a : 655.1 + 9.563 * w + 1.850 * h - 4.676 * a;
                return bmiText(h, w) + String.format("；理想体重 %.1f 公斤；基础代谢 %.0f 千卡/天", ideal(h, v.get("sex")), bmr);
            case "jdygj":
                return String.format("减掉一公斤脂肪约需消耗 7700 千卡，按此计划约需 %.0f 天",
                        7700 / (v.get("intake") + v.get("burn")));
            case "mtnlxq":
                return String.format("每天约需 %.0f 千卡能量", energy(v.get("height"), v.get("weight"), v.get("labor")));
            default:
                JsonObject f = find("foods", "name", food);
                if (f == null) {
                    return "未找到该食物，可选：" + foodNames();
                }
                double g = v.get("grams") / 100;
                return name.equals("sw") ? String.format("%.0f克%s约含 %.0f 千卡", g * 100, food, g * f.get("kcal").getAsDouble())
                        : String.format("%.0f克%s：热量 %.0f 千卡，蛋白质 %.1f 克，脂肪 %.1f 克，碳水化合物 %.1f 克",
                        g * 100, food, g * f.get("kcal").getAsDouble(), g * f.get("protein").getAsDouble(),
                        g * f.get("fat").getAsDouble(), g * f.get("carb").getAsDouble());
        }
    }

    private static String foodNames() {
        List<String> l = new ArrayList<>();
        for (JsonObject f : list(arr(data, "foods"))) {
            l.add(str(f, "name"));
        }
        return String.join("、", l);
    }

    private static List<String> currentDiseases(JsonObject e) {
        List<JsonObject> ex = exams(e);
        return ex.isEmpty() ? new ArrayList<String>() : diseaseIds(ex.get(0));
    }

    private static String sportPrescription(JsonObject e) {
        if (e == null) {
            return noEmployee();
        }
        double h = Double.parseDouble(str(e, "height")), w = Double.parseDouble(str(e, "weight"));
        int age = Integer.parseInt(str(e, "age"));
        StringBuilder s = new StringBuilder("<p>姓名：" + str(e, "uchname") + "　年龄：" + age + "　" + bmiText(h, w) + "</p>"
                + "<h4>运动处方</h4><p>运动方式：快走、慢跑、游泳、骑车等有氧运动，辅以每周2次力量练习。</p>"
                + "<p>运动强度：靶心率 " + Math.round((220 - age) * 0.6) + "～" + Math.round((220 - age) * 0.75) + " 次/分。</p>"
                + "<p>运动时间与频率：每次30～60分钟，每周至少5天。</p>");
        for (String id : currentDiseases(e)) {
            JsonObject d = find("diseases", "id", id);
            s.append("<p>").append(str(d, "name")).append("：").append(str(d, "sport")).append("</p>");
        }
        return page("运动处方", s.toString());
    }

    private static String foodPrescription(JsonObject e) {
        if (e == null) {
            return noEmployee();
        }
        double h = Double.parseDouble(str(e, "height")), w = Double.parseDouble(str(e, "weight")), kcal = energy(h, w, 1);
        StringBuilder s = new StringBuilder("<p>姓名：" + str(e, "uchname") + "　" + bmiText(h, w) + "</p><h4>膳食处方</h4>"
                + String.format("<p>每日总热量：%.0f 千卡（轻体力劳动）</p>"
                + "<p>碳水化合物 %.0f 克，蛋白质 %.0f 克，脂肪 %.0f 克</p>",
                kcal, kcal * 0.55 / 4, kcal * 0.15 / 4, kcal * 0.3 / 9)
                + "<p>三餐分配：早餐30%，午餐40%，晚餐30%。</p>");
        for (String id : currentDiseases(e)) {
            JsonObject d = find("diseases", "id", id);
            s.append("<p>").append(str(d, "name")).append("：").append(str(d, "food")).append("</p>");
        }
        return page("膳食处方", s.toString());
    }
}
