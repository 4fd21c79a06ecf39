/*
 * Converts any exception raised while handling a request into a SpaceXException and writes its
 * HTTP status and message straight to the response. resolveException picks the conversion for each
 * exception kind. handleError then uses isAjaxRequest to choose a JSON body or a small HTML
 * fragment. Each writing path sets the status, flushes and closes the writer, and returns an empty
 * ModelAndView, so Spring treats the exception as handled and renders no view. The Shiro classes
 * are looked up by reflection once, when the class loads.
 */
package io.uok.spacex.web;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.Maps;

import io.uok.spacex.exception.PermissionException;
import io.uok.spacex.exception.SpaceXException;
import io.uok.spacex.exception.SystemException;
import io.uok.spacex.exception.UnauthenticatedException;
import io.uok.spacex.util.JsonUtils;
import io.uok.spacex.validator.util.ValidationUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.core.annotation.Order;
import org.springframework.validation.BindException;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.util.HtmlUtils;

/**
 * 全局异常管理器。Order -1000 ranks this resolver ahead of ones with higher order values, so it
 * handles exceptions before them.
 */
@Order(-1000)
public class GlobalHandlerExceptionResolver implements HandlerExceptionResolver {

	private static final Logger log = LoggerFactory.getLogger(GlobalHandlerExceptionResolver.class);
	public static final String APPLICATION_JSON = "application/json; charset=UTF-8";
	/**
	 * These fields stay null when the Shiro classes cannot be found, and the null check on
	 * ShiroException in resolveException then skips the Shiro branch entirely.
	 */
	public static Class ShiroException;
	public static Class UnauthenticatedException;
	public static Class UnauthorizedException;
	// Shiro 为可选依赖，通过反射加载
	static{
		try {
			ShiroException = Class.forName("org.apache.shiro.ShiroException");
			UnauthenticatedException = Class.forName("org.apache.shiro.authz.UnauthenticatedException");
			UnauthorizedException = Class.forName("org.apache.shiro.authz.UnauthorizedException");
		} catch (ClassNotFoundException e) {
			//NOOP
		}
	}

	/**
	 * 处理异常逻辑。
	 */
	public ModelAndView resolveException(HttpServletRequest request, HttpServletResponse response, Object handler,
			Exception ex) {
		if (ex instanceof SpaceXException) {
			// A SpaceXException already carries its own status and message, so it is logged only
			// at debug level and passed on unchanged.
			log.debug(ex.getMessage(), ex);
			SpaceXException exception = (SpaceXException)ex;
			handleError(request, response, handler, exception);
			return new ModelAndView();
		} else if (ex instanceof ConstraintViolationException) {
			ConstraintViolationException cvx = (ConstraintViolationException)ex;
			Map<String, String> errorMsg = Maps.newHashMap();
			for (ConstraintViolation<?> violation : cvx.getConstraintViolations()) {
				// Method-parameter and return-value violations already have paths naming the
				// method, so the path is used as is. Bean violations are prefixed with the root
				// bean's simple class name: a violation on property name of a User bean is keyed
				// "User.name". Violations with equal keys overwrite each other in the map.
				if(violation.getExecutableParameters() != null || violation.getExecutableReturnValue() != null) {
					errorMsg.put(violation.getPropertyPath().toString(), violation.getMessage());
				}else {
					errorMsg.put(violation.getRootBean().getClass().getSimpleName() + "."+ violation.getPropertyPath().toString(), violation.getMessage());
				}
			}
			// The whole map becomes the message as a JSON string, for example {"User.name":"..."},
			// so the client receives every field error at once.
			return handleError(request, response, handler, new ValidationUtils.ValidationException(JsonUtils.stringify(errorMsg)));
		}
		if (ex instanceof BindException) {
			BindException be = (BindException)ex;
			return handleError(request, response, handler, ValidationUtils.validationException(be));
		}
		if(ShiroException != null && ShiroException.isAssignableFrom(ex.getClass())){
			SpaceXException spaceXException;
			// Here UnauthenticatedException resolves to the static Class field, because a variable
			// name takes precedence over a type name in an expression. In the new expression below
			// it resolves to the imported exception type.
			if(UnauthenticatedException.isAssignableFrom(ex.getClass())){
				spaceXException = new UnauthenticatedException();
			} else if(UnauthorizedException.isAssignableFrom(ex.getClass())){
				spaceXException = new PermissionException("权限不足");
			} else {
				spaceXException = new SystemException("鉴权失败");
			}
			return handleError(request, response, handler, spaceXException);
		}
		// Anything unrecognised is logged at error and reaches the client as a SystemException
		// with a general message; the original message stays in the log.
		log.error("不能识别异常", ex);
		return handleError(request, response, handler, new SystemException("系统异常"));
	}

