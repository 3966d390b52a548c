/*
 * Drives a 16-relay board through an FTDI USB serial device, opened by serial number. Connect and
 * Reconnect open the device, run the ftdisecurity check, record the outcome as a status code and
 * close it again. GetAllRelays and SetAllRelays reopen it for each transfer, with 8N1 framing and
 * the baud rate from SettCombo2: the first decodes two reply bytes into 16 states, the second
 * packs 16 states into a 5-byte command. Every method that uses the port waits on the shared
 * StartPoint.usbBusy flag, sets it while working and clears it afterwards; the check and the set are
 * made together under a lock on StartPoint, so two threads cannot both take the flag. The
 * isclosing flag lets Disconnect make a Reconnect or SetAllRelays that is still waiting give up
 * with status 2, leaving the flag to whoever holds it.
 */
package bg.alvotro.AlvotroManager21.Main;

import com.ftdi.FTD2XXException;
import com.ftdi.FTDevice;
import com.ftdi.Parity;
import com.ftdi.StopBits;
import com.ftdi.WordLength;

import java.io.IOException;
import java.util.List;
import java.util.Timer;

public class USB16RelayBoard_v1 extends Device {

    /**
     * Device handle found by Connect or Reconnect. GetAllRelays and SetAllRelays use it without a
     * null check, so one of those two must run first.
     */
    private FTDevice Usb16v1;
    /**
     * Result of the serial-number lookup; only the first entry is used.
     */
    private List fTDevices;
    /**
     * Devices found by ScanForDevices, kept only long enough to list their serial numbers.
     */
    private List scannedDevices;
    /**
     * Set by Disconnect and by a failed security check. A Reconnect or SetAllRelays that is
     * waiting for the port sees it, reports status 2 and resets this flag, leaving
     * StartPoint.usbBusy, which it never took, to the method holding the port.
     */
    boolean isclosing = false;
    /**
     * True only while GetAllRelays or SetAllRelays is talking to the port.
     */
    boolean localsending = false;

    // Constructor
    public USB16RelayBoard_v1() {
        // Set resources
        relNumber = 16; // relay number
        relStates = new int[relNumber]; // relstates init
        relNames = new String[relNumber]; // relnames init
        ReqForChange = new int[relNumber]; // reqforchange init
        // The second dimension is fixed at 5 for every relay.
        tempStates = new int[relNumber][5]; // tempstates init
        BuyItLink = StringTable.TextTable.getText(4670); // buyit link init
        // Set default relay names
        for (int i = 0; i < relNumber; i++) {
            // Default name is the text-table prefix followed by the 1-based relay number, so index
            // 0 gets suffix 1 and index 15 gets suffix 16.
            relNames[i] = StringTable.TextTable.getText(2774) + (i + 1);
        }
        // Enable all week days
        toSetWeekDay = new boolean[relNumber];
        for (int i = 0; i < relNumber; i++) {
            toSetWeekDay[i] = true;
        } 
        imgName = StringTable.TextTable.getText(4757); // set image name
        devType = 7; // set board type
        devInfo = StringTable.TextTable.getText(4602); // set device info
        // DEFAULT_DEVICE_NAME is a static field, so it is already set from the resource table when
        // this constructor runs.
        devName = DEFAULT_DEVICE_NAME; // set device name
        ControlStruct = new ControlS(relNumber); // init structure control
        WeekStruct = new WeekS(relNumber); // init structure week
        SequentialStruct = new SequentialS(); // init structure sequential
        CalendarStruct = new CalendarS(relNumber); // init structure calendar
        PulsStruct = new PulsS(relNumber); // init structure pulse
        // Start loop timer
        MyTimer = new Timer();
        // MyLoop runs on the Timer thread at once and then every 100 ms. It runs at the same time
        // as GUI-driven calls, which is why the port methods go through the StartPoint.usbBusy
        // flag.
        MyTimer.scheduleAtFixedRate(MyLoop, 0, 100);
    }
    private static final String DEFAULT_DEVICE_NAME = resources.Resources.boardTypes[7];
    
