/*
 * Service contract for listing, adding, updating and deleting resources.
 */
package io.uok.spacex.security.service;

import io.uok.spacex.security.domain.ResourceDO;

import java.util.List;

public interface ResourceSV {

    List<ResourceDO> findAll();

    void add(ResourceDO resource);

    void update(ResourceDO resource);

    void delete(Long resourceId);

}
