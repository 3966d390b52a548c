/*
 * Drives a four-relay board attached through an FTDI chip in asynchronous bit-bang mode, plugging
 * it into the Device framework's connection, settings-panel and relay read/write hooks. Each
 * hardware operation looks up or reuses the board, opens it, sets 921600 baud and an all-output
 * pin mask, does one security check, read or write, and closes it again. Access to the FTDI layer
 * is serialized by spinning on the shared StartPoint.usbBusy flag, setting it before I/O and
 * clearing it afterwards; the check and the set are made together under a lock on StartPoint, so
 * two threads cannot both take the flag. ScanForDevices fills the settings combo, Connect takes a serial from the
 * chosen entry into myFTDI_ID, and later calls reuse that serial. The isclosing flag lets
 * Disconnect or a refused board make waiting Reconnect and SetAllRelays calls give up, leaving the
 * flag to whoever holds it.
 */
package bg.alvotro.AlvotroManager21.Main;

import com.ftdi.BitModes;
import com.ftdi.FTD2XXException;
import com.ftdi.FTDevice;

import java.io.IOException;
import java.util.List;
import java.util.Timer;

public class USB4RelayBoard extends Device
{	
	/**
	 * Serves only as the initial device name, taken from entry 1 of the Resources board types.
	 */
	private static final String DEFAULT_DEVICE_NAME = resources.Resources.boardTypes[1];
    
	public USB4RelayBoard()
	{
		
		super.relNumber = 4; //Number of Relays
		
		// Every per-relay array below is sized from relNumber, so it has to be set first.
		super.relStates = new int[relNumber];

        super.relNames = new String[relNumber];
        
        super.ReqForChange = new int[relNumber];

        super.tempStates = new int[relNumber][5];

        super.BuyItLink = StringTable.TextTable.INSTANCE.getS(5748);
        
        // Default names are a table prefix followed by the 1-based relay number, so index 2 gets
        // the suffix 3.
        for (int i = 0; i<relNumber; i++) relNames[i] = StringTable.TextTable.INSTANCE.getS(2774) + (i+1);
        
        super.toSetWeekDay = new boolean[relNumber];
        // Every relay starts with its week-day flag set.
        for (int i = 0; i<relNumber; i++) toSetWeekDay[i] = true;

        super.imgName = StringTable.TextTable.INSTANCE.getS(5824);

        super.devType = 1;
        
        super.devInfo = StringTable.TextTable.INSTANCE.getS(5855);

        super.devName = DEFAULT_DEVICE_NAME;
        
        super.ControlStruct = new ControlS(relNumber);
        
        super.WeekStruct = new WeekS(relNumber);
        
        super.SequentialStruct = new SequentialS();
        
        super.CalendarStruct = new CalendarS(relNumber);
        
        super.PulsStruct = new PulsS(relNumber);
        
        super.MyTimer = new Timer();
        
        // Scheduled last so that MyLoop, which runs at once and then every 100 ms, finds all
        // structures already built.
        super.MyTimer.scheduleAtFixedRate(MyLoop, 0, 100);
	}

	//This class variables
	private FTDevice usb4Relay;                               //FT device object
	
	/**
	 * Raised by Disconnect and by a refused security check; the wait loops in Reconnect and
	 * SetAllRelays see it, abort and clear it, without touching the shared flag they never took.
	 */
	boolean isclosing = false;

	/**
	 * Raised for the span of the board I/O in GetAllRelays and SetAllRelays.
	 */
	boolean localsending = false;

	/**
	 * Lookup result by serial, used by Connect and Reconnect; scannedDevices holds the
	 * description-based scan results.
	 */
	private List fTDevices;

	private List scannedDevices;
	
	
    /////////////////////////////////////////////////////////////
    //Next Methods are overriding parent methods////////////////
    /////////////////////////////////////////////////////////////
	
	
	
