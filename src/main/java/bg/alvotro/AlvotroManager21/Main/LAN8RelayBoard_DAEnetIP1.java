/*
 * Represents an eight-relay network board reached over SNMP, storing its address, port, password
 * and the per-relay arrays it inherits from Device. Both constructors size those arrays to eight,
 * name the relays, enable weekday scheduling for each one and start a timer that runs the
 * inherited MyLoop task every 100 ms. Connect, Reconnect and SetAllRelays each start a worker
 * thread and wait on its finished flag before returning, so callers block for the whole network
 * exchange. The settings methods copy address, port and password to and from the shared settings
 * widgets, splitting the address text on a separator from the text table.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.util.Timer;

public class LAN8RelayBoard_DAEnetIP1 extends Device{
    /**
     * The default display name is taken from the shared resource board types; the name field in
     * SetDeviceSettings overrides it when it is not empty.
     */
    private static final String DEFAULT_NAME = resources.Resources.boardTypes[4];
    SnmpClient Lan8v1 = new SnmpClient();
    
    //Constructors
    public LAN8RelayBoard_DAEnetIP1(){
        // Eight relays: relNumber is set before any array because every array is sized from it,
        // and tempStates gets five ints per relay. Scheduling with zero delay runs MyLoop at once
        // on the timer thread, then every 100 ms at a fixed rate.
        relNumber = 8;
        relStates = new int[relNumber];        
        relNames = new String[relNumber];
        ReqForChange = new int[relNumber];
        tempStates = new int[relNumber][5];
        IP = StringTable.TextTable.text(3866);
        Pass =  StringTable.TextTable.text(3358);
        Port =  StringTable.TextTable.text(3366);
        BuyItLink = StringTable.TextTable.text(5241);
        for(int k = 0; k < relNumber; k++){
            // Each relay is named with a shared prefix and its 1-based position, giving the prefix
            // followed by 1 through 8.
            relNames[k] = StringTable.TextTable.text(2774)+(k+1);
        }
        toSetWeekDay = new boolean[relNumber];
        for(int k = 0; k < relNumber; k++){
            toSetWeekDay[k] = true;
        }
        imgName = StringTable.TextTable.text(5323);
        devType = 4;
        devInfo = StringTable.TextTable.text(5173);
        devName = DEFAULT_NAME;
        ControlStruct = new ControlS(relNumber);
	WeekStruct = new WeekS(relNumber);
	SequentialStruct = new SequentialS();
	CalendarStruct = new CalendarS(relNumber);
        PulsStruct = new PulsS(relNumber);
        MyTimer = new Timer();
        MyTimer.scheduleAtFixedRate(MyLoop, 0, 100);
    }
    
    //Specific constructor:    
    public LAN8RelayBoard_DAEnetIP1(String IP, String Pass, String Port){
        // Identical to the default constructor apart from storing the caller's IP, Pass and Port.
        // The port string is not checked here; it is parsed only in ParsePort and GetAllRelays.
        relNumber = 8;
        relStates = new int[relNumber];        
        relNames = new String[relNumber];
        ReqForChange = new int[relNumber];
        tempStates = new int[relNumber][5];
        this.IP = IP;
        this.Pass =  Pass;
        this.Port =  Port;
        BuyItLink = StringTable.TextTable.text(5241);
        for(int k = 0; k < relNumber; k++){
            relNames[k] = StringTable.TextTable.text(2774)+(k+1);
        }
        toSetWeekDay = new boolean[relNumber];
        for(int k = 0; k < relNumber; k++){
            toSetWeekDay[k] = true;
        }
        imgName = StringTable.TextTable.text(5323);
        devType = 4;
        devInfo = StringTable.TextTable.text(5173);
        devName = DEFAULT_NAME;
        ControlStruct = new ControlS(relNumber);
	WeekStruct = new WeekS(relNumber);
	SequentialStruct = new SequentialS();
	CalendarStruct = new CalendarS(relNumber);
        PulsStruct = new PulsS(relNumber);
        MyTimer = new Timer();
        MyTimer.scheduleAtFixedRate(MyLoop, 0, 100);
    }
    
    //Methods
    @Override
    public final void SetAllRelays(int[] dstStates) {
        // The writer thread receives the caller's array reference rather than a copy. The loop
        // below sleeps one millisecond per check until the writer reports finished, and an
        // interrupt does not end the wait.
        Lan8v1RelayWriter writer = new Lan8v1RelayWriter(this);
        writer.values = dstStates;
        writer.start();

        while (!writer.finished) {
            try {Thread.sleep(1);} catch (InterruptedException ex){}
        }
    }
    
    /**
     * Shows status 1 while the connect thread runs. When the thread finishes, its statusCode goes
     * to the status bar unless it is -1, and its result is shown on the panel and returned.
     */
    @Override
    public final int Connect() {
        UpdateConStatPanel(1);
        ChangeSettingsPanel();        
        Lan8v1ConnectThread conThread = new Lan8v1ConnectThread(this);
        conThread.start();
		    
        while (!conThread.finished){
            try {Thread.sleep(1);} catch (InterruptedException ex){}
        }

        if(conThread.statusCode != -1){
            StartPoint.appController.showMessage(conThread.statusCode, 0);
        }
        UpdateConStatPanel(conThread.result);
        ChangeSettingsPanel();
	return conThread.result;
    }

    /**
     * Reports status 2 with no network call; ChangeSettingsPanel treats 2 as a state in which the
     * address and password can be edited.
     */
    @Override
    public final int Disconnect() {
        return 2;
    }

    @Override
    public final void GetDeviceSettings() {
        
    }

    @Override
    public final void PaintSettingsPanel() {
        
    }
    
   @Override
    public final int Refresh() {
        return 0;       
    }
    
    //Private Methods
    //Host part of the address in the settings text field
    private String ParseIP(){
        // The split argument is a regular expression; the part before the first match is the host,
        // and an address with no separator yields the whole text.
        return StartPoint.gui.SettText1.getText().split(StringTable.TextTable.text(3320))[0];
    }
    //Port part of the address in the settings text field, or the current port if it is not numeric
    private int ParsePort(){
        // The port is the part after the first separator when it is there and passes the numeric
        // check; otherwise the current Port string is parsed, so the stored port survives a bad entry.
        try {
        if(StartPoint.appController.isNumeric(StartPoint.gui.SettText1.getText().split(StringTable.TextTable.text(3320))[1])){
            return Integer.parseInt(StartPoint.gui.SettText1.getText().split(StringTable.TextTable.text(3320))[1]);   
        }
        } catch (ArrayIndexOutOfBoundsException ae) {}
        return Integer.parseInt(Port);
    }

    /**
     * Empty widgets are skipped, so only filled fields change the device. The name goes to the
     * list model at the selected index as well as to devName. The host and port are taken from the
     * address field, and Pass is copied from the password field as typed.
     */
    @Override
    public final void SetDeviceSettings() {
        if(!StartPoint.gui.DevNameText.getText().isEmpty()){
            StartPoint.gui.MyModel.set(StartPoint.gui.MyList.getSelectedIndex(), StartPoint.gui.DevNameText.getText());
            devName = StartPoint.gui.DevNameText.getText();
        }
        
        if(!StartPoint.gui.SettText1.getText().isEmpty()){
            IP = ParseIP();
            if(StartPoint.appController.isNumeric(String.valueOf(ParsePort()))){
                Port = String.valueOf(ParsePort()); 
            }
        }
        if(!StartPoint.gui.SettText2.getText().isEmpty()){
            Pass = StartPoint.gui.SettText2.getText(); 
        }
    }

    /**
     * Runs only if the selected list entry equals this device. The address field is filled from IP
     * and Port and immediately re-parsed into them, so a port such as "08080" becomes "8080" after
     * Integer.parseInt.
     */
    @Override
    public final void ChangeSettingsPanel() {
        if(StartPoint.gui.MyList.getSelectedIndex() >= 0){            
            if(equals(StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()))){
                StartPoint.gui.SettLabel_Msg.setBounds(95, 30, 115, 20);
                StartPoint.gui.SettLabel_Msg1.setBounds(95, 55, 115, 20);
                //SetSettLab1
                StartPoint.gui.SettLab1.setBounds(5, 30, 90, 20);
                StartPoint.gui.SettLab1.setText( StringTable.TextTable.text(3322));
                StartPoint.gui.SettLab1.setVisible(true);
                //SetSettText1
                StartPoint.gui.SettText1.setBounds(95, 30, 115, 20);
                StartPoint.gui.SettText1.setText(IP+ StringTable.TextTable.text(3320)+Port);
                IP = ParseIP();
                Port = String.valueOf(ParsePort());
                //SetSettLab2
                StartPoint.gui.SettLab2.setBounds(5, 55, 90, 20);
                StartPoint.gui.SettLab2.setText( StringTable.TextTable.text(3330));
                StartPoint.gui.SettLab2.setVisible(true);
                //SetSettText2
                StartPoint.gui.SettText2.setBounds(95, 55, 115, 20);
                StartPoint.gui.SettText2.setText(Pass);
                StartPoint.gui.SettCombo2.setVisible(false);
                StartPoint.gui.SettCombo1.setVisible(false);
                // Statuses 0, 1 and 4 replace the editable fields with read-only labels and one
                // button caption. Statuses 2 and 3 re-enable the text fields and use another
                // caption. Unlisted statuses change nothing here.
                switch(devStatus){
                    case 0:
                        StartPoint.gui.SettText1.setVisible(false);
                        StartPoint.gui.SettText2.setVisible(false);
                        StartPoint.gui.SettLabel_Msg.setVisible(true);
                        StartPoint.gui.SettLabel_Msg.setText(IP + StringTable.TextTable.text(3320) + Port);
                        StartPoint.gui.SettLabel_Msg1.setText(Pass);
                        StartPoint.gui.SettLabel_Msg1.setVisible(true);
                        StartPoint.gui.SettText1.setEnabled(false);
                        StartPoint.gui.SettText2.setEnabled(false);
                        StartPoint.gui.conRelayBoard.setText(StringTable.TextTable.text(3339));
                        break;
                    case 1:
                        StartPoint.gui.SettText1.setVisible(false);
                        StartPoint.gui.SettText2.setVisible(false);
                        StartPoint.gui.SettLabel_Msg.setVisible(true);
                        StartPoint.gui.SettLabel_Msg.setText(IP + StringTable.TextTable.text(3320) + Port);
                        StartPoint.gui.SettLabel_Msg1.setText(Pass);
                        StartPoint.gui.SettLabel_Msg1.setVisible(true);
                        StartPoint.gui.SettText1.setEnabled(false);
                        StartPoint.gui.SettText2.setEnabled(false);
                        StartPoint.gui.conRelayBoard.setText(StringTable.TextTable.text(3339));
                        break;
                    case 2:
                        StartPoint.gui.SettText1.setVisible(true);
                        StartPoint.gui.SettText2.setVisible(true);
                        StartPoint.gui.SettLabel_Msg.setVisible(false);
                        StartPoint.gui.SettLabel_Msg.setText(IP + StringTable.TextTable.text(3320) + Port);
                        StartPoint.gui.SettLabel_Msg1.setText(Pass);
                        StartPoint.gui.SettLabel_Msg1.setVisible(false);
                        StartPoint.gui.SettText1.setEnabled(true);
                        StartPoint.gui.SettText2.setEnabled(true);
                        StartPoint.gui.conRelayBoard.setText(StringTable.TextTable.text(2796));
                        break;
                    case 3:
                        StartPoint.gui.SettText1.setVisible(true);
                        StartPoint.gui.SettText2.setVisible(true);
                        StartPoint.gui.SettLabel_Msg.setVisible(false);
                        StartPoint.gui.SettLabel_Msg.setText(IP + StringTable.TextTable.text(3320) + Port);
                        StartPoint.gui.SettLabel_Msg1.setText(Pass);
                        StartPoint.gui.SettLabel_Msg1.setVisible(false);
                        StartPoint.gui.SettText1.setEnabled(true);
                        StartPoint.gui.SettText2.setEnabled(true);
                        StartPoint.gui.conRelayBoard.setText(StringTable.TextTable.text(2796));
                        break;
                    case 4:
                        StartPoint.gui.SettText1.setVisible(false);
                        StartPoint.gui.SettText2.setVisible(false);
                        StartPoint.gui.SettLabel_Msg.setVisible(true);
                        StartPoint.gui.SettLabel_Msg.setText(IP + StringTable.TextTable.text(3320) + Port);
                        StartPoint.gui.SettLabel_Msg1.setText(Pass);
                        StartPoint.gui.SettLabel_Msg1.setVisible(true);
                        StartPoint.gui.SettText1.setEnabled(false);
                        StartPoint.gui.SettText2.setEnabled(false);
                        StartPoint.gui.conRelayBoard.setText(StringTable.TextTable.text(3339));
                        break;
                    default:;
                }
            }
        }
    }

    /**
     * Sends one SNMP get per relay to IP at the parsed Port with Pass. Each request names a
     * text-table prefix followed by the relay's 1-based number, so relay index 7 is queried as
     * number 8.
     */
    @Override
    public final int[] GetAllRelays() {
        int[] getRelays = new int[relNumber];
        SnmpClient lanSnmp = new SnmpClient();
        String value = null;
        
        for(int k = 0; k < getRelays.length; k++){
            value = lanSnmp.snmpGet(IP, Integer.parseInt(Port), StringTable.TextTable.text(4819)+String.valueOf(k+1), Pass);
            // Here the first string maps to 1 and the second to 0; this is the reverse of the
            // four-relay board's mapping for the same two strings. An unmatched reply keeps the
            // default 0.
            if(StringTable.TextTable.text(2309).equalsIgnoreCase(value)){getRelays[k] = 1;}
            if(StringTable.TextTable.text(2667).equalsIgnoreCase(value)){getRelays[k] = 0;}
        }
        // The status is updated only from 4 or 0, and only the final relay's reply counts:
        // non-null sets 4, null sets 1. With any other status the panel is not redrawn.
        if(devStatus == 4 || devStatus == 0){
            if(value != null){
                UpdateConStatPanel(4);
                ChangeSettingsPanel();                
            }else{ 
                UpdateConStatPanel(1);
                ChangeSettingsPanel();
            }
        }
        return getRelays;
    }

    @Override
    public final int GetSingleRelay(int relNumb) {
        return 0;
    }

    @Override
    public final void SetSingleRelay(int relNumb, int relVal) {
        
    }

    @Override
    public final void ScanForDevices() {
        
    }
    @Override
    public final void Destroy() {
        
    }
    /**
     * Uses the same wait-and-report sequence as Connect, but with a separate probe thread. The
     * probe's code is forwarded when it is not -1, and its result is shown and returned.
     */
    @Override
    public final int Reconnect() {
        UpdateConStatPanel(1);
        ChangeSettingsPanel();
        Lan8StatusProbe probe = new Lan8StatusProbe(this);
        probe.start();
	    
        while (!probe.finished){
            try {Thread.sleep(1);} catch (InterruptedException ex){}
        }
        
        if(probe.code != -1){
            StartPoint.appController.showMessage(probe.code, 0);
        }
        UpdateConStatPanel(probe.result);
        ChangeSettingsPanel();
	return probe.result;
    }
}
