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

    private final Map<Integer, Boolean> ports = new LinkedHashMap<>();

    /** Another port to listen on (a service the code names with a port of its own), HTTPS or plain HTTP. */
    public Routes port(int port, boolean https) {
        ports.put(port, https);
        return this;
    }

    Map<Integer, Boolean> ports() {
        return ports;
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
