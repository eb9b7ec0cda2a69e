// Stand-in for the app's background server, which can't be had here. It answers the XML API that
// BackgroundListParser and GetImagesFromSub_parser call, and serves the images it lists, each
// answer computed from the data folder: data/<catid>/<subcid>_<Name>/<image>.png, with an optional
// <image>.txt holding the image's frame coordinates (else one slot inset by a tenth is given).
// Run: java stubs/server/bgserver/BgServer.java [data folder] [port]  (defaults stubs/server/data, 80)
package bgserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class BgServer {
    private final File data;

    BgServer(File data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        start(new File(args.length > 0 ? args[0] : "stubs/server/data"), args.length > 1 ? Integer.parseInt(args[1]) : 80);
    }

    public static HttpServer start(File data, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", new BgServer(data)::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
        byte[] body;
        String type = "text/xml";
        if (path.endsWith("/xml_getsubcategory.aspx")) {
            body = subCategories(query.get("catid")).getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith("/xml_getsubcategoryimages.aspx")) {
            body = images(base, query).getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/images/") && new File(data, path.substring(8)).isFile()) {
            body = Files.readAllBytes(new File(data, path.substring(8)).toPath());
            type = "image/png";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String subCategories(String catId) {
        File[] subs = catId == null ? null : sorted(new File(data, catId).listFiles(File::isDirectory));
        if (subs == null) {
            return "<SubCategories>" + error("SubCategory", "no category " + catId) + "</SubCategories>";
        }
        StringBuilder xml = new StringBuilder("<SubCategories>");
        for (int i = 0; i < subs.length; i++) {
            String[] idName = subs[i].getName().split("_", 2);
            xml.append("<SubCategory>").append(element("SubcatId", idName[0]))
                    .append(element("SubCategoryName", idName[1]))
                    .append(element("DefaultFlag", i == 0 ? "1" : "0")).append("</SubCategory>");
        }
        return xml.append("</SubCategories>").toString();
    }

    // All images of subcid, or with pnumber (from 1) and imgperpage one page of them.
    private String images(String base, Map<String, String> query) throws IOException {
        File sub = subCategory(query.get("subcid"));
        int page = query.containsKey("pnumber") ? Integer.parseInt(query.get("pnumber")) : 1;
        if (sub == null || page < 1) {
            return "<Images>" + error("Image", "no images for " + query) + "</Images>";
        }
        File[] images = sorted(sub.listFiles((dir, name) -> name.endsWith(".png")));
        int perPage = query.containsKey("imgperpage") ? Integer.parseInt(query.get("imgperpage")) : images.length;
        String url = base + sub.getParentFile().getName() + "/" + sub.getName() + "/";
        StringBuilder xml = new StringBuilder("<Images>");
        for (int i = (page - 1) * perPage; i < Math.min(page * perPage, images.length); i++) {
            xml.append("<Image>").append(element("SubCatImageId", query.get("subcid") + "-" + (i + 1)))
                    .append(element("SubCatId", query.get("subcid")))
                    .append(element("SubCatImage", url + images[i].getName()))
                    .append(element("SubThumbnail", url + images[i].getName()))
                    .append(element("Coordinates", coordinates(images[i])))
                    .append(element("PickAvailable", "0")).append("</Image>");
        }
        return xml.append("</Images>").toString();
    }

    private File subCategory(String subcid) {
        for (File category : sorted(data.listFiles(File::isDirectory))) {
            for (File sub : sorted(category.listFiles(File::isDirectory))) {
                if (sub.getName().startsWith(subcid + "_")) {
                    return sub;
                }
            }
        }
        return null;
    }

    // "x0:y0:x1:y1" slots in the image's pixels: its .txt beside it, else one slot inset by a tenth.
    private String coordinates(File image) throws IOException {
        File slots = new File(image.getPath().replace(".png", ".txt"));
        if (slots.isFile()) {
            return new String(Files.readAllBytes(slots.toPath()), StandardCharsets.UTF_8).trim();
        }
        try (RandomAccessFile png = new RandomAccessFile(image, "r")) {
            png.seek(16); // the IHDR chunk's width and height
            int width = png.readInt();
            int height = png.readInt();
            return width / 10 + ":" + height / 10 + ":" + width * 9 / 10 + ":" + height * 9 / 10;
        }
    }

    private static File[] sorted(File[] files) {
        if (files != null) {
            Arrays.sort(files);
        }
        return files;
    }

    private static String element(String name, String value) {
        return "<" + name + ">" + value + "</" + name + ">";
    }

    private static String error(String entry, String message) {
        return "<" + entry + ">" + element("Message", "Error: " + message) + "</" + entry + ">";
    }
}