	//Connect to the device selected in the settings combo box
	@Override public final int Connect()
	{

        // Cleared first so a close request from an earlier session cannot abort later waits.
        isclosing = false;

        //Wait until the shared FTDI flag is released
        synchronized (StartPoint.class)
        {
            while (StartPoint.usbBusy)	try { Thread.sleep(10);}	catch (InterruptedException ex) {}

            // Claims the flag; it is released near the end, after the status is shown.
            StartPoint.usbBusy = true; 
        }

		// Starts from the current status, which the NullPointerException handler keeps.
		int devstaTus = devStatus;

		SelectedDevice = StartPoint.gui.SettCombo1.getSelectedIndex();

        int tempStatus = -1;

		try
		{
			// Combo entries come from ScanForDevices and the text after the separator is the
			// serial. With nothing selected getSelectedItem gives null, and the outer handler
			// reports message 16.
			myFTDI_ID = StartPoint.gui.SettCombo1.getSelectedItem().toString().split(StringTable.TextTable.INSTANCE.getS(4478))[1];

			try 
            {
				fTDevices = FTDevice.getDevicesBySerialNumber(myFTDI_ID);

				// An empty result list throws IndexOutOfBoundsException, which is treated as
				// status 1.
				usb4Relay = (FTDevice) fTDevices.get(0);

                usb4Relay.open();

                usb4Relay.setBaudRate(921600);

                // Mask 255 makes all eight pins outputs.
                usb4Relay.setBitMode((byte) 255, BitModes.BITMODE_ASYNC_BITBANG);

                ////////////////////////////////////////////////////////////

                String securityCheck = new ftdisecurity(usb4Relay).CanWeUseIt();

                // Two accepted check results mark the board connected (status 0) and register its
                // serial so ScanForDevices stops offering it. Any other result refuses the board,
                // sets status 2 and raises isclosing.
                if (securityCheck.equalsIgnoreCase(StringTable.TextTable.INSTANCE.getS(2667))||securityCheck.equalsIgnoreCase(StringTable.TextTable.INSTANCE.getS(2309))) {devstaTus = 0; if (!StartPoint.gui.FTDIDeviceList.contains(myFTDI_ID)) StartPoint.gui.FTDIDeviceList.add(myFTDI_ID);} else
                                            {
                                                devstaTus = 2;
                                                isclosing = true;

                                                // Specific refusal results map to user messages 21
                                                // or 22; other refusals show no message.
                                                if (securityCheck.equalsIgnoreCase(StringTable.TextTable.INSTANCE.getS(2835))||securityCheck.equalsIgnoreCase(StringTable.TextTable.INSTANCE.getS(2837)))    tempStatus = 21;
                                                if (securityCheck.equalsIgnoreCase(StringTable.TextTable.INSTANCE.getS(2839)))   tempStatus = 22;
                                                StartPoint.gui.FTDIDeviceList.remove(myFTDI_ID);
                                            }
                ////////////////////////////////////////////////////////////

                usb4Relay.close();

            } catch (FTD2XXException ex) {devstaTus = 1; try { usb4Relay.close(); } catch (Exception ex1) {}} catch (IndexOutOfBoundsException ex) {devstaTus = 1;}
		} 
		catch (NullPointerException ex)
		{	
            tempStatus = 16;
			devstaTus = devStatus;
        }
        // -1 means no message was chosen.
        if (tempStatus != -1) StartPoint.appController.showMessage(tempStatus, 0);

		UpdateConStatPanel(devstaTus);

		ChangeSettingsPanel();

        StartPoint.usbBusy = false; 

		return  devstaTus;
	}

