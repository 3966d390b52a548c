/*
 * Stand-in for the AdventNet SNMP API, built on snmp4j. syncSend sends the PDU over UDP to the
 * PDU's host and port with its community (SNMP v1) and waits for the reply; null means no reply.
 * Each send opens and closes its own snmp4j transport, so an unclosed session leaks nothing.
 */
package com.adventnet.snmp.snmp2;

import java.io.IOException;
import java.net.InetAddress;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class SnmpSession {
    static final long TIMEOUT_MS = 2000;
    static final int RETRIES = 1;

    private boolean open;

    public SnmpSession(SnmpAPI api) {
    }

    public void open() throws SnmpException {
        open = true;
    }

    public SnmpPDU syncSend(SnmpPDU request) throws SnmpException {
        if (!open) {
            throw new SnmpException("session not open");
        }
        PDU reply = send(request.remoteHost, request.remotePort, request.community, request.toSnmp4j());
        return reply == null ? null : SnmpPDU.fromReply(reply);
    }

    public void close() {
        open = false;
    }

    /** Sends one v1 request and returns the reply PDU, or null on timeout. */
    public static PDU send(String host, int port, String community, PDU pdu) throws SnmpException {
        CommunityTarget<UdpAddress> target = new CommunityTarget<>();
        try {
            target.setAddress(new UdpAddress(InetAddress.getByName(host), port));
        } catch (IOException | RuntimeException e) {
            throw new SnmpException("bad host " + host, e);
        }
        target.setCommunity(new OctetString(community == null ? "" : community));
        target.setVersion(SnmpConstants.version1);
        target.setTimeout(TIMEOUT_MS);
        target.setRetries(RETRIES);
        Snmp snmp = null;
        try {
            snmp = new Snmp(new DefaultUdpTransportMapping());
            snmp.listen();
            ResponseEvent<UdpAddress> event = snmp.send(pdu, target);
            return event == null ? null : event.getResponse();
        } catch (IOException | RuntimeException e) {
            throw new SnmpException("send failed: " + e.getMessage(), e);
        } finally {
            if (snmp != null) {
                try {
                    snmp.close();
                } catch (IOException ignored) {
                    // already closing
                }
            }
        }
    }
}
