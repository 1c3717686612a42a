// Stand-in for TLS to the sports sites: hands https URLs to the plain http stack, and so to the
// SportSiteServer proxy. The harness installs it once: URL.setURLStreamHandlerFactory(new HttpsAsHttp()).
package sportsite;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

public class HttpsAsHttp implements URLStreamHandlerFactory {

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        if (!"https".equals(protocol)) {
            return null;
        }
        return new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                return toHttp(u).openConnection();
            }

            @Override
            protected URLConnection openConnection(URL u, Proxy p) throws IOException {
                return toHttp(u).openConnection(p);
            }

            @Override
            protected int getDefaultPort() {
                return 443;
            }
        };
    }

    private static URL toHttp(URL u) throws IOException {
        return new URL("http", u.getHost(), u.getPort() == 443 ? -1 : u.getPort(), u.getFile());
    }
}
