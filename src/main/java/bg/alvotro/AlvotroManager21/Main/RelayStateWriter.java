/*
 * Background thread that packs a board's eight relay states into one number and sends it with an
 * SNMP set. It then updates the connection panels from the reply, and callers poll finished to
 * learn that run has completed.
 */
package bg.alvotro.AlvotroManager21.Main;

	class RelayStateWriter extends Thread{
		final LAN8RelayBoard_DAEnetIP2 board;
		int[] relayStates;
		boolean finished = false;
		RelayStateWriter(LAN8RelayBoard_DAEnetIP2 b){
			board = b;
		}
		
		@Override
		public final void run(){
			String bits = "";
			
			// Relay 7 becomes the leftmost, most significant digit, and relay 0 the least
			// significant, before the string is parsed in base 2.
			for (int i=7; i>=0; i--){
				if(board.relStates[i]==1){
					bits=bits+StringTable.TextTable.get(2309);
				}
				else{
					bits=bits+StringTable.TextTable.get(2667);
				}
			}
			
			String decimalStates=String.valueOf(Integer.parseInt(bits, 2));
			int Result=-1;
			
			Result=board.Lan8v2.snmpSet(board.IP,Integer.parseInt(board.Port),StringTable.TextTable.get(3290),(byte)2,decimalStates,board.Pass);
			
			
			// Panels change only while the status is 0 or 4: a reply of 1 shows status 4, and any
			// other reply shows 1.
			if(board.devStatus==4 || board.devStatus==0){
				if(Result==1){
					board.UpdateConStatPanel(4);
					board.ChangeSettingsPanel();
				}
				else{
					board.UpdateConStatPanel(1);
					board.ChangeSettingsPanel();
				}
			}
			finished = true;
		}
	}
