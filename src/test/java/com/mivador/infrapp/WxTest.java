/*
 * Runs the WeChat endpoints against a stub HTTP server on loopback. The stub starts before the
 * Spring context, and its address and credentials are fed in as wx.url, wx.appid and wx.secret.
 * Because the stub builds the openid from the request query, the login test sees exactly what
 * WxService sent. The upload test walks /wxUploadImage through an unaccepted type, a lone lhf
 * photo, an unreadable picture and finally a valid one, checking the wx_records row along the way.
 */
package com.mivador.infrapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest
@AutoConfigureMockMvc
@Transactional
class WxTest {

    private static HttpServer wechat;

    // answers WeChat's code-to-session call: the openid echoes appid, secret and code
    @DynamicPropertySource
    static void wechatOnLoopback(DynamicPropertyRegistry registry) throws Exception {
        // Port 0 lets the system choose a free port, which is read back when wx.url is registered.
        wechat = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        wechat.createContext("/jscode2session", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            // An empty code (js_code followed directly by '&'), or a query that does not end with
            // the grant type, gets an error body with no openid.
            String body = query.contains("js_code=&") || !query.endsWith("&grant_type=authorization_code")
                    ? "{\"errcode\":40029,\"errmsg\":\"invalid code\"}"
                    : "{\"openid\":\"" + query.replace('&', '|') + "\",\"session_key\":\"k\"}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The exact byte length is declared before the body is written.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        wechat.start();
        // The supplier is evaluated later, after start, so the bound port is known by then.
        registry.add("wx.url", () -> "http://127.0.0.1:" + wechat.getAddress().getPort() + "/jscode2session");
        registry.add("wx.appid", () -> "app1");
        registry.add("wx.secret", () -> "sec1");
    }

    @AfterAll
    static void stopWechat() {
        // A delay of 0 stops the server at once.
        wechat.stop(0);
    }

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void wxloginAnswersOpenidOrEmpty() throws Exception {
        // The expected openid is the query with '|' in place of '&', so this also checks the
        // parameter order and values.
        mvc.perform(get("/wxlogin").param("code", "abc"))
                .andExpect(content().string("appid=app1|secret=sec1|js_code=abc|grant_type=authorization_code"));
        // An empty code gets the stub's error body, which getWxOpenId turns into an empty answer.
        mvc.perform(get("/wxlogin").param("code", "")).andExpect(content().string(""));
    }

    private MockHttpServletRequestBuilder upload(String imgType) throws Exception {
        return upload(imgType, ThermalPicture.png("25.0", "35.0"));
    }

    private MockHttpServletRequestBuilder upload(String imgType, byte[] picture) {
        // Display width is 400 and the picture is 800x900, with a horizontal line from (50,200) to
        // (150,200), matching ImageUploadTest's LINE_INFO.
        return multipart("/wxUploadImage")
                .file(new MockMultipartFile(imgType, "photo.jpg", "image/png", picture))
                .param("openid", "open-test").param("time", "2026-12-12 10:30:00").param("imgType", imgType)
                .param("name", "wx-patient").param("gender", "M").param("age", "40")
                .param("drawWidth", "400").param("imgWidth", "800").param("imgHeight", "900")
                .param("startX", "50").param("endX", "150").param("startY", "200").param("endY", "200");
    }

    @Test
    void wxUploadImageStoresPhotosAndDiagnosis() throws Exception {
        // Clears leftover rows for this openid; the transaction rolls back afterwards as well.
        jdbc.update("delete from wx_records where openid = 'open-test'");
        jdbc.update("delete from dim_temperature_hand");
        jdbc.update("insert into dim_temperature_hand (idx, value, version) values (1, 0.5, 1), (2, -0.5, 1)");

        // The unaccepted type xyz must answer "no result" and create no row.
        mvc.perform(upload("xyz")).andExpect(content().string("no result"));
        assertEquals(0, jdbc.queryForObject("select count(*) from wx_records where openid = 'open-test'", Integer.class));
        mvc.perform(upload("lhf")).andExpect(content().string("no result"));
        mvc.perform(upload("lhb", "not a picture".getBytes())).andExpect(content().string("no result"));
        // queryForObject needs exactly one row, so this proves the row exists while its diagnosis
        // is still null.
        assertEquals(null, jdbc.queryForObject("select diagnosis from wx_records where openid = 'open-test'", String.class));
        String body = mvc.perform(upload("lhb")).andReturn().getResponse().getContentAsString();

        JsonNode result = new ObjectMapper().readTree(body);
        // The first point lies on the cold block, giving the same -4.924 as in ImageUploadTest.
        assertEquals(-4.924, result.get("user_list").get(0).asDouble(), 0.01);
        assertTrue(result.get("diag_result").isArray());
        Map<String, Object> row = jdbc.queryForMap("select * from wx_records where openid = 'open-test'");
        // Both types keep their geometry in WxPhotoInfo's order: dw, iw, ih, startX, endX, startY,
        // endY.
        assertEquals("400:800:900:50:150:200:200", row.get("photo_info_lhf"));
        assertEquals("400:800:900:50:150:200:200", row.get("photo_info_lhb"));
        // The stored diagnosis is the exact response body.
        assertEquals(body, row.get("diagnosis"));
    }
}
