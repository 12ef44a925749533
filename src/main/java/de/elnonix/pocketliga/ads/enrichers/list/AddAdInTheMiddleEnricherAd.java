/*
 * Maps each item through the function into a new linked list and inserts one absent Optional as
 * the ad slot at index size/2. For example, five mapped items give 5 / 2 = 2, so the slot lands at
 * index 2.
 */
package de.elnonix.pocketliga.ads.enrichers.list;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;

import java.util.List;

public class AddAdInTheMiddleEnricherAd<T> implements AdListOptionalEnricher {
    @Override
    public List enrichWithAds(List list, Function function) {
        final List adEnrichedList = Lists.newLinkedList();
        adEnrichedList.addAll(Lists.transform(list, function));
        // Lists with zero or one item get no slot.
        if (adEnrichedList.size() > 1) {
            adEnrichedList.add(adEnrichedList.size() / 2, Optional.absent());
        }
        return adEnrichedList;
    }
}
