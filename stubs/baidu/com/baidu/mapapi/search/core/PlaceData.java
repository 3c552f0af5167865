package com.baidu.mapapi.search.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The search stand-in's own places, read once from the resource places.txt beside this class:
 * one place a line, "name|address|city|latitude|longitude"; blank lines and lines starting with
 * '#' are skipped. PoiSearch and GeoCoder answer from these.
 */
public final class PlaceData {
    public final String name;
    public final String address;
    public final String city;
    public final double latitude;
    public final double longitude;

    private static List<PlaceData> places;

    private PlaceData(String name, String address, String city, double latitude, double longitude) {
        this.name = name;
        this.address = address;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static synchronized List<PlaceData> all() {
        if (places == null) {
            List<PlaceData> list = new ArrayList<PlaceData>();
            InputStream in = PlaceData.class.getResourceAsStream("places.txt");
            if (in != null) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        String[] f = line.trim().split("\\|");
                        if (f.length == 5 && !f[0].startsWith("#")) {
                            list.add(new PlaceData(f[0], f[1], f[2], Double.parseDouble(f[3]), Double.parseDouble(f[4])));
                        }
                    }
                } catch (IOException e) {
                    throw new IllegalStateException("places.txt: " + e.getMessage(), e);
                }
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }

    /** A city name without its trailing "市", so "成都市" and "成都" are one city. */
    public static String cityKey(String city) {
        String key = city == null ? "" : city.trim();
        return key.endsWith("市") ? key.substring(0, key.length() - 1) : key;
    }
}
