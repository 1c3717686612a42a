// Stand-in for the sports sites the app reads (www.kuwantiyu.com, www.jisutiyu.com, m.jisutiyu.com):
// a small HTTP server, reached as the JVM's HTTP proxy (http.proxyHost/http.proxyPort), that serves
// <data folder>/<Host>/<path> (a folder path gets its index.html), 404 when there is no such file.
package sportsite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class SportSiteServer {

    private final HttpServer server;

    public SportSiteServer(final File dataDir, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                //代理请求行里是完整网址，Host 头给出站点
                String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
                File file = new File(new File(dataDir, host), exchange.getRequestURI().getPath());
                if (file.isDirectory()) {
                    file = new File(file, "index.html");
                }
                if (!file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** 让本 JVM 的 http 请求都经过这里 */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    /** java sportsite.SportSiteServer <data folder> [port] */
    public static void main(String[] args) throws IOException {
        SportSiteServer server = new SportSiteServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("sport sites on 127.0.0.1:" + server.getPort());
    }
}
