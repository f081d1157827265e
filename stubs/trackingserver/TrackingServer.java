/*
 * Stand-in for the company's vehicle-tracking server, which can't be had here. It answers the
 * VTS/*.aspx requests the app makes, with the JSON shapes the app reads, computed from the data in
 * tracking-data.txt beside this file. Sending a command to a real vehicle is not rebuilt: a sent
 * command is only recorded and answered. Plain JDK (com.sun.net.httpserver).
 *
 * Start on its own from the project's root: java stubs/trackingserver/TrackingServer.java [port] [data file]
 * (default port 8089, the one in the app's BaseURL string).
 */
package trackingserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.Collectors;

public class TrackingServer {
    public static final int DEFAULT_PORT = 8089;
    public static final String DEFAULT_DATA = "stubs/trackingserver/tracking-data.txt";
    private static final DateTimeFormatter GPS_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("M/d/yyyy");

    private final List<String[]> users = new ArrayList<>();
    private final List<String[]> vehicles = new ArrayList<>();
    private final List<String[]> positions = new ArrayList<>();
    private final Map<String, String> commands = new LinkedHashMap<>();
    private final List<String[]> alerts = new ArrayList<>();
    private final Set<String> cancelledAlerts = ConcurrentHashMap.newKeySet();
    /** Every command sent, as "command id|unit id|server id". */
    public final List<String> sentCommands = new ArrayList<>();
    private final HttpServer server;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port, Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA));
        System.out.println("Tracking server replacement listening on http://localhost:" + port + "/");
    }

    public static TrackingServer start(int port, Path data) throws IOException {
        return new TrackingServer(port, data);
    }

    private TrackingServer(int port, Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|");
            String[] rest = java.util.Arrays.copyOfRange(f, 1, f.length);
            switch (f[0]) {
                case "user": users.add(rest); break;
                case "vehicle": vehicles.add(rest); break;
                case "position": positions.add(rest); break;
                case "command": commands.put(rest[0], rest[1]); break;
                case "alert": alerts.add(rest); break;
                default: throw new IOException("Unknown record: " + line);
            }
        }
        positions.sort(Comparator.comparing(p -> LocalDateTime.parse(p[2], GPS_DATE)));
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        route("Login", this::login);
        route("Vehicles", p -> json("Vehicles", vehicleList(p)));
        route("LastLocation", this::lastLocation);
        route("Trip", p -> json("TripLocations", positionsInRange(p).stream().map(this::location).collect(Collectors.toList())));
        route("Distance", this::distance);
        route("CommandList", p -> json("Commands", commands.entrySet().stream()
                .map(c -> row("CommandID", c.getKey(), "CommandName", c.getValue())).collect(Collectors.toList())));
        route("CommandSend", this::commandSend);
        route("Alerts", p -> json("Alerts", List.of(row("NoOfAlerts", String.valueOf(openAlerts(p).size())))));
        route("AlertsLocations", this::alertsLocations);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void route(String name, Function<Map<String, String>, String> answer) {
        server.createContext("/VTS/JSon" + name + ".aspx", exchange -> {
            byte[] body = answer.apply(params(exchange)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /** The query string's parameters and, for a form POST, the body's. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private String login(Map<String, String> p) {
        for (String[] u : users) {
            if (u[0].equals(p.get("prmID")) && u[1].equals(p.get("prmPassword")) && u[2].equals(p.get("prmServerID"))) {
                return json("Login", List.of(row("ClientName", u[3], "IsGroupLogin", u[4])));
            }
        }
        return json("Login", List.of(row("Message", "Invalid user name, password or server")));
    }

    /** The user's vehicles on the server: server id, user, unit id, registration number. */
    private List<String[]> vehiclesOf(Map<String, String> p) {
        return vehicles.stream().filter(v -> v[0].equals(p.get("prmServerID")) && v[1].equals(p.get("prmID")))
                .collect(Collectors.toList());
    }

    private List<Map<String, String>> vehicleList(Map<String, String> p) {
        List<Map<String, String>> rows = new ArrayList<>();
        rows.add(row("SrNo", "0", "RegNo", "--ALL VEHICLES--", "UnitID", "0"));
        for (String[] v : vehiclesOf(p)) {
            rows.add(row("SrNo", String.valueOf(rows.size()), "RegNo", v[3], "UnitID", v[2]));
        }
        return rows;
    }

    /** Unit ids come padded ("00000057") or not ("57"): compared as numbers. */
    private static long unit(String id) {
        try {
            return Long.parseLong(id.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private String regNo(String serverId, String unitId) {
        return vehicles.stream().filter(v -> v[0].equals(serverId) && unit(v[2]) == unit(unitId))
                .map(v -> v[3]).findFirst().orElse(null);
    }

    private List<String[]> positionsOf(String serverId, String unitId) {
        return positions.stream().filter(q -> q[0].equals(serverId) && unit(q[1]) == unit(unitId))
                .collect(Collectors.toList());
    }

    private Map<String, String> location(String[] q) {
        return row("RegNo", regNo(q[0], q[1]), "GPSDate", q[2], "IGN", q[3], "Speed", q[4], "Status", q[5],
                "Location", q[6], "Lat", q[7], "Long", q[8]);
    }

    private String lastLocation(Map<String, String> p) {
        long unitId = unit(String.valueOf(p.get("prmUnitID")));
        List<Map<String, String>> rows = new ArrayList<>();
        for (String[] v : vehiclesOf(p)) {
            List<String[]> track = positionsOf(v[0], v[2]);
            if ((unitId == 0 || unitId == unit(v[2])) && !track.isEmpty()) {
                rows.add(location(track.get(track.size() - 1)));
            }
        }
        return json("CurrentLocation", rows);
    }

    /** The unit's positions from the first day's start to the last day's end, in time order. */
    private List<String[]> positionsInRange(Map<String, String> p) {
        LocalDateTime from = LocalDate.parse(p.get("prmFrom"), APP_DATE).atStartOfDay();
        LocalDateTime to = LocalDate.parse(p.get("prmTo"), APP_DATE).plusDays(1).atStartOfDay();
        return positionsOf(p.get("prmServerID"), String.valueOf(p.get("prmUnitID"))).stream().filter(q -> {
            LocalDateTime at = LocalDateTime.parse(q[2], GPS_DATE);
            return !at.isBefore(from) && at.isBefore(to);
        }).collect(Collectors.toList());
    }

    private String distance(Map<String, String> p) {
        List<String[]> track = positionsInRange(p);
        double km = 0;
        for (int i = 1; i < track.size(); i++) {
            km += greatCircleKm(Double.parseDouble(track.get(i - 1)[7]), Double.parseDouble(track.get(i - 1)[8]),
                    Double.parseDouble(track.get(i)[7]), Double.parseDouble(track.get(i)[8]));
        }
        return json("DistanceCalculator", List.of(row("DistanceCovered", String.format(java.util.Locale.ROOT, "%.2f km", km))));
    }

    private static double greatCircleKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(a));
    }

    private String commandSend(Map<String, String> p) {
        String command = commands.get(p.get("prmCommandID"));
        String regNo = regNo(p.get("prmServerID"), String.valueOf(p.get("prmUnitID")));
        String result;
        if (command == null) {
            result = "Unknown command " + p.get("prmCommandID");
        } else if (regNo == null) {
            result = "Unknown vehicle " + p.get("prmUnitID");
        } else {
            synchronized (sentCommands) {
                sentCommands.add(p.get("prmCommandID") + "|" + p.get("prmUnitID") + "|" + p.get("prmServerID"));
            }
            result = "Command " + command + " sent to " + regNo;
        }
        return json("CommandSend", List.of(row("CmdResult", result)));
    }

    /** The alerts not yet cancelled on the user's vehicles: SrNo, server id, unit id, GPS date. */
    private List<String[]> openAlerts(Map<String, String> p) {
        List<String[]> own = vehiclesOf(p);
        return alerts.stream().filter(a -> !cancelledAlerts.contains(a[0]) && own.stream()
                .anyMatch(v -> v[0].equals(a[1]) && unit(v[2]) == unit(a[2]))).collect(Collectors.toList());
    }

    private String alertsLocations(Map<String, String> p) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (String[] a : openAlerts(p)) {
            if ("1".equals(p.get("prmCancel"))) {
                cancelledAlerts.add(a[0]);
                rows.add(row("SrNo", a[0]));
                continue;
            }
            for (String[] q : positionsOf(a[1], a[2])) {
                if (q[2].equals(a[3])) {
                    Map<String, String> r = row("SrNo", a[0]);
                    r.putAll(location(q));
                    rows.add(r);
                }
            }
        }
        return json("AlertsLocations", rows);
    }

    private static Map<String, String> row(String... keysAndValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    /** {"name":[{"key":"value",...},...]} */
    private static String json(String name, List<Map<String, String>> rows) {
        return "{" + quote(name) + ":[" + rows.stream().map(r -> "{" + r.entrySet().stream()
                .map(e -> quote(e.getKey()) + ":" + quote(e.getValue())).collect(Collectors.joining(",")) + "}")
                .collect(Collectors.joining(",")) + "]}";
    }

    private static String quote(String s) {
        return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
