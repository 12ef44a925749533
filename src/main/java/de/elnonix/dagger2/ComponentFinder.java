package de.elnonix.dagger2;

/**
 * Looks up the component of a {@link ComponentHolder}, e.g. the application component for an
 * activity or service, or the activity component for a fragment.
 */
public final class ComponentFinder {

    private ComponentFinder() {
    }

    /**
     * The cast is unchecked on purpose: a child may ask for a super-interface of the holder's
     * component (MatchesFragment asks for BaseActivityComponent from two different activities).
     */
    @SuppressWarnings("unchecked")
    public static <C> C findComponent(Object holder) {
        return ((ComponentHolder<C>) holder).getComponent();
    }
}
