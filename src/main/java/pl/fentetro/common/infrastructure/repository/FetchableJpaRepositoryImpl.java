/*
 * Backs repository interfaces with a JPA repository that adds a throwing lookup by id and
 * Specification queries carrying an entity graph of one attribute path. Each query method takes a
 * typed query from the inherited SimpleJpaRepository, attaches the graph hint in withEntityGraph,
 * then runs it as a list, a page or a single result.
 */
package pl.fentetro.common.infrastructure.repository;

import java.io.Serializable;
import java.util.List;

import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityNotFoundException;
import jakarta.persistence.TypedQuery;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph.EntityGraphType;
import org.springframework.data.jpa.repository.query.Jpa21Utils;
import org.springframework.data.jpa.repository.query.JpaEntityGraph;
import org.springframework.data.jpa.repository.support.JpaEntityInformation;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;

public class FetchableJpaRepositoryImpl<T, ID extends Serializable> extends SimpleJpaRepository<T, ID>
        implements FetchableJpaRepository<T, ID> {

    private final EntityManager entityManager;

    public FetchableJpaRepositoryImpl(JpaEntityInformation<T, ?> entityInformation, EntityManager entityManager) {
        super(entityInformation, entityManager);
        this.entityManager = entityManager;
    }

    @Override
    public T fetchById(ID id) {
        // An empty lookup becomes EntityNotFoundException, for example "No Item with id d"; a
        // Spring repository proxy translates it into JpaObjectRetrievalFailureException.
        return findById(id).orElseThrow(() -> new EntityNotFoundException(
                "No " + getDomainClass().getSimpleName() + " with id " + id));
    }

    @Override
    public List<T> findAll(Specification<T> spec, EntityGraphType entityGraphType, String attributePath) {
        return findAll(spec, Sort.unsorted(), entityGraphType, attributePath);
    }

    @Override
    public Page<T> findAll(Specification<T> spec, Pageable pageable, EntityGraphType entityGraphType, String attributePath) {
        // getQuery applies the pageable's sort, and readPage adds offset and limit and runs a
        // count query with the same spec for the total.
        return readPage(withEntityGraph(getQuery(spec, pageable), entityGraphType, attributePath), pageable, spec);
    }

    @Override
    public List<T> findAll(Specification<T> spec, Sort sort, EntityGraphType entityGraphType, String attributePath) {
        return withEntityGraph(getQuery(spec, sort), entityGraphType, attributePath).getResultList();
    }

    @Override
    public T findOne(Specification<T> spec, EntityGraphType entityGraphType, String attributePath) {
        // getSingleResult throws NoResultException when nothing matches and
        // NonUniqueResultException when several rows do.
        return withEntityGraph(getQuery(spec, Sort.unsorted()), entityGraphType, attributePath).getSingleResult();
    }

    private TypedQuery<T> withEntityGraph(TypedQuery<T> query, EntityGraphType entityGraphType, String attributePath) {
        // The path names the graph and is its only attribute; FETCH makes other attributes lazy,
        // while LOAD keeps their mapped fetch types.
        Jpa21Utils.getFetchGraphHint(entityManager, new JpaEntityGraph(attributePath, entityGraphType,
                new String[] { attributePath }), getDomainClass()).forEach(query::setHint);
        return query;
    }
}
