/*
 * Part of the stand-in for the app's server (see StandInServer): one request's parameters (query,
 * url-encoded form or multipart form), its uploaded files, the user its memberId/token name, and
 * the helpers that build the {code, desc, data} replies.
 */
package standin.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

class Req {

    /** Thrown by a handler to answer at once with the given reply. */
    static class Fail extends RuntimeException {
        final JSONObject reply;

        Fail(JSONObject reply) {
            super(reply.getString("desc"), null, false, false);
            this.reply = reply;
        }
    }

    /** An uploaded file part. */
    static class Part {
        String fileName;
        byte[] bytes;
    }

    final StandInServer server;
    final State state;
    final Map<String, String> params = new HashMap<>();
    final Map<String, Part> files = new HashMap<>();

    private Req(StandInServer server) {
        this.server = server;
        this.state = server.state;
    }

    static Req parse(StandInServer server, HttpExchange exchange) throws Exception {
        Req req = new Req(server);
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            req.parseForm(query);
        }
        byte[] body = StandInServer.readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            req.parseMultipart(body, type);
        } else if (body.length > 0) {
            req.parseForm(new String(body, StandardCharsets.UTF_8));
        }
        return req;
    }

    private void parseForm(String text) throws UnsupportedEncodingException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(key, value);
        }
    }

    private void parseMultipart(byte[] body, String type) {
        String boundary = null;
        for (String piece : type.split(";")) {
            piece = piece.trim();
            if (piece.startsWith("boundary=")) {
                boundary = piece.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            int contentEnd = next - 2; // CRLF before the next delimiter
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (name != null) {
                byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
                System.arraycopy(body, contentStart, content, 0, content.length);
                if (fileName != null) {
                    Part part = new Part();
                    part.fileName = fileName;
                    part.bytes = content;
                    files.put(name, part);
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) {
                continue;
            }
            for (String piece : line.split(";")) {
                piece = piece.trim();
                if (piece.startsWith(key + "=")) {
                    return piece.substring(key.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /*================ parameters ================*/

    /** The parameter, trimmed; "" when absent. */
    String str(String name) {
        String value = params.get(name);
        return value == null ? "" : value.trim();
    }

    boolean has(String name) {
        return !str(name).isEmpty() && !"null".equals(str(name));
    }

    int num(String name, int def) {
        try {
            return Integer.parseInt(str(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The parameter, or a "missing parameter" failure. */
    String need(String name) {
        if (!has(name)) {
            throw new Fail(fail(0, t("缺少参数 ", "Missing parameter ") + name));
        }
        return str(name);
    }

    /** Reply text in the language the app asks for ("laguage" = EN gives English). */
    String t(String cn, String en) {
        return "EN".equalsIgnoreCase(str("laguage")) ? en : cn;
    }

    /*================ the user ================*/

    /** The user named by memberId and token, or null when there is none or the token is not valid. */
    State.User user() {
        return state.userByToken(str("memberId"), str("token"));
    }

    /** The viewer of a list that works logged out too: the user those parameters name, or null. */
    State.User viewer(String idParam, String tokenParam) {
        return state.userByToken(str(idParam), str(tokenParam));
    }

    /** The logged-in user: without a member id "please log in" (code 0), with a bad token 999. */
    State.User needUser() {
        return needUser("memberId", "token");
    }

    /** needUser with the member id and token in other parameters (e.g. fansId, reporterId). */
    State.User needUser(String idParam, String tokenParam) {
        String memberId = str(idParam);
        if (memberId.isEmpty() || "0".equals(memberId)) {
            throw new Fail(fail(0, t("请先登录", "Please log in")));
        }
        State.User user = state.userByToken(memberId, str(tokenParam));
        if (user == null) {
            throw new Fail(fail(999, t("登录已过期，请重新登录", "Login expired, please log in again")));
        }
        return user;
    }

    /*================ replies ================*/

    static JSONObject reply(int code, String desc, Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("desc", desc);
        reply.put("data", data);
        return reply;
    }

    JSONObject ok(Object data) {
        return reply(1, t("成功", "Success"), data);
    }

    JSONObject ok(String desc, Object data) {
        return reply(1, desc, data);
    }

    static JSONObject fail(int code, String desc) {
        return reply(code, desc, null);
    }

    JSONObject fail(String cn, String en) {
        return fail(0, t(cn, en));
    }

    /** A failure to throw from inside a handler. */
    Fail error(String cn, String en) {
        return new Fail(fail(cn, en));
    }
}
