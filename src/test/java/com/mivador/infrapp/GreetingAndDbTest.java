/*
 * Checks two plain endpoints: /greeting counts its calls, and /db prints the standard temperatures
 * in idx order. Each test runs in a rolled-back transaction.
 */
package com.mivador.infrapp;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest
@AutoConfigureMockMvc
@Transactional
class GreetingAndDbTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void greetingCounts() throws Exception {
        String first = mvc.perform(get("/greeting")).andReturn().getResponse().getContentAsString();
        // The counter's start value depends on earlier calls in the same application context, so
        // the test reads it first and then expects exactly one more.
        long n = Long.parseLong(first.substring("Greeting, no. ".length()));
        mvc.perform(get("/greeting")).andExpect(content().string("Greeting, no. " + (n + 1)));
    }

    @Test
    void dbListsStandardTempsInIdxOrder() throws Exception {
        jdbc.update("delete from dim_temperature_hand");
        // The rows are inserted out of idx order, so the expected string matches only if the
        // listing sorts by idx. The doubles print as -0.5 and 0.25.
        jdbc.update("insert into dim_temperature_hand (idx, value, version) values (2, 0.25, 1), (1, -0.5, 1)");
        mvc.perform(get("/db")).andExpect(content().string("[idx: 1, value: -0.5, idx: 2, value: 0.25]"));
    }
}
