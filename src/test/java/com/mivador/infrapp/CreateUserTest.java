/*
 * Drives the /create form through MockMvc against the real database, with each test rolled back by
 * @Transactional. Before every test, a super user with a database-hashed password is recreated and
 * the test login is deleted, so the user counts start at zero. The tests check four things:
 * posting an existing login resets it instead of duplicating it, a wrong password is refused, a
 * missing login is refused, and the MD5 helper produces lowercase hex.
 */
package com.mivador.infrapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.mivador.infrapp.service.UserService;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.BeforeEach;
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
class CreateUserTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    @BeforeEach
    void superUser() {
        jdbc.update("delete from super_users where name = 'root-test'");
        // The row stores the database's md5 hex of 's3cret', while the requests send the plain
        // 's3cret'.
        jdbc.update("insert into super_users (name, password) values ('root-test', md5('s3cret'))");
        jdbc.update("delete from users where name = 'alice-test'");
    }

    private int users() {
        return jdbc.queryForObject("select count(*) from users where name = 'alice-test'", Integer.class);
    }

    @Test
    void formCreatesThenResetsUser() throws Exception {
        mvc.perform(get("/create")).andExpect(content().string(Matchers.containsString("name=\"userLogin\"")));
        // Two rounds: the first creates the user and the second finds it and resets it.
        for (int i = 0; i < 2; i++) {
            mvc.perform(post("/create").param("superUserName", "root-test").param("password", "s3cret")
                    .param("userLogin", "alice-test").param("remarks", "from test"))
                    .andExpect(view().name("success"));
            assertEquals(1, users());
            // Both the insert and the reset must leave an empty string, not null, as the password.
            assertEquals("", jdbc.queryForObject("select password from users where name = 'alice-test'", String.class));
            // This sets a non-empty password, so the second round's empty-password check proves
            // that a reset took place.
            jdbc.update("update users set password = 'changed' where name = 'alice-test'");
        }
    }

    @Test
    void wrongPasswordAndRefusedInsert() throws Exception {
        // With a wrong password, no user row may appear.
        mvc.perform(post("/create").param("superUserName", "root-test").param("password", "wrong")
                .param("userLogin", "alice-test")).andExpect(view().name("not_authenticated"));
        assertEquals(0, users());
        // Correct credentials without a userLogin parameter must end at the failed_to_insert_user
        // view.
        mvc.perform(post("/create").param("superUserName", "root-test").param("password", "s3cret")
                .param("remarks", "no login")).andExpect(view().name("failed_to_insert_user"));
    }

    @Test
    void md5IsLowercaseHex() {
        assertEquals("5d41402abc4b2a76b9719d911017c592", UserService.md5("hello"));
    }
}
