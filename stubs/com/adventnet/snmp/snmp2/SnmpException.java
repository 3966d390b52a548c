/*
 * Stand-in for the AdventNet SNMP API, built on snmp4j: the checked error the SNMP calls report.
 */
package com.adventnet.snmp.snmp2;

public class SnmpException extends Exception {
    public SnmpException(String message) {
        super(message);
    }

    public SnmpException(String message, Throwable cause) {
        super(message, cause);
    }
}
