/*
 * Tests the fetchable repository against an Item entity whose lazy tag collection shows whether a
 * graph was applied. Three items, each tagged with its own name, are saved before every test.
 * loadedNames checks that every returned item's tags were loaded and returns the names in result
 * order.
 */
package pl.fentetro.common.infrastructure.repository;

import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.data.jpa.repository.EntityGraph.EntityGraphType.*;

import java.util.*;

import jakarta.persistence.*;

import org.hibernate.Hibernate;
import org.junit.jupiter.api.*;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.dao.*;
import org.springframework.data.domain.*;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.orm.jpa.*;

import pl.fentetro.common.config.EnableCustomSpringDataJpaRepositories;

@SpringBootTest
@SpringBootApplication
@EnableCustomSpringDataJpaRepositories(basePackageClasses = ItemRepository.class)
class FetchableJpaRepositoryTest {

    @Entity(name = "Item")
    static class Item {
        @Id String name;
        /**
         * An element collection is lazy by default, so tags load only when a graph asks for them.
         */
        @ElementCollection Set<String> tags;

        Item() {}

        Item(String name) {
            this.name = name;
            tags = Set.of(name);
        }
    }

    @Autowired ItemRepository repository;

    @BeforeEach
    void save() {
        // The ids are assigned, so saving again before the next test merges the existing rows
        // instead of adding more.
        repository.saveAll(List.of(new Item("a"), new Item("b"), new Item("c")));
    }

    static Specification<Item> named(String... names) {
        return (root, query, builder) -> root.get("name").in((Object[]) names);
    }

    static List<String> loadedNames(List<Item> items) {
        items.forEach(item -> assertTrue(Hibernate.isInitialized(item.tags)));
        return items.stream().map(item -> item.name).toList();
    }

    @Test
    void fetchByIdReturnsTheEntityOrThrows() {
        assertEquals(Item.class, repository.fetchById("a").getClass());
        // No item "d" is saved, and the proxy turns the EntityNotFoundException into this Spring
        // exception.
        assertThrows(JpaObjectRetrievalFailureException.class, () -> repository.fetchById("d"));
    }

    @Test
    void findAllAppliesTheGraphThatTheStandardFindAllLeavesOut() {
        // The plain findAll attaches no graph, so the tags stay uninitialized.
        assertFalse(Hibernate.isInitialized(repository.findAll().get(0).tags));
        assertEquals(List.of("a"), loadedNames(repository.findAll(named("a"), FETCH, "tags")));
        assertEquals(List.of("b", "a"), loadedNames(repository.findAll(named("a", "b"), Sort.by("name").descending(), FETCH, "tags")));
        // Page 1 of size 1 over a and b sorted by name holds only b, while the count query still
        // reports both matches.
        Page<Item> page = repository.findAll(named("a", "b"), PageRequest.of(1, 1, Sort.by("name")), LOAD, "tags");
        assertEquals(List.of("b"), loadedNames(page.getContent()));
        assertEquals(2, page.getTotalElements());
    }

    @Test
    void findOneAppliesTheGraphOrFindsNone() {
        assertEquals(List.of("b"), loadedNames(List.of(repository.findOne(named("b"), LOAD, "tags"))));
        // No item matches "d", so the empty single result becomes EmptyResultDataAccessException.
        assertThrows(EmptyResultDataAccessException.class, () -> repository.findOne(named("d"), FETCH, "tags"));
    }
}

interface ItemRepository extends FetchableJpaRepository<FetchableJpaRepositoryTest.Item, String> {
}
