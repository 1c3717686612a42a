package testsupport;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Images for the image-loader tests on 127.0.0.1: a path ending in "/WxH.ext" gets a WxH PNG; requests are counted.
 * A path with "/404/" gets a 404; one with "/cut/" gets half the PNG, then the connection drops.
 */
public final class ImageServer {

    public final AtomicInteger requests = new AtomicInteger();
    private final HttpServer server;

    public ImageServer() throws IOException {
        // Port 0 lets the system pick a free port; url() reads the port it got.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Counted before any branch, so 404 and cut requests count too.
            requests.incrementAndGet();
            String path = ex.getRequestURI().getPath();
            if (path.contains("/404/")) {
                // Length -1 sends the headers only, with no body.
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            // The text between the last '/' and the last '.' gives the size: "/img/40x30.png"
            // gives width 40, height 30.
            String[] size = path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.')).split("x");
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(Integer.parseInt(size[0]), Integer.parseInt(size[1]),
                    BufferedImage.TYPE_BYTE_BINARY), "png", png);
            if (path.contains("/cut/")) {
                // Length 0 means a chunked body, so the client gets no size up front.
                ex.sendResponseHeaders(200, 0);
                // Sends only the first half of the bytes, e.g. 60 of a 120-byte PNG.
                ex.getResponseBody().write(png.toByteArray(), 0, png.size() / 2);
                ex.getResponseBody().flush();
                throw new IOException("connection dropped"); // the server closes it without ending the body
            }
            ex.sendResponseHeaders(200, png.size());
            ex.getResponseBody().write(png.toByteArray());
            ex.close();
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }
}
