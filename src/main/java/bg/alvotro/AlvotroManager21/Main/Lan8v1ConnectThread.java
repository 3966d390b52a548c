/*
 * Connection check for a LAN8RelayBoard_DAEnetIP1, run on its own thread. It reads an SNMP value,
 * and if its first six characters differ from the stored prefix, it reformats the reply and has it
 * verified. result, statusCode and finished are then read by the waiting caller.
 */
package bg.alvotro.AlvotroManager21.Main;

class Lan8v1ConnectThread extends Thread{
	final LAN8RelayBoard_DAEnetIP1 board;
	int result;
	boolean finished = false;
	int statusCode = -1;
	
	Lan8v1ConnectThread(LAN8RelayBoard_DAEnetIP1 b){
		board = b;
	}
	@Override
	public final void run(){
		String MAC = StringTable.TextTable.get(2828);
		String response = board.Lan8v1.snmpGet(board.IP,Integer.parseInt(board.Port),StringTable.TextTable.get(4792),board.Pass);
		// A null reply gives result 1 with no status code.
		if (response == null) {
			result = 1;
			finished = true;
			return;
		}
		// Unlike the IP8 check, the reply is compared here as one unbroken six-character string.
		if (!response.substring(0, 6).equalsIgnoreCase(MAC)) {
			// foreign MAC prefix: the device needs a licence check
			String deviceMacString = (response.substring(0, 2) +StringTable.TextTable.get(3320)+ response.substring(2, 4) +StringTable.TextTable.get(3320)+ response.substring(4, 6) +StringTable.TextTable.get(3320)+ response.substring(6, 8) +StringTable.TextTable.get(3320)+ response.substring(8, 10) +StringTable.TextTable.get(3320)+ response.substring(10, 12)).toUpperCase();
			LicenseVerifier verifier = new LicenseVerifier();
			String verificationStatus = verifier.verify(deviceMacString);
			// Either of two verification outcomes gives status code 21 and a third gives 22, both
			// with result 2; any other outcome falls through to result 0.
			if ((verificationStatus.equalsIgnoreCase(StringTable.TextTable.get(2835)))||(verificationStatus.equalsIgnoreCase(StringTable.TextTable.get(2837)))) {
				result = 2;
				statusCode = 21;
				finished = true;
				return;
			}
			else if(verificationStatus.equalsIgnoreCase(StringTable.TextTable.get(2839))) {
				result = 2;
				statusCode = 22;
				finished = true;
				return;
			}
		}
		result = 0;
		finished = true;
	}
}
