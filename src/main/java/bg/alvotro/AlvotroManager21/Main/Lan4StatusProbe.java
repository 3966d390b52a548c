/*
 * Thread that fetches a value from a LAN four-relay board over SNMP and checks it, leaving result
 * and code for a caller that polls finished. No reply gives result 1. A reply whose first six
 * characters match a looked-up text gives 0 with no check. Otherwise the first twelve characters
 * become six upper-case pairs joined by a looked-up separator and go to LicenseVerifier; specific
 * outcomes give result 2 with code 21 or 22, and any other outcome gives 0.
 */
package bg.alvotro.AlvotroManager21.Main;

class Lan4StatusProbe extends Thread {
	int result;
	boolean finished = false;
	/**
	 * Stays -1 unless the check rejects the board.
	 */
	int code = -1;
	final LAN4RelayBoard board;

	Lan4StatusProbe(LAN4RelayBoard board) {
		this.board = board;
	}

	public final void run(
){	String z = board.Lan4.snmpGet(board.IP, Integer.parseInt(board.Port), StringTable.TextTable.lookup(4792), board.Pass); // заявка към устройството

	if (z == null) // ако няма отговор от устройството
	{
		result=1; //не е наред 
		finished = true;
		return;
	}

	if (!z.substring(0, 6).equalsIgnoreCase(StringTable.TextTable.lookup(2828))) // проверяваме първите 6 знака от отговора
	{ String MACaddress = z.substring(0, 2) + StringTable.TextTable.lookup(3320) + z.substring(2, 4) + StringTable.TextTable.lookup(3320)
				+ z.substring(4, 6) + StringTable.TextTable.lookup(3320) + z.substring(6, 8) + StringTable.TextTable.lookup(3320)
				+ z.substring(8, 10) + StringTable.TextTable.lookup(3320) + z.substring(10, 12); // съставяме МАС адреса и го пишем с главни букви
		MACaddress = MACaddress.toUpperCase();
		LicenseVerifier jk = new LicenseVerifier();
		String KeyCheck = jk.verify(MACaddress);
		if (KeyCheck.equalsIgnoreCase(StringTable.TextTable.lookup(2835)) || KeyCheck.equalsIgnoreCase(StringTable.TextTable.lookup(2837))) // ок ли е това?
		{	result=2;
			code = 21;
			finished = true;
			return;
		}
		if (KeyCheck.equalsIgnoreCase(StringTable.TextTable.lookup(2839)))
		{	result=2;
			code = 22;
			finished = true;
			return;
		}
	}

	
	result=0;
	finished = true;
}

}