    //Reconnect to device
	@Override public final int Reconnect()
	{
        synchronized (StartPoint.class)
        {
            while (StartPoint.usbBusy) try { Thread.sleep(10); 

                // Checked only while another caller holds the flag; if the flag was free on entry,
                // a pending close is not seen here. The flag stays with that caller.
                if (isclosing)
                {
                    UpdateConStatPanel(2);

                    ChangeSettingsPanel();

                    isclosing = false;

                    return 2;
                }

            } catch (InterruptedException ex) {}

            StartPoint.usbBusy = true;
        }

        int tempStatus = -1;

        int devstaTus;

		try 
        {
			// Unlike Connect, reuses the serial stored by the last Connect instead of reading the
			// combo.
			fTDevices = FTDevice.getDevicesBySerialNumber(myFTDI_ID);

            usb4Relay = (FTDevice) fTDevices.get(0);

            usb4Relay.open();

            usb4Relay.setBaudRate(921600);

            usb4Relay.setBitMode((byte) 255, BitModes.BITMODE_ASYNC_BITBANG);

            ////////////////////////////////////////////////////////////

            String securityCheck = new ftdisecurity(usb4Relay).CanWeUseIt();

            if (securityCheck.equalsIgnoreCase(StringTable.TextTable.INSTANCE.getS(2667))||securityCheck.equalsIgnoreCase(StringTable.TextTable.INSTANCE.getS(2309))) {devstaTus = 0; if (!StartPoint.gui.FTDIDeviceList.contains(myFTDI_ID)) StartPoint.gui.FTDIDeviceList.add(myFTDI_ID);} else
                                        {
                                            devstaTus = 2;
                                            isclosing = true;

                                            if (securityCheck.equalsIgnoreCase(StringTable.TextTable.INSTANCE.getS(2835))||securityCheck.equalsIgnoreCase(StringTable.TextTable.INSTANCE.getS(2837)))    tempStatus = 21;
                                            if (securityCheck.equalsIgnoreCase(StringTable.TextTable.INSTANCE.getS(2839)))  tempStatus = 22;
                                            StartPoint.gui.FTDIDeviceList.remove(myFTDI_ID);
                                        }
            ////////////////////////////////////////////////////////////
            
            usb4Relay.close();

        } catch (FTD2XXException ex) {devstaTus = 1; try { usb4Relay.close(); } catch (Exception ex1) {}} catch (IndexOutOfBoundsException ex) {devstaTus = 1;}

        if (tempStatus != -1) StartPoint.appController.showMessage(tempStatus, 0);
		
		UpdateConStatPanel(devstaTus);

		ChangeSettingsPanel();

        StartPoint.usbBusy = false;

        return devstaTus;
    }
	
	//Disconnecting from board
    @Override public final int Disconnect()
	{
		// The board is only opened for the span of each operation, so nothing is closed here; the
		// flag makes pending Reconnect and SetAllRelays waits give up.
		isclosing = true;

		// Dropping the serial lets ScanForDevices offer the board again.
		StartPoint.gui.FTDIDeviceList.remove(myFTDI_ID);

		UpdateConStatPanel(2);

		ChangeSettingsPanel();

        return 2;
	}
	
	@Override public final void GetDeviceSettings(){}

	@Override public final void PaintSettingsPanel(){}
	
	//Apply the name typed in the settings panel
	@Override public final void SetDeviceSettings()
	{

		// An empty name is ignored and the current one is kept.
		if(!StartPoint.gui.DevNameText.getText().isEmpty())
		{
			// Renames the list entry at the selected index as well as devName.
			StartPoint.gui.MyModel.set(StartPoint.gui.MyList.getSelectedIndex(), StartPoint.gui.DevNameText.getText()); //Set name
		        	
        	devName = StartPoint.gui.DevNameText.getText();
		}						
	}
	
