/*
 * Models a twelve-relay network board that is read over SNMP and driven from the GUI settings
 * panel. Both constructors size every per-relay array to twelve, build the control, week,
 * sequential, calendar and pulse schedule structures, and start a timer that runs MyLoop every 100
 * ms. Connect, Reconnect and SetAllRelays each start a worker thread, block until it sets its done
 * flag, then show the resulting status and redraw the panel through ChangeSettingsPanel. The
 * address field SettText1 holds IP and port joined by a separator string; ParseIP() and
 * ParsePort() split it back apart, and ChangeSettingsPanel and SetDeviceSettings copy the
 * pieces into IP and Port.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.util.Timer;

public class LAN12RelayBoard extends Device{ 
                        
    /**
     * Text taken from the message resources and used as the default device name in both
     * constructors.
     */
    private static final String DEFAULT_DEVICE_NAME = resources.Resources.boardTypes[6];     
    
    SnmpClient Lan12 = new SnmpClient();
    
    /**
    * LAN12RelayBoard class constructor
    */
    
    public LAN12RelayBoard(){
        
        // The relay count is fixed at twelve, and every per-relay array below is sized from it;
        // tempStates keeps five entries for each relay.
        relNumber = 12;
        relStates = new int[relNumber];
        relNames = new String[relNumber];
        ReqForChange = new int[relNumber];
        tempStates = new int[relNumber][5];
        // Address, password and port defaults come from the text table, so a board built this way
        // starts with the same settings as any other default board.
        IP = StringTable.TextTable.get(3866);
        Pass = StringTable.TextTable.get(3358);
        Port = StringTable.TextTable.get(3366);
        BuyItLink = StringTable.TextTable.get(4871);
            
        for(int i = 0; i < relNumber; i++)
        relNames[i] = StringTable.TextTable.get(2774) + (i+1);     
            
        toSetWeekDay = new boolean[relNumber];
        // Every relay starts with its week-day flag set to true.
        for(int i = 0; i < relNumber; i++) toSetWeekDay[i] = true;                
        imgName = StringTable.TextTable.get(4949);
        devType = 6;
        devInfo = StringTable.TextTable.get(4981);
        devName = DEFAULT_DEVICE_NAME;
        
        ControlStruct = new ControlS(relNumber);
        WeekStruct = new WeekS(relNumber); 
        SequentialStruct = new SequentialS();        
        CalendarStruct = new CalendarS(relNumber);
        PulsStruct = new PulsS(relNumber);        
        MyTimer = new Timer();
        // The loop runs at once and then every 100 ms at a fixed rate, so each new board starts
        // its own timer thread as soon as it is built.
        MyTimer.scheduleAtFixedRate(MyLoop, 0, 100);
        
    }
    
    /**
     * Returns the IP part of the address entered in the GUI settings field
     *
     * @return String
     */
    private String ParseIP(){
        // Splits the field on the separator and keeps the first piece, so text A, separator, 161
        // gives A; with no separator in the text, the whole text is returned.
        return StartPoint.gui.SettText1.getText().split(StringTable.TextTable.get(3320))[0];
    }
    
    /**
     * Returns the port part of the address entered in the GUI settings field,
     * or the stored port if that part is not numeric
     * @return Integer
     */
    private int ParsePort(){
      // Index 1 of the split is read here; if that piece is numeric, such as 161, it becomes the
      // port, and if the field has no separator the stored port is kept.
      try {
      if(StartPoint.appController.isNumeric(StartPoint.gui.SettText1.getText().split(StringTable.TextTable.get(3320))[1])){
                return Integer.parseInt(StartPoint.gui.SettText1.getText().split(StringTable.TextTable.get(3320))[1]);
            } 
        
      else{
          // Falls back to the stored port, which must itself parse as an integer or parseInt
          // throws NumberFormatException.
          return Integer.parseInt(Port);
      }
      } catch (ArrayIndexOutOfBoundsException ae) {
          return Integer.parseInt(Port);
      }
    }
    /**
    * LAN12RelayBoard class constructor with settings
    */
    
    public LAN12RelayBoard(String ip, String pass, String port){
        
        relNumber = 12;
        relStates = new int[relNumber];
        relNames = new String[relNumber];
        ReqForChange = new int[relNumber];
        tempStates = new int[relNumber][5];
        // Same setup as the default constructor, except that address, password and port come from
        // the arguments.
        IP = ip;     
        Pass = pass;
        Port = port;
        BuyItLink = StringTable.TextTable.get(4871);
                
        for(int i = 0; i < relNumber; i++)
        relNames[i] = StringTable.TextTable.get(2774) + (i+1); 
                
        toSetWeekDay = new boolean[relNumber];
        for(int i = 0; i < relNumber; i++) toSetWeekDay[i] = true;        
        imgName = StringTable.TextTable.get(4949);
        devType = 6;
        devInfo = StringTable.TextTable.get(4981);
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
    * The method call the thread which sets all relays 
    */

    @Override
    public final void SetAllRelays(int[] relays) {
        
        // The worker thread receives the requested states through its values field.
        RelaySetThread writer = new RelaySetThread(this);
        writer.values = relays;
        writer.start();
        // Polls the done flag every millisecond and ignores interrupts, so the call stays
        // synchronous and returns only after the thread sets done.
        while(!writer.done){try{Thread.sleep(1);}catch(InterruptedException e){}}
        // Shows whatever devStatus holds once the thread has finished, then redraws the panel.
        UpdateConStatPanel(devStatus);
        ChangeSettingsPanel();
               
    }
    /**
    * The method call the thread which try to get device type  
    */

    @Override
    public final int Connect() {
        
        // Status 1 is shown while the probe runs; in ChangeSettingsPanel it hides the editable
        // fields.
        UpdateConStatPanel(1);
        ChangeSettingsPanel();
        Lan12ProbeThread m = new Lan12ProbeThread(this);        
        m.start();
        while(!m.done){try{Thread.sleep(1);}catch(InterruptedException e){}}
        // A device type of -1 means the probe reported none, so only a real type is passed to the
        // controller.
        if(m.deviceType != -1){
        StartPoint.appController.showMessage(m.deviceType, 0);
        }
        // The probe's result code becomes both the panel status and the return value.
        UpdateConStatPanel(m.resultCode);    
        ChangeSettingsPanel();    
        return m.resultCode;
    }
     /**
    * The method actually does nothing  
    */

    @Override
    public final int Disconnect() {
        
        // Returns status 2 without any network traffic; in ChangeSettingsPanel, status 2 makes the
        // address and password fields editable again.
        return 2;
      
    }
    /**
    * The method actually does nothing  
    */

    @Override
    public final void GetDeviceSettings() {
        
    }
    /**
    * The method actually does nothing  
    */

    @Override
    public final void PaintSettingsPanel() {
        
    }
    /**
    * The method actually does nothing  
    */

    @Override
    public final int Refresh() {
        
        // Always reports 0 without reading the board.
        return 0;
    }
    /**
    * The method stores the device name, address, port and password
    * entered in the GUI settings fields
    */

    @Override
    public final void SetDeviceSettings() {
        
        // Only a non-empty name replaces the stored one, and the list entry at the selected index
        // is renamed to match.
        if(!StartPoint.gui.DevNameText.getText().isEmpty()){ 
            StartPoint.gui.MyModel.set(StartPoint.gui.MyList.getSelectedIndex(), StartPoint.gui.DevNameText.getText());            
            devName = StartPoint.gui.DevNameText.getText();
        }        
        
        if(!StartPoint.gui.SettText1.getText().isEmpty()){ 
           // IP is taken from the text before the separator; the port then comes from the text
           // after it, or stays the stored port if that text is not numeric.
           IP = ParseIP();
           if(StartPoint.appController.isNumeric(String.valueOf(ParsePort()))) Port = String.valueOf(ParsePort());  
        }
        // The password is stored exactly as typed, and only when the field is not empty.
        if(!StartPoint.gui.SettText2.getText().isEmpty()){
            Pass = StartPoint.gui.SettText2.getText();}
        
    }
    /**
    * The method change the text and bounds of the GUI elements and their 
    * disappearing and  apperance  
    */
    @Override    
    public final void ChangeSettingsPanel() {
        
            // Only redraws when this board is the one selected; the check for an index of zero or
            // more runs first, so nothing is looked up when the selection is empty.
            if ((StartPoint.gui.MyList.getSelectedIndex() >= 0) && (this.equals(StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex())))) {                 
                                                             
                StartPoint.gui.SettLabel_Msg.setBounds(95, 30, 115, 20);
                StartPoint.gui.SettLabel_Msg1.setBounds(95, 55, 115, 20);                             
                    
                StartPoint.gui.SettLab1.setBounds(5, 30, 90, 20);
                StartPoint.gui.SettLab1.setText(StringTable.TextTable.get(3322));
                StartPoint.gui.SettLab1.setVisible(true);                 
                    
                StartPoint.gui.SettText1.setBounds(95, 30, 115, 20);
                // Writes IP, separator and Port into the field and then parses them back, which
                // normalises the port; for example, a stored Port of 0161 comes back as 161
                // through Integer.parseInt.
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

                // Statuses 0, 1 and 4 show read-only labels and disable the text fields; statuses
                // 2 and 3 show editable fields; any other value leaves visibility as it was.
                switch (devStatus){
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
                case 1: // Searching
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
                // Statuses 2 and 3 give identical editable layouts and set the button text to
                // entry 2796 instead of 3339.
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
                default:
                    break;
                }               
           }
    }
    /**
    * The method read the snmp objects and from them forms knowledge of the current states of the relays
    * and also updates the connection status field in the GUI component, 
    * depending on the readings from the relay board  
    */
    @Override    
    public final int[] GetAllRelays() {
        
        // Elements start at 0, so any reply that matches neither expected value leaves that relay
        // reported as 0.
        int [] states;
        states = new int[relNumber];
        SnmpClient client = new SnmpClient();
        String response = null;
         
       // Relays one to eight are read with one OID prefix and suffixes 1 to 8.
       for(int i = 0; i < 8; i++){  
             
             response = client.snmpGet(IP, Integer.parseInt(Port), StringTable.TextTable.get(4819) + String.valueOf(i + 1), Pass);
             // The reply is compared without regard to case against the two text-table values that
             // mean off and on.
             if(StringTable.TextTable.get(2309).equalsIgnoreCase(response)){ states[i] = 0; }               
             if(StringTable.TextTable.get(2667).equalsIgnoreCase(response)){ states[i] = 1; }              
        }        
       
       // Relays nine to twelve use a second prefix, and i - 7 maps indices 8 to 11 onto suffixes 1
       // to 4; for example, i = 8 gives 1 and i = 11 gives 4.
       for(int i = 8; i < 12; i++){  
             
             response = client.snmpGet(IP, Integer.parseInt(Port), StringTable.TextTable.get(4845) + String.valueOf(i - 7), Pass);             
             if(StringTable.TextTable.get(2667).equalsIgnoreCase(response)){ states[i] = 1; }              
             if(StringTable.TextTable.get(2309).equalsIgnoreCase(response)){ states[i] = 0; }
        }           
              
             
             // Only the last reply, the one for relay twelve, decides the status, and only when
             // devStatus is 0 or 4: a non-null reply sets 4, a null one sets 1.
             if((devStatus == 4) || (devStatus == 0)){                    
                 if(response != null){
                 
                    UpdateConStatPanel(4);
                    ChangeSettingsPanel();
                       
                   }
                   
                   else{
                   
                    UpdateConStatPanel(1);
                    ChangeSettingsPanel();
                       
                   }
             }    
            return states; 
    }
    /**
    * The method actually does nothing  
    */
    @Override
    public final int GetSingleRelay(int relay) {
        // Always returns 0 without reading the board.
        return 0;
    }

    /**
     * Does nothing; single relays are not switched one by one on this board.
     */
    @Override
    public final void SetSingleRelay(int relay, int state) {
        
    }

    /**
     * Does nothing for this board.
     */
    @Override
    public final void ScanForDevices() {
        
    }
    /**
    * The method actually does nothing  
    */

    @Override
    public final void Destroy() {
        
    }
    /**
    * The method call the thread which checks the connection to the device 
    */

    @Override
    public final int Reconnect() {
        
        // Status 1 is shown while the check runs, just as in Connect.
        UpdateConStatPanel(1);
        ChangeSettingsPanel();
        // Uses the status thread instead of the probe thread but follows the same blocking
        // pattern, polling the done flag every millisecond.
        Lan12StatusThread n = new Lan12StatusThread(this);
        n.start();
        while(!n.done){try{Thread.sleep(1);}catch(InterruptedException e){}}
        // As in Connect, only a device type other than -1 is passed to the controller.
        if(n.deviceType != -1){
        StartPoint.appController.showMessage(n.deviceType, 0);
        }
        // The thread's result code is shown on the panel and returned to the caller.
        UpdateConStatPanel(n.resultCode);  
        ChangeSettingsPanel();      
        return n.resultCode;
    
    }
               

}
