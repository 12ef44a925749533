/*
 * Maps each item through the function into a new linked list, then appends one absent Optional as
 * the ad slot at the end; an empty input stays empty and gets no slot.
 */
package de.elnonix.pocketliga.ads.enrichers.list;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;

import java.util.List;

public class AddAdAtTheEndEnricherAd<T> implements AdListOptionalEnricher {
    @Override
    public List enrichWithAds(List list, Function function) {
        final List adEnrichedList = Lists.newLinkedList();
        adEnrichedList.addAll(Lists.transform(list, function));
        if (adEnrichedList.size() > 0) {
            adEnrichedList.add(Optional.absent());
        }
        return adEnrichedList;
    }
}
