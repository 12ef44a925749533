/*
 * Hands out shared cursor enrichers and builds list enrichers by reflection. The two cursor
 * enrichers have no fields, so one instance of each serves all callers.
 */
package de.elnonix.pocketliga.ads;

import com.google.common.reflect.TypeToken;

import de.elnonix.pocketliga.ads.enrichers.cursor.AdCursorEnricher;
import de.elnonix.pocketliga.ads.enrichers.cursor.AddAdInTheMiddleEnricher;
import de.elnonix.pocketliga.ads.enrichers.cursor.NoCursorAdEnricher;
import de.elnonix.pocketliga.ads.enrichers.list.AdListOptionalEnricher;
import de.elnonix.pocketliga.ads.enrichers.list.AddAdInTheMiddleEnricherAd;

/**
 * The class provides various helper functions for dealing with ads
 */
public class AdUtils {

    private static final AdCursorEnricher AD_CURSOR_ENRICHER = new AddAdInTheMiddleEnricher();

    private static final NoCursorAdEnricher NO_CURSOR_AD_ENRICHER = new NoCursorAdEnricher();

    private AdUtils() {
        ;
    }

    public static AdListOptionalEnricher createAdListOptionalEnricher(Class clazzEnricher) {
        try {
            // The token's raw type is looked up reflectively and its public no-argument
            // constructor invoked, and the result is cast to AdListOptionalEnricher. A missing
            // constructor, a throwing constructor or a failed cast all end up in the
            // RuntimeException below.
            @SuppressWarnings({"unchecked", "UnstableApiUsage"}) final TypeToken<AddAdInTheMiddleEnricherAd> addAdInTheMiddleEnricherAdTypeToken = new TypeToken<AddAdInTheMiddleEnricherAd>(clazzEnricher) {
            };
            //noinspection UnstableApiUsage
            return (AdListOptionalEnricher) addAdInTheMiddleEnricherAdTypeToken.constructor(addAdInTheMiddleEnricherAdTypeToken.getRawType().getConstructor()).invoke(null);
        } catch (Exception e) {
            throw new RuntimeException("Cannot create AdListOptionalEnricher instance", e);
        }
    }

    /**
     * Returns the shared enricher that wraps cursors of two or more rows together with one ad row.
     */
    public static AdCursorEnricher getAdCursorEnricher() {
        return AD_CURSOR_ENRICHER;
    }

    public static NoCursorAdEnricher getNoAdCursorEnricher() {
        return NO_CURSOR_AD_ENRICHER;
    }
}
