/*
 * Saves and restores a relay-control project, together with the application options. saveDevices
 * copies every entry of StartPoint.gui.MainDeviceList into a MyObject record, collects the records
 * in one EnclObj and writes it with Java serialization. loadDevices reads that object back, builds
 * one device per record from its type code and copies the saved state onto it. The open, save,
 * save-as and new-project actions wrap these two calls in JFileChooser and JOptionPane dialogs,
 * keep StartPoint.options.FileName and the window title in step, and then call saveState to
 * serialize StartPoint.options to its own file. All shared state lives in static fields reached
 * through StartPoint, so the GUI and options must exist before any method here runs.
 */
package bg.alvotro.AlvotroManager21.Main.File;

import bg.alvotro.AlvotroManager21.Main.Calendar.sysObjClass;
import bg.alvotro.AlvotroManager21.Main.Device;
import bg.alvotro.AlvotroManager21.Main.IP8Relay;
import bg.alvotro.AlvotroManager21.Main.LAN12RelayBoard;
import bg.alvotro.AlvotroManager21.Main.LAN12RelayBoard_DAEnetIP3;
import bg.alvotro.AlvotroManager21.Main.LAN16RelayBoard;
import bg.alvotro.AlvotroManager21.Main.LAN2RelayBoard_DAEnetIP2;
import bg.alvotro.AlvotroManager21.Main.LAN4RelayBoard;
import bg.alvotro.AlvotroManager21.Main.LAN8RelayBoard_DAEnetIP1;
import bg.alvotro.AlvotroManager21.Main.LAN8RelayBoard_DAEnetIP2;
import bg.alvotro.AlvotroManager21.Main.LAN8RelayBoard_DAEnetIP3;
import bg.alvotro.AlvotroManager21.Main.ShellExec;
import bg.alvotro.AlvotroManager21.Main.StartPoint;
import bg.alvotro.AlvotroManager21.Main.USB16RelayBoard_v1;
import bg.alvotro.AlvotroManager21.Main.USB16RelayBoard_v2;
import bg.alvotro.AlvotroManager21.Main.USB4RelayBoard;
import bg.alvotro.AlvotroManager21.Main.USB8RelayBoard;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Has no fields of its own. Every method works on state held in StartPoint, and the project
 * actions call the save and load steps through StartPoint.fileManager.
 */
