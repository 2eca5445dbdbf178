/*
 * Makes every repository built by this factory bean use FetchableJpaRepositoryImpl as its base
 * class, so its methods back each repository interface.
 */
package pl.fentetro.common.infrastructure.repository;

import org.springframework.data.jpa.repository.support.JpaRepositoryFactoryBean;
import org.springframework.data.repository.Repository;

public class FetchableJpaRepositoryFactoryBean<R extends Repository<T, ID>, T, ID>
        extends JpaRepositoryFactoryBean<R, T, ID> {

    public FetchableJpaRepositoryFactoryBean(Class<? extends R> repositoryInterface) {
        super(repositoryInterface);
        setRepositoryBaseClass(FetchableJpaRepositoryImpl.class);
    }
}