    @Override
    public final int Connect() {
        // tempstatus keeps the current devStatus only on the null-selection path; every other path
        // overwrites it.
        int tempstatus = devStatus;
        int errorcode = -1;
        isclosing = false;

        //check if other function work
        synchronized (StartPoint.class) {
            while (StartPoint.usbBusy == true) {
                try { Thread.sleep(10); } catch (InterruptedException ex) { }
            }
            StartPoint.usbBusy = true;
        }
  
        // Get FTDI select serial from combo box.
        SelectedDevice = StartPoint.gui.SettCombo1.getSelectedIndex();
        try{
            // The combo entry is split at the text-table separator and element 1 is taken as the
            // serial. With nothing selected, getSelectedItem gives null, which lands in the
            // NullPointerException handler with error 16.
            myFTDI_ID=StartPoint.gui.SettCombo1.getSelectedItem().toString().split(StringTable.TextTable.getText(4478))[1];
            try {
                // Get the FTDevice instance of the selected serial number
                fTDevices = FTDevice.getDevicesBySerialNumber(myFTDI_ID);
                // An empty lookup result makes get(0) throw IndexOutOfBoundsException, which gives
                // status 1.
                Usb16v1 = (FTDevice) fTDevices.get(0);

                // Open the device
                Usb16v1.open();
                // Set the baud rate from the settings
                Usb16v1.setBaudRate(Integer.valueOf(StartPoint.gui.SettCombo2.getSelectedItem().toString()));
                Usb16v1.setDataCharacteristics(WordLength.BITS_8, StopBits.STOP_BITS_1, Parity.PARITY_NONE);
                ftdisecurity sec = new ftdisecurity(Usb16v1);
                String sectemp = sec.CanWeUseIt();
                // Either of two accepted check results gives status 0. The serial is then added to
                // FTDIDeviceList, so ScanForDevices stops offering it.
                if(sectemp.equalsIgnoreCase(StringTable.TextTable.getText(2667)) || sectemp.equalsIgnoreCase(StringTable.TextTable.getText(2309)))
                {
                    tempstatus = 0;
                    // If device is not exists 
                    if (!StartPoint.gui.FTDIDeviceList.contains(myFTDI_ID)) {
                        StartPoint.gui.FTDIDeviceList.add(myFTDI_ID);
                    }
                }
                else
                {  
                    // A rejected check shows message 21 or 22 only for these specific results. Any
                    // other rejection leaves errorcode at -1, so no message is shown.
                    if(sectemp.equalsIgnoreCase(StringTable.TextTable.getText(2835)) || sectemp.equalsIgnoreCase(StringTable.TextTable.getText(2837)))
                        errorcode = 21;
                    if(sectemp.equalsIgnoreCase(StringTable.TextTable.getText(2839)))
                        errorcode = 22;
                    
                    tempstatus = 2;
                    isclosing = true;
                    StartPoint.gui.FTDIDeviceList.remove(myFTDI_ID);
                }
                // We can close the device
                Usb16v1.close();
                isclosing = false;
            }
            // To check if problem with open port
            catch (FTD2XXException ex) {
                // A driver error while opening or configuring the device gives status 1, and a
                // device opened before it is closed again.
                tempstatus = 1;
                try { Usb16v1.close(); } catch (Exception ex1) { }
            }
            // To check if problem with connect to device port
            catch (IndexOutOfBoundsException ex) {
                tempstatus = 1;
            }
        }
        catch(NullPointerException ex)
        {
            errorcode = 16;
            // Status stays what it was, so only the message (code 16) reports the problem.
            tempstatus = devStatus;
        }
        // A message is shown only if one of the checks above assigned an error code.
        if(errorcode != -1)
            StartPoint.appController.showMessage(errorcode,0);
        UpdateConStatPanel(tempstatus);
        ChangeSettingsPanel();

        // Unblock other
        StartPoint.usbBusy = false;
        return tempstatus;
    }

