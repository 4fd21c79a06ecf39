/*
 * Registers the security module's Spring beans: five Spring Data JPA repositories built through
 * JpaRepositoryFactoryBean, a Querydsl JPAQueryFactory, and the three service implementations. The
 * services are created with plain constructors and receive their repositories and query factory
 * through @Resource field injection once the container manages them, so they only work as beans
 * from this class, not when built by hand.
 */
package io.uok.spacex.security;

import com.querydsl.jpa.impl.JPAQueryFactory;

import io.uok.spacex.security.dao.ResourceDAO;
import io.uok.spacex.security.dao.RoleDAO;
import io.uok.spacex.security.dao.RoleResourceDAO;
import io.uok.spacex.security.dao.UserDAO;
import io.uok.spacex.security.dao.UserRoleDAO;
import io.uok.spacex.security.domain.ResourceDO;
import io.uok.spacex.security.domain.RoleDO;
import io.uok.spacex.security.domain.RoleResourceDO;
import io.uok.spacex.security.domain.UserDO;
import io.uok.spacex.security.domain.UserRoleDO;
import io.uok.spacex.security.service.ResourceSV;
import io.uok.spacex.security.service.RoleSV;
import io.uok.spacex.security.service.UserSV;
import io.uok.spacex.security.service.impl.ResourceSVImpl;
import io.uok.spacex.security.service.impl.RoleSVImpl;
import io.uok.spacex.security.service.impl.UserSVImpl;

import javax.persistence.EntityManager;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.support.JpaRepositoryFactoryBean;

@Configuration
public class SecurityBeanConfig {

    @Bean
    public JpaRepositoryFactoryBean<ResourceDAO, ResourceDO, Long> resourceDAO() {
        return new JpaRepositoryFactoryBean<>(ResourceDAO.class);
    }

    @Bean
    public JpaRepositoryFactoryBean<RoleDAO, RoleDO, Long> roleDAO() {
        return new JpaRepositoryFactoryBean<>(RoleDAO.class);
    }

    @Bean
    public JpaRepositoryFactoryBean<UserDAO, UserDO, Long> userDAO() {
        return new JpaRepositoryFactoryBean<>(UserDAO.class);
    }

    @Bean
    public JpaRepositoryFactoryBean<UserRoleDAO, UserRoleDO, Long> userRoleDAO() {
        return new JpaRepositoryFactoryBean<>(UserRoleDAO.class);
    }

    @Bean
    public JpaRepositoryFactoryBean<RoleResourceDAO, RoleResourceDO, Long> roleResourceDAO() {
        return new JpaRepositoryFactoryBean<>(RoleResourceDAO.class);
    }

    /**
     * Querydsl queries built from this factory run on the EntityManager the container supplies;
     * UserSVImpl uses it for its join query.
     */
    @Bean
    public JPAQueryFactory jpaQueryFactory(EntityManager entityManager) {
        return new JPAQueryFactory(entityManager);
    }

    @Bean
    public ResourceSV resourceSV() {
        return new ResourceSVImpl();
    }

    @Bean
    public RoleSV roleSV() {
        return new RoleSVImpl();
    }

    @Bean
    public UserSV userSV() {
        return new UserSVImpl();
    }

}
