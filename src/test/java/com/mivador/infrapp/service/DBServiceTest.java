/*
 * Runs DBService.getHuaShuResult against the Spring Boot context and its database, after filling
 * dim_huashu_hand with sixteen rows whose tips column names the row's gender, idx and sign, so
 * each returned row shows which lookup was chosen.
 */
package com.mivador.infrapp.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring rolls back a test-managed transaction by default, so the delete and inserts below do not
 * stay in the database.
 */
@SpringBootTest
@Transactional
class DBServiceTest {

    @Autowired
    private DBService dbService;

    @Autowired
    private JdbcTemplate jdbc;

    private List<String> tips(List<Map<String, String>> result) {
        List<String> tips = new ArrayList<>();
        result.forEach(m -> tips.add(m.get("tips")));
        return tips;
    }

    @Test
    void huaShuResultFollowsThresholdLookupSizeSignAndGender() {
        // The table is emptied first so that only the rows inserted here can match.
        jdbc.update("delete from dim_huashu_hand");
        for (String gender : new String[]{"M", "F"}) {
            for (int idx = 1; idx <= 4; idx++) {
                for (int diff : new int[]{-1, 1}) {
                    String name = gender + idx + (diff > 0 ? "+" : "-");
                    jdbc.update("insert into dim_huashu_hand (gender, idx, diff, tips, attention, subconscious,"
                            + " thinking_model, remark) values (?, ?, ?, ?, 'a', 's', ?, 'r')",
                            gender, idx, diff, name, "thinking " + name);
                }
            }
        }
        // as HandDiag.getDiagList sorts it: largest deviation first
        List<Map<String, Double>> lm = new ArrayList<>();
        // Each pair is an idx and its signed deviation, and the expected tips show the sign
        // choosing the diff -1 or +1 row.
        double[][] points = {{3, -2.0}, {1, 1.5}, {2, 0.8}, {4, 0.3}};
        for (double[] point : points) {
            Map<String, Double> m = new HashMap<>();
            m.put("idx", point[0]);
            m.put("value", point[1]);
            lm.add(m);
        }

        List<Map<String, String>> male = dbService.getHuaShuResult(lm, "M", 2, 0.5);
        // With limit 2 and threshold 0.5, the values -2.0, 1.5 and 0.8 all exceed 0.5 in size, but
        // only the first two in list order come back, and 0.3 is below the threshold.
        assertEquals(Arrays.asList("M3-", "M1+"), tips(male));
        Map<String, String> first = male.get(0);
        assertEquals("3", first.get("idx"));
        assertEquals("thinking M3-", first.get("thinking_model"));
        assertEquals(Arrays.asList("a", "s", "r"), Arrays.asList(first.get("attention"), first.get("subconscious"), first.get("remark")));

        // Limit 5 leaves room for all three deviations above 0.5, and gender F selects the F rows.
        assertEquals(Arrays.asList("F3-", "F1+", "F2+"), tips(dbService.getHuaShuResult(lm, "F", 5, 0.5)));
        // With threshold 3.0 no deviation qualifies, so the result is empty.
        assertEquals(new ArrayList<>(), dbService.getHuaShuResult(lm, "M", 3, 3.0));
    }
}
