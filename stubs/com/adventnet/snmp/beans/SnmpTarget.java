/*
 * Stand-in for the AdventNet SNMP API (beans), built on snmp4j. snmpGet reads one object with an
 * SNMP v1 GET over UDP and returns its value as text, or null when there is no usable answer
 * (timeout, bad host, error status or an exception value).
 */
package com.adventnet.snmp.beans;

import org.snmp4j.PDU;
import org.snmp4j.smi.VariableBinding;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpSession;

public class SnmpTarget {
    private String host = "127.0.0.1";
    private int port = 161;
    private String community = "public";
    private String objectId;

    public void setTargetHost(String host) {
        this.host = host;
    }

    public void setTargetPort(int port) {
        this.port = port;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public void setObjectID(String oid) {
        this.objectId = oid;
    }

    public String snmpGet() {
        if (objectId == null) {
            return null;
        }
        PDU pdu = new PDU();
        pdu.setType(PDU.GET);
        pdu.add(new VariableBinding(new SnmpOID(objectId).toSnmp4j()));
        PDU reply;
        try {
            reply = SnmpSession.send(host, port, community, pdu);
        } catch (SnmpException e) {
            return null;
        }
        if (reply == null || reply.getErrorStatus() != PDU.noError || reply.size() == 0) {
            return null;
        }
        VariableBinding vb = reply.get(0);
        if (vb.getVariable() == null || vb.getVariable().isException()) {
            return null;
        }
        return vb.getVariable().toString();
    }
}
