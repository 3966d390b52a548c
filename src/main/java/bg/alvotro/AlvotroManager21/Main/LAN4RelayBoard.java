/*
 * Represents a four-relay network board reached over SNMP, keeping its address, port, password and
 * the per-relay state arrays it inherits from Device. Both constructors size every per-relay array
 * to four, give each relay a default name, mark every relay for weekday scheduling and start a
 * timer that runs the inherited MyLoop task every 100 ms. Connect and Reconnect set status 1,
 * start a background check thread and block until it sets finished, then show and return its
 * result. SetAllRelays blocks the same way on a writer thread. ChangeSettingsPanel and
 * SetDeviceSettings move address, port and password between this object and the shared settings
 * widgets.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.util.Timer;

public class LAN4RelayBoard extends Device{
    /**
     * The default display name comes from the shared resource message table; SetDeviceSettings
     * replaces it whenever the name field is not empty.
     */
    private static final String DEFAULT_NAME = resources.Resources.boardTypes[2];
    SnmpClient Lan4 = new SnmpClient();
    
   //Constructors
    
    public LAN4RelayBoard(){
        // relNumber must be set first because every array below is sized from it; tempStates holds
        // five ints per relay. The timer fires with zero delay, so MyLoop starts on the timer
        // thread as soon as scheduling happens and repeats every 100 ms.
        relNumber = 4;
        relStates = new int[relNumber];        
        relNames = new String[relNumber];
        ReqForChange = new int[relNumber];
        tempStates = new int[relNumber][5];
        IP = StringTable.TextTable.text(3866);
        Pass =  StringTable.TextTable.text(3358);
        Port =  StringTable.TextTable.text(3366);
        BuyItLink = StringTable.TextTable.text(5575);
        for(int k = 0; k < relNumber; k++){
            // Names are a shared prefix plus a 1-based index, so the four relays get the prefix
            // followed by 1, 2, 3 and 4.
            relNames[k] = StringTable.TextTable.text(2774)+(k+1);
        }
        toSetWeekDay = new boolean[relNumber];
        for(int k = 0; k < relNumber; k++){
            toSetWeekDay[k] = true;
        }
        imgName = StringTable.TextTable.text(5646);
        devType = 2;
        devInfo = StringTable.TextTable.text(5677);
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
    public LAN4RelayBoard(String IP, String Pass, String Port){
        // Same setup as the no-argument constructor, except that IP, Pass and Port are stored as
        // given. Port stays a string and is only parsed later, in ParsePort and GetAllRelays.
        relNumber = 4;
        relStates = new int[relNumber];        
        relNames = new String[relNumber];
        ReqForChange = new int[relNumber];
        tempStates = new int[relNumber][5];
        this.IP = IP;
        this.Pass =  Pass;
        this.Port =  Port;
        BuyItLink = StringTable.TextTable.text(5575);
        for(int k = 0; k < relNumber; k++){
            relNames[k] = StringTable.TextTable.text(2774)+(k+1);
        }
        toSetWeekDay = new boolean[relNumber];
        for(int k = 0; k < relNumber; k++){
            toSetWeekDay[k] = true;
        }
        imgName = StringTable.TextTable.text(5646);
        devType = 2;
        devInfo = StringTable.TextTable.text(5677);
        devName = DEFAULT_NAME;
        ControlStruct = new ControlS(relNumber);
	WeekStruct = new WeekS(relNumber);
	SequentialStruct = new SequentialS();
	CalendarStruct = new CalendarS(relNumber);
        PulsStruct = new PulsS(relNumber);
        MyTimer = new Timer();
        MyTimer.scheduleAtFixedRate(MyLoop, 0, 100); 
    }

     
    
    //Private Methods
    //Host part of the address in the settings text field
    private String ParseIP(){
        // String.split treats the separator as a regular expression; element 0 is the text before
        // the first match, so with no separator present the whole field becomes the host.
        return StartPoint.gui.SettText1.getText().split(StringTable.TextTable.text(3320))[0];
    }
    //Port part of the address in the settings text field, or the current port if it is not numeric
    private int ParsePort(){
        // Element 1 is the text after the first separator. When it is missing or fails the numeric
        // check, the stored Port is parsed instead, so an entry without a port or with a
        // non-numeric port keeps the previous port.
        try {
        if(StartPoint.appController.isNumeric(StartPoint.gui.SettText1.getText().split(StringTable.TextTable.text(3320))[1])){
            return Integer.parseInt(StartPoint.gui.SettText1.getText().split(StringTable.TextTable.text(3320))[1]);   
        }
        } catch (ArrayIndexOutOfBoundsException ae) {}
        return Integer.parseInt(Port);
    }
    
    
    //Methods
    @Override
    public final void SetAllRelays(int[] dstStates) {
            // The caller's array reference goes to the writer thread as is, so it should not
            // change while the write runs. This method polls the writer's finished flag every
            // millisecond and returns only after the writer ends; an InterruptedException is
            // swallowed and polling continues.
            Lan4RelayWriter writer = new Lan4RelayWriter(this);
            writer.relayStates = dstStates;
            writer.start();

            while (!writer.finished) {
                    try {Thread.sleep(1);} catch (InterruptedException ex){}
            }
    }
    
    /**
     * Status 1 is set and the panel redrawn before the probe starts, so the panel shows a pending
     * state while the caller is blocked. After the probe finishes, a code other than -1 goes to
     * the application status bar, and the probe's result becomes both the shown status and the
     * return value.
     */
    @Override
    public final int Connect() {
        UpdateConStatPanel(1);
        ChangeSettingsPanel();        
        Lan4StatusProbe probe = new Lan4StatusProbe(this);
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

    /**
     * Returns status 2 without contacting the board; in ChangeSettingsPanel, 2 is one of the
     * statuses that make the address and password fields editable.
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

    /**
     * Each widget is applied only when it is not empty, so a blank field keeps the current value.
     * A new name is written both to the list model at the selected index and to devName. The
     * address is split by ParseIP and ParsePort; because ParsePort falls back to the stored Port,
     * a non-numeric port entry leaves Port unchanged.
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
     * Acts only when a list entry is selected and that entry equals this device, so a device that
     * is not shown leaves the panel alone. IP and Port are written into the address field and then
     * parsed back, which passes Port through Integer.parseInt: a stored "0161" comes back as
     * "161".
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
                // Statuses 0, 1 and 4 hide the text fields and show the address and password as
                // read-only labels, with one button caption. Statuses 2 and 3 show enabled text
                // fields with another caption. Any other status leaves the widgets as earlier
                // calls set them.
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
     * Issues one SNMP get per relay. Each request is sent to IP at the parsed Port with the stored
     * password, using an identifier made of a text-table prefix plus the 1-based relay number.
     */
    @Override
    public final int[] GetAllRelays() {
        int[] getRelays = new int[relNumber];
        SnmpClient lanSnmp = new SnmpClient();
        String value = null;
        
        for(int k = 0; k < getRelays.length; k++){
            value = lanSnmp.snmpGet(IP, Integer.parseInt(Port), StringTable.TextTable.text(4845)+String.valueOf(k+1), Pass);
            // A reply matching the first string, ignoring case, stores 1 and a reply matching the
            // second stores 0. Any other reply leaves the array's default 0, so it reads the same
            // as the 0 match.
            if(StringTable.TextTable.text(2667).equalsIgnoreCase(value)){getRelays[k] = 1;}
            if(StringTable.TextTable.text(2309).equalsIgnoreCase(value)){getRelays[k] = 0;}
        }
        // Only statuses 4 and 0 are revised here, and only the last relay's reply decides:
        // non-null moves the status to 4, otherwise to 1. Other statuses are left as they are and
        // the panel is not redrawn.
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
     * Follows the same blocking pattern as Connect but runs a different check thread. Status 1 is
     * shown first, the thread's code reaches the status bar unless it is -1, and its result is
     * shown and returned.
     */
    @Override
    public final int Reconnect() {
        UpdateConStatPanel(1);
        ChangeSettingsPanel();        
        Lan4StatusCheck probe = new Lan4StatusCheck(this);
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
