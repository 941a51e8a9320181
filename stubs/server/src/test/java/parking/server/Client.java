package parking.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/** A test's phone: plain HTTP calls to the server, keeping its cookies as the apps do. */
final class Client {
    final ParkingServer server;
    final Map<String, String> cookies = new HashMap<>();
    int httpCode;
    private final HttpClient http = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();

    Client(ParkingServer server) {
        this.server = server;
    }

    /** Registers the phone through the SMS flow, sets the password and logs in. */
    Client register(String phone, String password) {
        post("v0.1/account/smscode/", "mobile", phone);
        String code = server.lastSmsCode(phone);
        post("v0.1/account/register/", "mobile", phone, "captcha", code);
        post("v0.1/account/password/set/", "mobile", phone, "password", password, "captcha", code);
        login(phone, password);
        return this;
    }

    JsonObject login(String phone, String password) {
        String basic = Base64.getEncoder().encodeToString((phone + ":" + password).getBytes(StandardCharsets.UTF_8));
        return send("v0.1/account/login/", "POST", "application/x-www-form-urlencoded", new byte[0], "Basic " + basic);
    }

    JsonObject get(String path, String... keysAndValues) {
        return send(path + "?" + form(keysAndValues), "GET", "text/plain", new byte[0], null);
    }

    JsonObject post(String path, String... keysAndValues) {
        return send(path, "POST", "application/x-www-form-urlencoded", form(keysAndValues).getBytes(StandardCharsets.UTF_8), null);
    }

    JsonObject json(String path, JsonObject body) {
        return send(path, "POST", "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8), null);
    }

    JsonObject multipart(String path, Map<String, String> fields, Map<String, byte[]> files) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Map<String, Object> parts = new HashMap<>(fields);
        parts.putAll(files);
        parts.forEach((name, value) -> {
            String head = "--b0undary\r\nContent-Disposition: form-data; name=\"" + name + "\""
                    + (value instanceof byte[] ? "; filename=\"" + name + ".jpg\"\r\nContent-Type: image/jpeg" : "") + "\r\n\r\n";
            out.writeBytes(head.getBytes(StandardCharsets.UTF_8));
            out.writeBytes(value instanceof byte[] ? (byte[]) value : ((String) value).getBytes(StandardCharsets.UTF_8));
            out.writeBytes("\r\n".getBytes(StandardCharsets.UTF_8));
        });
        out.writeBytes("--b0undary--\r\n".getBytes(StandardCharsets.UTF_8));
        return send(path, "POST", "multipart/form-data; boundary=b0undary", out.toByteArray(), null);
    }

    byte[] bytes(String path) throws Exception {
        HttpResponse<byte[]> r = http.send(HttpRequest.newBuilder(URI.create(server.url() + path)).build(),
                HttpResponse.BodyHandlers.ofByteArray());
        httpCode = r.statusCode();
        return r.body();
    }

    static int status(JsonObject answer) {
        return answer.get("status").getAsInt();
    }

    private JsonObject send(String path, String method, String type, byte[] body, String authorization) {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(server.url() + path))
                .method(method, HttpRequest.BodyPublishers.ofByteArray(body)).header("Content-Type", type);
        if (authorization != null) b.header("Authorization", authorization);
        if (!cookies.isEmpty()) {
            StringBuilder c = new StringBuilder();
            cookies.forEach((k, v) -> c.append(k).append('=').append(v).append("; "));
            b.header("Cookie", c.toString());
        }
        try {
            HttpResponse<String> r = http.send(b.build(), HttpResponse.BodyHandlers.ofString());
            httpCode = r.statusCode();
            for (String set : r.headers().allValues("Set-Cookie")) {
                String[] kv = set.split(";")[0].split("=", 2);
                cookies.put(kv[0], kv[1]);
            }
            return JsonParser.parseString(r.body()).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String form(String... keysAndValues) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (sb.length() > 0) sb.append('&');
            sb.append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], StandardCharsets.UTF_8));
        }
        return sb.toString();
    }
}
