package unnamed;

import java.util.Set;

/**
 * Looks up components by DependencyKey through two abstract finders; the default methods build
 * keys from classes and unwrap the providers found.
 */
public interface ServiceLocator {
    ComponentProvider findProvider(DependencyKey dependencyKey);

    ComponentProvider findSetProvider(DependencyKey dependencyKey);

    default Object getInstance(Class clazz) {
        return resolve(DependencyKey.of(clazz));
    }

    default Set getSet(DependencyKey dependencyKey) {
        // Unlike resolve, this has no check for a missing provider, so a null from findSetProvider
        // fails here.
        return (Set) findSetProvider(dependencyKey).get();
    }

    default ComponentProvider getProviderFor(Class clazz) {
        return findProvider(DependencyKey.of(clazz));
    }

    default Object resolve(DependencyKey dependencyKey) {
        ComponentProvider provider = findProvider(dependencyKey);
        // A missing provider gives null rather than an error.
        if (provider == null) {
            return null;
        }
        return provider.get();
    }
}
