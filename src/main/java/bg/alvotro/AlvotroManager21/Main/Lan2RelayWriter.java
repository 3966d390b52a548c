/*
 * Thread that writes both relay states of a LAN two-relay board in one SNMP set and then updates
 * its status panel. The second relay's digit comes first and the first relay's follows, then a
 * looked-up suffix; the string is parsed in base 2 and sent as decimal text. Callers poll
 * finished.
 */
package bg.alvotro.AlvotroManager21.Main;

class Lan2RelayWriter extends Thread { // клас нишка за 2 релета
	int[] relayStates;
	boolean finished = false;
	final LAN2RelayBoard_DAEnetIP2 board; // връзка към обкета

	Lan2RelayWriter(LAN2RelayBoard_DAEnetIP2 board) {
		this.board = board; // свързване към обкета
	}

	public final void run(
){ String updatestr = ""; // буфер за записа
	if (board.relStates[1]==0) // състоянието на второто реле
		updatestr = updatestr + StringTable.TextTable.lookup(2667);
	else
		updatestr = updatestr + StringTable.TextTable.lookup(2309);

	if (board.relStates[0]==0) // състоянието на първото реле
		updatestr = updatestr + StringTable.TextTable.lookup(2667);
	else
		updatestr = updatestr + StringTable.TextTable.lookup(2309);

	updatestr = updatestr + StringTable.TextTable.lookup(5927);

	updatestr = Integer.parseInt(updatestr, 2) + ""; // двоичният низ става десетично число
	int result = board.Lan2.snmpSet(board.IP, Integer.parseInt(board.Port), StringTable.TextTable.lookup(3290), (byte) 2, updatestr, board.Pass); // изпращаме
	// The status changes only while the board is at 0 or 4; a reply of 1 gives 4 and any other
	// reply gives 1.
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
