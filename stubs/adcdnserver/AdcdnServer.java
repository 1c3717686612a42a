// Stand-in for the Adcdn ad server the SDK talks to (mine.http.Constant, base address from the system
// property adcdn.server). Serves what a JSON data file says and counts the reports it receives:
//   GET  /sdk/config?appId=A  -> {"places":{placeId:[source,...]}} from data "apps"[A]; each source's
//                                playNow is the exposures reported for it (404 for an unknown app)
//   POST /api/ad   (adid,...) -> {"returncode":200,"ads":[{"adm":...}]} from data "apiAds"[adid], else 204 and no ads
//   POST /sdk/report (action = click|exposure|counts|allFailed|exception|load, controlId, source_id, adType, ...)
//                             -> counted under "action:controlId:source_id", "allFailed:controlId", "load:adType", "exception"
// Data file: {"apps":{appId:{"places":{placeId:[{"markName","type","priority","appId","adId","source_id",
//   "adapter_id","playMax","frequencyMax","frequencyUnit","sourceTimeOut","openadLive"}]}}},"apiAds":{adid:[{"adm"}]}}
package adcdnserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdcdnServer {

    private final HttpServer server;
    private final File dataFile;
    private final Map<String, Integer> counts = new ConcurrentHashMap<>();

    public AdcdnServer(File dataFile, int port) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    Map<String, String> params = params(exchange);
                    String path = exchange.getRequestURI().getPath();
                    if ("/sdk/config".equals(path)) {
                        JSONObject app = data().getJSONObject("apps").optJSONObject(params.get("appId"));
                        if (app == null) {
                            send(exchange, 404, "");
                        } else {
                            send(exchange, 200, config(app).toString());
                        }
                    } else if ("/api/ad".equals(path)) {
                        JSONObject apiAds = data().optJSONObject("apiAds");
                        JSONArray ads = apiAds == null ? null : apiAds.optJSONArray(params.get("adid"));
                        boolean has = ads != null && ads.length() > 0;
                        send(exchange, 200, new JSONObject().put("returncode", has ? 200 : 204).put("ads", has ? ads : new JSONArray()).toString());
                    } else if ("/sdk/report".equals(path)) {
                        counts.merge(key(params), 1, Integer::sum);
                        send(exchange, 200, "{\"code\":200}");
                    } else {
                        send(exchange, 404, "");
                    }
                } catch (Exception e) {
                    send(exchange, 500, String.valueOf(e));
                }
            }
        });
        server.start();
    }

    /** 应用配置：数据文件里的广告源，playNow 为上报的曝光数 */
    private JSONObject config(JSONObject app) throws Exception {
        JSONObject places = app.getJSONObject("places");
        JSONObject out = new JSONObject();
        Iterator<String> ids = places.keys();
        while (ids.hasNext()) {
            String placeId = ids.next();
            JSONArray sources = places.getJSONArray(placeId);
            JSONArray list = new JSONArray();
            for (int i = 0; i < sources.length(); i++) {
                JSONObject source = new JSONObject(sources.getJSONObject(i).toString());
                source.put("playNow", String.valueOf(count("exposure:" + placeId + ":" + source.optString("source_id"))));
                list.put(source);
            }
            out.put(placeId, list);
        }
        return new JSONObject().put("places", out);
    }

    private static String key(Map<String, String> p) {
        String action = p.get("action");
        if ("load".equals(action)) return action + ":" + p.get("adType");
        if ("allFailed".equals(action)) return action + ":" + p.get("controlId");
        if ("exception".equals(action)) return action;
        return action + ":" + p.get("controlId") + ":" + p.get("source_id");
    }

    /** 某项上报的次数，key 形如 exposure:placeId:sourceId、allFailed:placeId、load:adType、exception */
    public int count(String key) {
        Integer n = counts.get(key);
        return n == null ? 0 : n;
    }

    private JSONObject data() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), "UTF-8"));
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[2048];
        int len;
        while ((len = in.read(buf)) != -1) body.write(buf, 0, len);
        String all = (query == null ? "" : query) + "&" + body.toString("UTF-8");
        Map<String, String> params = new HashMap<>();
        for (String pair : all.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int code, String text) throws IOException {
        byte[] body = text.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** 让 SDK 连到这里（须在 Constant 类加载前调用） */
    public void useAsAdcdnServer() {
        System.setProperty("adcdn.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }
}
