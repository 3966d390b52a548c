/*
 * Thread that queries a LAN four-relay board over SNMP and checks its reply, then sets finished so
 * a polling caller can read result and code. A null reply yields result 1. If the reply's first
 * six characters differ from a looked-up text, its first twelve characters are joined as six
 * upper-case pairs and passed to LicenseVerifier; specific outcomes yield result 2 with code 21 or
 * 22. Every other path yields result 0.
 */
package bg.alvotro.AlvotroManager21.Main;

class Lan4StatusCheck extends Thread {
	int result;
	boolean finished = false;
	/**
	 * Remains -1 unless the board is rejected.
	 */
	int code = -1;
	final LAN4RelayBoard board;

	Lan4StatusCheck(LAN4RelayBoard board) {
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
