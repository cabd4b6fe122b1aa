// Stand-in for the shop's API server on localhost:8080: serves stubs/shop.json and stubs/img.
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopServer {
    public static HttpServer start() throws Exception {
        JSONArray shop = new JSONArray(new String(Files.readAllBytes(new File("stubs/shop.json").toPath()), "UTF-8"));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            try {
                if (path.startsWith("/img/")) {
                    body = Files.readAllBytes(new File("stubs" + path).toPath());
                } else {
                    JSONArray data = shop;
                    if (path.equals("/goods/list")) {
                        String[] query = URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8").split("=", 2);
                        goods(shop, query[0], query[1].toLowerCase(), false, data = new JSONArray());
                    }
                    body = new JSONObject().put("status", 1).put("data", data).toString().getBytes("UTF-8");
                }
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } catch (Exception e) {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    // Adds the goods of the category with the given id and of all below it, or those whose name holds the keyword.
    static void goods(JSONArray tree, String key, String value, boolean below, JSONArray found) throws Exception {
        for (int i = 0; tree != null && i < tree.length(); i++) {
            JSONObject category = tree.getJSONObject(i);
            boolean in = below || key.equals("category_id") && category.getString("id").equals(value);
            JSONArray goods = category.optJSONArray("goods");
            for (int j = 0; goods != null && j < goods.length(); j++) {
                if (in || key.equals("keyword") && goods.getString(j).toLowerCase().contains(value)) {
                    found.put(new JSONObject().put("name", goods.getString(j)));
                }
            }
            goods(category.optJSONArray("children"), key, value, in, found);
        }
    }
}
