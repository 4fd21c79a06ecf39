package com.example.demo;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import io.uok.spacex.exception.BusinessException;
import io.uok.spacex.validator.constraints.Dict;
import io.uok.spacex.web.GlobalHandlerExceptionResolver;
import io.uok.spacex.web.WebConfig;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authz.UnauthenticatedException;
import org.apache.shiro.authz.UnauthorizedException;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.annotation.Import;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@SpringBootTest
@AutoConfigureMockMvc
@Import({WebTest.PageController.class, WebTest.ApiController.class})
class WebTest {

    @Controller
    static class PageController {
        @GetMapping("/page")
        public String page() {
            throw new BusinessException("库存不足");
        }

        @GetMapping("/body")
        @ResponseBody
        public String body() {
            throw new BusinessException("库存不足");
        }
    }

    public static class Form {
        @NotNull
        public String name;
        public Integer age;

        public void setName(String name) {
            this.name = name;
        }

        public void setAge(Integer age) {
            this.age = age;
        }
    }

    @RestController
    @Validated
    static class ApiController {
        @GetMapping("/api/stock")
        public String stock() {
            throw new BusinessException("库存不足");
        }

        @GetMapping("/api/hello")
        public String hello(@NotNull String name, @Dict(name = "unknown") String gender) {
            return name;
        }

        @GetMapping("/api/form")
        public String form(@Valid Form form) {
            return form.name;
        }

        @GetMapping("/api/fail")
        public String fail(String type) throws Exception {
            switch (type) {
                case "unauthenticated":
                    throw new UnauthenticatedException();
                case "unauthorized":
                    throw new UnauthorizedException();
                case "shiro":
                    throw new AuthenticationException();
                default:
                    throw new IllegalStateException("炸了");
            }
        }
    }

    @Resource
    private MockMvc mockMvc;

    private void expectJson(String uri, int status, String message) throws Exception {
        mockMvc.perform(get(uri).accept(MediaType.APPLICATION_JSON)).andExpect(status().is(status))
                .andExpect(jsonPath("$.message").value(containsString(message)));
    }

    @Test
    void businessExceptionAnswersJsonOrHtml() throws Exception {
        expectJson("/page", 400, "库存不足");
        for (MockHttpServletRequestBuilder request : List.of(get("/page").header("X-Requested-With", "XMLHttpRequest"),
                get("/page?ajax=true"), get("/body"), get("/api/stock"))) {
            mockMvc.perform(request).andExpect(status().isBadRequest()).andExpect(content().json("{\"message\":\"库存不足\"}"));
        }
        for (MockHttpServletRequestBuilder request : List.of(get("/page"), get("/api/stock?ajax=false")
                .accept(MediaType.APPLICATION_JSON).header("X-Requested-With", "XMLHttpRequest"))) {
            mockMvc.perform(request).andExpect(status().isBadRequest())
                    .andExpect(content().contentTypeCompatibleWith(MediaType.TEXT_HTML))
                    .andExpect(content().string("<h5>400</h5><p>库存不足</p>"));
        }
    }

    @Test
    void validationFailuresAnswer400WithPathToMessage() throws Exception {
        expectJson("/api/hello", 400, "\"hello.name\":");
        expectJson("/api/hello?name=a&gender=M", 400, "\"hello.gender\":\"不是有效的字典值\"");
        expectJson("/api/form", 400, "\"Form.name\":");
        expectJson("/api/form?name=a&age=abc", 400, "\"Form.age\":");
        mockMvc.perform(get("/api/form?name=a")).andExpect(status().isOk());
    }

    @Test
    void shiroAndOtherExceptions() throws Exception {
        expectJson("/api/fail?type=unauthenticated", 401, "未登录");
        expectJson("/api/fail?type=unauthorized", 403, "权限不足");
        expectJson("/api/fail?type=shiro", 500, "鉴权失败");
        expectJson("/api/fail?type=other", 500, "系统异常");
    }

    @Test
    void disabledResolverIsNotRegistered() {
        new ApplicationContextRunner().withUserConfiguration(WebConfig.class).withPropertyValues("spacex.web.enable=false")
                .run(context -> assertThat(context).doesNotHaveBean(GlobalHandlerExceptionResolver.class));
    }
}
