/*
 * Drives an eight-relay board through the FTDI D2XX library in asynchronous bit-bang mode and
 * keeps the GUI settings panel in step with its connection status. Connect picks the board by the
 * serial number chosen in the settings combo box, while Reconnect reuses the stored serial. Both
 * run a check through ftdisecurity and then close the device, so GetAllRelays and SetAllRelays
 * reopen and reconfigure it for each transfer. Hardware access in Connect, Reconnect,
 * GetAllRelays, SetAllRelays and ScanForDevices waits on the shared StartPoint.usbBusy flag: the
 * method spins while it is true, sets it while working and clears it afterwards; the check and the
 * set are made together under a lock on StartPoint, so two threads cannot both take the flag. The
 * isclosing flag, set by Disconnect or by a rejected check, makes a waiting Reconnect or
 * SetAllRelays give up with status 2, leaving the flag to whoever holds it.
 */
package bg.alvotro.AlvotroManager21.Main;

import com.ftdi.BitModes;
import com.ftdi.FTD2XXException;
import com.ftdi.FTDevice;

import java.io.IOException;
import java.util.List;
import java.util.Timer;

public class USB8RelayBoard extends Device 			// класа за модул с 8 релета 
{  
/**
 * Devices returned by the serial-number lookup; only the first entry is used.
 */
private List              fTDevices;
/**
 * Handle kept from the last Connect or Reconnect and reused by GetAllRelays and SetAllRelays; it
 * stays null until one of them gets past the device lookup.
 */
private FTDevice          usb8Relay;
/**
 * Devices found by description in ScanForDevices.
 */
private List              scannedDevices;
/**
 * Set by Disconnect or by a rejected check; a waiting Reconnect or SetAllRelays sees it, reports
 * status 2 and clears it, without touching the shared flag it never took.
 */
boolean                   isclosing=false;

/**
 * Message text used as the initial device name in the constructor.
 */
private static final String DEFAULT_DEVICE_NAME     = resources.Resources.boardTypes[3];

/**
 * True while GetAllRelays or SetAllRelays is exchanging data with the board.
 */
boolean localsending=false;
/*********************************************/
public USB8RelayBoard() 													// конструктор
{	int relNum = 8;
	int i;
	relNumber  = relNum;													// задаване на броя релета за устойстовото 
	relStates   = new int[relNum];											// състояния на релетата
	relNames    = new String[relNum];										// имена за всяко реле
	ReqForChange=new int[relNum];											// за всяко реле показва дали ще се променя състоянието му
	// Each relay gets five rule slots.
	tempStates=new int[relNum][5];											// за всяко от 5-те правила которе има за всяко реле има информация дали правилото влиза в сила
	BuyItLink  = StringTable.TextTable.lookup(5395);
	
	for(i=0;i<relNum;i++)
		relNames[i]=StringTable.TextTable.lookup(2774)+(i+1);                                    // името на едно реле
	this.toSetWeekDay = new boolean[relNum];
	// Every relay starts enabled on all weekdays.
	for(i=0;i<relNum;i++)													 // дали даденото реле ще сработи в дните от седмицата
		toSetWeekDay[i]=true;	
	imgName 	= StringTable.TextTable.lookup(5476);
	devType     = 3;                                                         // ID на същтойството
	devInfo     = StringTable.TextTable.lookup(5507);
	devName     = DEFAULT_DEVICE_NAME;
	ControlStruct   = new ControlS(relNum);
	WeekStruct      = new WeekS(relNum);
	SequentialStruct= new SequentialS();
	CalendarStruct  = new CalendarS(relNum);
	PulsStruct  = new PulsS(relNum);
	
	MyTimer = new Timer();													// създаваме таймера
	// The inherited MyLoop task starts at once and repeats every 100 ms, already before Connect
	// has run.
	MyTimer.scheduleAtFixedRate(MyLoop,0,100);				 	  			// всеки 10-тата от сек. първото му пускане веднага
}
/****************************************************************/
/****************************************************************/
/****************************************************************/

public final int Connect()										  // свързва се устройтсвото с хоста
{	int           baudrate   = 921600;
	// Mask 0xFF configures all eight bit-bang pins as outputs.
	int           boardmask  = 0xFF;
	int           ConStatus;
	String        ftdisn     = null;
	String        tempstr    = null;
	String        CosmicError= null;
	int           CosErr1     = -1; 
	int 		  hereretval;
	FTDevice      USB8Relay;
	ftdisecurity  ftdisec;
	
	isclosing=false;
	// Spin in 10 ms steps until no other operation holds the shared flag, then take it; interrupts
	// are ignored and there is no timeout.
	synchronized (StartPoint.class)
	{
		while (StartPoint.usbBusy==true)									// докато не е освободена глобалната променлива
		{	try 
			{ Thread.sleep(10); 										// проверяваме с честота 10мс
			}
			catch (InterruptedException e) 
			{
			}
		}
		StartPoint.usbBusy=true;
	}
	SelectedDevice=StartPoint.gui.SettCombo1.getSelectedIndex();
	try
	{	tempstr= StartPoint.gui.SettCombo1.getSelectedItem().toString();
		// The combo entry is split on a looked-up separator and its second part is taken as the
		// serial; with nothing selected, getSelectedItem yields null and the NullPointerException
		// below gives error 16.
		ftdisn=tempstr.split(StringTable.TextTable.lookup(4478))[1];
		myFTDI_ID=ftdisn;
		try
		{	fTDevices = FTDevice.getDevicesBySerialNumber(ftdisn);
			// An empty device list makes get(0) throw IndexOutOfBoundsException, which is reported
			// as status 1, the same as a D2XX failure.
			USB8Relay  = (FTDevice)fTDevices.get(0);
			usb8Relay=USB8Relay;
			USB8Relay.open();
			USB8Relay.setBaudRate(baudrate);
			USB8Relay.setBitMode((byte)boardmask, BitModes.BITMODE_ASYNC_BITBANG);
			
			// The check runs on the device after it has been opened and set to bit-bang mode.
			ftdisec=new ftdisecurity(usb8Relay);
			CosmicError=ftdisec.CanWeUseIt();
			// Two accepted results give status 0 and record the serial in FTDIDeviceList, which
			// ScanForDevices uses to leave out boards already connected; a serial already in the
			// list is not added twice.
			if(CosmicError.equalsIgnoreCase(StringTable.TextTable.lookup(2667)) || CosmicError.equalsIgnoreCase(StringTable.TextTable.lookup(2309)))
			{
				ConStatus=0;
				if(!StartPoint.gui.FTDIDeviceList.contains(ftdisn))
				{
					StartPoint.gui.FTDIDeviceList.add(ftdisn);
				}
			}
			else
			{
				// On rejection, specific results choose error 21 or 22 for showError, and other
				// results choose none; the status becomes 2, isclosing is set and the serial is
				// dropped from the list.
				if (CosmicError.equalsIgnoreCase(StringTable.TextTable.lookup(2835)) || CosmicError.equalsIgnoreCase(StringTable.TextTable.lookup(2837)))
				{
					CosErr1=21;
				}
				if (CosmicError.equalsIgnoreCase(StringTable.TextTable.lookup(2839)))
				{
					CosErr1=22;
				}
				ConStatus=2;
				isclosing=true;
				StartPoint.gui.FTDIDeviceList.remove(ftdisn);
			}

			// The device is closed after each check, so later reads and writes open it again.
			USB8Relay.close();
		}
		catch (FTD2XXException e)
		{	ConStatus   = 1;
			try { usb8Relay.close(); } catch (Exception e1) {}	// a device opened before the error is closed again
		}
		catch (IndexOutOfBoundsException e)
		{	ConStatus   = 1;
		}
	}
	catch(NullPointerException e)
	{	ConStatus=devStatus;
		// When nothing is selected, the previous devStatus is returned unchanged.
		CosErr1=16;											// показва да се даде съобщение за грешка
	}
	if (CosErr1!=-1)
	{
		// showError is called only when one of the error codes above was chosen.
		StartPoint.appController.showMessage(CosErr1,0);
	}
	hereretval=ConStatus;
	// Both panels are refreshed while the shared flag is still held.
	UpdateConStatPanel(hereretval);
	ChangeSettingsPanel(); 
	StartPoint.usbBusy=false;											// дава принодлежноста на променливата на друг процес
	return hereretval;
}

public final int Reconnect()										  // свързва се устройтсвото с хоста
{	int           baudrate   = 921600;
	int           boardmask  = 0xFF;
	int           ConStatus;
	String        ftdisn     = null;
	String        CosmicError= null;
	int           CosErr1    = -1; 
	int 		  hereretval2;
	FTDevice      USB8Relay;
	ftdisecurity  ftdisec;
	
	synchronized (StartPoint.class)
	{
		while (StartPoint.usbBusy==true)									// докато не е освободена глобалната променлива
		{	try 
			{ Thread.sleep(10); 										// проверяваме с честота 10мс
				// A close requested during the wait ends the call with status 2 without touching the
				// device; it clears isclosing and leaves the shared flag to the operation holding it.
				if (isclosing)
				{
					UpdateConStatPanel(2);
					ChangeSettingsPanel(); 
					isclosing=false;
					return 2;
				}
			}
			catch (InterruptedException e) 
			{
			}
		}
	
		StartPoint.usbBusy=true;
	}
	// The serial comes from myFTDI_ID, stored by Connect, not from the combo box.
	ftdisn=myFTDI_ID;
	try
	{	// проверка релеен модул
		fTDevices = FTDevice.getDevicesBySerialNumber(ftdisn);
		USB8Relay  = (FTDevice)fTDevices.get(0);
		usb8Relay=USB8Relay;
		USB8Relay.open();
		USB8Relay.setBaudRate(baudrate);
		USB8Relay.setBitMode((byte)boardmask, BitModes.BITMODE_ASYNC_BITBANG);
		
		ftdisec=new ftdisecurity(usb8Relay);
		CosmicError=ftdisec.CanWeUseIt();
		if(CosmicError.equalsIgnoreCase(StringTable.TextTable.lookup(2667)) || CosmicError.equalsIgnoreCase(StringTable.TextTable.lookup(2309)))
		{	// модулът е разрешен
			ConStatus=0;
			if(!StartPoint.gui.FTDIDeviceList.contains(ftdisn))
			{
				StartPoint.gui.FTDIDeviceList.add(ftdisn);
			}
			
		}
		else
		{	// модулът не е разрешен
			if (CosmicError.equalsIgnoreCase(StringTable.TextTable.lookup(2835)) || CosmicError.equalsIgnoreCase(StringTable.TextTable.lookup(2837)))
			{
				CosErr1=21;
			}
			if (CosmicError.equalsIgnoreCase(StringTable.TextTable.lookup(2839)))
			{
				CosErr1=22;
			}
			ConStatus=2;
			isclosing=true;
			StartPoint.gui.FTDIDeviceList.remove(ftdisn);
		}

		USB8Relay.close();	
	}
	catch (FTD2XXException e) // relay board is not available over USB
	{	ConStatus   = 1;		
		try { usb8Relay.close(); } catch (Exception e1) {}	// a device opened before the error is closed again
	}
	catch (IndexOutOfBoundsException e) // relay board is not found
	{	ConStatus   = 1;		
	}
	if (CosErr1!=-1)
	{
		StartPoint.appController.showMessage(CosErr1,0);
	}
	hereretval2=ConStatus;
	UpdateConStatPanel(hereretval2);
	ChangeSettingsPanel(); 
	StartPoint.usbBusy=false;											// дава принодлежноста на променливата на друг процес
	return hereretval2;
}

/****************************************************************/
/****************************************************************/
/****************************************************************/
	public final int Disconnect()										  			// прекъсва връзката 
	{

		// Only flags and GUI state change here; no device call is made.
		isclosing=true;									// маркира, че устройството се затваря
		// Dropping the serial lets ScanForDevices offer this board again.
		StartPoint.gui.FTDIDeviceList.remove(myFTDI_ID);
		UpdateConStatPanel(2);
		ChangeSettingsPanel();
		return 2;
	}
/****************************************************************/
/****************************************************************/
/****************************************************************/

public final void SetDeviceSettings()
{	if (StartPoint.gui.DevNameText.getText().isEmpty()==true) return;			// не е въведено име на съществото
	else
	{	StartPoint.gui.MyModel.set(StartPoint.gui.MyList.getSelectedIndex(),StartPoint.gui.DevNameText.getText());
		devName=StartPoint.gui.DevNameText.getText();
	}
}
/****************************************************************/
/****************************************************************/
/****************************************************************/
public final void GetDeviceSettings( )
{	
}
/****************************************************************/
/****************************************************************/
/****************************************************************/
public final void PaintSettingsPanel()
{
}
 
/****************************************************************/
/****************************************************************/
/****************************************************************/
public final void ChangeSettingsPanel()
{	if (StartPoint.gui.MyList.getSelectedIndex()>=0)
	{	if (this.equals(StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex())))
		{	StartPoint.gui.SettLab1.setBounds(5, 30, 90, 20);
			// The panel is rebuilt only when this object is the device selected in MyList; the
			// combo box and the message label share one position, so one stands in for the other.
			StartPoint.gui.SettLab1.setText(StringTable.TextTable.lookup(5380));
			StartPoint.gui.SettLab1.setVisible(true);
			StartPoint.gui.SettCombo1.setBounds(95, 30, 115, 20);
			StartPoint.gui.SettLabel_Msg.setBounds(95, 30, 115, 20);
			// Controls this board type does not use are hidden.
			StartPoint.gui.SettLab2.setVisible(false);
		    StartPoint.gui.SettCombo2.setVisible(false);
		    StartPoint.gui.SettText1.setVisible(false);
		    StartPoint.gui.SettText2.setVisible(false);
		    StartPoint.gui.SettLabel_Msg1.setVisible(false);
		    // Statuses 0, 1 and 4 show the stored serial with the combo box disabled; statuses 2
		    // and 3 show a looked-up text and enable it; any other status leaves these widgets as
		    // they were.
		    switch (devStatus)
		    {	case 0:
		    		StartPoint.gui.SettCombo1.setVisible(false);
		    		StartPoint.gui.SettLabel_Msg.setVisible(true);
		    		StartPoint.gui.SettLabel_Msg.setText(myFTDI_ID);
		    		StartPoint.gui.SettCombo1.setEnabled(false);
		    		StartPoint.gui.conRelayBoard.setText(StringTable.TextTable.lookup(3339));
		    	break;
		    	case 1:
		    		StartPoint.gui.SettCombo1.setVisible(false);
		    		StartPoint.gui.SettLabel_Msg.setVisible(true);
		    		StartPoint.gui.SettLabel_Msg.setText(myFTDI_ID);
		    		StartPoint.gui.SettCombo1.setEnabled(false);
		    		StartPoint.gui.conRelayBoard.setText(StringTable.TextTable.lookup(3339));
		    	break;
		    	case 2:
		    		StartPoint.gui.SettCombo1.setVisible(false);
		    		StartPoint.gui.SettLabel_Msg.setVisible(true);
		    		StartPoint.gui.SettLabel_Msg.setText(StringTable.TextTable.lookup(4363));
		    		StartPoint.gui.SettCombo1.setEnabled(true);
		    		StartPoint.gui.conRelayBoard.setText(StringTable.TextTable.lookup(2796));
		    	break;
		    	case 3:
		    		StartPoint.gui.SettCombo1.setVisible(false);
		    		StartPoint.gui.SettLabel_Msg.setVisible(true);
		    		StartPoint.gui.SettLabel_Msg.setText(StringTable.TextTable.lookup(4363));
		    		StartPoint.gui.SettCombo1.setEnabled(true);
		    		StartPoint.gui.conRelayBoard.setText(StringTable.TextTable.lookup(2796));
		    	break;
		    	case 4:
		    		StartPoint.gui.SettCombo1.setVisible(false);
		    		StartPoint.gui.SettLabel_Msg.setVisible(true);
		    		StartPoint.gui.SettLabel_Msg.setText(myFTDI_ID);
		    		StartPoint.gui.SettCombo1.setEnabled(false);
		    		StartPoint.gui.conRelayBoard.setText(StringTable.TextTable.lookup(3339));
		    	break;	
		    }
		    // The combo box is emptied on every call, so ScanForDevices has to run again to refill
		    // it.
		    StartPoint.gui.SettCombo1.removeAllItems();
		    // For statuses other than 0, 1 and 4, and only while IsMeSelected holds, the combo box
		    // replaces the message label so that a board can be chosen.
		    if (devStatus!=0 && devStatus!=4 && devStatus!=1 && IsMeSelected())
				{	StartPoint.gui.SettCombo1.setVisible(true);
					StartPoint.gui.SettLabel_Msg.setVisible(false);
				}
		}
	}
	
	
}
/****************************************************************/
/****************************************************************/
/****************************************************************/
public final int Refresh()
	{
		
		return 0;
	}
