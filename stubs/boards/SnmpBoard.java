/*
 * Stands in for an SNMP relay board, built on snmp4j. Listens on 127.0.0.1 only (UDP port from
 * the first argument, default 16161) and answers SNMP v1/v2c GET and SET from a map OID -> value:
 * a SET stores the value and answers with it, a GET answers the stored value, and an OID never
 * set answers Integer 0 (a relay that is off). If a second argument is given, only requests with
 * that community are answered; otherwise any community is accepted.
 *
 * Start: java -cp <snmp4j jar>:<classes> boards.SnmpBoard [port] [community]
 */
package boards;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.MessageException;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class SnmpBoard implements CommandResponder {
    private final Map<OID, Variable> values = new ConcurrentHashMap<>();
    private final String community;

    SnmpBoard(String community) {
        this.community = community;
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 16161;
        String community = args.length > 1 ? args[1] : null;
        MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
        dispatcher.addMessageProcessingModel(new MPv1());
        dispatcher.addMessageProcessingModel(new MPv2c());
        Snmp snmp = new Snmp(dispatcher, new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/" + port)));
        snmp.addCommandResponder(new SnmpBoard(community));
        snmp.listen();
        System.out.println("SnmpBoard listening on udp 127.0.0.1/" + port
                + (community == null ? " (any community)" : " (community " + community + ")"));
        Thread.currentThread().join();
    }

    @Override
    public <A extends org.snmp4j.smi.Address> void processPdu(CommandResponderEvent<A> event) {
        PDU request = event.getPDU();
        if (request == null) {
            return;
        }
        if (community != null && !new OctetString(community).equals(new OctetString(event.getSecurityName()))) {
            return; // wrong community: stay silent like a real agent
        }
        PDU response = (PDU) request.clone();
        response.setType(PDU.RESPONSE);
        response.setErrorStatus(PDU.noError);
        response.setErrorIndex(0);
        if (request.getType() == PDU.SET) {
            for (VariableBinding vb : response.getVariableBindings()) {
                values.put(vb.getOid(), vb.getVariable());
            }
        } else if (request.getType() == PDU.GET) {
            for (VariableBinding vb : response.getVariableBindings()) {
                vb.setVariable(values.getOrDefault(vb.getOid(), new Integer32(0)));
            }
        } else {
            response.setErrorStatus(PDU.genErr);
            response.setErrorIndex(1);
        }
        event.setProcessed(true);
        try {
            event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(),
                    event.getSecurityModel(), event.getSecurityName(), event.getSecurityLevel(),
                    response, event.getMaxSizeResponsePDU(), event.getStateReference(),
                    new StatusInformation());
        } catch (MessageException e) {
            System.err.println("SnmpBoard: could not answer: " + e.getMessage());
        }
    }
}
