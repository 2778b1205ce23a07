package androidservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's web service, AndroidService/AndroidAPI.ashx, and the product images
 * beside it. It answers from stubs/data.json and serves stubs/Images, on 127.0.0.1 only. Like the
 * service, it answers a failure with the text "Error: ...".
 */
public class AndroidAPI {
    private static final String[] DETAIL_KEYS = {"PlanName", "SellPrice", "ItemID", "ProductID", "CompName",
            "CustAppImageName", "PurchaseDate", "WarrantyUpTo", "ExtendedWarrantyUpTo", "productWarranty",
            "productwithoutPanelWarranty"};

    private final File dir;
    private final JSONArray customers;
    private final JSONArray products;
    private final HttpServer server;
    /** Complaints received, each {ProductID, text}; a complaint's number is its place here plus one. */
    public final List<String[]> complaints = new ArrayList<String[]>();

    public AndroidAPI(File dir) throws IOException, JSONException {
        this.dir = dir;
        JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8));
        customers = data.getJSONArray("customers");
        products = data.getJSONArray("products");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/AndroidService/", this::handle);
        server.start();
    }

    /** The address to set clsStaticClass.url to. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/AndroidService/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/AndroidService/".length());
        byte[] body;
        String type = "text/plain; charset=utf-8";
        if (path.equals("AndroidAPI.ashx")) {
            String reply;
            try {
                reply = answer(query(exchange.getRequestURI().getRawQuery()));
            } catch (JSONException e) {
                reply = "Error: " + e.getMessage();
            }
            body = reply.getBytes(StandardCharsets.UTF_8);
        } else {
            File file = new File(dir, path);
            if (path.startsWith("Images/") && !path.contains("..") && file.isFile()) {
                body = Files.readAllBytes(file.toPath());
                type = "image/png";
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private String answer(Map<String, String> q) throws JSONException {
        String option = String.valueOf(q.get("option"));
        JSONArray reply = new JSONArray();
        if (option.equals("CustomerLogin")) {
            JSONObject c = find(customers, "LoginID", q.get("LoginID"));
            if (c == null || !c.getString("Password").equals(q.get("Password"))) {
                return "Error: Invalid LoginID/Password";
            }
            reply.put(pick(c, "CustomerID", "CustomerName", "FatherName"));
        } else if (option.equals("CustomerProduct")) {
            if (find(customers, "CustomerID", q.get("CustomerID")) == null) {
                return "Error: Customer not found";
            }
            for (int i = 0; i < products.length(); i++) {
                JSONObject p = products.getJSONObject(i);
                if (p.getString("CustomerID").equals(q.get("CustomerID"))) {
                    reply.put(pick(p, "ProductID", "CompName", "CustAppImageName"));
                }
            }
        } else if (option.matches("ProductDetail|CustomerPassword|MiniStatement|Complaint")) {
            JSONObject p = find(products, "ProductID", q.get("ProductID"));
            if (p == null) {
                return "Error: Product not found";
            }
            if (option.equals("ProductDetail")) {
                JSONObject detail = pick(find(customers, "CustomerID", p.getString("CustomerID")), "CustomerName", "RegisteredMobileNo");
                for (String key : DETAIL_KEYS) {
                    detail.put(key, p.getString(key));
                }
                reply.put(detail);
            } else if (option.equals("CustomerPassword")) {
                JSONObject passwords = p.getJSONObject("Passwords");
                if (!passwords.has(String.valueOf(q.get("Password")))) {
                    return "Error: Password not found";
                }
                reply.put(new JSONObject().put("Password", passwords.getString(q.get("Password"))));
            } else if (option.equals("MiniStatement")) {
                reply = p.getJSONArray("Transactions");
            } else {
                String text = q.containsKey("Complaint") ? q.get("Complaint").trim() : "";
                if (text.isEmpty()) {
                    return "Error: Complaint is empty";
                }
                synchronized (complaints) {
                    complaints.add(new String[] {p.getString("ProductID"), text});
                    reply.put(new JSONObject().put("ComplaintNo", complaints.size()));
                }
            }
        } else {
            return "Error: Unknown option " + option;
        }
        return reply.toString();
    }

    private static JSONObject find(JSONArray rows, String key, String value) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString(key).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject pick(JSONObject row, String... keys) throws JSONException {
        JSONObject picked = new JSONObject();
        for (String key : keys) {
            picked.put(key, row.getString(key));
        }
        return picked;
    }
}
