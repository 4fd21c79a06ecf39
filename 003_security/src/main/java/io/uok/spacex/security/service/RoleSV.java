/*
 * Service contract for paged role search by name and for role maintenance together with the role's
 * resource ids.
 */
package io.uok.spacex.security.service;

import io.uok.spacex.security.domain.RoleDO;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface RoleSV {

    Page<RoleDO> find(String name, Pageable pageable);

    void add(RoleDO role, List<Long> resourceIds);

    void update(RoleDO role, List<Long> resourceIds);

    void delete(Long roleId);

}