public class FileManager {

	
	/**
	 * Returns the name of the first regular file in the directory whose name contains string-table
	 * entry 9252. It returns an empty string when nothing matches or the directory cannot be
	 * listed. File.listFiles gives no fixed order, so when several files match, which one is
	 * returned can vary.
	 */
	public final String findFileIn(String directory)
	{
		int i=0;
		String name="";
		
		File dir = new File(directory);
		File[] chld = dir.listFiles();
		
		// the directory is missing or cannot be read
		if (chld == null) { return ""; }
		
		for(i=0; i < chld.length; i++)
		{
			// Subdirectories are skipped even when their names match.
			if( chld[i].isFile() ==true) 
			{
				name = chld[i].getName();
			
				if( name.contains(StringTable.TextTable.getString(9252)) ) { return name; }
			}			
		}
				
			return "";
	}// end of findFileIn()
	


public final void openProject()
{		
	// Preselects the current project path, so the dialog opens in that project's folder.
	StartPoint.gui._fileChooser.setSelectedFile(new File(StartPoint.options.FileName));
	if (StartPoint.gui._fileChooser.showOpenDialog(StartPoint.gui._fileChooser) == JFileChooser.APPROVE_OPTION) 
	{ 
		 
		// FileName is updated before loading. It therefore keeps the chosen path even when
		// loadDevices throws and message 9 is shown.
		StartPoint.options.FileName = StartPoint.gui._fileChooser.getSelectedFile().getPath(); 
		try{	
			int count=StartPoint.fileManager.loadDevices(StartPoint.options.FileName);
			StartPoint.gui.MainWindow.setTitle(StartPoint.options.FileName+StringTable.TextTable.getString(2749));	
			// A failure to persist the options is ignored, so a project that loaded correctly is
			// not reported as failed.
			try{StartPoint.fileManager.saveState();}catch(Exception ex){}
			// A file with zero device records leaves the main controls disabled. Any positive
			// count enables them.
			if (count>0) {StartPoint.appController.enableMainControls();StartPoint.appController.enableMainControls(); } 	else { StartPoint.appController.disableMainControls(); }
			
		}
		catch (Exception ev){
			StartPoint.appController.showMessage(9, 0); 
		}	
	}
}// end of openProject()
//******************************************************************************************************************************************



public final void saveProject()
{
 // Saves to the current FileName without a dialog. Message 11 reports success, and message 12
 // covers an exception from the save or from the steps that follow it.
 try{
	
	StartPoint.fileManager.saveDevices(StartPoint.options.FileName);
	StartPoint.appController.showMessage(11,1); 
	
	// FileName is read again from the chooser's last selected file. Every other project action
	// here sets that selection to the current path.
	StartPoint.options.FileName = StartPoint.gui._fileChooser.getSelectedFile().getPath();
	StartPoint.gui.MainWindow.setTitle(StartPoint.options.FileName+StringTable.TextTable.getString(9347)+StringTable.TextTable.getString(6278));		
    try{StartPoint.fileManager.saveState();}catch(Exception ex){}
   	
  }
 catch (Exception ev){ StartPoint.appController.showMessage(12, 0); }
	
	
}// end of saveProject()
//******************************************************************************************************************************************




public final void saveProjectAs()
{
	
	// Nothing is written unless the user approves the save dialog.
	StartPoint.gui._fileChooser.setSelectedFile(new File(StartPoint.options.FileName));		
	if (StartPoint.gui._fileChooser.showSaveDialog(StartPoint.gui._fileChooser) == JFileChooser.APPROVE_OPTION )
	{
	  try{
			   // FileName takes the new path before the write, so it stays on that path even if
			   // saveDevices throws.
			   StartPoint.options.FileName = StartPoint.gui._fileChooser.getSelectedFile().getPath();
			   StartPoint.fileManager.saveDevices(StartPoint.options.FileName);	 StartPoint.appController.showMessage(11,1); 	 
			   StartPoint.gui.MainWindow.setTitle(StartPoint.options.FileName+StringTable.TextTable.getString(2749));			
		   try{ StartPoint.fileManager.saveState(); }catch(Exception ex){}
	 }
	 catch (Exception ev)
	  {
		 StartPoint.appController.showMessage(12, 0);		
	  }
	
	 }	
}// end of saveProjectAs()
//******************************************************************************************************************************************



public final void newProject()
{	
	 
	// The labels are in button order 0, 1, 2. showOptionDialog returns the index of the button
	// pressed, and options[2] is the default button.
	Object [] options = {StringTable.TextTable.getString(8955), StringTable.TextTable.getString(8959), StringTable.TextTable.getString(8019)};
	int n = JOptionPane.showOptionDialog(StartPoint.gui.MainWindow,
	   StringTable.TextTable.getString(9257),
		StringTable.TextTable.getString(9319),
		JOptionPane.YES_NO_CANCEL_OPTION,
		JOptionPane.QUESTION_MESSAGE,
		null, 
		options, 
		options[2]);
	
	if (n==2) { return; } // IF CANCEL
		
	// Choice 0 first saves the current project to a file the user picks. Choice 1 goes straight to
	// clearing it.
	if (n==0)
	{
	 StartPoint.gui._fileChooser.setSelectedFile(new File(StartPoint.options.FileName));		
	 if (StartPoint.gui._fileChooser.showSaveDialog(StartPoint.gui._fileChooser) == JFileChooser.APPROVE_OPTION )
	 {
	  try{
		    StartPoint.options.FileName = StartPoint.gui._fileChooser.getSelectedFile().getPath(); 
			StartPoint.fileManager.saveDevices(StartPoint.options.FileName);	 StartPoint.appController.showMessage(11,1); 	 
			try{ StartPoint.fileManager.saveState(); }catch(Exception ex){}
	  }
	 catch (Exception ev) {StartPoint.appController.showMessage(12, 0); }
	 }	
	}//-------
	
	// Cancels each device's timer and disconnects it before the list is cleared, so no scheduled
	// task keeps working on a device that has been removed.
	for (int i =0; i < StartPoint.gui.MainDeviceList.size(); i++ ) { StartPoint.gui.MainDeviceList.get(i).MyTimer.cancel();	StartPoint.gui.MainDeviceList.get(i).Disconnect(); }	
	StartPoint.gui.MainDeviceList.clear();
	
	StartPoint.gui.MyModel.clear();
	
	StartPoint.appController.disableMainControls();
	
	// The separator comes from a system property whose key is string-table entry 2906.
	String Separator = System.getProperty(StringTable.TextTable.getString(2906));
	
	// FileName must contain the separator: otherwise lastIndexOf returns -1 and substring(0, -1)
	// throws. For example, "/data/a/proj.x" has its last separator at index 7, which leaves
	// "/data/a". With untitledTempVar at 2, the result is "/data/a/" + entry 9139 + "2" + entry
	// 9148.
	int LastSep = StartPoint.options.FileName.lastIndexOf(Separator);	
	StartPoint.options.FileName = StartPoint.options.FileName.substring(0, LastSep);
	StartPoint.options.FileName = StartPoint.options.FileName + Separator + StringTable.TextTable.getString(9139)+StartPoint.gui.untitledTempVar+StringTable.TextTable.getString(9148);	
	
	StartPoint.gui._fileChooser.setSelectedFile(new File(StartPoint.options.FileName));		
	// A second dialog names the new, empty project. Saving at this point writes a file with no
	// device records.
	if (StartPoint.gui._fileChooser.showSaveDialog(StartPoint.gui._fileChooser) == JFileChooser.APPROVE_OPTION )
	{
	  try{
		    StartPoint.options.FileName = StartPoint.gui._fileChooser.getSelectedFile().getPath(); 
			StartPoint.fileManager.saveDevices(StartPoint.options.FileName);	 StartPoint.appController.showMessage(11,1); 	 
			
			StartPoint.gui.MainWindow.setTitle(StartPoint.options.FileName+StringTable.TextTable.getString(2749));
			
			// The counter goes up only if saveState succeeds, because both calls share one try
			// block. Cancelling the dialog leaves the counter unchanged.
			try{ StartPoint.fileManager.saveState(); StartPoint.gui.untitledTempVar++; }catch(Exception ex){}
	  }
	 catch (Exception ev) {StartPoint.appController.showMessage(12, 0); }
	}
	
	
}// end of newProject()
//******************************************************************************************************************************************



public final void newUntitledProject()
{
	
	// Works like newProject but writes no file. It only clears the devices and prepares an
	// untitled name for a later save.
	Object [] options = {StringTable.TextTable.getString(8955), StringTable.TextTable.getString(8959), StringTable.TextTable.getString(8019)};
	int n = JOptionPane.showOptionDialog(StartPoint.gui.MainWindow,
	   StringTable.TextTable.getString(9071)
		, 
		StringTable.TextTable.getString(9121),
		JOptionPane.YES_NO_CANCEL_OPTION,
		JOptionPane.QUESTION_MESSAGE,
		null, 
		options, 
		options[2]);
	
	if (n==2) { return; } // IF CANCEL
		
	// saveProjectAs can itself be cancelled; the clearing below runs in either case.
	if (n==0){ saveProjectAs(); 	}// IF YES
	
	
	for (int i =0; i < StartPoint.gui.MainDeviceList.size(); i++ ) { StartPoint.gui.MainDeviceList.get(i).MyTimer.cancel();	StartPoint.gui.MainDeviceList.get(i).Disconnect(); }	
	StartPoint.gui.MainDeviceList.clear();
	
	StartPoint.gui.MyModel.clear();
	
	
	String Separator = System.getProperty(StringTable.TextTable.getString(2906));
	
	// The controls are disabled because the device list is now empty.
	StartPoint.appController.disableMainControls();
	
	// The same separator precondition applies as in newProject.
	int LastSep = StartPoint.options.FileName.lastIndexOf(Separator);	
	StartPoint.options.FileName = StartPoint.options.FileName.substring(0, LastSep);
	StartPoint.options.FileName = StartPoint.options.FileName + Separator+StringTable.TextTable.getString(9139)+StartPoint.gui.untitledTempVar+StringTable.TextTable.getString(9148);
	// Presets the chooser so the next save dialog proposes the untitled name. The counter rises
	// every time, so the next untitled name differs.
	StartPoint.gui._fileChooser.setSelectedFile(new File(StartPoint.options.FileName));	
	StartPoint.gui.untitledTempVar++;
	// The title becomes a string-table entry rather than a path, since no file exists yet.
	StartPoint.gui.MainWindow.setTitle(StringTable.TextTable.getString(6278));
	
}// end of newUntitledProject()



/**
 * Serializes the whole options object to one fixed file, overwriting it on each call. The path is
 * built from the system property keyed by entry 2896, the separator and the file name in entry
 * 6202. loadState reads back from the same path.
 */
public final void saveState() throws IOException
{
	String Separator = System.getProperty(StringTable.TextTable.getString(2906));
	ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(
			new FileOutputStream(System.getProperty(StringTable.TextTable.getString(2896))+Separator+StringTable.TextTable.getString(6202))));
	out.writeObject(StartPoint.options);
	// Closing flushes the buffered stream; without it the object might never reach the file.
	out.close();
}