    @Override
    public final int Disconnect() {
        // Remove device from our device list
        isclosing = true;
        StartPoint.gui.FTDIDeviceList.remove(myFTDI_ID);
        UpdateConStatPanel(2);
        ChangeSettingsPanel();
        return 2;
    }
    @Override
    public final int Reconnect() {
        // If other function working wait
        synchronized (StartPoint.class) {
            while (StartPoint.usbBusy == true) {
                try { 
                    Thread.sleep(10); 
                    // If Disconnect set isclosing during the wait, Reconnect reports 2, clears
                    // isclosing and returns without opening the device or touching the port flag.
                    if(isclosing)
                    {
                        UpdateConStatPanel(2);
                        ChangeSettingsPanel();
                        isclosing = false;
                        return 2;
                    }
                } catch (InterruptedException ex) { 
                
                }
            }
        
            StartPoint.usbBusy = true;   // block others
        }
        int tempstatus = devStatus;
        int errorcode = -1;
        try {
            // Get the FTDevice instance of the selected serial number
            fTDevices = FTDevice.getDevicesBySerialNumber(myFTDI_ID);
            Usb16v1 = (FTDevice) fTDevices.get(0);

            // Open the device
            Usb16v1.open();
            // Set the baud rate from the settings
            Usb16v1.setBaudRate(Integer.valueOf(StartPoint.gui.SettCombo2.getSelectedItem().toString()));
            Usb16v1.setDataCharacteristics(WordLength.BITS_8, StopBits.STOP_BITS_1, Parity.PARITY_NONE);
            ftdisecurity sec = new ftdisecurity(Usb16v1);
            String sectemp = sec.CanWeUseIt();
            if(sectemp.equalsIgnoreCase(StringTable.TextTable.getText(2667)) || sectemp.equalsIgnoreCase(StringTable.TextTable.getText(2309)))
            {
                tempstatus = 0;
                // If device is not exists 
                if (!StartPoint.gui.FTDIDeviceList.contains(myFTDI_ID)) {
                    StartPoint.gui.FTDIDeviceList.add(myFTDI_ID);
                }
            }
            else
            {  
                if(sectemp.equalsIgnoreCase(StringTable.TextTable.getText(2835)) || sectemp.equalsIgnoreCase(StringTable.TextTable.getText(2837)))
                    errorcode = 21;
                if(sectemp.equalsIgnoreCase(StringTable.TextTable.getText(2839)))
                    errorcode = 22;

                tempstatus = 2;
                isclosing = true;
                StartPoint.gui.FTDIDeviceList.remove(myFTDI_ID);
            }
            // We can close the device
            Usb16v1.close();
            isclosing = false;
        }
        // To check if problem with open port
        catch (FTD2XXException ex) {
            tempstatus = 1;
            try { Usb16v1.close(); } catch (Exception ex1) { }
        }
        // To check if problem with connect to device port
        catch (IndexOutOfBoundsException ex) {
            tempstatus = 1;
        }
        if(errorcode != -1)
            StartPoint.appController.showMessage(errorcode,0);
        UpdateConStatPanel(tempstatus);
        ChangeSettingsPanel();
        StartPoint.usbBusy = false;
        return tempstatus;
    }


    @Override
    public final void SetDeviceSettings() {}

    @Override
    public final void GetDeviceSettings() {}

    @Override
    public final int Refresh() {  return 0; }
    
