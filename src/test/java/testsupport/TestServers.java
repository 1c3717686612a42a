package testsupport;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;

import adcdnserver.AdcdnServer;
import sportsite.HttpsAsHttp;
import sportsite.SportSiteServer;

/**
 * The stand-in servers, one of each for the whole test JVM: Constant reads the Adcdn address once, and the
 * https handler can be installed only once. Tests give the Adcdn server its data through {@link #adcdn(String)}.
 */
public final class TestServers {

    private static AdcdnServer adcdn;
    private static File adcdnData;
    private static SportSiteServer site;

    private TestServers() {
    }

    /** The Adcdn server, now serving the given data file content (see AdcdnServer for its shape). */
    public static synchronized AdcdnServer adcdn(String data) throws IOException {
        // Made once. Later calls only rewrite the file, which the server rereads on each request.
        // Its report counts are never reset, so they add up across tests.
        if (adcdn == null) {
            adcdnData = File.createTempFile("adcdn", ".json");
            adcdnData.deleteOnExit();
            adcdn = new AdcdnServer(adcdnData, 0);
            adcdn.useAsAdcdnServer();
        }
        Files.write(adcdnData.toPath(), data.getBytes("UTF-8"));
        return adcdn;
    }

    /** The sports sites, serving the pages under the given folder (stubs/sportsite for the shipped ones). */
    public static synchronized SportSiteServer site(File pages) throws IOException {
        // Each call replaces the site server with a new one on a new free port.
        if (site != null) {
            site.stop();
        }
        site = new SportSiteServer(pages, 0);
        site.useAsProxy();
        // A second setURLStreamHandlerFactory call in the same JVM throws an Error.
        try {
            URL.setURLStreamHandlerFactory(new HttpsAsHttp());
        } catch (Error alreadySet) {
            // installed by an earlier test class
        }
        return site;
    }
}
