/*
 * Stand-in for the AdventNet SNMP API, built on snmp4j: a request (or the reply) with its target
 * host, port, community, command and variable bindings. Requests are sent as SNMP v1.
 */
package com.adventnet.snmp.snmp2;

import java.util.ArrayList;
import java.util.List;

import org.snmp4j.PDU;
import org.snmp4j.smi.VariableBinding;

public class SnmpPDU {
    String remoteHost = "127.0.0.1";
    int remotePort = 161;
    String community = "public";
    int command = PDU.GET;
    final List<VariableBinding> bindings = new ArrayList<>();
    PDU reply;

    public void setRemoteHost(String host) {
        this.remoteHost = host;
    }

    public void setRemotePort(int port) {
        this.remotePort = port;
    }

    public void setCommunity(String community) {
        this.community = community == null ? "" : community;
    }

    public void setCommand(byte command) {
        this.command = command; // the byte is the ASN.1 tag, same numbering as org.snmp4j.PDU
    }

    public void addVariableBinding(SnmpVarBind binding) {
        bindings.add(binding.toSnmp4j());
    }

    PDU toSnmp4j() {
        PDU pdu = new PDU();
        pdu.setType(command);
        pdu.addAll(bindings);
        return pdu;
    }

    static SnmpPDU fromReply(PDU reply) {
        SnmpPDU pdu = new SnmpPDU();
        pdu.reply = reply;
        pdu.command = reply.getType();
        pdu.bindings.addAll(reply.getVariableBindings());
        return pdu;
    }
}
