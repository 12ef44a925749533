/*
 * Contract for mapping a list through a function while adding ad slots.
 */
package de.elnonix.pocketliga.ads.enrichers.list;

import com.google.common.base.Function;

import java.util.List;

public interface AdListEnricher {
    List enrichWithAds(List list, Function function);
}
