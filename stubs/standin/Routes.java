/*
 * Part of the stand-in server (see StandInServer): which handler answers which host and path.
 * The hosts named here are the names the certificate and the hosts file carry.
 */
package standin;

import com.sun.net.httpserver.HttpHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.List;
import java.util.Set;

public final class Routes {

    private static final class Route {
        final String host;
        final String prefix;
        final HttpHandler handler;

        Route(String host, String prefix, HttpHandler handler) {
            this.host = host;
            this.prefix = prefix;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Set<String> hosts = new LinkedHashSet<>();

    /** Requests to host (null: any host) whose path starts with pathPrefix go to handler. */
    public Routes add(String host, String pathPrefix, HttpHandler handler) {
        routes.add(new Route(host, pathPrefix, handler));
        if (host != null) hosts.add(host);
        return this;
    }

    /** Names that only need to reach this machine (certificate and hosts file). */
    public Routes hosts(String... names) {
        for (String n : names) hosts.add(n);
        return this;
    }

    /** An extra listening socket: address, port, HTTPS or plain HTTP. */
    static final class Listen {
        final String address;
        final int port;
        final boolean https;

        Listen(String address, int port, boolean https) {
            this.address = address;
            this.port = port;
            this.https = https;
        }
    }

    /** Something else the server starts (e.g. a raw TCP listener). */
    public interface Service {
        void start() throws Exception;
    }

    private final List<Listen> ports = new ArrayList<>();
    private final Map<String, String> addresses = new LinkedHashMap<>();
    private final List<Service> services = new ArrayList<>();

    /** Another port to listen on (a service the code names with a port of its own), HTTPS or plain HTTP. */
    public Routes port(int port, boolean https) {
        return port("127.0.0.1", port, https);
    }

    public Routes port(String address, int port, boolean https) {
        ports.add(new Listen(address, port, https));
        return this;
    }

    /** A name that reaches this machine at another loopback address (its service needs ports 80/443 for itself). */
    public Routes hostAt(String name, String address) {
        hosts.add(name);
        addresses.put(name, address);
        return this;
    }

    public Routes service(Service service) {
        services.add(service);
        return this;
    }

    List<Listen> ports() {
        return ports;
    }

    String address(String host) {
        return addresses.getOrDefault(host, "127.0.0.1");
    }

    List<Service> services() {
        return services;
    }

    Set<String> hosts() {
        return hosts;
    }

    /** The route of this host with the longest matching prefix, else the longest any-host route. */
    HttpHandler find(String host, String path) {
        Route best = null;
        for (Route r : routes) {
            if (!path.startsWith(r.prefix)) continue;
            if (r.host != null && !r.host.equalsIgnoreCase(host)) continue;
            if (best == null
                    || (best.host == null && r.host != null)
                    || ((best.host == null) == (r.host == null) && r.prefix.length() > best.prefix.length())) {
                best = r;
            }
        }
        return best == null ? null : best.handler;
    }
}
