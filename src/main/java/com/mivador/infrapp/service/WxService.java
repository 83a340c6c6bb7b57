/*
 * Exchanges a mini-program login code for an openid. It calls the configured WeChat endpoint with
 * the app id, the secret and the code, then reads the JSON answer through one shared ObjectMapper.
 * Every failure collapses into an empty string.
 */
package com.mivador.infrapp.service;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

@Service
public class WxService {

    private static final ObjectMapper JSON_MAPPER = new ObjectMapper();

    private final RestTemplate restTemplate = new RestTemplate();

    @Value("${wx.url}")
    private String wxUrl;

    @Value("${wx.appid}")
    private String appId;

    @Value("${wx.secret}")
    private String secret;

    /**
     * 用小程序的登录code换取openid; empty when WeChat answers none (errcode, errmsg)
     */
    public String getWxOpenId(String code) {
        // Parameters are appended in this order. WxTest's loopback stub echoes the query back, so
        // its expected openid depends on this order.
        String url = UriComponentsBuilder.fromHttpUrl(wxUrl)
                .queryParam("appid", appId)
                .queryParam("secret", secret)
                .queryParam("js_code", code)
                .queryParam("grant_type", "authorization_code")
                .toUriString();
        // Any exception, whether a network error or a body that is not JSON, yields "", the same
        // as an answer without an openid.
        try {
            // WeChat answers JSON as text/plain, so it is read as a string
            JsonNode answer = JSON_MAPPER.readTree(restTemplate.getForObject(url, String.class));
            // path returns a missing node instead of null, and asText("") turns that into "", so
            // an errcode answer comes back empty.
            return answer.path("openid").asText("");
        } catch (Exception e) {
            System.out.println(e.toString());
            return "";
        }
    }
}
