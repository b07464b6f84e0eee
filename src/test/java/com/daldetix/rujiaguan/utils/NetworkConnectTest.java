/*
 * Checks which backend answers NetworkConnect.getNetwork passes to onResponse and which become
 * onErrorResponse, using a local HttpServer on a free port. Each path maps to one answer: stat
 * 301, JSON without stat, stat 100, and a plain-text 500. Every callback appends to a shared list.
 * The test waits for the expected count, idles further so any late callback would show up, and
 * then asserts that stat 301 reached neither method.
 */
package com.daldetix.rujiaguan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;
import com.daldetix.rujiaguan.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkConnectTest {

    @Test
    public void onlyAnswersWithAStatOtherThan301ReachTheCaller() throws Exception {
        // an answer without a stat reaches the caller as an error
        TestSupport.backend();
        // Port 0 lets the system pick a free port, which is read back when building the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = path.equals("/moved") ? "{\"stat\":301}" : path.equals("/nostat") ? "{\"n\":\"b\"}"
                    : path.equals("/ok") ? "{\"stat\":100,\"n\":\"c\"}" : "fail";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Only the plain-text "fail" body gets status 500; the other three are 200 with a
            // fixed content length.
            exchange.sendResponseHeaders(body.startsWith("{") ? 200 : 500, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        final List<String> seen = new ArrayList<>();
        NetworkConnect.NetworkResoponeInterface callback = new NetworkConnect.NetworkResoponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                seen.add("ok " + response.optString("n"));
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                seen.add("error");
            }
        };
        try {
            NetworkConnect.GetInstance().getNetwork(base + "moved", callback);
            NetworkConnect.GetInstance().getNetwork(base + "nostat", callback);
            NetworkConnect.GetInstance().getNetwork(base + "ok", callback);
            // Three requests but only two callbacks expected: "nostat" gives an error and "ok"
            // gives "ok c", while "moved" must produce nothing.
            TestSupport.waitUntil(() -> seen.size() == 2);
            NetworkConnect.GetInstance().getNetwork(base + "fail", callback);
            TestSupport.waitUntil(() -> seen.size() == 3);
            // Extra idling gives a late callback from "moved" time to arrive and break the size
            // check below.
            for (int i = 0; i < 5; i++) {
                TestSupport.idle();
            }
        } finally {
            // The server is stopped even when a wait times out, so its port and thread do not
            // outlive the test.
            server.stop(0);
        }
        assertEquals(3, seen.size());
        assertTrue(seen.contains("ok c"));
        assertEquals(2, Collections.frequency(seen, "error"));
    }
}
