/*
 * Stores Shiro sessions through the cache manager it is given, using Shiro's caching session DAO
 * with a cache named session. Reads and updates are skipped for requests to static paths, so
 * serving /favicon.ico or anything under /static/ or /webjars/ neither loads a session nor writes
 * one back. Session creation and deletion keep the inherited behaviour.
 */
package io.uok.spacex.security.shiro;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

import org.apache.shiro.cache.CacheManager;
import org.apache.shiro.session.Session;
import org.apache.shiro.session.UnknownSessionException;
import org.apache.shiro.session.mgt.eis.EnterpriseCacheSessionDAO;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class ShiroRedisSessionDAO extends EnterpriseCacheSessionDAO {

    private final static Logger log = LoggerFactory.getLogger(ShiroRedisSessionDAO.class);

    public ShiroRedisSessionDAO(CacheManager cacheManager) {
        // With ShiroRedisCacheManager, this name places sessions under shiro::session:: keys in
        // Redis.
        setActiveSessionsCacheName("session");// 如果不设置，创建session时使用的cacheName为shiro-activeSessionCache
        setCacheManager(cacheManager);
    }

    @Override
    public Session readSession(Serializable sessionId) throws UnknownSessionException {
        // Returning null means no session is loaded for a static request.
        if (isStaticResource()) {
            return null;
        }

        return super.readSession(sessionId);
    }

    @Override
    public void update(Session session) throws UnknownSessionException {
        // Returning early keeps static requests from writing the session back to the cache.
        if (isStaticResource()) {
            return;
        }

        super.update(session);
    }

    /**
     * Looked up once when the class loads; it stays null when Spring Web's RequestContextHolder
     * cannot be found, and isStaticResource then answers false.
     */
    private static Class requestContextHolderClazz = null;
    static {
        try {
            requestContextHolderClazz = Class.forName("org.springframework.web.context.request.RequestContextHolder");
        } catch (ClassNotFoundException e) {
        }
    }

    public static boolean isStaticResource() {

        if (null != requestContextHolderClazz) {
            ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
            // No request is bound to the current thread, for example outside request handling, so
            // the call is not treated as static.
            if (null == attributes) {
                return false;
            }

            HttpServletRequest request = attributes.getRequest();
            if (request != null) {
                // getServletPath is relative to the context path, so the application's context
                // prefix plays no part in these matches.
                String uri = request.getServletPath();
                if ("/favicon.ico".equals(uri)) {
                    return true;
                }
                if (uri.startsWith("/static/")) {
                    return true;
                }
                if (uri.startsWith("/webjars/")) {
                    return true;
                }
            }
        }
        return false;
    }

}