public final void loadDefaults() throws IOException
{
	// Replaces the options with a fresh sysObjClass and persists it at once, so the next loadState
	// sees the defaults.
	StartPoint.options = new sysObjClass();
	saveState();
}

/**
 * Throws an IOException when the settings file is missing or unreadable. The cast throws
 * ClassCastException if the file holds an object of another type.
 */
public final void loadState() throws IOException, ClassNotFoundException
{
	ObjectInputStream in = null;
	String Separator = System.getProperty(StringTable.TextTable.getString(2906));		
	in = new ObjectInputStream(	new BufferedInputStream(new FileInputStream(System.getProperty(StringTable.TextTable.getString(2896))+Separator+StringTable.TextTable.getString(6202))));
	// StartPoint.options is replaced only after the read succeeds, so a failed load leaves the
	// previous options in place.
	StartPoint.options = (sysObjClass) in.readObject();
	in.close();
}



public final boolean isStartOnBoot()
{
	
	// A null result from ShellExec.execAndMatch counts as "not set". Any other result counts as
	// enabled.
	if(ShellExec.execAndMatch(StringTable.TextTable.getString(6117), StringTable.TextTable.getString(6168))==null) { return (false); }
		
	return(true);
}

public final void setStartOnBoot(boolean flag_on_off)
{
	if(flag_on_off)
	{
		// When this system property, lowercased, contains entry 6223, the method shows message 23
		// and changes nothing.
		String systemProperty = System.getProperty(StringTable.TextTable.getString(2864));
		if(systemProperty.toLowerCase().indexOf(StringTable.TextTable.getString(6223)) >= 0)
		{
			StartPoint.appController.showMessage(23, 0);
			return;
		}

		String absolutePath = null;
		// Resolves the path in entry 9153 to its canonical form. If that throws, absolutePath
		// stays null.
		File f = new File(StringTable.TextTable.getString(9153));
		try
		{
			absolutePath = f.getCanonicalPath();
		}
		catch (IOException e)
		{
		}
		
		// Without a matching program file, message 20 is shown and no command runs.
		String programFile=findFileIn(absolutePath);
		
		if(programFile.equalsIgnoreCase("")) 
		{
			StartPoint.appController.showMessage(20, 0);
			return;
		}				
			
		// The argument is built from string-table fragments joined with the directory (used twice)
		// and the program file name. Entries 6117 and 6168 are the same pair used by the removal
		// branch and by isStartOnBoot.
		ShellExec.execAndCapture(StringTable.TextTable.getString(6117), StringTable.TextTable.getString(6168), StringTable.TextTable.getString(9155) +absolutePath+ StringTable.TextTable.getString(9184)+absolutePath+StringTable.TextTable.getString(9195) +programFile+ StringTable.TextTable.getString(9197));
		
	}
	//-----------------------------
	else
	{
		// Removal uses the same two entries through ShellExec.execDetached, and its result is not
		// checked.
		ShellExec.execDetached(StringTable.TextTable.getString(6117), StringTable.TextTable.getString(6168));
	}
}// end of setStartOnBoot()


