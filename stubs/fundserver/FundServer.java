/*
 * Stand-in for the fund query server behind the app's ReservedService and ApiService, which can't
 * be had here. It answers on 127.0.0.1:8765 (the app's api_base_url setting) from fund-data.json
 * beside it: provinces, a city's form, a fresh random captcha per token drawn as a PNG, and
 * submissions checked against that captcha and the accounts it holds. It also serves the
 * agreement page under /web/. Start it with `mvn -q test-compile exec:java`; the tests start it.
 */
package fundserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class FundServer {
    public static final int PORT = 8765;
    private static final String UNKNOWN_CITY = "暂不支持该城市的公积金查询";
    /** Digits 0-9 as 3x5 dots, row by row. */
    private static final String[] FONT = {"111101101101111", "010110010010111", "111001111100111",
            "111001111001111", "101101111001001", "111100111001111", "111100111101111",
            "111001001001001", "111101111101111", "111101111001111"};
    private static final String AGREEMENT = "<html><head><meta charset=\"utf-8\"><title>公积金服务协议</title></head>"
            + "<body><h3>公积金服务协议</h3><p id=\"u\"></p><p>您授权本应用以您提供的账号向公积金中心查询您的缴存信息，"
            + "查询结果仅保存在您的手机上。</p><script>var m=/userName=([^&]*)/.exec(location.hash);"
            + "document.getElementById('u').textContent='账号：'+(m?decodeURIComponent(m[1]):'');</script></body></html>";

    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Captcha answers by token id; a submission spends its token. */
    private static final Map<String, String> CAPTCHAS = new ConcurrentHashMap<>();
    /** When set, the province list is refused with this notice, as during maintenance. */
    public static volatile String notice;
    /** fund-data.json as loaded; a test may swap its members. */
    public static JsonObject data;
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("fund query stub on http://127.0.0.1:" + PORT + "/");
    }

    public static synchronized void start() throws IOException {
        if (server != null) return;
        data = GSON.fromJson(new String(Files.readAllBytes(Paths.get("stubs/fund-data.json")),
                StandardCharsets.UTF_8), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/reserved/", FundServer::handle);
        server.createContext("/web/", exchange -> reply(exchange, "text/html", AGREEMENT));
        server.start();
    }

    /** The answer of the captcha issued under tokenId, while it is unspent. */
    public static String captchaOf(String tokenId) {
        return CAPTCHAS.get(tokenId);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        JsonObject req = GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        String path = exchange.getRequestURI().getPath();
        JsonObject answer;
        if (path.endsWith("/cities")) {
            answer = notice != null ? status("1", notice, null) : status("0", "", GSON.toJson(data.get("provinces")));
        } else if (path.endsWith("/query")) {
            answer = findCity(req) == null ? status("1", UNKNOWN_CITY, null)
                    : status("0", "", "{\"formSettings\":[{\"formParams\":" + GSON.toJson(data.get("form")) + "}]}");
        } else if (path.endsWith("/token")) {
            answer = findCity(req) == null ? common(1, UNKNOWN_CITY, null) : issueToken();
        } else if (path.endsWith("/submit")) {
            answer = submit(req);
        } else {
            answer = common(404, "未知的接口", null);
        }
        reply(exchange, "application/json", GSON.toJson(answer));
    }

    private static JsonObject findCity(JsonObject req) {
        String cityCode = string(req, "cityCode");
        for (JsonElement province : data.getAsJsonArray("provinces")) {
            for (JsonElement city : province.getAsJsonObject().getAsJsonArray("cityLevel")) {
                if (string(city.getAsJsonObject(), "cityCode").equals(cityCode)) return city.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject issueToken() throws IOException {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) code.append(RANDOM.nextInt(10));
        String tokenId = UUID.randomUUID().toString();
        CAPTCHAS.put(tokenId, code.toString());
        JsonObject token = new JsonObject();
        token.addProperty("success", true);
        token.addProperty("tokenId", tokenId);
        token.addProperty("randomCodeBase64", Base64.getEncoder().encodeToString(draw(code.toString())));
        return common(0, "ok", token);
    }

    private static JsonObject submit(JsonObject req) {
        JsonObject params = req.getAsJsonObject("params");
        String expected = CAPTCHAS.remove(string(req, "tokenId"));
        if (expected == null || !expected.equals(string(params, "vercode"))) {
            return common(1, "验证码错误，请重新获取", null);
        }
        for (JsonElement element : data.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (string(account, "cityCode").equals(string(req, "cityCode"))
                    && string(account, "account").equals(string(params, "account"))
                    && string(account, "password").equals(string(params, "password"))) {
                JsonObject result = new JsonObject();
                for (String key : new String[]{"personalAmount", "companyAmount", "totalAmount"}) {
                    result.add(key, account.get(key));
                }
                return common(0, "ok", result);
            }
        }
        return common(1, "账号或密码错误", null);
    }

    /** Draws the digits dark on light, each dot a 6px square. */
    private static byte[] draw(String code) throws IOException {
        int dot = 6;
        BufferedImage image = new BufferedImage((code.length() * 4 + 1) * dot, 7 * dot, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) image.setRGB(x, y, 0xF2F4F8);
        }
        for (int i = 0; i < code.length(); i++) {
            String glyph = FONT[code.charAt(i) - '0'];
            for (int cell = 0; cell < glyph.length(); cell++) {
                if (glyph.charAt(cell) == '0') continue;
                int left = (i * 4 + 1 + cell % 3) * dot, top = (1 + cell / 3) * dot;
                for (int x = left; x < left + dot; x++) {
                    for (int y = top; y < top + dot; y++) image.setRGB(x, y, 0x1F3A93);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static JsonObject status(String statusCode, String description, String result) {
        JsonObject reserved = new JsonObject();
        reserved.addProperty("statusCode", statusCode);
        reserved.addProperty("statusDescription", description);
        reserved.addProperty("result", result);
        return common(0, "ok", GSON.toJson(reserved));
    }

    private static JsonObject common(int code, String msg, Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.add("data", GSON.toJsonTree(data));
        return answer;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static void reply(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
