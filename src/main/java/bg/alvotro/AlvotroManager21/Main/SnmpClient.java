/*
 * Wraps two SNMP operations, and both authenticate with the community string passed in as pass.
 * snmpSet builds a SET request, sends it synchronously on a fresh session, and reports 1 for
 * success or 0 for failure. snmpGet reads a single object through an SnmpTarget and returns its
 * value as a string.
 */
package bg.alvotro.AlvotroManager21.Main;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;

//Handles the SNMP connections.                        
public class SnmpClient {

    public final int snmpSet(String ip, int port, String oid, byte valueType, String newValue, String pass) {
      SnmpAPI api = new SnmpAPI();
      SnmpSession session = new SnmpSession(api);

      try {
          session.open();
      } catch (SnmpException e) {e.printStackTrace(); api.close(); return 0;}

        SnmpPDU pdu = new SnmpPDU();
        // Choose remote agent host and port
      pdu.setRemoteHost(ip);
      pdu.setRemotePort(port);
      // Set community strings
      pdu.setCommunity(pass);
      pdu.setCommand((byte)SnmpAPI.SET_REQ_MSG);
      // Create OID
      SnmpOID snmpOID = new SnmpOID(oid);
      SnmpVar snmpSetVar = null;

      // The value text is converted according to valueType. If it cannot be represented in that
      // type, the method closes the session and returns 0 before anything is sent.
      try { snmpSetVar=SnmpVar.createVariable(newValue,valueType); }
      catch(SnmpException e) { session.close(); api.close(); return 0; }

      pdu.addVariableBinding(new SnmpVarBind(snmpOID, snmpSetVar));

      // A null reply from the synchronous send is treated like an exception and reported as
      // failure with 0, after the session is closed.
      try { if(session.syncSend(pdu) == null) { session.close(); api.close(); return 0; } }
      catch(SnmpException e) { session.close(); api.close(); return 0; }

      session.close();
      api.close();
      // 1 is returned only after a reply to the SET request has arrived.
      return 1;
    }

  public final String snmpGet(String host, int port, String oid, String pass) {
        // create target using the setter methods
        SnmpTarget target = new SnmpTarget();
        target.setTargetHost(host);
        target.setTargetPort(port);
        target.setCommunity(pass);
        target.setObjectID(oid);
        // Callers such as the device probe treat a null result as no answer from the device.
        return target.snmpGet();
      }
}