public final void saveDevices(String fileName) throws IOException
{
	
	// Each record is built in list order, so record i on disk corresponds to device i. loadDevices
	// relies on this to rebuild the devices in the same order.
	int size = StartPoint.gui.MainDeviceList.size();

	// Opening the FileOutputStream creates or truncates the target file before any record is
	// built.
	ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(fileName)));
	EnclObj OutObj = new EnclObj();	
	MyObject record; 
	
	for (int i=0; i < size; i++)
    {
		    
			int RelayNumber = StartPoint.gui.MainDeviceList.get(i).relNumber;
			
			// The record is constructed with the device's relay count.
			record = new MyObject(RelayNumber);    		
			
			record.DevType = StartPoint.gui.MainDeviceList.get(i).devType;
			record.DevName = StartPoint.gui.MainDeviceList.get(i).devName;
			record.relNames =StartPoint.gui.MainDeviceList.get(i).relNames;
			record.relStates = StartPoint.gui.MainDeviceList.get(i).relStates;
			
			record.flagSettAllRelaysOn = StartPoint.gui.MainDeviceList.get(i).flagSettAllRelaysOn;
			record.flagSettAllRelaysOff = StartPoint.gui.MainDeviceList.get(i).flagSettAllRelaysOff;
			record.devStatus=StartPoint.gui.MainDeviceList.get(i).devStatus;
			record.ReqForChange = StartPoint.gui.MainDeviceList.get(i).ReqForChange;
			
			record.tempStates = StartPoint.gui.MainDeviceList.get(i).tempStates;
			record.tempCountWeek = StartPoint.gui.MainDeviceList.get(i).tempCountWeek;
			record.tempCountCal = StartPoint.gui.MainDeviceList.get(i).tempCountCal;
					
			// Fields from the device's nested control, sequence, week, calendar and pulse
			// structures are flattened into the record. Each one must be mirrored by an assignment
			// in loadDevices, or it is lost on reload.
			record.relMode = StartPoint.gui.MainDeviceList.get(i).ControlStruct.relMode;
			record.SingleShootCounter = StartPoint.gui.MainDeviceList.get(i).ControlStruct.SingleShootCounter;					
								
			record.Position = StartPoint.gui.MainDeviceList.get(i).SequentialStruct.Position;
			record.Time = StartPoint.gui.MainDeviceList.get(i).SequentialStruct.Time;				
			record.Playstate = StartPoint.gui.MainDeviceList.get(i).SequentialStruct.Playstate;
			record.Repeat = StartPoint.gui.MainDeviceList.get(i).SequentialStruct.Repeat;
			record.Program = StartPoint.gui.MainDeviceList.get(i).SequentialStruct.Program;
			record.Delay = StartPoint.gui.MainDeviceList.get(i).SequentialStruct.Delay;

			record.Week_lastSelectedRelayNumber = StartPoint.gui.MainDeviceList.get(i).WeekStruct.lastSelectedRelayNumber;
			record.Week_Enable = StartPoint.gui.MainDeviceList.get(i).WeekStruct.Enable;				
			record.On = StartPoint.gui.MainDeviceList.get(i).WeekStruct.On;
			record.Off = StartPoint.gui.MainDeviceList.get(i).WeekStruct.Off;
			record.On2 = StartPoint.gui.MainDeviceList.get(i).WeekStruct.On2;
			record.Off2 = StartPoint.gui.MainDeviceList.get(i).WeekStruct.Off2;
			record.flagOnOff = StartPoint.gui.MainDeviceList.get(i).WeekStruct.flagOnOff;
			
			record.Cal_lastSelectedRelayNumber = StartPoint.gui.MainDeviceList.get(i).CalendarStruct.lastSelectedRelayNumber;
			record.CalendarSchedule = StartPoint.gui.MainDeviceList.get(i).CalendarStruct.CalendarSchedule;
			
			record.OnPeriod = StartPoint.gui.MainDeviceList.get(i).PulsStruct.OnPeriod;
			record.OffPeriod = StartPoint.gui.MainDeviceList.get(i).PulsStruct.OffPeriod;
			record.tempMultiOn = StartPoint.gui.MainDeviceList.get(i).PulsStruct.tempMultiOn;
			record.tempMultiOff = StartPoint.gui.MainDeviceList.get(i).PulsStruct.tempMultiOff;
			record.Puls_Enable = StartPoint.gui.MainDeviceList.get(i).PulsStruct.enable;
			record.NPulses = StartPoint.gui.MainDeviceList.get(i).PulsStruct.NPulses;
			
			
			// Both the USB connection fields and the network fields are stored for every device,
			// whatever its type. loadDevices passes the network fields to the constructors of the
			// LAN types.
			record.FTDI_ID = StartPoint.gui.MainDeviceList.get(i).myFTDI_ID;
			record.COM_PORT = StartPoint.gui.MainDeviceList.get(i).myCOM_PORT;
			record.Baud_Rate = StartPoint.gui.MainDeviceList.get(i).myBAUD_RATE;
		
			record.SNMP_IP = StartPoint.gui.MainDeviceList.get(i).IP;
			record.SNMP_PASS = StartPoint.gui.MainDeviceList.get(i).Pass;
			record.Port = StartPoint.gui.MainDeviceList.get(i).Port;
			record.SerAddr = StartPoint.gui.MainDeviceList.get(i).SerAddr;
			record.DevName = StartPoint.gui.MainDeviceList.get(i).devName;
			
			OutObj.Devices.add(record);

			// These UI indexes are overwritten on every pass, so the values written are the
			// selection state when the loop ends.
			OutObj.SelDevice=StartPoint.gui.MyList.getSelectedIndex();
			OutObj.selTabIndex=StartPoint.gui.MainTab.getSelectedIndex();
			OutObj.RefrIndex = StartPoint.gui.comboRefrTime.getSelectedIndex();
			
    }  // END FOR	
		
		// The whole project is written as one object, and loadDevices reads it back with a single
		// readObject.
		out.writeObject(OutObj);		
		out.close();
	 
	
}// END saveDevices

	
	
