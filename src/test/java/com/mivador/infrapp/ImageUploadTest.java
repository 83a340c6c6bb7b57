/*
 * Exercises the multipart /imageUpload and /imageUploadExtra endpoints with a synthetic thermal
 * picture from ThermalPicture. Before each test it loads a standard curve in two versions and
 * three diagnosis rows, then clears the test doctor's records; every test is rolled back. Each
 * upload sends one file and one line-info parameter per photo type, plus an Authorization header
 * and patient fields. The tests check the computed lists, the matched diagnoses, the stored record
 * columns, and the error answers for bad auth, an unaccepted photo type and unusable input.
 */
package com.mivador.infrapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mivador.infrapp.service.UserService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMultipartHttpServletRequestBuilder;
import org.springframework.transaction.annotation.Transactional;

/**
 * The upload secret is overridden here, and AUTH below is the md5 of this same value.
 */
@SpringBootTest(properties = "upload.secret=test-secret")
@AutoConfigureMockMvc
@Transactional
class ImageUploadTest {

    // line from (50, 200) to (150, 200) in display coordinates, twice that on the 800-wide picture
    private static final String LINE_INFO = "400:800:900:0:0:0:0:50:200:0:0:0:0:150:200";

    private static final String AUTH = UserService.md5("test-secret");

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    @BeforeEach
    void standardCurveAndDiagnoses() {
        jdbc.update("delete from dim_temperature_hand");
        // Version 2 holds idx 1 and 2, while version 1 holds an idx 1 of 9. The standard_list
        // assertion [0.5,-0.5] therefore expects only the latest version, in idx order.
        jdbc.update("insert into dim_temperature_hand (idx, value, version) values (1, 0.5, 2), (2, -0.5, 2), (1, 9, 1)");
        jdbc.update("delete from dim_huashu_hand");
        // For gender M there are three rows: idx 1 cold, idx 2 warm and idx 2 cold. A negative
        // first point and a positive second point should select exactly "cold one" and "warm two".
        jdbc.update("insert into dim_huashu_hand (gender, idx, diff, tips, attention, subconscious, thinking_model, remark)"
                + " values ('M', 1, -1, 'cold one', 'a1', 's1', 't1', 'r1'), ('M', 2, 1, 'warm two', 'a2', 's2', 't2', 'r2'),"
                + " ('M', 2, -1, 'cold two', 'a', 's', 't', 'r')");
        jdbc.update("delete from records where user_name = 'doctor-test'");
    }

    private MockHttpServletRequestBuilder upload(String path, String auth, String... types) throws Exception {
        // The default picture carries the scale labels 25.0 at the bottom and 35.0 at the top.
        return upload(path, auth, ThermalPicture.png("25.0", "35.0"), LINE_INFO, types);
    }

    private MockHttpServletRequestBuilder upload(String path, String auth, byte[] picture, String lineInfo,
                                                 String... types) {
        MockMultipartHttpServletRequestBuilder request = multipart(path);
        for (String type : types) {
            // The part name is the photo type itself, and every file claims image/png under a .jpg
            // name.
            request.file(new MockMultipartFile(type, type + ".jpg", "image/png", picture));
            // The type is appended as a last field, so each stored photo_info shows which part it
            // belongs to.
            request.param(type + "_info", lineInfo + ":" + type);
        }
        request.header("Authorization", auth);
        // current_date and the two names reappear in the stored photo path, as the photo column
        // assertions show.
        return request.param("user_name", "doctor-test").param("client_name", "patient").param("age", "40")
                .param("gender", "M").param("phone", "123").param("location", "here")
                .param("current_date", "2026-12-12");
    }

