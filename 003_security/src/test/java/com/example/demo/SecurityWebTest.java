package com.example.demo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.uok.spacex.security.service.UserSV;

import javax.annotation.Resource;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.annotation.Import;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@Import(SecurityWebTest.SessionController.class)
class SecurityWebTest {

    @RestController
    static class SessionController {
        @PostMapping("/login")
        public String login(String account, String password) {
            SecurityUtils.getSubject().login(new UsernamePasswordToken(account, password));
            return "ok";
        }

        @GetMapping({"/me", "/static/me"})
        public boolean me() {
            return SecurityUtils.getSubject().isAuthenticated();
        }
    }

    @Resource
    private TestRestTemplate rest;
    @Resource
    private UserSV userSV;
    @Resource
    private StringRedisTemplate redis;

    private String get(String path, String cookie) {
        HttpHeaders headers = new HttpHeaders();
        headers.add(HttpHeaders.COOKIE, cookie);
        return rest.exchange(path, HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody();
    }

    @Test
    void sessionIsKeptInRedis() {
        userSV.add(SecurityTest.user("web", null, null, "1", "secret"));
        String cookie = rest.postForEntity("/login?account=web&password=secret", null, String.class)
                .getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0];
        assertTrue(redis.hasKey("shiro::session::" + cookie.split("=")[1]), cookie);
        assertEquals("true", get("/me", cookie));
        assertEquals("false", get("/static/me", cookie));
        assertEquals("false", get("/me", "JSESSIONID=unknown"));
    }
}