/**
 * Returns the number of device records in the file. Deserialization happens first, so an
 * unreadable file throws before the current devices are touched.
 */
public final int loadDevices(String fileName) throws IOException, ClassNotFoundException {
		ObjectInputStream in = null;
		EnclObj InObj = new EnclObj();
		in = new ObjectInputStream(new BufferedInputStream (new FileInputStream(fileName)));
		InObj = (EnclObj) in.readObject();
		in.close();
		int size = InObj.Devices.size();
	
		
		// Stops and disconnects the existing devices before they are dropped, as newProject does.
		for (int j =0; j < StartPoint.gui.MainDeviceList.size(); j++ ) 
		{
		 StartPoint.gui.MainDeviceList.get(j).MyTimer.cancel();
		 StartPoint.gui.MainDeviceList.get(j).Disconnect();
		}	
		StartPoint.gui.MainDeviceList.clear();
		StartPoint.gui.MyModel.clear();
		
		for (int j=0; j < size; j++) 
		{
				    // DevType must be one of 0 to 12 so that each record adds exactly one device.
				    // Network types get IP, password and port, types 10 and 11 also get the serial
				    // address, and the USB types are built with no arguments.
				    switch(((MyObject)InObj.Devices.get(j)).DevType)
				    {
				    
				    case 0:
				     									StartPoint.gui.MainDeviceList.add(new LAN2RelayBoard_DAEnetIP2(	((MyObject)InObj.Devices.get(j)).SNMP_IP, 
																				((MyObject)InObj.Devices.get(j)).SNMP_PASS, 
																				((MyObject)InObj.Devices.get(j)).Port));
				    						  			  	    
				    break;
				    
				    case 1:	
				    								StartPoint.gui.MainDeviceList.add(new USB4RelayBoard());					   					    
					break;
					
				    case 2:	
				    								StartPoint.gui.MainDeviceList.add(new LAN4RelayBoard(	((MyObject)InObj.Devices.get(j)).SNMP_IP, 
								  																				((MyObject)InObj.Devices.get(j)).SNMP_PASS, 
								  																				((MyObject)InObj.Devices.get(j)).Port));

					break;
					
					case 3: 	
										 				StartPoint.gui.MainDeviceList.add(new USB8RelayBoard());						     
					break;
					
					case 4: 	
						StartPoint.gui.MainDeviceList.add(new LAN8RelayBoard_DAEnetIP1(	((MyObject)InObj.Devices.get(j)).SNMP_IP, 
																							((MyObject)InObj.Devices.get(j)).SNMP_PASS, 
																							((MyObject)InObj.Devices.get(j)).Port));
						break;
					
					case 5: 	
						StartPoint.gui.MainDeviceList.add(new LAN8RelayBoard_DAEnetIP2(	((MyObject)InObj.Devices.get(j)).SNMP_IP, 
																							((MyObject)InObj.Devices.get(j)).SNMP_PASS, 
																							((MyObject)InObj.Devices.get(j)).Port));		
						break;
						
					case 6: 	
						StartPoint.gui.MainDeviceList.add(new LAN12RelayBoard(	((MyObject)InObj.Devices.get(j)).SNMP_IP, 
																							((MyObject)InObj.Devices.get(j)).SNMP_PASS, 
																							((MyObject)InObj.Devices.get(j)).Port));		
						break;	
						
					case 7: 	
						 StartPoint.gui.MainDeviceList.add(new USB16RelayBoard_v1());
						 break;
						 
					case 8: 			
						 StartPoint.gui.MainDeviceList.add(new USB16RelayBoard_v2());
						 break;																				
						
					case 9: 			
						 StartPoint.gui.MainDeviceList.add(new LAN16RelayBoard(	((MyObject)InObj.Devices.get(j)).SNMP_IP, 
								 																		((MyObject)InObj.Devices.get(j)).SNMP_PASS, 
								 																		((MyObject)InObj.Devices.get(j)).Port));
						 break;
					
					case 10: 			
						StartPoint.gui.MainDeviceList.add(new LAN12RelayBoard_DAEnetIP3(	((MyObject)InObj.Devices.get(j)).SNMP_IP, 
																							((MyObject)InObj.Devices.get(j)).SNMP_PASS, 
																							((MyObject)InObj.Devices.get(j)).Port, ((MyObject)InObj.Devices.get(j)).SerAddr));
						break;
					
					
					
					case 11: 			
							StartPoint.gui.MainDeviceList.add(new LAN8RelayBoard_DAEnetIP3(	((MyObject)InObj.Devices.get(j)).SNMP_IP, 
																								((MyObject)InObj.Devices.get(j)).SNMP_PASS, 
																								((MyObject)InObj.Devices.get(j)).Port, ((MyObject)InObj.Devices.get(j)).SerAddr));
							break;
					
					case 12: 			
						  StartPoint.gui.MainDeviceList.add(new IP8Relay(				((MyObject)InObj.Devices.get(j)).SNMP_IP, 
																							((MyObject)InObj.Devices.get(j)).SNMP_PASS, 
																							((MyObject)InObj.Devices.get(j)).Port));
						break;	
																												
				     }
																																																																																		
									
	// get(j) is the device just added, because each case appends one element. The saved state is
	// copied onto it after construction.
	StartPoint.gui.MainDeviceList.get(j).devStatus= ((MyObject)InObj.Devices.get(j)).devStatus;
	StartPoint.gui.MainDeviceList.get(j).relStates = ((MyObject)InObj.Devices.get(j)).relStates;
	StartPoint.gui.MainDeviceList.get(j).relNames = ((MyObject)InObj.Devices.get(j)).relNames;
	
	StartPoint.gui.MainDeviceList.get(j).flagSettAllRelaysOn = ((MyObject)InObj.Devices.get(j)).flagSettAllRelaysOn;
	StartPoint.gui.MainDeviceList.get(j).flagSettAllRelaysOff = ((MyObject)InObj.Devices.get(j)).flagSettAllRelaysOff;
	StartPoint.gui.MainDeviceList.get(j).ReqForChange = ((MyObject)InObj.Devices.get(j)).ReqForChange;
	
	StartPoint.gui.MainDeviceList.get(j).tempStates = ((MyObject)InObj.Devices.get(j)).tempStates;
	StartPoint.gui.MainDeviceList.get(j).tempCountWeek = ((MyObject)InObj.Devices.get(j)).tempCountWeek;
	StartPoint.gui.MainDeviceList.get(j).tempCountCal = ((MyObject)InObj.Devices.get(j)).tempCountCal;
	
	StartPoint.gui.MainDeviceList.get(j).ControlStruct.relMode = ((MyObject)InObj.Devices.get(j)).relMode;
	StartPoint.gui.MainDeviceList.get(j).ControlStruct.SingleShootCounter = ((MyObject)InObj.Devices.get(j)).SingleShootCounter;
							
	StartPoint.gui.MainDeviceList.get(j).SequentialStruct.Position = ((MyObject)InObj.Devices.get(j)).Position;
	StartPoint.gui.MainDeviceList.get(j).SequentialStruct.Time = ((MyObject)InObj.Devices.get(j)).Time;
	StartPoint.gui.MainDeviceList.get(j).SequentialStruct.Playstate = ((MyObject)InObj.Devices.get(j)).Playstate;
	StartPoint.gui.MainDeviceList.get(j).SequentialStruct.Repeat = ((MyObject)InObj.Devices.get(j)).Repeat;
	StartPoint.gui.MainDeviceList.get(j).SequentialStruct.Program = ((MyObject)InObj.Devices.get(j)).Program;
	StartPoint.gui.MainDeviceList.get(j).SequentialStruct.Delay = ((MyObject)InObj.Devices.get(j)).Delay;

	StartPoint.gui.MainDeviceList.get(j).WeekStruct.lastSelectedRelayNumber = ((MyObject)InObj.Devices.get(j)).Week_lastSelectedRelayNumber;
	StartPoint.gui.MainDeviceList.get(j).WeekStruct.Enable = ((MyObject)InObj.Devices.get(j)).Week_Enable;
	
	StartPoint.gui.MainDeviceList.get(j).WeekStruct.On = ((MyObject)InObj.Devices.get(j)).On;
	StartPoint.gui.MainDeviceList.get(j).WeekStruct.Off = ((MyObject)InObj.Devices.get(j)).Off;
	StartPoint.gui.MainDeviceList.get(j).WeekStruct.On2 = ((MyObject)InObj.Devices.get(j)).On2;
	StartPoint.gui.MainDeviceList.get(j).WeekStruct.Off2 = ((MyObject)InObj.Devices.get(j)).Off2;
	StartPoint.gui.MainDeviceList.get(j).WeekStruct.flagOnOff = ((MyObject)InObj.Devices.get(j)).flagOnOff;
	
	StartPoint.gui.MainDeviceList.get(j).CalendarStruct.lastSelectedRelayNumber = ((MyObject)InObj.Devices.get(j)).Cal_lastSelectedRelayNumber;
	StartPoint.gui.MainDeviceList.get(j).CalendarStruct.CalendarSchedule = ((MyObject)InObj.Devices.get(j)).CalendarSchedule;
	
	StartPoint.gui.MainDeviceList.get(j).PulsStruct.OnPeriod = ((MyObject)InObj.Devices.get(j)).OnPeriod;
	StartPoint.gui.MainDeviceList.get(j).PulsStruct.OffPeriod = ((MyObject)InObj.Devices.get(j)).OffPeriod;
	StartPoint.gui.MainDeviceList.get(j).PulsStruct.tempMultiOn = ((MyObject)InObj.Devices.get(j)).tempMultiOn;
	StartPoint.gui.MainDeviceList.get(j).PulsStruct.tempMultiOff = ((MyObject)InObj.Devices.get(j)).tempMultiOff;
	StartPoint.gui.MainDeviceList.get(j).PulsStruct.enable = ((MyObject)InObj.Devices.get(j)).Puls_Enable;
	
	StartPoint.gui.MainDeviceList.get(j).PulsStruct.NPulses = ((MyObject)InObj.Devices.get(j)).NPulses;
	// tempNPulses is not stored in the file; it is seeded from the saved NPulses.
	StartPoint.gui.MainDeviceList.get(j).PulsStruct.tempNPulses = ((MyObject)InObj.Devices.get(j)).NPulses;									 								
									 								
	// The USB connection settings are restored here because the USB constructors take no
	// arguments.
	StartPoint.gui.MainDeviceList.get(j).myFTDI_ID = ((MyObject)InObj.Devices.get(j)).FTDI_ID;
	StartPoint.gui.MainDeviceList.get(j).myCOM_PORT = ((MyObject)InObj.Devices.get(j)).COM_PORT;
	StartPoint.gui.MainDeviceList.get(j).myBAUD_RATE = ((MyObject)InObj.Devices.get(j)).Baud_Rate;
	
														
														
	// The network fields are assigned again even for types that took them in their constructor, so
	// every device carries them.
	StartPoint.gui.MainDeviceList.get(j).IP = ((MyObject)InObj.Devices.get(j)).SNMP_IP; 
	StartPoint.gui.MainDeviceList.get(j).Pass = ((MyObject)InObj.Devices.get(j)).SNMP_PASS;
	StartPoint.gui.MainDeviceList.get(j).Port = ((MyObject)InObj.Devices.get(j)).Port;
	StartPoint.gui.MainDeviceList.get(j).SerAddr = ((MyObject)InObj.Devices.get(j)).SerAddr;
	StartPoint.gui.MainDeviceList.get(j).devName = ((MyObject)InObj.Devices.get(j)).DevName;				  			  		
			  
			  // The name is added to the model in the same order, so index j in MyList matches
			  // index j in MainDeviceList.
			  StartPoint.gui.MyModel.addElement(StartPoint.gui.MainDeviceList.get(j).devName);
			  
		}// AFTER ALL
		
		
		// The selection is restored only after all devices are in place, because these indexes
		// refer to the rebuilt list and model.
		StartPoint.gui.MyList.setSelectedIndex(InObj.SelDevice);
		StartPoint.gui.MainTab.setSelectedIndex(InObj.selTabIndex);
		StartPoint.gui.comboRefrTime.setSelectedIndex(InObj.RefrIndex);
		
		// openProject uses this count to decide whether to enable the main controls.
		return size;
	} // END loadDevices

}
