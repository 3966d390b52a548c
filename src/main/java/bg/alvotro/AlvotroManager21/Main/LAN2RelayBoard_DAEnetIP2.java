/*
 * Models a 2-relay board reached over SNMP, built like the 16-relay board. The constructors fill
 * the inherited Device fields for two relays and start MyLoop every 100 ms. Connect and Reconnect
 * block on a checking thread, then update the status and settings panels. The settings methods
 * move IP, Port and Pass between these fields and the selected GUI entry. GetAllRelays reads one
 * status byte through the Lan2 client and uses only its two highest bits, and SetAllRelays waits
 * on a writer thread.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.util.Timer;

public class LAN2RelayBoard_DAEnetIP2 extends Device {

	/**
	 * Uses string-table defaults for address, password and port. The relays are named with the
	 * base text plus 1 and 2, and both start with toSetWeekDay true.
	 */
	public LAN2RelayBoard_DAEnetIP2() {
		relNumber = 2;
		relStates = new int[relNumber];
		relNames = new String[relNumber];
		ReqForChange = new int[relNumber];
		// Gives each of the two relays five int slots of temporary state.
		tempStates  = new int[relNumber][5];
		IP = StringTable.TextTable.get(3345);
		Pass = StringTable.TextTable.get(3358);
		Port = StringTable.TextTable.get(3366);
		BuyItLink = StringTable.TextTable.get(5934);
		for(int z=0; z<relNumber;z++) relNames[z] = StringTable.TextTable.get(2774) + (z+1);
		toSetWeekDay = new boolean[relNumber];
		for (int q =0; q <relNumber ; q++) toSetWeekDay[q] = true;
		imgName = StringTable.TextTable.get(6008);					
		devType = 0;
		devInfo = StringTable.TextTable.get(6049);
		devName = DEFAULT_DEVICE_NAME;
		ControlStruct = new ControlS(relNumber);
		WeekStruct = new WeekS(relNumber);
		SequentialStruct = new SequentialS();
		CalendarStruct = new CalendarS(relNumber);
		PulsStruct = new PulsS(relNumber);
		MyTimer = new Timer();				
		// Runs the inherited MyLoop task immediately and then every 100 ms on the timer's thread.
		MyTimer.scheduleAtFixedRate(MyLoop, 0, 100);
	}
	
  	/**
  	 * Static, so it already holds its value when either constructor copies it into devName.
  	 */
  	private final static String DEFAULT_DEVICE_NAME = resources.Resources.boardTypes[0];

	/**
	 * SNMP client for the single status read in GetAllRelays.
	 */
	SnmpClient Lan2 = new SnmpClient ();


	/**
	 * Repeats the default setup with a caller-given address, password and port. Port must parse as
	 * an int for the later reads.
	 */
	public LAN2RelayBoard_DAEnetIP2(String ip, String password, String port) {
		relNumber = 2;
		relStates = new int[relNumber];
		relNames = new String[relNumber];
		ReqForChange = new int[relNumber];
		tempStates  = new int[relNumber][5];
		IP = ip;
		Pass = password;
		Port = port;
		BuyItLink = StringTable.TextTable.get(5934);
		for(int z=0; z<relNumber;z++) relNames[z] = StringTable.TextTable.get(2774) + (z+1);
		toSetWeekDay = new boolean[relNumber];
		for (int q =0; q <relNumber ; q++) toSetWeekDay[q] = true;
		imgName = StringTable.TextTable.get(6008);				
		devType = 0;
		devInfo = StringTable.TextTable.get(6049);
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
	 * This method returns the IP part of the address entered in GUI
	 */
	private String ParseIP() {
		// Returns the text before the first separator match, which is the whole text if there is
		// no separator and an empty string if the field is empty.
		String tempString = StartPoint.gui.SettText1.getText().split(StringTable.TextTable.get(3320))[0];
		return tempString;
	}
	
	/**
	 * This method returns the port part of the address entered in GUI, or the current port if none is valid
	 */
	private int ParsePort() {
		// If index 1 is missing or fails isNumber, the stored Port is parsed and returned instead,
		// so Port must hold a decimal integer.
		try {
			if (StartPoint.appController.isNumeric(StartPoint.gui.SettText1.getText().split(StringTable.TextTable.get(3320))[1])) {
				return Integer.parseInt(StartPoint.gui.SettText1.getText().split(StringTable.TextTable.get(3320))[1]);
			}
			return Integer.parseInt(Port);
		} catch (ArrayIndexOutOfBoundsException ae) {
			return Integer.parseInt(Port);
		}
	}

	@Override
	public final void ScanForDevices() {
	}
	
	/**
	 * This method change visibility and behaviour of device setting panel
	 */
	@Override
	public final void ChangeSettingsPanel() {
		// Does nothing unless this board is the selected list entry. The index check avoids
		// get(-1) when the list has no selection.
		if ((StartPoint.gui.MyList.getSelectedIndex() >= 0) && (this.equals(StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex())))){
			StartPoint.gui.SettLabel_Msg.setBounds(95, 30, 115, 20);
			StartPoint.gui.SettLabel_Msg1.setBounds(95, 55, 115, 20);
			StartPoint.gui.SettLab1.setBounds(5, 30, 90, 20);
			StartPoint.gui.SettLab1.setText(StringTable.TextTable.get(3322));
			StartPoint.gui.SettLab1.setVisible(true);
			StartPoint.gui.SettText1.setBounds(95, 30, 115, 20);
			// Fills the field from IP and Port and then re-derives both from it, so they always
			// match what the field shows.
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
			// Statuses 0, 1 and 4 give read-only labels and disabled fields, while 2 and 3 give
			// editable fields and the other button text. Other values skip this switch.
			switch(devStatus){
			case 0: StartPoint.gui.SettText1.setVisible(false);
			StartPoint.gui.SettText2.setVisible(false);
			StartPoint.gui.SettLabel_Msg.setVisible(true);
			StartPoint.gui.SettLabel_Msg.setText(IP + StringTable.TextTable.get(3320) + Port);
			StartPoint.gui.SettLabel_Msg1.setText(Pass);
			StartPoint.gui.SettLabel_Msg1.setVisible(true);
			StartPoint.gui.SettText1.setEnabled(false);
			StartPoint.gui.SettText2.setEnabled(false);
			StartPoint.gui.conRelayBoard.setText(StringTable.TextTable.get(3339));
			break;
			case 1: StartPoint.gui.SettText1.setVisible(false);
			StartPoint.gui.SettText2.setVisible(false);
			StartPoint.gui.SettLabel_Msg.setVisible(true);
			StartPoint.gui.SettLabel_Msg.setText(IP + StringTable.TextTable.get(3320) + Port);
			StartPoint.gui.SettLabel_Msg1.setText(Pass);
			StartPoint.gui.SettLabel_Msg1.setVisible(true);
			StartPoint.gui.SettText1.setEnabled(false);
			StartPoint.gui.SettText2.setEnabled(false);
			StartPoint.gui.conRelayBoard.setText(StringTable.TextTable.get(3339));
			break;
			case 2: StartPoint.gui.SettText1.setVisible(true);
			StartPoint.gui.SettText2.setVisible(true);
			StartPoint.gui.SettLabel_Msg.setVisible(false);
			StartPoint.gui.SettLabel_Msg.setText(IP + StringTable.TextTable.get(3320) + Port);
			StartPoint.gui.SettLabel_Msg1.setText(Pass);
			StartPoint.gui.SettLabel_Msg1.setVisible(false);
			StartPoint.gui.SettText1.setEnabled(true);
			StartPoint.gui.SettText2.setEnabled(true);
			StartPoint.gui.conRelayBoard.setText(StringTable.TextTable.get(2796));
			break;
			case 3: StartPoint.gui.SettText1.setVisible(true);
			StartPoint.gui.SettText2.setVisible(true);
			StartPoint.gui.SettLabel_Msg.setVisible(false);
			StartPoint.gui.SettLabel_Msg.setText(IP + StringTable.TextTable.get(3320) + Port);
			StartPoint.gui.SettLabel_Msg1.setText(Pass);
			StartPoint.gui.SettLabel_Msg1.setVisible(false);
			StartPoint.gui.SettText1.setEnabled(true);
			StartPoint.gui.SettText2.setEnabled(true);
			StartPoint.gui.conRelayBoard.setText(StringTable.TextTable.get(2796));
			break;
			case 4: StartPoint.gui.SettText1.setVisible(false);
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
	public final int Connect(){
		DeviceCheckThread t2 = new DeviceCheckThread(this);
		t2.start();
		// Blocks the calling thread until the check thread reports done, sleeping 1 ms per loop
		// and ignoring interrupts.
		while (!t2.done) try {
			Thread.sleep(1);
		} catch (InterruptedException localInterruptedException) {
		}
		// A type of -1 means none was found, so the controller keeps its current type.
		if (t2.deviceType != -1) {
			StartPoint.appController.showMessage(t2.deviceType, 0);
		}
		// Reports the code to the status panel, redraws the settings panel, and then returns the
		// code.
		UpdateConStatPanel(t2.resultCode);
		ChangeSettingsPanel();
		return t2.resultCode;
	}
	
	/**
	 * This method returns board status after disconnection
	 */
	@Override
	public final int Disconnect() {	
		// Only reports 2, the status that makes the settings panel show editable fields.
		return 2;
	}
	
	/**
	 * This method perform reconnection to device on a worker thread
	 */
	@Override
	public final int Reconnect() {	
		// Waits on the verify thread the same way Connect waits on the check thread.
		DeviceVerifyThread t3 = new DeviceVerifyThread(this);
		t3.start();
		while (!t3.done) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException localInterruptedException) {
			}
		}
		if (t3.deviceType != -1) {
		StartPoint.appController.showMessage(t3.deviceType, 0);
		}
		UpdateConStatPanel(t3.resultCode);
		ChangeSettingsPanel();
		return t3.resultCode;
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
		// Blank fields are skipped and keep their old values. A non-empty name also replaces the
		// list model entry at the selected index.
		if (!StartPoint.gui.DevNameText.getText().isEmpty()) {
			StartPoint.gui.MyModel.set(StartPoint.gui.MyList.getSelectedIndex(), StartPoint.gui.DevNameText.getText());
			devName = StartPoint.gui.DevNameText.getText();
		}
		if (!StartPoint.gui.SettText1.getText().isEmpty()) {	
			IP = ParseIP();
			// The port is parsed from the field again for the assignment. If no valid port is
			// typed, ParsePort returns the current Port.
			if (StartPoint.appController.isNumeric(String.valueOf(ParsePort()))) {
				Port = String.valueOf(ParsePort());
			}
		}
		if (!StartPoint.gui.SettText2.getText().isEmpty()){
			Pass = StartPoint.gui.SettText2.getText();
		}
	}
	
	/**
	 * This method reads the status byte from the board and returns the states of all relays, or null if the board does not answer
	 */
	@Override
	public final int[] GetAllRelays() {
		int d;
		int[] relays = new int[relNumber];
		// Makes one read with the stored address, port and password; a null reply is treated as no
		// answer.
		String snmpRead1 = Lan2.snmpGet(IP, Integer.parseInt(Port), StringTable.TextTable.get(3290), Pass);
		if (snmpRead1 != null) {
			// A reply sets status 4 and redraws; otherwise status 1 is set below.
			UpdateConStatPanel(4);
			ChangeSettingsPanel();
			// relay states are taken from the highest bits, in reverse order
			int decimalVal = Integer.parseInt(snmpRead1);
			int bitMask1 = 128;
			// With two relays the loop runs twice: mask 128 sets relays[1] and mask 64 sets
			// relays[0]. A reply of 64 gives {1, 0}, a reply of 192 gives {1, 1}, and bits below
			// 64 are never tested.
			for (d = 0; d < relNumber; d++) {
				if ((decimalVal & bitMask1) == 0) {
					relays[relNumber - d - 1] = 0;
				} else {
					relays[relNumber - d - 1] = 1;
				}
				bitMask1 /= 2;	
			}
			return relays;
		}
		UpdateConStatPanel(1);
		ChangeSettingsPanel();
		// Callers must handle null, which means the board did not answer.
		return null;
	}
	
	@Override
	public final int GetSingleRelay(int Relay) {
		// Returns 0 for any relay; states are only read in full by GetAllRelays.
		return 0;
	}
	
	/**
	 * This method sets value for every configured relay on connected board
	 */
	@Override
	public final void SetAllRelays(int[] relays) {
		Lan2RelayWriter writer = new Lan2RelayWriter(this);
		// The writer receives the caller's array itself, and this method returns only after the
		// writer sets finished.
		writer.relayStates = relays;
		writer.start();
		while (!writer.finished) {
			try {
				Thread.sleep(1);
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
