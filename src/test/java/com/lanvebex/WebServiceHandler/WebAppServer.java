/*
 * Both test classes call start from @BeforeAll, and every later request then shares the one static
 * Server and HttpClient. send, get and postJson read the server's address, so they work only after
 * start has run.
 */
package com.lanvebex.WebServiceHandler;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import org.eclipse.jetty.ee10.servlet.ServletContextHandler;
import org.eclipse.jetty.ee10.servlet.ServletHolder;
import org.eclipse.jetty.server.Server;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.servlet.ServletContainer;

import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.core.Application;

/**
 * Serves the program's JAX-RS applications in an embedded Jetty, each at its own
 * {@code @ApplicationPath}, and sends HTTP requests to them as a signed-in user.
 */
public final class WebAppServer {

    /**
     * The admin security context; its role part is VPLMAdmin.
     */
    public static final String ADMIN = "VPLMAdmin.Company Name.Default";
    /**
     * Stays null until the first start; synchronized on start keeps two callers from both creating
     * a server.
     */
    private static Server server;
    /**
     * One client is reused for every request.
     */
    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    private WebAppServer() {
    }

    /** Starts the server once per JVM, with every application of the program. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        // Port 0 lets the OS pick a free port; send reads the real address back from the server.
        server = new Server(0);
        // SESSIONS turns on HTTP sessions for the servlets.
        ServletContextHandler handler = new ServletContextHandler(ServletContextHandler.SESSIONS);
        for (Class<? extends Application> application : List.of(UDOWebServiceDeclarative.class, ParamServicesModeler.class,
                MappingServicesModeler.class)) {
            // Each listed class must carry @ApplicationPath, or getAnnotation returns null and
            // start fails here.
            String path = application.getAnnotation(ApplicationPath.class).value();
            handler.addServlet(new ServletHolder(new ServletContainer(ResourceConfig.forApplicationClass(application))), path + "/*");
        }
        server.setHandler(handler);
        server.start();
    }

    /** Sends the request; a null role sends no Authorization header at all. */
    public static HttpResponse<String> send(String method, String path, String role, String contentType, byte[] body) throws Exception {
        // The server URI ends with "/", which is removed so that joining it with a path that
        // starts with "/" does not give "//".
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(server.getURI().toString().replaceAll("/$", "") + path))
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofByteArray(body));
        if (contentType != null) {
            request.header("Content-Type", contentType);
        }
        if (role != null) {
            // The Basic credentials are the same for every role; the role itself travels only in
            // the SecurityContext header.
            request.header("Authorization", "Basic " + Base64.getEncoder().encodeToString("tester:secret".getBytes(StandardCharsets.UTF_8)));
            request.header("SecurityContext", role);
        }
        // Error statuses come back as ordinary responses; get and postJson then keep only the
        // body.
        return CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    public static String get(String path, String role) throws Exception {
        return send("GET", path, role, null, null).body();
    }

    public static String postJson(String path, String role, String json) throws Exception {
        return send("POST", path, role, "application/json", json.getBytes(StandardCharsets.UTF_8)).body();
    }
}
