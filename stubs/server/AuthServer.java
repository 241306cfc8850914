/*
 * Stand-in, on this machine, for the two servers the app talks to and that can't be had here:
 * the member sign-in service (POST /Account/Applogin and /Account/AppLogin) and the app's web
 * service (POST /webservice-ccw/CCWAuth.php and CCWCheckGuid.php). The licence endpoint,
 * CCWCheckGuid.php, always refuses. Accounts come from a file of "email password memberId
 * memberType" lines (stubs/accounts). Run: java stubs/server/AuthServer.java [port] [accounts]
 */
package server;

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
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthServer {
	private final HttpServer server;
	private final Map<String, String[]> accounts = new HashMap<>();
	/** The sign-in attempts that the app recorded at CCWAuth.php, as their form fields. */
	public final List<Map<String, String>> records = Collections.synchronizedList(new ArrayList<>());

	public AuthServer(int port, Path accountsFile) throws IOException {
		for (String line : Files.readAllLines(accountsFile)) {
			String[] f = line.trim().split("\\s+");
			if (f.length == 4) accounts.put(f[0], f);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/Account/Applogin", this::login);
		server.createContext("/Account/AppLogin", this::login);
		server.createContext("/webservice-ccw/CCWAuth.php", ex -> {
			records.add(form(ex));
			answer(ex, "1");
		});
		server.createContext("/webservice-ccw/CCWCheckGuid.php", ex -> {
			form(ex);
			answer(ex, "0"); //the licence server refuses: no months restored
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void login(HttpExchange ex) throws IOException {
		Map<String, String> f = form(ex);
		String password = f.getOrDefault("Password", "");
		String[] account = accounts.get(f.getOrDefault("Email", ""));
		String body;
		if (password.isEmpty()) {
			body = "<ErrorCode>2</ErrorCode>";
		} else if (account == null || !account[1].equals(password)) {
			body = "<ErrorCode>9</ErrorCode>";
		} else {
			body = "<MemberID>" + account[2] + "</MemberID><ErrorCode>0</ErrorCode><MemberType>" + account[3] + "</MemberType>";
		}
		answer(ex, "<?xml version=\"1.0\"?><Login>" + body + "</Login>");
	}

	private static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> fields = new HashMap<>();
		String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return fields;
	}

	private static void answer(HttpExchange ex, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		new AuthServer(port, Paths.get(args.length > 1 ? args[1] : "stubs/accounts"));
		System.out.println("Stand-in listening on 127.0.0.1:" + port);
	}
}
