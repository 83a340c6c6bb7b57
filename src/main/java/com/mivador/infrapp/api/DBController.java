/*
 * Serves GET /db: it fetches every StandardTemp row through DBService, prints each one to standard
 * output, and returns the list's toString text directly as the response body.
 */
package com.mivador.infrapp.api;

import com.mivador.infrapp.models.StandardTemp;
import com.mivador.infrapp.service.DBService;

import java.util.List;

import javax.inject.Inject;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class DBController {

    @Inject
    private DBService dbService;

    @GetMapping(value = "/db")
    @ResponseBody
    public String getStandardTemps() {
        List<StandardTemp> st = dbService.selectAllStandardTemps();
        st.forEach(s -> System.out.println(s.toString()));
        return st.toString();
    }
}
