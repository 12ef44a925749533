package de.elnonix.pocketliga.ads;

import rx.subjects.BehaviorSubject;

/**
 * Implemented by views that provide the {@link AdSpecification} containers for their ads.
 */
public interface AdAwareView {

    /**
     * Creates the {@link AdSpecification} containers.
     *
     * @param adStatusSubject the status subject
     * @return the iterable of type {@link AdSpecification}
     */
    Iterable createAdDelegates(BehaviorSubject<AdStatus> adStatusSubject);
}
