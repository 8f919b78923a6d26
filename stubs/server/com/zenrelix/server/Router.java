// Part of the replacement of the app's backend (stubs/server): the router. It maps a method and a
// path pattern ("/circleNeighbour/{uid}/{comId}/GetNewTopicList"; {name} takes one segment) to one
// handler method, and for the old *.ashx handlers also the "action" field of the body. Call holds
// what a handler reads from the request.
package com.zenrelix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Router {

	/** One call of the app: computes the JSON answer from the request and the stored state */
	public interface Handler {
		JsonObject handle(Call c) throws Exception;
	}

	public static class Route {
		final String method;
		final String[] segments;
		final String action;
		final Handler handler;
		/** open routes skip the session check (the login itself) */
		boolean open;
		/** page routes answer a web page: the handler puts its HTML under "html" */
		boolean page;

		Route(String method, String pattern, String action, Handler handler) {
			this.method = method;
			this.segments = pattern.split("/");
			this.action = action;
			this.handler = handler;
		}

		public Route open() {
			open = true;
			return this;
		}

		public Route page() {
			page = true;
			return this;
		}

		int literals() {
			int n = 0;
			for (String s : segments) {
				if (!s.startsWith("{")) {
					n++;
				}
			}
			return n;
		}

		/** fills vars and returns true when the call fits this route */
		boolean match(Call c, Map<String, String> vars) {
			if (!method.equals(c.method)) {
				return false;
			}
			String[] parts = c.path.split("/");
			if (parts.length != segments.length) {
				return false;
			}
			for (int i = 0; i < parts.length; i++) {
				if (segments[i].startsWith("{") && segments[i].endsWith("}")) {
					if (parts[i].length() == 0) {
						return false;
					}
					vars.put(segments[i].substring(1, segments[i].length() - 1), parts[i]);
				} else if (!segments[i].equals(parts[i])) {
					return false;
				}
			}
			return action == null || action.equals(c.s("action"));
		}
	}

	/** An uploaded file part of a multipart form */
	public static class Upload {
		public final String part;
		public final String fileName;
		public final byte[] data;

		public Upload(String part, String fileName, byte[] data) {
			this.part = part;
			this.fileName = fileName;
			this.data = data;
		}
	}

	/** The request as the handlers see it */
	public static class Call {
		public String method;
		public String path;
		public Map<String, String> query = new HashMap<String, String>();
		public Map<String, String> vars = new HashMap<String, String>();
		/** the JSON body (or the form fields, with a JSON "data" field merged in); never null */
		public JsonObject body = new JsonObject();
		/** the body when it is a JSON array */
		public JsonArray array;
		public List<Upload> uploads = new ArrayList<Upload>();
		/** the logged-in user whose headers came with the call; null for a visitor */
		public Store.User user;
		/** the route found for the call; null when none fits */
		public Route route;

		/** the session's user, when it is the user the call names */
		public Store.User self(String uid) {
			return user != null && user.uid.equals(uid) ? user : null;
		}

		/** a path variable */
		public String v(String name) {
			String value = vars.get(name);
			return value == null ? "" : value;
		}

		/** a body field as text, "" when missing */
		public String s(String key) {
			JsonElement e = body.get(key);
			if (e == null || e.isJsonNull()) {
				return "";
			}
			return e.isJsonPrimitive() ? e.getAsString() : e.toString();
		}

		public int i(String key, int def) {
			try {
				return Integer.parseInt(s(key).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** a body field as a number, NaN when missing or not a number */
		public double d(String key) {
			try {
				return Double.parseDouble(s(key).trim());
			} catch (NumberFormatException e) {
				return Double.NaN;
			}
		}

		public JsonArray list(String key) {
			JsonElement e = body.get(key);
			return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
		}
	}

	private final List<Route> routes = new ArrayList<Route>();

	public Route get(String pattern, Handler handler) {
		return add(new Route("GET", pattern, null, handler));
	}

	public Route post(String pattern, Handler handler) {
		return add(new Route("POST", pattern, null, handler));
	}

	/** an action of an old handler: POST /X.ashx?terminal=30 with {"action": action, ...} */
	public Route ashx(String file, String action, Handler handler) {
		return add(new Route("POST", file, action, handler));
	}

	private Route add(Route route) {
		routes.add(route);
		return route;
	}

	/** the matching route with the most literal segments; fills c.vars. null when none fits */
	public Route find(Call c) {
		Route best = null;
		Map<String, String> bestVars = null;
		for (Route route : routes) {
			Map<String, String> vars = new HashMap<String, String>();
			if (route.match(c, vars) && (best == null || route.literals() > best.literals())) {
				best = route;
				bestVars = vars;
			}
		}
		if (best != null) {
			c.vars = bestVars;
		}
		c.route = best;
		return best;
	}
}