    @Test
    void imageUploadDiagnosesLeftHandBack() throws Exception {
        String body = mvc.perform(upload("/imageUpload", AUTH, "lhb")).andReturn().getResponse().getContentAsString();
        JsonNode result = new ObjectMapper().readTree(body);
        assertEquals("[0.5,-0.5]", result.get("standard_list").toString());
        // cold block then warm block: 25.0 and 34.99 on the scale, averaged into two groups
        assertEquals(-4.924, result.get("user_list").get(0).asDouble(), 0.01);
        assertEquals(4.924, result.get("user_list").get(1).asDouble(), 0.01);
        // idx 2 has both a warm and a cold row, but only the one matching the second point's sign
        // is returned.
        assertEquals(2, result.get("diag_result").size());
        // The tips are sorted first, so the order of rows in the JSON is not part of the check.
        assertEquals("[cold one, warm two]", sortedTips(result));
        Map<String, Object> row = jdbc.queryForMap("select * from records where user_name = 'doctor-test'");
        // lhb is the third photo type, so it lands in photo_info_3 and photo_3.
        assertEquals(LINE_INFO + ":lhb", row.get("photo_info_3"));
        assertEquals("/Users/appuser/doctor-test_patient_2026-12-12/lhb.jpg", row.get("photo_3"));
        // The stored diagnosis is the entire JSON response body.
        assertEquals(body, row.get("diagnosis"));
    }

    private static String sortedTips(JsonNode result) {
        List<String> tips = new ArrayList<>();
        result.get("diag_result").forEach(m -> tips.add(m.get("tips").asText()));
        Collections.sort(tips);
        return tips.toString();
    }

    @Test
    void imageUploadExtraFillsColumnsOfItsTypes() throws Exception {
        // The row must exist beforehand because the extra upload updates columns of the row found
        // by user, client and date.
        jdbc.update("insert into records (user_name, client_name, `current_date`) values ('doctor-test', 'patient', '2026-12-12')");
        mvc.perform(upload("/imageUploadExtra", AUTH, "hd", "lhf", "rhf")).andExpect(content().string("no result"));
        Map<String, Object> row = jdbc.queryForMap("select * from records where user_name = 'doctor-test'");
        assertEquals(LINE_INFO + ":hd", row.get("photo_info_1"));
        assertEquals(LINE_INFO + ":lhf", row.get("photo_info_2"));
        // lhb was not sent, so its column stays null.
        assertEquals(null, row.get("photo_info_3"));
        assertEquals(LINE_INFO + ":rhf", row.get("photo_info_4"));
        assertEquals("/Users/appuser/doctor-test_patient_2026-12-12/rhf.jpg", row.get("photo_4"));
    }

    @Test
    void wrongAuthAndMissingPhotoAreRefused() throws Exception {
        // A wrong header is refused on both endpoints.
        mvc.perform(upload("/imageUpload", "guess", "lhb")).andExpect(content().string("wrong_auth"));
        mvc.perform(upload("/imageUploadExtra", "guess", "hd")).andExpect(content().string("wrong_auth"));
        // The md5 of a different secret is refused as well.
        mvc.perform(upload("/imageUpload", UserService.md5("infradiagnosis"), "lhb")).andExpect(content().string("wrong_auth"));
        mvc.perform(upload("/imageUpload", AUTH, "rhb")).andExpect(content().string("bad_server"));
        // a file that is no picture, and a line whose last point's neighbours run off the 800-wide picture
        mvc.perform(upload("/imageUpload", AUTH, "not a picture".getBytes(), LINE_INFO, "lhb"))
                .andExpect(content().string("bad_server"));
        // Display width 400 and picture width 800 double every x, so x 399 maps to about 798 and
        // its neighbours pass column 799.
        mvc.perform(upload("/imageUpload", AUTH, ThermalPicture.png("25.0", "35.0"),
                "400:800:900:0:0:0:0:300:200:0:0:0:0:399:200", "lhb")).andExpect(content().string("bad_server"));
        // None of the refused uploads may leave a record behind.
        assertEquals(0, jdbc.queryForObject("select count(*) from records where user_name = 'doctor-test'", Integer.class));
    }
}
