/*
 * Models a 16-relay board reached over SNMP. The constructors fill the inherited Device fields
 * with sixteen relay slots, default names and schedule structures, then start the inherited MyLoop
 * task every 100 ms. Connect and Reconnect run a checking thread and block until it finishes, then
 * pass its result code to the status panel and redraw the settings panel. ChangeSettingsPanel and
 * SetDeviceSettings move IP, Port and Pass between these fields and the selected entry in the
 * shared GUI, splitting the address field with BuyItLink and CalendarStruct. GetAllRelays reads
 * two status bytes through the Lan16 client, and SetAllRelays hands the states to a writer thread.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.util.Timer;

public class LAN16RelayBoard extends Device {

	/**
	 * Builds a board whose address, password and port come from the string table. Each relay is
	 * named from one base text plus its 1-based number, so index 0 gets suffix 1 and index 15 gets
	 * suffix 16, and each starts with toSetWeekDay true.
	 */
	public LAN16RelayBoard() {
		relNumber = 16;
		relStates = new int[relNumber];
		relNames = new String[relNumber];
		ReqForChange = new int[relNumber];
		// Gives each relay five int slots of temporary state.
		tempStates  = new int[relNumber][5];
		IP = StringTable.TextTable.get(3345);
		Pass = StringTable.TextTable.get(3358);
		Port = StringTable.TextTable.get(3366);
		BuyItLink = StringTable.TextTable.get(4133);
		for(int z=0; z<relNumber;z++) relNames[z] = StringTable.TextTable.get(2774) + (z+1);
		toSetWeekDay = new boolean[relNumber];
		for (int q =0; q <relNumber ; q++) toSetWeekDay[q] = true;
		imgName = StringTable.TextTable.get(4211);
		devType = 9;
		devInfo = StringTable.TextTable.get(4243);
		devName = DEFAULT_DEVICE_NAME;
		ControlStruct = new ControlS(relNumber);
		WeekStruct = new WeekS(relNumber);
		SequentialStruct = new SequentialS();
		CalendarStruct = new CalendarS(relNumber);
		PulsStruct = new PulsS(relNumber);
		MyTimer = new Timer();				
		// Starts the inherited MyLoop task at once and repeats it every 100 ms on the timer's own
		// thread, so the board is active as soon as it is constructed.
		MyTimer.scheduleAtFixedRate(MyLoop, 0, 100);
	}

	/**
	 * Does the same setup as the default constructor but takes the address, password and port from
	 * the caller. Port stays a string, and GetAllRelays and ParsePort later need it to parse
	 * as an int.
	 */
	public LAN16RelayBoard(String ip, String password, String port) {
		relNumber = 16;
		relStates = new int[relNumber];
		relNames = new String[relNumber];
		ReqForChange = new int[relNumber];
		tempStates  = new int[relNumber][5];
		IP = ip;
		Pass = password;
		Port = port;
		BuyItLink = StringTable.TextTable.get(4133);
		for(int z=0; z<relNumber;z++) relNames[z] = StringTable.TextTable.get(2774) + (z+1);
		toSetWeekDay = new boolean[relNumber];
		for (int q =0; q <relNumber ; q++) toSetWeekDay[q] = true;
		imgName = StringTable.TextTable.get(4211);
		devType = 9;
		devInfo = StringTable.TextTable.get(4243);
		devName = DEFAULT_DEVICE_NAME;
		ControlStruct = new ControlS(relNumber);
		WeekStruct = new WeekS(relNumber);
		SequentialStruct = new SequentialS();
		CalendarStruct = new CalendarS(relNumber);
		PulsStruct = new PulsS(relNumber);
		MyTimer = new Timer();				
		MyTimer.scheduleAtFixedRate(MyLoop, 0, 100);
	}
	
 	/**
 	 * Static, so it is set when the class loads, and the constructors above can already copy it
 	 * into devName.
 	 */
 	private final static String DEFAULT_DEVICE_NAME = resources.Resources.boardTypes[9];

	/**
	 * SNMP client that GetAllRelays uses for both of its status reads.
	 */
	SnmpClient Lan16 = new SnmpClient();

	@Override
	public final void ScanForDevices() {

	}

	/**
	 * This method change visibility and behaviour of device setting panel
	 */
	@Override
	public final void ChangeSettingsPanel() {
		// Acts only when this board is the entry selected in the shared device list. The index
		// check keeps get from being called with -1 when nothing is selected.
		if ((StartPoint.gui.MyList.getSelectedIndex() >= 0) && (this.equals(StartPoint.gui.MainDeviceList
				.get(StartPoint.gui.MyList.getSelectedIndex())))) {
			StartPoint.gui.SettLabel_Msg.setBounds(95, 30, 115, 20);
			StartPoint.gui.SettLabel_Msg1.setBounds(95, 55, 115, 20);
			StartPoint.gui.SettLab1.setBounds(5, 30, 90, 20);
			StartPoint.gui.SettLab1.setText(StringTable.TextTable.get(3322));
			StartPoint.gui.SettLab1.setVisible(true);
			StartPoint.gui.SettText1.setBounds(95, 30, 115, 20);
			// Writes IP, separator and Port into the address field, then parses IP and Port back
			// from that same text. If the text has no port part, ParsePort falls back to the
			// stored Port.
			StartPoint.gui.SettText1.setText(IP + StringTable.TextTable.get(3320) + Port);
			IP = ParseIP();
			Port = String.valueOf(ParsePort());
			StartPoint.gui.SettLab2.setBounds(5, 55, 90, 20);
			StartPoint.gui.SettLab2.setText(StringTable.TextTable.get(3330));
			StartPoint.gui.SettLab2.setVisible(true);
			StartPoint.gui.SettText2.setBounds(95, 55, 115, 20);
			StartPoint.gui.SettText2.setText(Pass);
			StartPoint.gui.SettCombo2.setVisible(false);
			StartPoint.gui.SettCombo1.setVisible(false);

			// Statuses 0, 1 and 4 show address and password as read-only labels and disable the
			// text fields. Statuses 2 and 3 show the editable fields and give the connect button a
			// different text. Any other value keeps only the common layout above.
			switch (devStatus) {
			case 0:
				StartPoint.gui.SettText1.setVisible(false);
				StartPoint.gui.SettText2.setVisible(false);
				StartPoint.gui.SettLabel_Msg.setVisible(true);
				StartPoint.gui.SettLabel_Msg.setText(IP + StringTable.TextTable.get(3320) + Port);
				StartPoint.gui.SettLabel_Msg1.setText(Pass);
				StartPoint.gui.SettLabel_Msg1.setVisible(true);
				StartPoint.gui.SettText1.setEnabled(false);
				StartPoint.gui.SettText2.setEnabled(false);
				StartPoint.gui.conRelayBoard.setText(StringTable.TextTable.get(3339));
				break;
			case 1:
				StartPoint.gui.SettText1.setVisible(false);
				StartPoint.gui.SettText2.setVisible(false);
				StartPoint.gui.SettLabel_Msg.setVisible(true);
				StartPoint.gui.SettLabel_Msg.setText(IP + StringTable.TextTable.get(3320) + Port);
				StartPoint.gui.SettLabel_Msg1.setText(Pass);
				StartPoint.gui.SettLabel_Msg1.setVisible(true);
				StartPoint.gui.SettText1.setEnabled(false);
				StartPoint.gui.SettText2.setEnabled(false);
				StartPoint.gui.conRelayBoard.setText(StringTable.TextTable.get(3339));
				break;
			case 2:
				StartPoint.gui.SettText1.setVisible(true);
				StartPoint.gui.SettText2.setVisible(true);
				StartPoint.gui.SettLabel_Msg.setVisible(false);
				StartPoint.gui.SettLabel_Msg.setText(IP + StringTable.TextTable.get(3320) + Port);
				StartPoint.gui.SettLabel_Msg1.setText(Pass);
				StartPoint.gui.SettLabel_Msg1.setVisible(false);
				StartPoint.gui.SettText1.setEnabled(true);
				StartPoint.gui.SettText2.setEnabled(true);
				StartPoint.gui.conRelayBoard.setText(StringTable.TextTable.get(2796));
				break;
			case 3:
				StartPoint.gui.SettText1.setVisible(true);
				StartPoint.gui.SettText2.setVisible(true);
				StartPoint.gui.SettLabel_Msg.setVisible(false);
				StartPoint.gui.SettLabel_Msg.setText(IP + StringTable.TextTable.get(3320) + Port);
				StartPoint.gui.SettLabel_Msg1.setText(Pass);
				StartPoint.gui.SettLabel_Msg1.setVisible(false);
				StartPoint.gui.SettText1.setEnabled(true);
				StartPoint.gui.SettText2.setEnabled(true);
				StartPoint.gui.conRelayBoard.setText(StringTable.TextTable.get(2796));
				break;
			case 4:
				StartPoint.gui.SettText1.setVisible(false);
				StartPoint.gui.SettText2.setVisible(false);
				StartPoint.gui.SettLabel_Msg.setVisible(true);
				StartPoint.gui.SettLabel_Msg.setText(IP + StringTable.TextTable.get(3320) + Port);
				StartPoint.gui.SettLabel_Msg1.setText(Pass);
				StartPoint.gui.SettLabel_Msg1.setVisible(true);
				StartPoint.gui.SettText1.setEnabled(false);
				StartPoint.gui.SettText2.setEnabled(false);
				StartPoint.gui.conRelayBoard.setText(StringTable.TextTable.get(3339));
				break;
			}
		}
	}
	
	@Override
	public final void PaintSettingsPanel(){
		
	}
	
	/**
	 * This method connects to board on a worker thread. In the end status is changed, after that method changeSettingsPanel is called.
	 */
	@Override
	public final int Connect() {
		Lan16ProbeThread t6 = new Lan16ProbeThread(this);
		t6.start();
		// Blocks the caller, polling every millisecond until the thread sets done. An interrupt is
		// swallowed and the wait goes on.
		while (!t6.done) {
			try {
				Thread.sleep(1L);
			} catch (InterruptedException localInterruptedException) {
			}
		}
		// A type of -1 leaves the controller's device type unchanged.
		if (t6.deviceType != -1) {
			StartPoint.appController.showMessage(t6.deviceType, 0);
		}
		// Passes the result code to the status panel first, then redraws the settings panel and
		// returns the same code.
		UpdateConStatPanel(t6.resultCode);
		ChangeSettingsPanel();
		return t6.resultCode;
	}
	

	/**
	 * This method returns board status after disconnection
	 */
	@Override
	public final int Disconnect() {
		// Only returns 2, the status for which ChangeSettingsPanel shows editable fields. No
		// connection is closed here.
		return 2;
	}
	
	/**
	 * This method perform reconnection to device on a worker thread
	 */
	@Override
	public final int Reconnect() { 
		// Uses the same blocking pattern as Connect, reading this thread's finished, boardType and
		// result fields.
		BoardDetectionThread d = new BoardDetectionThread(this);
		d.start();
		while (!d.finished)
			try {
				Thread.sleep(1L);
			} catch (InterruptedException localInterruptedException) {
			}
		if (d.boardType != -1) {
			StartPoint.appController.showMessage(d.boardType, 0);
		}
		UpdateConStatPanel(d.result);
		ChangeSettingsPanel();
		return d.result;
	}
	
	@Override
	public final int Refresh() {
		return 0;
	}
	
	/**
	 * If in new data are entered new settings by user, this method is called to set these settings in device and in the list in GUI
	 */
	@Override
	public final void SetDeviceSettings() {
		// Changes each setting only when its field is non-empty, so a blank field keeps the
		// current value. A new name is also written into the list model at the selected index.
		if (!StartPoint.gui.DevNameText.getText().isEmpty()) {
			StartPoint.gui.MyModel.set(StartPoint.gui.MyList.getSelectedIndex(), StartPoint.gui.DevNameText.getText());
			devName = StartPoint.gui.DevNameText.getText();
		}
		if (!StartPoint.gui.SettText1.getText().isEmpty()) {
			IP = ParseIP();
			// Replaces Port only when the parsed value passes isNumber. ParsePort is
			// evaluated twice here, and each time it re-parses the field text.
			if (StartPoint.appController.isNumeric(String.valueOf(ParsePort()))) {
				Port = String.valueOf(ParsePort());
			}
		}
		if (!StartPoint.gui.SettText2.getText().isEmpty()) {
			Pass = StartPoint.gui.SettText2.getText();
		}
	}
	
	/**
	 * This method returns the IP part of the address entered in GUI
	 */
	private String ParseIP() {
		// split treats the separator as a regular expression. With no separator the whole text is
		// returned, so an address typed without a port becomes the IP unchanged.
		String tempString = StartPoint.gui.SettText1.getText().split(StringTable.TextTable.get(3320))[0];
		return tempString;
	}
	
	/**
	 * This method returns the port part of the address entered in GUI, or the current port if none is valid
	 */
	private int ParsePort() {
		// If the text has no separator, split yields one element and index 1 throws; that
		// exception is caught so the stored Port is returned. Both fallbacks need Port to hold a
		// decimal integer.
		try {
			if (StartPoint.appController.isNumeric(
					StartPoint.gui.SettText1.getText().split(StringTable.TextTable.get(3320))[1])) {
				return Integer.parseInt(
						StartPoint.gui.SettText1.getText().split(StringTable.TextTable.get(3320))[1]);
			}
			return Integer.parseInt(Port);
		} catch (ArrayIndexOutOfBoundsException ae) {
			return Integer.parseInt(Port);
		}
	}
	
	/**
	 * This method reads two status bytes from the board and returns the states of all relays, or null if the board does not answer
	 */
	@Override
	public final int[] GetAllRelays() {
		int[] relays = new int[relNumber];
		// Both reads use the same address, port and password with different string-table keys. A
		// null from either one counts as no answer.
		String snmpRead1 = Lan16.snmpGet(IP, Integer.parseInt(Port), StringTable.TextTable.get(4103), Pass);
		String snmpRead2 = Lan16.snmpGet(IP, Integer.parseInt(Port), StringTable.TextTable.get(3290), Pass);
		if ((snmpRead1 != null) && (snmpRead2 != null)) {
			// A reply sets status 4 before the panel is redrawn, while no reply sets status 1
			// below.
			UpdateConStatPanel(4);
			ChangeSettingsPanel();
			// first byte holds relays 1-8, highest bit is relay 8
			int decimalVal1 = Integer.parseInt(snmpRead1);
			// Bit k of the first reply becomes relays[k], because the mask starts at 128 and
			// halves as the index falls from 7 to 0. For example, a reply of 5 sets relays[0] and
			// relays[2] to 1. A reply that is not a decimal integer makes parseInt throw.
			int bitMask1 = 128;
			for (int d = 0; d < 8; d++) {
				if ((decimalVal1 & bitMask1) == 0) {
					relays[8 - d - 1] = 0;
				} else {
					relays[8 - d - 1] = 1;
				}
				bitMask1 /= 2;
			}
			// second byte holds relays 9-16, highest bit is relay 16
			int decimalVal2 = Integer.parseInt(snmpRead2);
			int bitMask2 = 128;
			for (int i = 8; i < 16; i++) {
				if ((decimalVal2 & bitMask2) == 0) {
					// Index 24 - i - 1 runs from 15 down to 8 as the mask halves, so bit k lands
					// in relays[8 + k]. A reply of 128 sets only relays[15].
					relays[24 - i - 1] = 0;
				} else {
					relays[24 - i - 1] = 1;
				}
				bitMask2 /= 2;
			}
			return relays;
		}
		UpdateConStatPanel(1);
		ChangeSettingsPanel();
		// A null return means at least one read got no answer, and callers must handle it.
		return null;
	}
	
	@Override
	public final int GetSingleRelay(int Relay) {

		// Returns 0 for any relay; relay states are read only as a whole through GetAllRelays.
		return 0;
	}
	
	/**
	 * This method sets value for every configured relay on connected board
	 */
	@Override
	public final void SetAllRelays(int[] relays) {
		RelayStateThread writer = new RelayStateThread(this);
		// The field gets the caller's array itself, not a copy. The caller then blocks until the
		// writer thread sets finished.
		writer.relayBits = relays;
		writer.start();
		while (!writer.finished) {
			try {
				Thread.sleep(1L);
			} catch (InterruptedException localInterruptedException2) {
			}
		}
	}
	
	@Override
	public final void SetSingleRelay(int relay, int state) {
	}
	
	@Override
	public final void Destroy() {
	}
}
