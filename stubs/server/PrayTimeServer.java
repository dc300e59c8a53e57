// Stand-in for the prayer-time server that the app's Retrofit calls reach (the real one can't be had
// here). It serves the countries, cities and districts of places.txt and computes each day's six
// times for the asked place with the usual solar formulas.
// Start: java stubs/server/PrayTimeServer.java [port]   (default 8080, on this machine only)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves a small JSON API over HTTP. main loads the place rows once, then every request passes
 * through handle, which parses the query, asks answer for a body and turns any runtime exception
 * into a 404 carrying its message. answer dispatches on the path: a filtered listing of places via
 * of, or thirty days of times for one place found with find and computed by day. day builds each
 * time with hourAngle and formats it with time. The places list is filled only in main, before the
 * server starts.
 */
public class PrayTimeServer {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    static final int DAYS = 30;
    static final List<String[]> places = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        Path data = Path.of(System.getProperty("places", Path.of("stubs", "server", "places.txt").toString()));
        // Each kept row is split on semicolons: field 0 is the kind and field 1 its id. For sehir
        // and ilce rows, field 2 is the parent id, 3 the name, 4 and 5 latitude and longitude, and
        // 6 a zone id. ulke rows instead put the name in field 2 and HasIlce in field 3.
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#"))
                places.add(line.split(";"));
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        // Binding to the loopback address keeps the server reachable from this machine only; a
        // backlog of 0 lets the system choose its default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", PrayTimeServer::handle);
        server.start();
        System.out.println("Prayer-time server on http://localhost:" + port + "/");
    }

    static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            // Pairs are split on the raw query before decoding, so an encoded & or = inside a
            // value does not split it. A key with no = maps to an empty string, and a repeated key
            // keeps its last value.
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        String body;
        int status = 200;
        try {
            // Every slash is removed from the path, so both /ulkeler and /ulkeler/ name the
            // operation ulkeler.
            body = answer(exchange.getRequestURI().getPath().replace("/", ""), query);
        } catch (RuntimeException e) {
            status = 404;
            body = "{\"msg\":" + quote(String.valueOf(e.getMessage())) + ",\"data\":null}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // The length is counted in UTF-8 bytes rather than characters, because names may hold
        // multibyte letters.
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String answer(String operation, Map<String, String> query) {
        List<String> rows = new ArrayList<>();
        switch (operation) {
            case "ulkeler":
                for (String[] p : of("ulke", null))
                    rows.add("{\"ID\":" + (rows.size() + 1) + ",\"UlkeDID\":" + p[1] + ",\"Name\":" + quote(p[2]) + ",\"HasIlce\":" + p[3] + "}");
                break;
            case "sehirler":
                // Without an ulke parameter, the parent is null and the cities of every country
                // are listed.
                for (String[] p : of("sehir", query.get("ulke")))
                    rows.add("{\"ID\":" + (rows.size() + 1) + ",\"SehirDID\":" + p[1] + ",\"Name\":" + quote(p[3]) + "}");
                break;
            case "ilceler":
                for (String[] p : of("ilce", query.get("sehir")))
                    rows.add("{\"ID\":" + (rows.size() + 1) + ",\"IlceDID\":" + p[1] + ",\"Name\":" + quote(p[3]) + ",\"SehirDID\":" + p[2] + "}");
                break;
            case "vakit":
                // An absent ilce or an ilce of 0 asks for city-level times, and then sehir must
                // match a sehir row's id.
                String ilce = query.getOrDefault("ilce", "0");
                String[] place = ilce.equals("0") ? find("sehir", query.get("sehir")) : find("ilce", ilce);
                LocalDate first = LocalDate.parse(query.get("tarih"), DAY);
                // Newest day first.
                for (int i = DAYS - 1; i >= 0; i--)
                    rows.add(day(first.plusDays(i), Double.parseDouble(place[4]), Double.parseDouble(place[5]), ZoneId.of(place[6])));
                break;
            default:
                throw new IllegalArgumentException("Bilinmeyen işlem: " + operation);
        }
        return "{\"msg\":\"Success\",\"data\":[" + String.join(",", rows) + "]}";
    }

    static List<String[]> of(String kind, String parent) {
        List<String[]> list = new ArrayList<>();
        for (String[] p : places) {
            // A null parent skips the parent filter, and each matching row keeps its order in the
            // file.
            if (p[0].equals(kind) && (parent == null || p[2].equals(parent)))
                list.add(p);
        }
        return list;
    }

    static String[] find(String kind, String id) {
        for (String[] p : places) {
            if (p[0].equals(kind) && p[1].equals(id))
                return p;
        }
        // This exception is what handle turns into a 404 for an unknown place.
        throw new IllegalArgumentException("Bulunamadı: " + kind + " " + id);
    }

    /**
     * Imsak at 18 degrees below the horizon, sunrise and sunset at 0.833, asr when a shadow is its
     * object's length plus the noon shadow, yatsı at 17 degrees. Where the sun does not sink that
     * far, imsak and yatsı are a seventh of the night from sunrise and sunset.
     */
    static String day(LocalDate date, double lat, double lon, ZoneId zone) {
        double d = date.toEpochDay() - 10957 + 0.5 - lon / 360;  // days from J2000.0 at local noon
        double g = Math.toRadians(357.529 + 0.98560028 * d);
        double q = 280.459 + 0.98564736 * d;
        double l = Math.toRadians(q + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g));
        double e = Math.toRadians(23.439 - 0.00000036 * d);
        double ra = Math.toDegrees(Math.atan2(Math.cos(e) * Math.sin(l), Math.cos(l))) / 15;
        double decl = Math.asin(Math.sin(e) * Math.sin(l));
        // The equation of time, in hours, is the mean longitude in hours minus the right
        // ascension. Subtracting the nearest multiple of 24 keeps it near zero; for example, 23.9
        // becomes -0.1.
        double eqt = q / 15 - ra;
        eqt -= 24 * Math.round(eqt / 24);
        // The zone offset is read at noon of that very date, so each day gets its own
        // daylight-saving offset.
        double offset = zone.getRules().getOffset(date.atTime(12, 0)).getTotalSeconds() / 3600.0;
        // For example, a longitude of 30, an offset of 3 and an eqt of 0 give 12 + 3 - 2 = 13:00.
        double noon = 12 + offset - lon / 15 - eqt;
        double phi = Math.toRadians(lat);

        double sunrise = noon - hourAngle(-0.833, phi, decl);
        double sunset = noon + hourAngle(-0.833, phi, decl);
        double night = 24 - (sunset - sunrise);
        double imsak = noon - hourAngle(-18, phi, decl);
        double yatsi = noon + hourAngle(-17, phi, decl);
        // hourAngle gives NaN when the sun never reaches that depth. For example, sunrise 3.5 and
        // sunset 21.5 leave a night of 6 hours, so imsak becomes 3.5 - 6/7, about 2.64.
        if (Double.isNaN(imsak)) imsak = sunrise - night / 7;
        if (Double.isNaN(yatsi)) yatsi = sunset + night / 7;
        // The asr altitude has a cotangent of 1 + tan(|phi - decl|). When phi equals decl, that is
        // atan(1), or 45 degrees.
        double asrAltitude = Math.toDegrees(Math.atan(1 / (1 + Math.tan(Math.abs(phi - decl)))));
        double ikindi = noon + hourAngle(asrAltitude, phi, decl);

        return "{\"Tarih\":" + quote(date.format(DAY)) + ",\"Imsak\":" + time(imsak) + ",\"Gunes\":" + time(sunrise)
                + ",\"Ogle\":" + time(noon) + ",\"Ikindi\":" + time(ikindi) + ",\"Aksam\":" + time(sunset)
                + ",\"Yatsi\":" + time(yatsi) + "}";
    }

    /** Hours between noon and the sun's reaching the given altitude; NaN where it never does. */
    static double hourAngle(double altitude, double phi, double decl) {
        // When the sun never reaches the altitude, this ratio falls outside [-1, 1], and acos
        // returns NaN.
        double cos = (Math.sin(Math.toRadians(altitude)) - Math.sin(phi) * Math.sin(decl)) / (Math.cos(phi) * Math.cos(decl));
        return Math.toDegrees(Math.acos(cos)) / 15;
    }

    static String time(double hours) {
        int minutes = (int) Math.round(hours * 60);
        // The rounded minutes wrap into 0 to 1439. For example, 24.25 hours gives 1455 minutes,
        // which becomes 00:15, and -0.5 hours gives -30, which becomes 23:30.
        minutes = ((minutes % 1440) + 1440) % 1440;
        return quote(String.format("%02d:%02d", minutes / 60, minutes % 60));
    }

    static String quote(String s) {
        // Backslashes are escaped first, so the backslashes added before quotes are not doubled.
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