	protected ModelAndView handleError(HttpServletRequest request, HttpServletResponse response, Object handler,
			SpaceXException spaceXException) {
		// Any failure while writing the error, such as an IOException from the writer, is logged
		// only at debug level and swallowed. The empty ModelAndView still marks the exception as
		// handled.
		try {
			if (isAjaxRequest(request, handler)) {
				return handleAjaxError(response, spaceXException);
			} else {
				return handleViewError(request, response, handler, spaceXException);
			}
		} catch (Exception e) {
			log.debug("SpaceX Boot输出Ajax异常信息出错", e);
			return new ModelAndView();
		}
	}

	/**
	 * 输出视图的异常，目前只是简单封装。
	 */
	@SuppressWarnings("unused")
	protected ModelAndView handleViewError(HttpServletRequest request, HttpServletResponse response, Object handler,
			SpaceXException spaceXException) throws IOException {
		Map<String, Object> model = Maps.newHashMap();
		model.put("message", spaceXException.getMessage());
		model.put("status", spaceXException.getHttpStatusCode());
		model.put("url", request.getRequestURL().toString());
		model.put("timestamp", new Date());

		response.setCharacterEncoding("UTF-8");
		response.setContentType("text/html; charset=UTF-8");
		response.setStatus(spaceXException.getHttpStatusCode());
		PrintWriter writer = response.getWriter();
		// The message is HTML-escaped so exception text is shown literally rather than interpreted
		// as markup.
		writer.write("<h5>" + spaceXException.getHttpStatusCode() + "</h5><p>" + HtmlUtils.htmlEscape(spaceXException.getMessage()) + "</p>");
		writer.flush();
		writer.close();
		return new ModelAndView();
	}

	protected ModelAndView handleAjaxError(HttpServletResponse response, SpaceXException spaceXException)
			throws IOException {
		response.setCharacterEncoding("UTF-8");
		response.setContentType(APPLICATION_JSON);
		response.setStatus(spaceXException.getHttpStatusCode());
		PrintWriter writer = response.getWriter();
		ObjectNode result = JsonUtils.newObjectNode();
		// The JSON body has only a message field; the client reads the error kind from the HTTP
		// status.
		result.put("message", spaceXException.getMessage());
		writer.write(result.toString());
		writer.flush();
		writer.close();
		return new ModelAndView();
	}

	/**
	 * 是否是Ajax方式的请求。
	 */
	public static boolean isAjaxRequest(HttpServletRequest request, Object handler) {
		// An explicit ajax=true or ajax=false request parameter overrides every header and handler
		// check below. Any other value, or no value, falls through to those checks.
		String ajaxFlag = request.getParameter("ajax");
		if ("true".equals(ajaxFlag)) {
			return true;
		} else if ("false".equals(ajaxFlag)) {
			return false;
		}
		String accept = request.getHeader("accept");
		String xRequestedWith = request.getHeader("X-Requested-With");
		if (accept != null && accept.indexOf("application/json") != -1) {
			return true;
		} else if (xRequestedWith != null && xRequestedWith.indexOf("XMLHttpRequest") != -1) {
			return true;
		}
		if(handler instanceof HandlerMethod) {
			HandlerMethod method = (HandlerMethod)handler;
			// findAnnotation also finds @RestController when it is present as a meta-annotation on
			// the controller class. @ResponseBody is checked only on the method itself.
			if(AnnotationUtils.findAnnotation(method.getBeanType(), RestController.class) != null){
				return true;
			}
			if(method.getMethodAnnotation(ResponseBody.class) != null){
				return true;
			}
		}
		return false;
	}

}
