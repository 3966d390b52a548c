/*
 * Stand-in for the AdventNet SNMP API, built on snmp4j: one OID and its value.
 */
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.VariableBinding;

public class SnmpVarBind {
    private final SnmpOID oid;
    private final SnmpVar var;

    public SnmpVarBind(SnmpOID oid, SnmpVar var) {
        this.oid = oid;
        this.var = var;
    }

    VariableBinding toSnmp4j() {
        return new VariableBinding(oid.toSnmp4j(), var.toSnmp4j());
    }
}
