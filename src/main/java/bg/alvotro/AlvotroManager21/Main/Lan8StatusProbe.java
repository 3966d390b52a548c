/*
 * Thread that reads a value from a LAN eight-relay board over SNMP through its Lan8v1 client and
 * checks it, publishing result and code before it sets finished. No reply gives result 1. When the
 * first six characters differ from a looked-up text, the first twelve form six upper-case pairs
 * joined by a looked-up separator for LicenseVerifier, and specific outcomes give result 2 with
 * code 21 or 22. All other cases give result 0.
 */
package bg.alvotro.AlvotroManager21.Main;

class Lan8StatusProbe extends Thread {
	int result;
	boolean finished = false;
	/**
	 * Keeps -1 unless the check rejects the board.
	 */
	int code = -1;
	final LAN8RelayBoard_DAEnetIP1 board;

	Lan8StatusProbe(LAN8RelayBoard_DAEnetIP1 board) {
		this.board = board;
	}

	public final void run(
){	String z = board.Lan8v1.snmpGet(board.IP, Integer.parseInt(board.Port), StringTable.TextTable.lookup(4792), board.Pass); // заявка към устройството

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
