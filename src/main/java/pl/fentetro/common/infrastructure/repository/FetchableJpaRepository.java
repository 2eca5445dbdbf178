package pl.fentetro.common.infrastructure.repository;

import java.io.Serializable;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.repository.NoRepositoryBean;

/**
 * NoRepositoryBean keeps Spring Data from creating a bean for this interface itself. Only
 * interfaces extending it become repositories, and they get the standard JpaRepository methods
 * plus these. The Specification queries take an EntityGraph type, FETCH or LOAD, and one attribute
 * path, so each call applies a graph chosen at call time rather than one fixed by a repository
 * annotation. fetchById returns T directly, not an Optional like findById.
 */
@NoRepositoryBean
public interface FetchableJpaRepository<T, ID extends Serializable> extends JpaRepository<T, ID> {

    /**
     * Retrieves an entity by its id.
     *
     * @param id the entity id.
     * @return the entity with the given id.
     */
    T fetchById(ID id);

    /**
     * Returns all entities matching the given {@link Specification}.
     *
     * @param spec                 the specification
     * @param entityGraphType      the entity graph type
     * @param attributePath        the attribute path.
     * @return all matching entities.
     */
    List<T> findAll(Specification<T> spec, EntityGraph.EntityGraphType entityGraphType, String attributePath);

    /**
     * Returns a {@link Page} of entities meeting the paging restriction provided in the {@code Pageable} object.
     *
     * @param spec                 the specification
     * @param pageable             the paging restriction
     * @param entityGraphType      the entity graph type
     * @param attributePath        the attribute path.
     * @return a page of entities
     */
    Page<T> findAll(Specification<T> spec, Pageable pageable, EntityGraph.EntityGraphType entityGraphType, String attributePath);

    /**
     * Returns all matching entities sorted by the given options.
     *
     * @param spec                 the specification
     * @param sort                 the sort options
     * @param entityGraphType      the entity graph type
     * @param attributePath        the attribute path.
     * @return all matching entities sorted by the given options
     */
    List<T> findAll(Specification<T> spec, Sort sort, EntityGraph.EntityGraphType entityGraphType, String attributePath);

    /**
     * Returns a single entity matching the given {@link Specification}.
     *
     * @param spec                 the specification
     * @param entityGraphType      the entity graph type
     * @param attributePath        the attribute path.
     * @return the matching entity.
     */
    T findOne(Specification<T> spec, EntityGraph.EntityGraphType entityGraphType, String attributePath);
}
