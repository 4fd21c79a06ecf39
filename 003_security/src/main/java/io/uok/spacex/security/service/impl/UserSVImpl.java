/*
 * Serves user search, maintenance and permission loading. Searches and duplicate checks are
 * Querydsl predicates run through UserDAO, while findUserPermissions uses the JPAQueryFactory to
 * join a user's role links to role-resource links to resources and merge their permission strings
 * into one set. Add and update reject a user whose account, mobile or email already belongs to
 * another row.
 */
package io.uok.spacex.security.service.impl;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.querydsl.core.types.ExpressionUtils;
import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;

import io.uok.spacex.exception.BusinessException;
import io.uok.spacex.security.dao.UserDAO;
import io.uok.spacex.security.domain.QResourceDO;
import io.uok.spacex.security.domain.QRoleResourceDO;
import io.uok.spacex.security.domain.QUserDO;
import io.uok.spacex.security.domain.QUserRoleDO;
import io.uok.spacex.security.domain.UserDO;
import io.uok.spacex.security.dto.QueryUserDTO;
import io.uok.spacex.security.service.UserSV;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

public class UserSVImpl implements UserSV {

    @Resource
    private UserDAO userDAO;
    @Resource
    private JPAQueryFactory jpaQueryFactory;

    @Override
    public Page<UserDO> find(QueryUserDTO query, Pageable pageable) {
        QUserDO qUser = QUserDO.userDO;
        List<Predicate> predicates = Lists.newArrayList();

        // Each non-empty filter adds one condition and allOf joins them with AND; text fields go
        // into like unchanged, so wildcards are up to the caller, while status must match exactly.
        if (!StringUtils.isEmpty(query.getAccount())) {
            predicates.add(qUser.account.like(query.getAccount()));
        }
        if (!StringUtils.isEmpty(query.getName())) {
            predicates.add(qUser.name.like(query.getName()));
        }
        if (!StringUtils.isEmpty(query.getMobile())) {
            predicates.add(qUser.mobile.like(query.getMobile()));
        }
        if (!StringUtils.isEmpty(query.getEmail())) {
            predicates.add(qUser.email.like(query.getEmail()));
        }
        if (!StringUtils.isEmpty(query.getStatus())) {
            predicates.add(qUser.status.eq(query.getStatus()));
        }
        return userDAO.findAll(ExpressionUtils.allOf(predicates), pageable);
    }

    @Override
    public void add(UserDO userDO) {
        QUserDO qUser = QUserDO.userDO;
        // Account is always checked, and mobile and email join the OR only when given, so account
        // "a" with email "x@y" is rejected if any row has account "a" or email "x@y".
        BooleanExpression expression = qUser.account.eq(userDO.getAccount());
        if (!StringUtils.isEmpty(userDO.getMobile())) {
            expression = expression.or(qUser.mobile.eq(userDO.getMobile()));
        }
        if (!StringUtils.isEmpty(userDO.getEmail())) {
            expression = expression.or(qUser.email.eq(userDO.getEmail()));
        }
        boolean exists = userDAO.exists(expression);
        if (exists) {
            throw new BusinessException("用户添加失败，请检查账号、手机号、邮箱是否已经存在");
        }
        userDAO.save(userDO);
    }

    @Override
    public void update(UserDO userDO) {
        QUserDO qUser = QUserDO.userDO;
        BooleanExpression expression = qUser.account.eq(userDO.getAccount());
        if (!StringUtils.isEmpty(userDO.getMobile())) {
            expression = expression.or(qUser.mobile.eq(userDO.getMobile()));
        }
        if (!StringUtils.isEmpty(userDO.getEmail())) {
            expression = expression.or(qUser.email.eq(userDO.getEmail()));
        }

        // The id test wraps the whole OR group, giving id != own AND (account OR mobile OR email),
        // so the user's own row never counts as a clash on any of the three fields.
        expression = qUser.id.ne(userDO.getId()).and(expression);
        boolean exists = userDAO.exists(expression);
        if (exists) {
            throw new BusinessException("用户修改失败，请检查账号、手机号、邮箱是否已经存在");
        }

        userDAO.save(userDO);
    }

    @Override
    public void delete(Long userId) {
        userDAO.deleteById(userId);
    }

    @Override
    public UserDO selectByAccount(String account) {
        QUserDO qUser = QUserDO.userDO;
        Optional<UserDO> user = userDAO.findOne(qUser.account.eq(account));
        // Returns null when no account matches; findOne throws if more than one row matches.
        return user.orElse(null);
    }

    @Override
    public Set<String> findUserPermissions(Long userId) {
        QUserRoleDO qUserRole = QUserRoleDO.userRoleDO;
        QRoleResourceDO qRoleResource = QRoleResourceDO.roleResourceDO;
        QResourceDO qResource = QResourceDO.resourceDO;
        // Joins user-role to role-resource on roleId, and role-resource to resource on resourceId,
        // keeping only resources with non-empty permissions; a resource reached through two roles
        // comes back twice.
        List<String> results = jpaQueryFactory.select(qResource.permissions)
                .from(qUserRole)
                .innerJoin(qRoleResource).on(qUserRole.roleId.eq(qRoleResource.roleId))
                .innerJoin(qResource).on(qRoleResource.resourceId.eq(qResource.id))
                .where(qUserRole.userId.eq(userId).and(qResource.permissions.isNotEmpty()))
                .fetchResults().getResults();
        if (CollectionUtils.isEmpty(results)) {
            // No permissions gives null rather than an empty set, so callers must check for null.
            return null;
        } else {
            // each resource stores its permissions as a comma-separated list
            Set<String> permissions = Sets.newHashSet();
            // Trimming turns "a:read, a:write" into "a:read" and "a:write"; the set drops repeats
            // across resources, while empty pieces such as the middle of "a,,b" stay as empty
            // strings.
            Splitter splitter = Splitter.on(',').trimResults();
            for (String result : results) {
                permissions.addAll(splitter.splitToList(result));
            }
            return permissions;
        }
    }

}