/****************************************************************/
/****************************************************************/
/****************************************************************/
public final int[] GetAllRelays()   // Връща масив от всички релета
{ 	int[] ret=new int[relNumber];
	int j;
	int readByte=0;
	// The mask starts at the top bit, 128, and is halved on each pass.
	char mask=128;
	int conStat=4;
	
	synchronized (StartPoint.class)
	{
		while (StartPoint.usbBusy==true)																	// докато не е освободена глобалната променлива
		{	try 
			{ Thread.sleep(10); 																		// проверяваме с честота 10мс
			}
			catch (InterruptedException e) 
			{
			}
		}
		StartPoint.usbBusy=true;
	}
	// The device is opened and set to bit-bang mode again because Connect closed it; an
	// IOException leaves readByte at 0, so every relay then reads as 0, closes the device again and
	// shows the error status 1 in place of 4.
	try
	{ localsending=true;
	usb8Relay.open();
	usb8Relay.setBaudRate(921600);
	usb8Relay.setBitMode((byte)0xFF, BitModes.BITMODE_ASYNC_BITBANG);
	readByte = usb8Relay.read();
	usb8Relay.close();
	}
	catch (IOException e)
	{	try { usb8Relay.close(); } catch (FTD2XXException e1) {}
		conStat=1;
	}
	
	// старшият бит е последното реле
	for (j=0;j<relNumber;j++)
	{	if ((readByte&mask)==0) {ret[relNumber-j-1]=0; } else {ret[relNumber-j-1]=1;}
		// Example: readByte = 129 has bits 7 and 0 set; mask 128 gives ret[7]=1, masks 64 down to 2
		// give zeros, and mask 1 gives ret[0]=1.
		mask=(char)(mask/2);
	}
	UpdateConStatPanel(conStat);
	ChangeSettingsPanel();
	StartPoint.usbBusy=false;
	localsending=false;
	return ret;
}
/****************************************************************/
/****************************************************************/
/****************************************************************/
public final void SetAllRelays(int[] states)  // slaga stoinostite na vsichki releta	
{	int  k;
	// This wait checks isclosing every 5 ms and returns with status 2, clearing isclosing but not
	// the shared flag it never took, when a close was requested.
	synchronized (StartPoint.class)
	{
		while (true)																	// докато не е освободена глобалната променлива
		{	try 
			{ Thread.sleep(5); 																		// проверяваме с честота 5мс
			}
			catch (InterruptedException e) 
			{
			}
			if (isclosing)
			{
				UpdateConStatPanel(2);
				ChangeSettingsPanel(); 
				isclosing=false;
				return;
			}
			// The loop ends as soon as the flag is free, and the flag is taken at once under the
			// same lock.
			if (StartPoint.usbBusy==false) break;
		}
		StartPoint.usbBusy=true;
	}
	try
	{ String updatestr="";
	// Digits are appended from the last relay down to the first and parsed in base 2, so the last
	// relay lands in the highest bit, the same order GetAllRelays reads back.
	for (k=states.length; k>0; k--)
	{if (states[k-1]==0)
	{updatestr+=StringTable.TextTable.lookup(2667);}
	else
	{updatestr+=StringTable.TextTable.lookup(2309);}
	}
	localsending=true;
	usb8Relay.open();
	usb8Relay.setBaudRate(921600);
	usb8Relay.setBitMode((byte)0XFF, BitModes.BITMODE_ASYNC_BITBANG);
	usb8Relay.write(Integer.parseInt(updatestr,2));
	usb8Relay.close();
	// A completed write sets status 4; a parse failure leaves devStatus unchanged, and any other
	// exception sets it to 1.
	devStatus=4;
	}
	catch (NumberFormatException e1){}
	catch (FTD2XXException e)
	{	devStatus       = 1; 
		try { usb8Relay.close(); } catch (FTD2XXException e1) {}	// a device opened before the error is closed again
	}
	catch (Exception e)
	{devStatus=1;}
	StartPoint.usbBusy=false;
	UpdateConStatPanel(devStatus);
	ChangeSettingsPanel();
	localsending=false;
}
/****************************************************************/
/****************************************************************/
/****************************************************************/
public final int GetSingleRelay(int relay)
{ 	return 0;
}
/****************************************************************/
/****************************************************************/
/****************************************************************/
public final void SetSingleRelay(int relaynumber, int newstate)
{}
/****************************************************************/
/****************************************************************/
/****************************************************************/
public final void ScanForDevices()
{	int i;
	String ftdisn     = null;
	
	// The combo box is cleared before the shared flag is taken.
	StartPoint.gui.SettCombo1.removeAllItems();
	synchronized (StartPoint.class)
	{
		while (StartPoint.usbBusy==true)																//докато не е освободена глобалната променлива
		{	try 
			{ Thread.sleep(10); 																	   //проверяваме с честота 10мс
			}
			catch (InterruptedException e) 
			{
			}
		}
		StartPoint.usbBusy=true;
	}
	try
	{scannedDevices = FTDevice.getDevicesByDescription(StringTable.TextTable.lookup(5364));
		for (i=0;i<scannedDevices.size();i++)
		{	ftdisn=((FTDevice)scannedDevices.get(i)).getDevSerialNumber();
			if (!StartPoint.gui.FTDIDeviceList.contains(ftdisn))
			StartPoint.gui.SettCombo1.addItem(StringTable.TextTable.lookup(4328)+ftdisn);
		}
	}
	catch(IOException e)	
	{	}
	// The flag is released even after an IOException, which ends the scan with the entries added
	// so far.
	StartPoint.usbBusy=false;
}
public final void Destroy(){}
}
