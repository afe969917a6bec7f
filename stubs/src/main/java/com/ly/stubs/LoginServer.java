/*
 * Stand-in of the game's login server (https://api.game.example), which is not on this machine:
 * a small HTTP server on 127.0.0.1. Point the SDK at it with the property Sdk_ServerUrl = getUrl().
 */
package com.ly.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LoginServer {
    private final HttpServer server;

    public LoginServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/login/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * get_wx_param: the WeChat app id, scope and state for app_id and device_id;
     * get_wx_login_user: the user that wx_code stands for. Code 1 when a field is missing.
     */
    private void handle(HttpExchange exchange) throws IOException {
        JSONObject response = new JSONObject();
        try {
            JSONObject request = new JSONObject(read(exchange.getRequestBody()));
            JSONObject data = new JSONObject();
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/login/get_wx_param")) {
                String appId = required(request, "app_id");
                data.put("wx_appid", "wx" + appId);
                data.put("wx_scope", "snsapi_userinfo");
                data.put("wx_state", appId + "_" + required(request, "device_id"));
            } else if (path.equals("/login/get_wx_login_user")) {
                String code = required(request, "wx_code");
                data.put("timestamp", System.currentTimeMillis() / 1000);
                data.put("token", "token_" + code);
                data.put("openId", "openid_" + code);
            } else {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            response.put("code", 0).put("data", data);
        } catch (JSONException e) {
            try {
                response.put("code", 1).put("msg", e.getMessage());
            } catch (JSONException ignore) {
            }
        }
        byte[] bytes = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String required(JSONObject request, String name) throws JSONException {
        if (!request.has(name)) {
            throw new JSONException("缺少参数 " + name);
        }
        return request.getString(name);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return bytes.toString(StandardCharsets.UTF_8);
    }
}
