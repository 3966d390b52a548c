/*
 * Stand-in for the AdventNet SNMP API, built on snmp4j. A typed SNMP value; the type byte is the
 * ASN.1 tag (0x02 INTEGER, 0x04 OCTET STRING, 0x40 IpAddress, 0x41 Counter32, 0x42 Gauge32,
 * 0x43 TimeTicks).
 */
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.Variable;

public class SnmpVar {
    private final Variable value;

    SnmpVar(Variable value) {
        this.value = value;
    }

    public static SnmpVar createVariable(String text, byte type) throws SnmpException {
        if (text == null) {
            throw new SnmpException("no value");
        }
        try {
            switch (type) {
                case 0x02: return new SnmpVar(new Integer32(Integer.parseInt(text.trim())));
                case 0x04: return new SnmpVar(new OctetString(text));
                case 0x40: return new SnmpVar(new IpAddress(text.trim()));
                case 0x41: return new SnmpVar(new Counter32(unsigned32(text)));
                case 0x42: return new SnmpVar(new Gauge32(unsigned32(text)));
                case 0x43: return new SnmpVar(new TimeTicks(unsigned32(text)));
                default: throw new SnmpException("unsupported value type " + type);
            }
        } catch (RuntimeException e) {
            throw new SnmpException("value '" + text + "' does not fit type " + type, e);
        }
    }

    private static long unsigned32(String text) {
        long v = Long.parseLong(text.trim());
        if (v < 0 || v > 0xFFFFFFFFL) {
            throw new IllegalArgumentException("out of range");
        }
        return v;
    }

    Variable toSnmp4j() {
        return value;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
