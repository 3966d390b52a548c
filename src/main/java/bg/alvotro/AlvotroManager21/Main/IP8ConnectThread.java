/*
 * Connection check run on its own thread. It reads a value from the board over SNMP and compares
 * its start with a stored prefix; on a mismatch it runs a licence verification. The outcome is
 * left in result and statusCode, and finished tells the waiting caller they can be read.
 */
package bg.alvotro.AlvotroManager21.Main;

class IP8ConnectThread extends Thread{
	final IP8Relay relay;
	int result;
	boolean finished = false;
	int statusCode = -1;
	
	IP8ConnectThread(IP8Relay r){
		relay = r;
	}
	@Override
	public final void run(){
		String macPrefix = StringTable.TextTable.get(2828);
		String response = relay.ip8relay.snmpGet(relay.IP,Integer.parseInt(relay.Port),StringTable.TextTable.get(2801),relay.Pass);
		// A null reply gives result 1 with no status code.
		if (response == null) {
			result = 1;
			finished = true;
			return;
		}
		String upperResponse = response.toUpperCase();
		// The pairs at offsets 0, 3 and 6 of the reply are compared with consecutive pairs of the
		// six-character prefix, skipping the characters at 2 and 5.
		if ((!upperResponse.substring(0, 2).equalsIgnoreCase(macPrefix.substring(0, 2)))||(!upperResponse.substring(3, 5).equalsIgnoreCase(macPrefix.substring(2, 4)))||(!upperResponse.substring(6, 8).equalsIgnoreCase(macPrefix.substring(4, 6)))) {
			// foreign MAC prefix: the device needs a licence check
			LicenseVerifier verifier = new LicenseVerifier();
			String verificationStatus = verifier.verify(upperResponse);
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
		// A matching prefix, or a verification outcome other than the three checked, gives result
		// 0.
		result = 0;
		finished = true;
	}
}
