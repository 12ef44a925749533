// Stand-in for the audience-measurement SDK's session type enum de.daltalix.lib.IOLSessionType (renamed package;
// not on any registry). No network or service work.
package de.daltalix.lib;

public enum IOLSessionType {
    SZM
}
