/*
 * Serves the weather of the nearest station stored in a file, found by a flat distance with
 * longitude scaled by the cosine of latitude.
 */
package com.fensalin.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands for the Open-Meteo forecast API (api.open-meteo.com, WeatherLoader): GET /v1/forecast
 * with latitude and longitude answers, in Open-Meteo's shape, the weather of the nearest station
 * of stubs/data/weather.json: current (temperature_2m, precipitation, weather_code, is_day,
 * cloud_cover), hourly (time, precipitation_probability, precipitation, weather_code) and daily
 * (time, weather_code, temperature_2m_max/min, precipitation_probability_max, precipitation_sum,
 * sunrise, sunset) for forecast_days days from today, in the station's time zone (timezone=auto).
 */
final class WeatherStub implements HttpHandler {

    private static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");

    private final Path data;

    WeatherStub(Path stubsDir) {
        this.data = stubsDir.resolve("data").resolve("weather.json");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = StubServer.params(exchange.getRequestURI().getRawQuery());
        if (!"GET".equals(exchange.getRequestMethod()) || !"/v1/forecast".equals(exchange.getRequestURI().getPath())) {
            StubServer.notFound(exchange);
            return;
        }
        try {
            double lat = Double.parseDouble(q.get("latitude"));
            double lon = Double.parseDouble(q.get("longitude"));
            // Open-Meteo sends only the variables named in the current, hourly and daily
            // parameters, but this stub ignores them and the timezone parameter and always sends
            // the same set.
            int days = q.containsKey("forecast_days") ? Integer.parseInt(q.get("forecast_days")) : 7;
            JSONArray stations = new JSONObject(new String(Files.readAllBytes(data), StandardCharsets.UTF_8)).getJSONArray("stations");
            JSONObject station = null;
            double best = Double.MAX_VALUE;
            for (int i = 0; i < stations.length(); i++) {
                JSONObject s = stations.getJSONObject(i);
                double d = Math.hypot(s.getDouble("lat") - lat, (s.getDouble("lon") - lon) * Math.cos(Math.toRadians(lat)));
                if (d < best) {
                    best = d;
                    station = s;
                }
            }
            StubServer.send(exchange, 200, "application/json", forecast(station, lat, lon, days).toString());
        } catch (NullPointerException | NumberFormatException e) {
            StubServer.send(exchange, 400, "application/json", "{\"error\":true,\"reason\":\"latitude and longitude required\"}");
        } catch (JSONException e) {
            StubServer.send(exchange, 500, "text/plain", "bad stubs/data/weather.json: " + e.getMessage());
        }
    }

    private static JSONObject forecast(JSONObject station, double lat, double lon, int days) throws JSONException {
        ZoneId zone = ZoneId.of(station.getString("timezone"));
        LocalDateTime now = LocalDateTime.now(zone);
        LocalDate today = now.toLocalDate();
        // Sunrise and sunset are one fixed time for every day here, unlike Open-Meteo, which gives
        // each date its own.
        LocalTime sunrise = LocalTime.parse(station.getString("sunrise"));
        LocalTime sunset = LocalTime.parse(station.getString("sunset"));
        JSONArray table = station.getJSONArray("days");
        JSONObject current = new JSONObject(station.getJSONObject("current").toString())
                .put("time", now.withMinute(now.getMinute() / 15 * 15).format(HOUR)).put("interval", 900)
                .put("is_day", now.toLocalTime().isAfter(sunrise) && now.toLocalTime().isBefore(sunset) ? 1 : 0);
        JSONObject daily = new JSONObject();
        JSONObject hourly = new JSONObject();
        for (String key : new String[]{"time", "weather_code", "temperature_2m_max", "temperature_2m_min",
                "precipitation_probability_max", "precipitation_sum", "sunrise", "sunset"}) {
            daily.put(key, new JSONArray());
        }
        for (String key : new String[]{"time", "precipitation_probability", "precipitation", "weather_code"}) {
            hourly.put(key, new JSONArray());
        }
        for (int i = 0; i < days; i++) {
            // Days past the table's end repeat it from the start.
            JSONArray day = table.getJSONArray(i % table.length());
            LocalDate date = today.plusDays(i);
            daily.getJSONArray("time").put(date.toString());
            daily.getJSONArray("weather_code").put(day.getInt(0));
            daily.getJSONArray("temperature_2m_max").put(day.getDouble(1));
            daily.getJSONArray("temperature_2m_min").put(day.getDouble(2));
            daily.getJSONArray("precipitation_probability_max").put(day.getInt(3));
            daily.getJSONArray("precipitation_sum").put(day.getDouble(4));
            daily.getJSONArray("sunrise").put(date.atTime(sunrise).format(HOUR));
            daily.getJSONArray("sunset").put(date.atTime(sunset).format(HOUR));
            // Each hour of a day carries that day's code and rain chance, its rain spread evenly.
            for (int h = 0; h < 24; h++) {
                hourly.getJSONArray("time").put(date.atTime(h, 0).format(HOUR));
                hourly.getJSONArray("precipitation_probability").put(day.getInt(3));
                hourly.getJSONArray("precipitation").put(Math.round(day.getDouble(4) / 24 * 100) / 100.0);
                hourly.getJSONArray("weather_code").put(day.getInt(0));
            }
        }
        // Unlike Open-Meteo, this echoes the requested coordinates unchanged and sends no units
        // objects, elevation or UTC offset.
        return new JSONObject().put("latitude", lat).put("longitude", lon).put("timezone", zone.getId())
                .put("current", current).put("hourly", hourly).put("daily", daily);
    }
}
