/*
 * Device model for an eight-relay board driven over SNMP through its own SnmpClient. Both
 * constructors set the same defaults and start MyTimer running MyLoop every 100 ms. Connect,
 * Reconnect and SetAllRelays hand the network work to a helper thread and block until it sets
 * finished. Connect and Reconnect then push the outcome into UpdateConStatPanel and
 * ChangeSettingsPanel. The settings panel keeps IP and Port in step with a single host-and-port
 * text field.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.util.Timer;

public class IP8Relay extends Device{
	private static final String DEFAULT_DEV_NAME = resources.Resources.boardTypes[12];
	SnmpClient ip8relay = new SnmpClient();
	
	public IP8Relay(){
		relNumber=8;
		relStates=new int[relNumber];
		relNames=new String[relNumber];
		ReqForChange=new int[relNumber];
		tempStates=new int[relNumber][5];
		IP = StringTable.TextTable.get(3345);
		Pass = StringTable.TextTable.get(3358);
		Port = StringTable.TextTable.get(3366);
		BuyItLink = StringTable.TextTable.get(3370);
		for (int i=0; i<relNumber; i++){
			relNames[i]=StringTable.TextTable.get(2774) + (i+1);
		}
		
		toSetWeekDay = new boolean[relNumber];
		for(int j=0;j<relNumber;j++){
			toSetWeekDay[j]=true;
		}
		imgName = StringTable.TextTable.get(3458);
		devType = 12;
		devInfo = StringTable.TextTable.get(3483);
		devName = DEFAULT_DEV_NAME;
		
		// These structures are created before the timer is scheduled; with zero delay, MyLoop may
		// run on the timer thread straight away.
		ControlStruct = new Device.ControlS(relNumber);
		WeekStruct = new Device.WeekS(relNumber);
		SequentialStruct = new Device.SequentialS();
		CalendarStruct = new Device.CalendarS(relNumber);
		PulsStruct = new Device.PulsS(relNumber);
		MyTimer = new Timer();
		// Fixed-rate scheduling with no initial delay, so MyLoop must already exist here;
		// MainWindowCloseListener cancels both the task and the timer on exit.
		MyTimer.scheduleAtFixedRate(MyLoop, 0, 100);
	}
	/**
	 * Builds the same defaults as the no-argument constructor, including a new running timer.
	 */
	public IP8Relay(String a, String b, String c){
		relNumber=8;
		relStates=new int[relNumber];
		relNames=new String[relNumber];
		ReqForChange=new int[relNumber];
		tempStates=new int[relNumber][5];
		IP = StringTable.TextTable.get(3345);
		Pass = StringTable.TextTable.get(3358);
		Port = StringTable.TextTable.get(3366);
		BuyItLink = StringTable.TextTable.get(3370);
		for (int i=0; i<relNumber; i++){
			relNames[i]=StringTable.TextTable.get(2774) + (i+1);
		}
		toSetWeekDay = new boolean[relNumber];
		for(int j=0;j<relNumber;j++){
			toSetWeekDay[j]=true;
		}
		imgName = StringTable.TextTable.get(3458);
		devType = 12;
		devInfo = StringTable.TextTable.get(3483);
		devName = DEFAULT_DEV_NAME;
		
		ControlStruct = new Device.ControlS(relNumber);
		WeekStruct = new Device.WeekS(relNumber);
		SequentialStruct = new Device.SequentialS();
		CalendarStruct = new Device.CalendarS(relNumber);
		PulsStruct = new Device.PulsS(relNumber);
		MyTimer = new Timer();
		MyTimer.scheduleAtFixedRate(MyLoop, 0, 100);
	}

	// host part of the "host<separator>port" settings field
	private String parseSettingsIp(){
		// String.split treats the separator entry as a regular expression; if the text has no
		// separator, the whole text is returned as the host.
		return StartPoint.gui.SettText1.getText().split(StringTable.TextTable.get(3320))[0];
	}
	// port part of the settings field, or the current port if it is not a number
	private int parseSettingsPort(){
		// Element 1 is the part between the first and second separator; with no separator in the
		// field, the current Port value is kept.
		String[] parts = StartPoint.gui.SettText1.getText().split(StringTable.TextTable.get(3320));
		String portText = parts.length > 1 ? parts[1] : Port;
		
		// For example, if the text after the separator fails isNumber, the current Port value is
		// parsed and returned instead.
		if (StartPoint.appController.isNumeric(portText)){
			return Integer.parseInt(portText);
		}
		else{
			return Integer.parseInt(Port);
		}
	}
	@Override
	public final void ChangeSettingsPanel(){
		// Does nothing unless a device is selected and it is this one, so a call from any other
		// device leaves the shared widgets alone.
		if (StartPoint.gui.MyList.getSelectedIndex()>=0) {
			if (this.equals(StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()))){
				StartPoint.gui.SettLabel_Msg.setBounds(95, 30, 115, 20);
				StartPoint.gui.SettLabel_Msg1.setBounds(95, 55, 115, 20);
				
				StartPoint.gui.SettLab1.setBounds(5, 30, 90, 20);
				StartPoint.gui.SettLab1.setText(StringTable.TextTable.get(3322));
				StartPoint.gui.SettLab1.setVisible(true);
				StartPoint.gui.SettText1.setBounds(95, 30, 115, 20);
				// The field is filled from IP and Port and then parsed straight back, so both
				// fields match what the field now shows.
				StartPoint.gui.SettText1.setText(IP+StringTable.TextTable.get(3320)+Port);
				IP = parseSettingsIp();
				Port = String.valueOf(parseSettingsPort());
				StartPoint.gui.SettLab2.setBounds(5, 55, 90, 20);
				StartPoint.gui.SettLab2.setText(StringTable.TextTable.get(3330));
				StartPoint.gui.SettLab2.setVisible(true);
				StartPoint.gui.SettText2.setBounds(95, 55, 115, 20);
				StartPoint.gui.SettText2.setText(Pass);
				StartPoint.gui.SettCombo2.setVisible(false);
				StartPoint.gui.SettCombo1.setVisible(false);
					
				// Statuses 0, 1 and 4 show the address and password as read-only labels with
				// button caption 3339. Statuses 2 and 3 show editable fields with caption 2796.
				// Any other status leaves visibility as it was.
				switch (devStatus) {
					case 0:
						StartPoint.gui.SettText1.setVisible(false);
						StartPoint.gui.SettText2.setVisible(false);
						StartPoint.gui.SettLabel_Msg.setVisible(true);
						StartPoint.gui.SettLabel_Msg.setText(IP+StringTable.TextTable.get(3320)+Port);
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
						StartPoint.gui.SettLabel_Msg.setText(IP+StringTable.TextTable.get(3320)+Port);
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
						StartPoint.gui.SettLabel_Msg.setText(IP+StringTable.TextTable.get(3320)+Port);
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
						StartPoint.gui.SettLabel_Msg.setText(IP+StringTable.TextTable.get(3320)+Port);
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
						StartPoint.gui.SettLabel_Msg.setText(IP+StringTable.TextTable.get(3320)+Port);
						StartPoint.gui.SettLabel_Msg1.setText(Pass);
						StartPoint.gui.SettLabel_Msg1.setVisible(true);
						StartPoint.gui.SettText1.setEnabled(false);
						StartPoint.gui.SettText2.setEnabled(false);
						StartPoint.gui.conRelayBoard.setText(StringTable.TextTable.get(3339));
						break;
				}
			}
		}
	}
	@Override
	public final int Connect(){

		// The thread does the SNMP work, and this method waits for it by polling finished every
		// millisecond and ignoring interrupts, so the caller is blocked until the check ends.
		IP8ConnectThread connectThread = new IP8ConnectThread(this);
		connectThread.start();
		while(!connectThread.finished){try{Thread.sleep(1);} catch(InterruptedException ex){}}
		// A statusCode of -1 means no licence outcome was recorded, so no status message is set.
		if(connectThread.statusCode != -1){StartPoint.appController.showMessage(connectThread.statusCode, 0);}
		UpdateConStatPanel(connectThread.result);
		ChangeSettingsPanel();
		return connectThread.result;
	}
	@Override
	public final int Disconnect(){
		return 2;
	}
	@Override
	public final void GetDeviceSettings(){

	}
	@Override
	public final void PaintSettingsPanel(){

	}
	@Override
	public final int Refresh(){
		return 0;
	}
	@Override
	public final void SetDeviceSettings(){
		// Each setting is replaced only when its field is non-empty, so a blank field keeps the
		// current name, address or password.
		if (!StartPoint.gui.DevNameText.getText().isEmpty()) {
		StartPoint.gui.MyModel.set(StartPoint.gui.MyList.getSelectedIndex(), StartPoint.gui.DevNameText.getText());
		devName = StartPoint.gui.DevNameText.getText();
		}
		if(!StartPoint.gui.SettText1.getText().isEmpty()) {
			IP = parseSettingsIp();
			if (StartPoint.appController.isNumeric(String.valueOf(parseSettingsPort()))) {
			Port = String.valueOf(parseSettingsPort());
			}
		}
		if (!StartPoint.gui.SettText2.getText().isEmpty()) {
			Pass = StartPoint.gui.SettText2.getText();
		}
	}
	@Override
	public final int GetSingleRelay(int RelNum) {
		return 0;
	}
	@Override
	public final int[] GetAllRelays(){
		int[] Relay = new int[relNumber];
		// Reads all relays at once with one SNMP get on the same string-table entry that
		// RelayStateWriter sets.
		String response = ip8relay.snmpGet(IP,Integer.parseInt(Port),StringTable.TextTable.get(3290),Pass);
		if (response != null) {
		
			UpdateConStatPanel(4);
			ChangeSettingsPanel();
			
			int value = Integer.parseInt(response);
			
			// mask starts at bit 7 and halves on each pass, writing bit 7 to Relay[7] down to bit
			// 0 in Relay[0]. For example, a reply of 5 (binary 101) sets Relay[0] and Relay[2] to
			// 1 and the rest to 0.
			int mask = 128;
			
			for (int i=0; i<relNumber; i++) {
				
				if((value & mask) == 0) {
					Relay[relNumber-i-1] = 0;
				}
				else {
					Relay[relNumber-i-1] = 1;
				}
				mask = mask/2;
			}
			return Relay;
		}
		else{
			
			// With no reply, status 1 is shown and null is returned, so callers must check for
			// null before indexing.
			UpdateConStatPanel(1);
			ChangeSettingsPanel();
			return null;
		}
	}
	@Override
	public final void SetSingleRelay(int RelNum, int RelState) {

	}
	
	@Override
	public final void SetAllRelays(int[]Relays) {
		// relayBits must be set before start, and the caller then blocks until the send thread
		// sets finished.
		RelayStateSendThread sendThread = new RelayStateSendThread(this);
		sendThread.relayBits = Relays;
		sendThread.start();
		while(!sendThread.finished){try{Thread.sleep(1);} catch(InterruptedException ex){}}
	}
	@Override
	public final void ScanForDevices(){
	
	}
	@Override
	public final void Destroy(){
	}
	@Override
	public final int Reconnect(){
		// Uses the same blocking pattern as Connect, taking status and errorCode from
		// ConnectionCheckThread.
		ConnectionCheckThread checkThread = new ConnectionCheckThread(this);
		checkThread.start();
		while(!checkThread.finished){try{Thread.sleep(1);} catch(InterruptedException ex){}}
		if(checkThread.errorCode != -1){StartPoint.appController.showMessage(checkThread.errorCode, 0);}
		UpdateConStatPanel(checkThread.status);
		ChangeSettingsPanel();
		return checkThread.status;
	}
}
