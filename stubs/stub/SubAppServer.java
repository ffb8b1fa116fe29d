package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the sub-app server (not the real one), run in-process on a free port of 127.0.0.1.
 * It answers the app's GET requests under {base}{appId} from the catalogue in
 * stubs/data/catalogue.json, and serves the cover images beside it under {base}cover/.
 */
public class SubAppServer {

	private static final Path DATA = Paths.get("stubs", "data");

	/** The catalogue; a test may change it. */
	public final JSONObject data;
	private final HttpServer server;

	public SubAppServer() throws IOException {
		data = JSON.parseObject(new String(Files.readAllBytes(DATA.resolve("catalogue.json")), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The base address, ending in "/", for AppConstants.SERVER_NET_ADDRESS_NALI. */
	public String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	private void handle(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
		byte[] body;
		if (path.length == 2 && path[0].equals("cover") && Files.isRegularFile(DATA.resolve(path[1]))) {
			body = Files.readAllBytes(DATA.resolve(path[1]));
			exchange.getResponseHeaders().set("Content-Type", "image/png");
		} else {
			body = answer(path, query(exchange.getRequestURI().getRawQuery())).toJSONString()
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		}
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return query;
	}

	private synchronized JSONObject answer(String[] path, Map<String, String> query) {
		JSONObject answer = new JSONObject();
		try {
			switch (path.length > 1 ? path[1] : "") {
			case "":
				answer.put("list", covered(data.getJSONArray("categories"), "cover"));
				answer.putAll(category(data.getIntValue("app_category"), -1));
				break;
			case "category":
				answer.putAll(category(Integer.parseInt(path[2]),
						Integer.parseInt(query.getOrDefault("position", "-1"))));
				break;
			case "albums":
				answer.put("list", covered(data.getJSONArray("albums"), "coverSmall"));
				break;
			case "sounds":
				answer.put("list", data.getJSONArray("sounds"));
				break;
			case "people":
				answer.put("list", covered(data.getJSONArray("people"), "smallLogo"));
				break;
			case "search":
				answer.put("list", search(query.getOrDefault("kw", "")));
				break;
			default:
				throw new IllegalArgumentException("unknown request " + path[1]);
			}
		} catch (RuntimeException e) {
			return new JSONObject().fluentPut("ret", 1).fluentPut("msg", e.getMessage());
		}
		return answer.fluentPut("ret", 0);
	}

	/** Category c: its tags, and its albums, only those with the tag at position when it is 0 or more. */
	private JSONObject category(int c, int position) {
		for (JSONObject category : data.getJSONArray("categories").toJavaList(JSONObject.class)) {
			if (category.getIntValue("category_id") != c) {
				continue;
			}
			JSONArray names = category.getJSONArray("tags");
			JSONArray tags = new JSONArray();
			for (int i = 0; i < names.size(); i++) {
				tags.add(new JSONObject().fluentPut("name", names.getString(i)).fluentPut("position", i)
						.fluentPut("cover", base() + "cover/" + category.getString("cover")));
			}
			JSONArray albums = new JSONArray();
			for (Object album : covered(data.getJSONArray("albums"), "coverSmall")) {
				JSONObject a = (JSONObject) album;
				if (a.getIntValue("categoryId") == c && (position < 0
						|| Arrays.asList(a.getString("tags").split(",")).contains(names.getString(position)))) {
					albums.add(a);
				}
			}
			return new JSONObject().fluentPut("category_id", c).fluentPut("tags", tags)
					.fluentPut("albums", new JSONObject().fluentPut("list", albums));
		}
		throw new IllegalArgumentException("no category " + c);
	}

	/** Copies of the items with the picture file in key made a full address. */
	private JSONArray covered(JSONArray items, String key) {
		JSONArray copies = new JSONArray();
		for (Object item : items) {
			JSONObject copy = (JSONObject) ((JSONObject) item).clone();
			copy.put(key, base() + "cover/" + copy.getString(key));
			copies.add(copy);
		}
		return copies;
	}

	/** The album and sound titles that contain the keyword. */
	private JSONArray search(String keyword) {
		JSONArray words = new JSONArray();
		for (String items : new String[] {"albums", "sounds"}) {
			for (Object item : data.getJSONArray(items)) {
				String title = ((JSONObject) item).getString("title");
				if (!keyword.isEmpty() && title.contains(keyword)) {
					words.add(title);
				}
			}
		}
		return words;
	}
}