	@Override public final void ChangeSettingsPanel()
	{
		// Touches the shared settings controls only when this instance is the device selected in
		// the list.
		if ((StartPoint.gui.MyList.getSelectedIndex() >=0)&&
			(this.equals(StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()))))
		{
			StartPoint.gui.SettLab1.setBounds(5,30,90,20);
	    	StartPoint.gui.SettLab1.setText(StringTable.TextTable.INSTANCE.getS(5380));
	    	StartPoint.gui.SettLab1.setVisible(true);
	         
	    	StartPoint.gui.SettCombo1.setBounds(95,30,115,20);
	    	
	    	StartPoint.gui.SettLabel_Msg.setBounds(95,30,115,20);
			
			StartPoint.gui.SettLab2.setVisible(false);       
	    	StartPoint.gui.SettCombo2.setVisible(false);
	         
	    	StartPoint.gui.SettText1.setVisible(false);
	    	StartPoint.gui.SettText2.setVisible(false);
	    	
	    	StartPoint.gui.SettLabel_Msg1.setVisible(false);
			
        	// Statuses 0, 1 and 4 show the bound serial with the combo disabled; 2 and 3 show a
        	// generic message with the combo enabled; other values leave the controls as set
        	// above.
        	switch (devStatus)
        	{
	    		case 0:	
	    							StartPoint.gui.SettCombo1.setVisible(false);
		    						StartPoint.gui.SettLabel_Msg.setVisible(true);
		    						StartPoint.gui.SettLabel_Msg.setText(myFTDI_ID);
		    						StartPoint.gui.SettCombo1.setEnabled(false);
		    					 	StartPoint.gui.conRelayBoard.setText(StringTable.TextTable.INSTANCE.getS(3339)); //Messages for button
	    				break;
	    		case 1:
	    							StartPoint.gui.SettCombo1.setVisible(false);
	    							StartPoint.gui.SettLabel_Msg.setVisible(true);
	    							StartPoint.gui.SettLabel_Msg.setText(myFTDI_ID);
	    							StartPoint.gui.SettCombo1.setEnabled(false);
			    				 	StartPoint.gui.conRelayBoard.setText(StringTable.TextTable.INSTANCE.getS(3339)); //Messages for button
	    				break;
	    		case 2:
	    							StartPoint.gui.SettCombo1.setVisible(false);
	    							StartPoint.gui.SettLabel_Msg.setVisible(true);
	    							StartPoint.gui.SettLabel_Msg.setText(StringTable.TextTable.INSTANCE.getS(4363));
	    							StartPoint.gui.SettCombo1.setEnabled(true);
			    				 	StartPoint.gui.conRelayBoard.setText(StringTable.TextTable.INSTANCE.getS(2796)); //Messages for button
	    				break;
	    		case 3:
	    							StartPoint.gui.SettCombo1.setVisible(false);
	    							StartPoint.gui.SettLabel_Msg.setVisible(true);
	    							StartPoint.gui.SettLabel_Msg.setText(StringTable.TextTable.INSTANCE.getS(4363));
	    							StartPoint.gui.SettCombo1.setEnabled(true);
			    				 	StartPoint.gui.conRelayBoard.setText(StringTable.TextTable.INSTANCE.getS(2796)); //Messages for button
	    				break;
	    		case 4:
	    							StartPoint.gui.SettCombo1.setVisible(false);
	    							StartPoint.gui.SettLabel_Msg.setVisible(true);
	    							StartPoint.gui.SettLabel_Msg.setText(myFTDI_ID);
	    							StartPoint.gui.SettCombo1.setEnabled(false);
			    				 	StartPoint.gui.conRelayBoard.setText(StringTable.TextTable.INSTANCE.getS(3339)); //Messages for button
	    				break;
	    		default:
	    		break;
        	}
	        	
	        // Items are cleared on every call and refilled only by ScanForDevices.
	        StartPoint.gui.SettCombo1.removeAllItems();
	        
	        //Show the elements taking into account the Mylist and Its Status
        		if(devStatus!= 0 && devStatus!= 4 && devStatus!= 1)
        		{
        			// For statuses other than 0, 1 and 4 the combo replaces the message, but only
        			// when IsMeSelected holds.
        			if(IsMeSelected()) 
        			{
        				StartPoint.gui.SettCombo1.setVisible(true);
		    			StartPoint.gui.SettLabel_Msg.setVisible(false);
        			}
        		}	        		
			}
	}

	/**
	 * No refresh work; always reports 0.
	 */
	@Override public final int Refresh(){return 0; }

    /////////////////////////////////////////////////////////////
    //Next Methods Are overriding parent methods////////////////
    /////////////////////////////////////////////////////////////


	@Override public final int[] GetAllRelays()
	{
		
		int[] relayStates = new int[relNumber];

        // A failed read leaves this at 0, so every relay then reports 0, and shows status 1.
        int pins = 0;
        int conStatus = 4;

        synchronized (StartPoint.class)
        {
            while (StartPoint.usbBusy)	try { Thread.sleep(10);}	catch (InterruptedException ex) {}

            StartPoint.usbBusy = true; 
        }
        
		try { 
                localsending = true;

                usb4Relay.open();

                usb4Relay.setBaudRate(921600);

                usb4Relay.setBitMode((byte) 255, BitModes.BITMODE_ASYNC_BITBANG);

                // One byte sampled from the pins.
                pins = usb4Relay.read();

                usb4Relay.close();

            } catch (IOException ex) {conStatus = 1; try { usb4Relay.close(); } catch (FTD2XXException ex1) {}}

        //////////////////////////////////////////////////////////

        /////////////////////////////////////////////////////////
        //SHIFT Method
        /////////////////////////////////////////////////////////
        char shift = 128;

        // Relay states sit on odd bits, highest relay first: masks 128, 32, 8, 2 fill indexes 3,
        // 2, 1, 0. For a byte of 160 (128+32) the result is {0,0,1,1}.
        for (int i =0; i<relNumber; i++)
        {
            if ((pins&shift) == 0) relayStates[relNumber-i-1] = 0; else relayStates[relNumber-i-1] = 1;

            // Dividing by 4 steps two bits down for each relay.
            shift = (char) (shift/4);
        }
        /////////////////////////////////////////////////////////

        UpdateConStatPanel(conStatus);

        // Status 4 is shown after a good read, 1 after a failed one.
        ChangeSettingsPanel();

        StartPoint.usbBusy = false;
		
		localsending = false;

        return relayStates;
	}

	@Override public final void SetAllRelays(int[] relsToSet)
	{
		// As a do-while, at least one 5 ms sleep and one isclosing check happen even when the flag
		// is already free.
		synchronized (StartPoint.class)
		{
			do
			{
				try { Thread.sleep(5);}
				catch (InterruptedException ex) {}

                if(isclosing)
                {
                    UpdateConStatPanel(2);

                    ChangeSettingsPanel();

                    // This branch clears isclosing, so the first waiter that sees a close request
                    // consumes it; the shared flag, never taken here, is left alone.
                    isclosing = false;

                    return;
                }
            } while (StartPoint.usbBusy);

            StartPoint.usbBusy = true;
		}
        
		try
		{
			String bitmap = "";

            // Builds the pattern from the last relay down to the first, so relay 4's piece comes
            // first and lands in the most significant bits of the parsed value.
            for(int i = relsToSet.length; i>0; i--)
			{
				if (relsToSet[i-1] == 0) {bitmap += StringTable.TextTable.INSTANCE.getS(3891);}
							 else {bitmap += StringTable.TextTable.INSTANCE.getS(5745);}
			}			

			localsending = true;

            /////////////////////////////////

            usb4Relay.open();

            usb4Relay.setBaudRate(921600);

            usb4Relay.setBitMode((byte) 255, BitModes.BITMODE_ASYNC_BITBANG);

            // Parsed as base 2; if the pieces are not binary digits, the NumberFormatException
            // handler skips the write and leaves devStatus unchanged.
            usb4Relay.write(Integer.parseInt(bitmap, 2));

            usb4Relay.close();          
            
            // 4 marks a successful write; ChangeSettingsPanel shows it like a connected state.
            devStatus = 4;
		
		}catch (NumberFormatException ex){}
		catch (FTD2XXException ex) {devStatus = 1; try { usb4Relay.close(); } catch (FTD2XXException ex1) {}}
		catch (Exception ex){devStatus = 1;}
		
		// Released on every path past the wait, including failed writes.
		StartPoint.usbBusy = false; 

        UpdateConStatPanel(devStatus);

        ChangeSettingsPanel();
		
		localsending = false;

	}

	/**
	 * Single-relay access is not implemented for this board; it always reports 0.
	 */
	@Override public final int GetSingleRelay(int relNumb) { return 0; }

	/**
	 * Does nothing; relays are set only through SetAllRelays.
	 */
	@Override public final void SetSingleRelay(int relNumb, int setNumb){}

	@Override public final void ScanForDevices()
	{
        // Cleared before waiting for the flag, so the list is rebuilt from scratch.
        StartPoint.gui.SettCombo1.removeAllItems();

        synchronized (StartPoint.class)
        {
            while (StartPoint.usbBusy)	try { Thread.sleep(10);}	catch (InterruptedException ex) {}
        
            StartPoint.usbBusy = true; 
        }
        
        try 
        {
			// Finds boards by their USB description rather than by serial.
			scannedDevices = FTDevice.getDevicesByDescription(StringTable.TextTable.INSTANCE.getS(5364));
							
			String serial = ""; 

            for (int i =0; i<scannedDevices.size(); i++)
			{
				serial = ((FTDevice) scannedDevices.get(i)).getDevSerialNumber();									
				// Each entry is a table prefix plus the serial; Connect splits the selected text
				// to recover the serial.
				if(!StartPoint.gui.FTDIDeviceList.contains(serial))	StartPoint.gui.SettCombo1.addItem(StringTable.TextTable.INSTANCE.getS(4328) + serial); //Add only if not already in the device list	
			}          
           
		} catch (IOException ex) {}
        
        StartPoint.usbBusy = false;		
	}
	
	/**
	 * Empty; no board handle stays open between operations.
	 */
	@Override public final void Destroy()
	{
		
	}




}
