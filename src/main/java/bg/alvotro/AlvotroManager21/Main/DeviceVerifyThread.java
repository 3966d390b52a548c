/*
 * Repeats DeviceCheckThread's logic exactly: one SNMP read of the board, a six-character prefix
 * check at positions 0-1, 3-4 and 6-7, and otherwise a LicenseVerifier call. Results are published
 * through resultCode and deviceType, with done set on each exit. Code 1 means no reply, code 2
 * means a listed verifier result (type 21 or 22), and code 0 covers the rest.
 */
package bg.alvotro.AlvotroManager21.Main;

import text.TextTable;

class DeviceVerifyThread extends Thread {
	int resultCode;
	boolean done = false;
	int deviceType = -1;
	final LAN2RelayBoard_DAEnetIP2 board;
	DeviceVerifyThread(LAN2RelayBoard_DAEnetIP2 object) {
		super();
		board = object;
	}
	@Override
	public final void run() {
		String state = "";
		// A non-numeric Port throws here and leaves done false.
		state = board.Lan2.snmpGet(board.IP,Integer.parseInt(board.Port),TextTable.get(2801),board.Pass);
		if (state == null) {
			done = true;
			resultCode = 1;
			return;
		}
		state = state.toUpperCase();
		if (state.substring(0,2).equalsIgnoreCase(TextTable.get(2828).substring(0,2)) &&
		state.substring(3,5).equalsIgnoreCase(TextTable.get(2828).substring(2,4)) &&
		state.substring(6,8).equalsIgnoreCase(TextTable.get(2828).substring(4,6))
		) {
			// Pass
		} else {
			state = new LicenseVerifier().verify(state);
			if (state.equalsIgnoreCase(TextTable.get(2835))
			|| state.equalsIgnoreCase(TextTable.get(2837))) {
				resultCode = 2;
				deviceType = 21;
				done = true;
				return;
			} else if (state.equalsIgnoreCase(TextTable.get(2839))) {
				resultCode = 2;
				deviceType = 22;
				done = true;
				return;
			}
		}
		resultCode = 0;
		done = true;
		resultCode = 0;
		done = true;
		return;
	}
}
