// Stand-in for the sports sites the app reads (www.kuwantiyu.com, www.jisutiyu.com, m.jisutiyu.com):
// a small HTTP server, reached as the JVM's HTTP proxy (http.proxyHost/http.proxyPort), that serves
// <data folder>/<Host>/<path> (a folder path gets its index.html), 404 when there is no such file.
// Plain sockets: the JDK's HttpServer finds no context for "GET http://host HTTP/1.1" (empty path).
package sportsite;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Each accepted connection gets its own thread, which answers one request and then closes the
 * socket. The request method and query string are ignored, so only the Host header and the URL
 * path choose the file. Every file found is sent as text/html in UTF-8, whatever its type.
 * Requests reach this server only after useAsProxy has set the proxy properties.
 */
public class SportSiteServer {

    private final File dataDir;
    private final ServerSocket serverSocket;

    public SportSiteServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        final Socket socket = serverSocket.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }).start();
                    } catch (IOException e) {
                        //stop() 关闭了端口
                    }
                }
            }
        }, "sport-sites");
        thread.setDaemon(true);
        thread.start();
    }

    private void serve(Socket socket) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            //代理请求行里是完整网址：GET http://www.kuwantiyu.com/live/1.html HTTP/1.1，Host 头给出站点
            String target = in.readLine().split(" ")[1];
            String host = "";
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                if (line.toLowerCase().startsWith("host:")) {
                    host = line.substring(5).trim().replaceAll(":\\d+$", "");
                }
            }
            File file = new File(new File(dataDir, host), URI.create(target).getPath());
            if (file.isDirectory()) {
                file = new File(file, "index.html");
            }
            OutputStream out = socket.getOutputStream();
            if (file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/html; charset=UTF-8\r\nContent-Length: " + body.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.write(body);
            } else {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            }
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 让本 JVM 的 http 请求都经过这里 */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(serverSocket.getLocalPort()));
    }

    public void stop() throws IOException {
        serverSocket.close();
    }
}
