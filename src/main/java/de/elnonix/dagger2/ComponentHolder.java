package de.elnonix.dagger2;

/**
 * Implemented by the application, activities, fragments and services that own a Dagger component,
 * so that their children can look it up with {@link ComponentFinder}.
 *
 * @param <C> class of component
 */
public interface ComponentHolder<C> {

    C getComponent();
}
