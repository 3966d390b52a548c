/*
 * Stand-in for the AdventNet SNMP API, built on snmp4j. Numeric text of two components or more
 * (the least SNMP carries) is used as it is. Any other text (for example the string table
 * placeholders "048451" that the program builds its relay OIDs from) is
 * mapped deterministically to 1.3.6.1.4.1.99999 followed by the code point of each character,
 * so the same text always gives the same valid numeric OID.
 */
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.OID;

public class SnmpOID {
    static final String PRIVATE_PREFIX = "1.3.6.1.4.1.99999";

    private final OID oid;

    public SnmpOID(String text) {
        this.oid = toOid(text == null ? "" : text.trim());
    }

    static OID toOid(String text) {
        if (text.matches("\\.?\\d+(\\.\\d+)+")) {
            try {
                return new OID(text.startsWith(".") ? text.substring(1) : text);
            } catch (RuntimeException tooLarge) {
                // falls through to the text mapping
            }
        }
        StringBuilder sb = new StringBuilder(PRIVATE_PREFIX);
        text.codePoints().forEach(cp -> sb.append('.').append(cp));
        return new OID(sb.toString());
    }

    public OID toSnmp4j() {
        return oid;
    }

    @Override
    public String toString() {
        return oid.toDottedString();
    }
}
