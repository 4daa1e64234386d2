// Stand-in for an Open-Elevation style web service (the real one cannot be had here), on this machine.
// Rule: the elevation of (lat, lng), in metres, is round(1000 * |sin(lat)| + 100 * |cos(lng)|), angles in degrees.
package elevation;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class ElevationServer {

    private ElevationServer() {
    }

    /** Starts the service on a free local port: GET /api/v1/lookup?locations=lat,lng|lat,lng. Returns its base URL. */
    public static String start() throws IOException {
        InetAddress host = InetAddress.getLoopbackAddress();
        HttpServer server = HttpServer.create(new InetSocketAddress(host, 0), 0);
        server.createContext("/api/v1/lookup", exchange -> {
            StringBuilder json = new StringBuilder("{\"results\":[");
            // Unlike Open-Elevation, a POST JSON body is not read and the parameter name is
            // ignored; a missing query or bad number throws, ending the exchange unanswered.
            String query = exchange.getRequestURI().getQuery();
            for (String location : query.substring(query.indexOf('=') + 1).split("\\|")) {
                String[] latLng = location.split(",");
                double lat = Double.parseDouble(latLng[0]);
                double lng = Double.parseDouble(latLng[1]);
                // For example, (30, 0) gives 500 + 100 = 600.
                long elevation = Math.round(1000 * Math.abs(Math.sin(Math.toRadians(lat)))
                        + 100 * Math.abs(Math.cos(Math.toRadians(lng))));
                json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append("{\"latitude\":").append(lat)
                        .append(",\"longitude\":").append(lng).append(",\"elevation\":").append(elevation).append('}');
            }
            byte[] body = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://" + host.getHostAddress() + ":" + server.getAddress().getPort();
    }
}
