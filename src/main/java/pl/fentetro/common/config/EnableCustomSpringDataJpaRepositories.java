/*
 * Declares a class-level annotation that enables Spring Data JPA repositories, with
 * FetchableJpaRepositoryFactoryBean building them.
 */
package pl.fentetro.common.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

import pl.fentetro.common.infrastructure.repository.FetchableJpaRepositoryFactoryBean;

/**
 * Runtime retention lets Spring read the EnableJpaRepositories meta-annotation when this
 * annotation is placed on a class.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@EnableJpaRepositories(repositoryFactoryBeanClass = FetchableJpaRepositoryFactoryBean.class)
public @interface EnableCustomSpringDataJpaRepositories {

    Class<?>[] basePackageClasses() default {};
}