    @Override
    public final void ChangeSettingsPanel() {
        // Check if Selected
        if (StartPoint.gui.MyList.getSelectedIndex() >= 0 && equals(StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()))) {
            StartPoint.gui.SettLab1.setBounds(5, 30, 90, 20);
            StartPoint.gui.SettLab1.setText(StringTable.TextTable.getText(4342));
            StartPoint.gui.SettLab1.setVisible(true);
            StartPoint.gui.SettLab2.setBounds(5, 55, 90, 20);
            StartPoint.gui.SettLab2.setText(StringTable.TextTable.getText(4353));
            StartPoint.gui.SettLab2.setVisible(true);
            StartPoint.gui.SettCombo1.setBounds(95, 30, 115, 20);
            StartPoint.gui.SettCombo2.setBounds(95, 55, 115, 20);

            // myBAUD_RATE is used both as the combo index and as the index into relayLabels for
            // the text shown when connected.
            StartPoint.gui.SettCombo2.setSelectedIndex(myBAUD_RATE);
            StartPoint.gui.SettLabel_Msg.setBounds(95, 30, 115, 20);
            StartPoint.gui.SettLabel_Msg1.setBounds(95, 55, 115, 20);
            // Hide text fields
            StartPoint.gui.SettText1.setVisible(false);
            StartPoint.gui.SettText2.setVisible(false);
            // Change visibility, value and button for label button
            switch (devStatus) {
                case 0: // Connected
                    StartPoint.gui.SettCombo1.setVisible(false);
                    StartPoint.gui.SettCombo2.setVisible(false);
                    // Change visibility and value of information label
                    StartPoint.gui.SettLabel_Msg.setVisible(true);
                    StartPoint.gui.SettLabel_Msg.setText(myFTDI_ID); // serial number
                    StartPoint.gui.SettLabel_Msg1.setText(resources.Resources.baudRates[myBAUD_RATE]); // baud rate
                    StartPoint.gui.SettLabel_Msg1.setVisible(true);
                    StartPoint.gui.SettCombo1.setEnabled(false);
                    StartPoint.gui.SettCombo2.setEnabled(false);
                    // Button text
                    StartPoint.gui.conRelayBoard.setText(StringTable.TextTable.getText(3339));
                    break;
                case 1: // Error
                    StartPoint.gui.SettCombo1.setVisible(false);
                    StartPoint.gui.SettCombo2.setVisible(false);

                    // Change visibility and value of information label
                    StartPoint.gui.SettLabel_Msg.setVisible(true);
                    StartPoint.gui.SettLabel_Msg.setText(myFTDI_ID); // serial number
                    StartPoint.gui.SettLabel_Msg1.setText(resources.Resources.baudRates[myBAUD_RATE]); // baudrate
                    StartPoint.gui.SettLabel_Msg1.setVisible(true);
                
                    StartPoint.gui.SettCombo1.setEnabled(false);
                    StartPoint.gui.SettCombo2.setEnabled(false);
                    // Button text
                    StartPoint.gui.conRelayBoard.setText(StringTable.TextTable.getText(3339));
                    break;
                case 2: // Disconnected
                    StartPoint.gui.SettCombo1.setVisible(false);
                    StartPoint.gui.SettCombo2.setVisible(false);

                    // Change visibility and value of information label
                    StartPoint.gui.SettLabel_Msg.setVisible(true);
                    StartPoint.gui.SettLabel_Msg.setText(StringTable.TextTable.getText(4363));
                    StartPoint.gui.SettLabel_Msg1.setText(StringTable.TextTable.getText(4378));
                    StartPoint.gui.SettLabel_Msg1.setVisible(true);
                    StartPoint.gui.SettCombo1.setEnabled(true);
                    StartPoint.gui.SettCombo2.setEnabled(true);
                    // Button text
                    StartPoint.gui.conRelayBoard.setText(StringTable.TextTable.getText(2796));
                    break;
                case 3:
                    StartPoint.gui.SettCombo1.setVisible(false);
                    StartPoint.gui.SettCombo2.setVisible(false);

                    // Change visibility and value of information label
                    StartPoint.gui.SettLabel_Msg.setVisible(true);
                    StartPoint.gui.SettLabel_Msg.setText(StringTable.TextTable.getText(4363));
                    StartPoint.gui.SettLabel_Msg1.setText(StringTable.TextTable.getText(4378));
                    StartPoint.gui.SettLabel_Msg1.setVisible(true);
                    StartPoint.gui.SettCombo1.setEnabled(true);
                    StartPoint.gui.SettCombo2.setEnabled(true);
                    // Button text
                    StartPoint.gui.conRelayBoard.setText(StringTable.TextTable.getText(2796));
                    break;
                case 4:
                    StartPoint.gui.SettCombo1.setVisible(false);
                    StartPoint.gui.SettCombo2.setVisible(false);
                    // Change visibility and value of information label
                    StartPoint.gui.SettLabel_Msg.setVisible(true);
                    StartPoint.gui.SettLabel_Msg.setText(myFTDI_ID);  // serial number
                    StartPoint.gui.SettLabel_Msg1.setText(resources.Resources.baudRates[myBAUD_RATE]); // baudrate
                    StartPoint.gui.SettLabel_Msg1.setVisible(true);
                    StartPoint.gui.SettCombo1.setEnabled(false);
                    StartPoint.gui.SettCombo2.setEnabled(false);
                    // Button text
                    StartPoint.gui.conRelayBoard.setText(StringTable.TextTable.getText(3339));
                    break;
            }
            // The serial combo is emptied on every refresh; ScanForDevices refills it.
            StartPoint.gui.SettCombo1.removeAllItems(); // Clear jCombobox
            // Show the combo boxes when not connected
            if (!(devStatus == 0 || devStatus == 4 || devStatus == 1) && IsMeSelected()) {
                StartPoint.gui.SettCombo1.setVisible(true);
                StartPoint.gui.SettCombo2.setVisible(true);
                // Change visibility and value of information label
                StartPoint.gui.SettLabel_Msg.setVisible(false);
                StartPoint.gui.SettLabel_Msg1.setVisible(false);
            }
        }       
    }

    @Override
    public final int[] GetAllRelays() { 
        // The status query is a fixed string from the text table, sent as its bytes.
        String command = StringTable.TextTable.getText(4336);// create string for send command
        int[] NewRelStates;
        NewRelStates = new int[relNumber]; // Creat int array for relays status    
        int sr1; // get first byte
        int sr2; // get second byte
        char mask = 128;
        synchronized (StartPoint.class) {
            while(StartPoint.usbBusy)
            {
            
                try {
                
                    Thread.sleep(10);
                
                } catch (InterruptedException ex) {
                
                }
            }
        
            StartPoint.usbBusy = true;
        }
        
        try {
            localsending = true;
            // Open the device
            Usb16v1.open();

            // Set the baud rate and data characteristics
            Usb16v1.setBaudRate(Integer.valueOf(StartPoint.gui.SettCombo2.getSelectedItem().toString()));
            Usb16v1.setDataCharacteristics(WordLength.BITS_8, StopBits.STOP_BITS_1, Parity.PARITY_NONE);
            // Send command for all relay status
            Usb16v1.write(command.getBytes());
            // Each read returns one byte: the first covers relays 1 to 8, the second relays 9 to
            // 16.
            sr1 = Usb16v1.read();
            sr2 = Usb16v1.read();
            // Preparing status of conected relays
            for (int i = 0; i < 8; i++) {
                if ((sr1 & mask) == 0) {
                    NewRelStates[i] = 0;
                } else {
                    NewRelStates[i] = 1;
                }
                if ((sr2 & mask) == 0) {
                    NewRelStates[8+i] = 0;
                } else {
                    NewRelStates[8+i] = 1;
                }
                mask/=2;
            }

            // We can close the device
            Usb16v1.close();

            // Status 4 marks a successful exchange; ChangeSettingsPanel treats it like connected.
            UpdateConStatPanel(4);

            ChangeSettingsPanel();

        } catch (NumberFormatException ex) {
            try { Usb16v1.close(); } catch (FTD2XXException ex1) { }
        } catch (IOException ex) {
            // An unplugged board or a failed exchange closes the device again and shows status
            // 1 (error), so the all-off states are not taken as read.
            try { Usb16v1.close(); } catch (FTD2XXException ex1) { }
            UpdateConStatPanel(1);
            ChangeSettingsPanel();
        }

        StartPoint.usbBusy = false;
        localsending = false;
        return NewRelStates;
    }

    @Override
    public final int GetSingleRelay(int RelayNumber) { return 0;  }

    @Override
    public final void SetAllRelays(int[] relstates) {

        // check if port is released:
        synchronized (StartPoint.class) {
            while (true) {
                try {
                
                    Thread.sleep(5);
                
                } catch (InterruptedException ex) {

                }
                if(isclosing)
                {
                    UpdateConStatPanel(2);
                    ChangeSettingsPanel();
                    isclosing = false;
                    return;
                }
                
                if (!StartPoint.usbBusy) {
                    break;
                }
            }
            StartPoint.usbBusy = true;
        }
        // Command layout: byte 0 is 120, bytes 1 and 2 hold the relay bits, bytes 3 and 4 are 47.
        byte[] command = new byte[5];
        command[0] = 120;
        command[1] = 0;
        command[2] = 0;
        command[3] = 47;
        command[4] = 47;
        // Each pass shifts left and sets the low bit, so relstates[0] ends in bit 7 of byte 1 and
        // relstates[8] in bit 7 of byte 2, mirroring GetAllRelays. Only the value 1 counts as on,
        // and relstates must have at least 16 entries. Example: indexes 0 and 15 on gives byte 1 =
        // 128 (stored as -128) and byte 2 = 1.
        for (int i = 0; i < 8; i++) {
            command[1] = (byte) (command[1] << 1);
            if (relstates[i] == 1) {
                command[1] = (byte) (command[1] | 1);
            } else {
                command[1] = (byte) (command[1] & 254);
            }
            command[2] = (byte) (command[2] << 1);
            if (relstates[8 + i] == 1) {
                command[2] = (byte) (command[2] | 1);
            } else {
                command[2] = (byte) (command[2] & 254);
            }
        }

        try {
            // Open the device
            localsending = true;

            Usb16v1.open();
            // Set the baud rate and data characteristics
            Usb16v1.setBaudRate(Integer.valueOf(StartPoint.gui.SettCombo2.getSelectedItem().toString()));
            Usb16v1.setDataCharacteristics(WordLength.BITS_8, StopBits.STOP_BITS_1, Parity.PARITY_NONE);
            Usb16v1.write(command);
            Usb16v1.close();

            // A successful write sets status 4, the same as a successful read.
            devStatus = 4;
        } catch (NumberFormatException ex) {
            try { Usb16v1.close(); } catch (FTD2XXException ex1) { }
        } catch (FTD2XXException ex) {

            // The device opened by the failed attempt is closed before the retry opens it again.
            try { Usb16v1.close(); } catch (FTD2XXException ex1) { }
            try {
                Usb16v1.open();

                // Set the baud rate and data characteristics
                Usb16v1.setBaudRate(Integer.valueOf(StartPoint.gui.SettCombo2.getSelectedItem().toString()));
                Usb16v1.setDataCharacteristics(WordLength.BITS_8, StopBits.STOP_BITS_1, Parity.PARITY_NONE);
                Usb16v1.write(command);
                Usb16v1.close();

                devStatus = 4;
            } catch (NumberFormatException ex1) {
                devStatus = 1;
                try { Usb16v1.close(); } catch (FTD2XXException ex2) { }
            } catch(FTD2XXException ex1)
            {
                devStatus = 1;
                try { Usb16v1.close(); } catch (FTD2XXException ex2) { }
            }

        } catch (Exception ex) {

            devStatus = 1;

        }

        // The port is released and the panel redrawn with whatever status the attempt left.
        StartPoint.usbBusy = false;
        UpdateConStatPanel(devStatus);
        ChangeSettingsPanel();

        localsending = false;
    }

    @Override
    public final void SetSingleRelay(int RelayNumber, int relstate) { }

    @Override
    public final void ScanForDevices() {
        // The combo is emptied before waiting, so it stays empty while another method holds the
        // port.
        StartPoint.gui.SettCombo1.removeAllItems();

        synchronized (StartPoint.class) {
            while (StartPoint.usbBusy == true) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ex) {
                }
            }

            StartPoint.usbBusy = true;
        }
        try{
            // Get the FTDevices connected to the computer
            scannedDevices = FTDevice.getDevicesByDescription(StringTable.TextTable.getText(4312));

            // For each FTDevice, get its serial number
            for (int i = 0; i < scannedDevices.size(); i++) {
                String strSerialNumber = ((FTDevice) scannedDevices.get(i)).getDevSerialNumber();
                // Serials already in FTDIDeviceList are skipped. Each entry is the prefix text
                // followed by the serial; Connect later splits it to recover the serial.
                if (!StartPoint.gui.FTDIDeviceList.contains(strSerialNumber)) {
                    StartPoint.gui.SettCombo1.addItem(StringTable.TextTable.getText(4328) + strSerialNumber);
                }
            }
        }
        catch(IOException ex){     }
        // The flag is cleared on both paths, so a failed scan does not block other methods.
        StartPoint.usbBusy = false;
    }

    @Override
    public final void PaintSettingsPanel() {		}
    
    @Override
    public final void Destroy() {	
    }
}
