/*
 * Returns the mapped items without any ad slot. Guava's transform returns a lazy view backed by
 * the input list.
 */
package de.elnonix.pocketliga.ads.enrichers.list;

import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.util.List;

public class NoAdListEnricher<T> implements AdListOptionalEnricher {
    @Override
    public List enrichWithAds(List list, Function function) {
        return Lists.transform(list, function);
    }
}
