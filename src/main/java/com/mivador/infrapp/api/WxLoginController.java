/*
 * Serves GET /wxlogin: it passes the required code query parameter to WxService.getWxOpenId and
 * returns that method's string unchanged as the response body.
 */
package com.mivador.infrapp.api;

import com.mivador.infrapp.service.WxService;

import javax.inject.Inject;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class WxLoginController {

    @Inject
    private WxService wxService;

    @GetMapping(value = "/wxlogin")
    @ResponseBody
    public String getSessionId(@RequestParam(value = "code") String userCode) {
        return wxService.getWxOpenId(userCode);
    }
}
