/*
 * Stands in for the app's two content servers, which do not exist here: the sticker/GIF store
 * (AppConfig.storeUrl(), by default https://assets.example/store/) and the live-theme host
 * (AppConfig.themesUrl(), by default https://themes-host.example/files/). Both prefixes, /store/
 * and /files/, are served from one data folder: sticker/<Name>.zip + <Name>.png, gif/<Name>.zip +
 * <Name>.png, LiveTheme/<id>.gif. The lists stiker.json, gif.json and gif_theme.json are built
 * from that folder on each request (no canned JSON); every other path is a file of the folder,
 * sent with its Content-Length. Start: StoreServer.start(dataFolder) on a free local port, or
 * main [dataFolder [port]].
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public final class StoreServer implements AutoCloseable {
    private final HttpServer http;
    private final File data;

    private StoreServer(File data, int port) throws IOException {
        this.data = data.getCanonicalFile();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/store/", this::handle);
        http.createContext("/files/", this::handle);
        http.start();
    }

    /** Serves the data folder on a free port of 127.0.0.1. */
    public static StoreServer start(File data) throws IOException {
        return new StoreServer(data, 0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the system property gujarati.store.url. */
    public String storeUrl() {
        return "http://127.0.0.1:" + port() + "/store/";
    }

    /** The value for the system property gujarati.themes.url. */
    public String themesUrl() {
        return "http://127.0.0.1:" + port() + "/files/";
    }

    @Override
    public void close() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(ex.getHttpContext().getPath().length());
        byte[] body;
        String type;
        if (path.equals("stiker.json") || path.equals("gif.json") || path.equals("gif_theme.json")) {
            body = list(path).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else {
            File file = new File(data, path).getCanonicalFile();
            if (!file.isFile() || !file.getPath().startsWith(data.getPath() + File.separator)) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            body = Files.readAllBytes(file.toPath());
            type = path.endsWith(".zip") ? "application/zip" : path.endsWith(".gif") ? "image/gif" : "image/png";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** {"Sticker"|"Gif": [{Name, thumb, url}]} for each zip with its thumb, or {"Gif_Theme": [{id, url}]}. */
    private String list(String name) {
        boolean live = name.equals("gif_theme.json");
        String folder = live ? "LiveTheme" : name.equals("gif.json") ? "gif" : "sticker";
        String[] files = new File(data, folder).list();
        files = files == null ? new String[0] : files;
        Arrays.sort(files);
        StringBuilder json = new StringBuilder("{\"" + (live ? "Gif_Theme" : folder.equals("gif") ? "Gif" : "Sticker") + "\":[");
        for (String f : files) {
            String base = f.substring(0, Math.max(0, f.lastIndexOf('.')));
            if (live && f.endsWith(".gif")) {
                json.append("{\"id\":").append(quote(base)).append(",\"url\":").append(quote(f)).append("},");
            } else if (!live && f.endsWith(".zip") && new File(data, folder + "/" + base + ".png").isFile()) {
                json.append("{\"Name\":").append(quote(base)).append(",\"thumb\":").append(quote(base + ".png"))
                        .append(",\"url\":").append(quote(f)).append("},");
            }
        }
        if (json.charAt(json.length() - 1) == ',') json.setLength(json.length() - 1);
        return json.append("]}").toString();
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** Runs until stopped: java stubs.server.StoreServer [dataFolder [port]]. */
    public static void main(String[] args) throws Exception {
        File data = new File(args.length > 0 ? args[0] : "stubs/server/data");
        StoreServer server = new StoreServer(data, args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Serving " + data + "; run the app with -Dgujarati.store.url=" + server.storeUrl()
                + " -Dgujarati.themes.url=" + server.themesUrl());
        Thread.currentThread().join();
    }
}
