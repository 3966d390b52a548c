/*
 * Thread that sends each entry of relayStates to a LAN four-relay board as its own SNMP set, then
 * updates the board's status panel; relayStates has to be assigned before start. Relay index i
 * goes to a looked-up OID prefix followed by i+1.
 */
package bg.alvotro.AlvotroManager21.Main;

class Lan4RelayWriter extends Thread { // клас нишка за 4 релета
	int[] relayStates;
	boolean finished = false;
	final LAN4RelayBoard board; // връзка към обкета

	Lan4RelayWriter(LAN4RelayBoard board) {
		this.board = board; // свързване към обкета
	}

	public final void run(
){	int i;
	SnmpClient snmp = new SnmpClient();
	int result=0;
	
	for(i=0;i<relayStates.length;i++) 
	{	String value;
		// A state of 0 is sent as "1", and any other state as "0".
		if (relayStates[i]==0)
		{
			value="1";
		}
		else
		{
			value="0";
		}
		result = snmp.snmpSet(board.IP, Integer.parseInt(board.Port), StringTable.TextTable.lookup(4845)+String.valueOf(i+1), (byte) 2, value, board.Pass); // изпращаме
	}
	// Only the reply to the last set decides the new status.
	if (board.devStatus==4 || board.devStatus==0) // проверки преди задаване на статус и да обновим контролния панел
	{
		if (result == 1) {
			board.UpdateConStatPanel(4);
			board.ChangeSettingsPanel(); // обновяваме контролния панел и настройките
		} else {
			board.UpdateConStatPanel(1);
			board.ChangeSettingsPanel();
		}
	}
	finished = true; // завършила е нишката
}

}
