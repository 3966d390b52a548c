/*
 * Stand-in for the AdventNet SNMP API, built on snmp4j. Holds the command code used by callers;
 * the snmp4j transports are owned by each send, so there is nothing global to start or stop.
 */
package com.adventnet.snmp.snmp2;

public class SnmpAPI {
    /** SET request command, the ASN.1 tag of an SNMP SetRequest PDU (same value as snmp4j PDU.SET). */
    public static final int SET_REQ_MSG = 0xA3;

    public void close() {
        // nothing to release
    }
}
