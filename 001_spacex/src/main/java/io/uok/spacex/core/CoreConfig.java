/*
 * Spring configuration that registers the dictionary module's beans by hand: one JPA repository
 * factory for each of the two dictionary DAOs, the dictionary service and the context holder.
 * Entity scanning is pointed at the domain package so the dictionary entities are mapped.
 * DictionarySVImpl is created with new, so Spring injects its @Resource DAOs after construction.
 */
package io.uok.spacex.core;

import io.uok.spacex.core.dao.DictionaryDAO;
import io.uok.spacex.core.dao.DictionaryItemDAO;
import io.uok.spacex.core.domain.DictionaryDO;
import io.uok.spacex.core.domain.DictionaryItemDO;
import io.uok.spacex.core.service.DictionarySV;
import io.uok.spacex.core.service.impl.DictionarySVImpl;

import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.support.JpaRepositoryFactoryBean;

@Configuration
@EntityScan("io.uok.spacex.core.domain")
public class CoreConfig {

    @Bean
    public JpaRepositoryFactoryBean<DictionaryDAO, DictionaryDO, Long> dictionaryDAO() {
        return new JpaRepositoryFactoryBean<>(DictionaryDAO.class);
    }

    @Bean
    public JpaRepositoryFactoryBean<DictionaryItemDAO, DictionaryItemDO, Long> dictionaryItemDAO() {
        return new JpaRepositoryFactoryBean<>(DictionaryItemDAO.class);
    }

    @Bean
    public DictionarySV dictionarySV() {
        return new DictionarySVImpl();
    }

    @Bean
    public SpringContextHolder springContextHolder() {
        return new SpringContextHolder();
    }

}
