// Stand-in for the audience-measurement SDK's de.daltalix.lib.iomb.measurements.iomb.IOMBSetup (renamed package;
// not on any registry): the base URL and offer identifier, kept as given. No network or service work.
package de.daltalix.lib.iomb.measurements.iomb;

public final class IOMBSetup {
    private final String baseUrl;
    private final String offerIdentifier;

    public IOMBSetup(String baseUrl, String offerIdentifier) {
        this.baseUrl = baseUrl;
        this.offerIdentifier = offerIdentifier;
    }

    public String getBaseUrl() { return baseUrl; }
    public String getOfferIdentifier() { return offerIdentifier; }
}
