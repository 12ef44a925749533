// Stand-in for the audience-measurement SDK's privacy setting enum de.daltalix.lib.IOLSessionPrivacySetting
// (renamed package; not on any registry): ACK with consent, PIO after opt-out. No network or service work.
package de.daltalix.lib;

public enum IOLSessionPrivacySetting {
    ACK,
    PIO
}
