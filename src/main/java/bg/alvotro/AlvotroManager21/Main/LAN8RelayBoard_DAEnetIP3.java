/*
 * Drives an eight-relay network board over a TCP socket and implements the Device operations the
 * GUI calls. Connect and Reconnect open the socket with a five-second read timeout, ask the board
 * for its version and MAC, and report status 0 on success, 1 on a failed link, or 2 when the
 * license check rejects the MAC. Each request is prefixed with SerAddr and is sent as plain text
 * or RC4-encrypted with Pass, depending on whether Pass equals table entry 2667. Replies are read
 * byte by byte and decoded the same way. isVersion100, set during connection, makes later MAC and
 * relay reads skip decryption. ChangeSettingsPanel mirrors IP, Port, SerAddr and Pass into the
 * shared settings widgets.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Timer;

public class LAN8RelayBoard_DAEnetIP3  extends Device{
	/**
	 * Entry 11 of the board type table, matching devType 11 set in both constructors.
	 */
	private static  final String DefaultDevName = resources.Resources.boardTypes[11];

	// TCP communication management
	Socket clientSocket;
	/**
	 * Recreated for every request; only the plain-text path writes through it, but its checkError
	 * result decides in both paths whether a reply is read.
	 */
	PrintWriter outToServer;
	/**
	 * Rebuilt from Pass before each encrypted send, and rekeyed with initKey before the reply is
	 * decoded.
	 */
	Rc4Cipher rc4;

	private String SendCommand = null;
	/**
	 * True when the version reply equals table entry 3532; GetMAC and GetAllRelays then read
	 * replies as plain characters even when a password is set.
	 */
	private boolean isVersion100;
	/**
	 * Filled by SendRequest with up to 30 reply characters.
	 */
	char[] Answer = new char[30];

	/**
	 * Takes default IP, password, port and serial address from the string table.
	 */
	public LAN8RelayBoard_DAEnetIP3() { // Constructor
		this.relNumber = 8;
		
		relStates = new int[relNumber];
		relNames = new String[relNumber];
		ReqForChange = new int[relNumber];
		// Five slots per relay.
		tempStates = new int[relNumber][5];
	
		IP=StringTable.TextTable.text(3866);
		Pass=StringTable.TextTable.text(3880);
		Port=StringTable.TextTable.text(3886);
		SerAddr=StringTable.TextTable.text(3891);
		BuyItLink=StringTable.TextTable.text(3666);
		// Each default name is label 2774 followed by the 1-based relay number, so relay 0 gets
		// the suffix 1.
		for (int i = 0; i < relNumber; i++)
			relNames[i] = StringTable.TextTable.text(2774)+(i + 1);
		
		toSetWeekDay = new boolean[relNumber];
		for (int i = 0; i < relNumber; i++)
			toSetWeekDay[i] = true;

		this.imgName=StringTable.TextTable.text(3746);
		this.devType = 11;
		this.devInfo=StringTable.TextTable.text(3787);
		this.devName = DefaultDevName;
		
		ControlStruct = new ControlS(relNumber);
		WeekStruct = new WeekS(relNumber);
		SequentialStruct = new SequentialS();
		CalendarStruct = new CalendarS(relNumber);
		PulsStruct = new PulsS(relNumber);
		MyTimer = new Timer();
        // The timer starts with no delay, so scheduling comes last: every array and structure
        // above already exists when MyLoop first runs, and it then repeats every 100 ms.
        MyTimer.scheduleAtFixedRate(MyLoop, 0,100);
	}

	/**
	 * Uses the given connection values as they are; the rest of the setup matches the default
	 * constructor.
	 */
	public LAN8RelayBoard_DAEnetIP3(String IP, String Pass, String Port, String SerAddr) { // Constructor
		this.relNumber = 8;

		relStates = new int[relNumber];
		relNames = new String[relNumber];
		ReqForChange = new int[relNumber];
		tempStates = new int[relNumber][5];
	
		this.IP = IP;
		this.Pass = Pass;
		this.Port = Port;
		this.SerAddr = SerAddr;
		BuyItLink=StringTable.TextTable.text(3666);
		for (int i = 0; i < relNumber; i++)
			relNames[i] = StringTable.TextTable.text(2774)+(i + 1);
		
		toSetWeekDay = new boolean[relNumber];
		for (int i = 0; i < relNumber; i++)
			toSetWeekDay[i] = true;

		this.imgName=StringTable.TextTable.text(3746);
		this.devType =11;
		this.devInfo=StringTable.TextTable.text(3787);
		this.devName = DefaultDevName;
		
		ControlStruct = new ControlS(relNumber);
		WeekStruct = new WeekS(relNumber);
		SequentialStruct = new SequentialS();
		CalendarStruct = new CalendarS(relNumber);
		PulsStruct = new PulsS(relNumber);
		MyTimer = new Timer();
        MyTimer.scheduleAtFixedRate(MyLoop, 0,100);

	}

	@Override
	public final void Destroy(){
	}
	
	@Override
	public final void GetDeviceSettings() {
//		Nothing to be done		
	}

	/**
	 * Empty fields leave the current values unchanged. SettText1 carries IP, port and serial
	 * address as one joined string and is split back apart here.
	 */
	@Override
	public final void SetDeviceSettings() {
		if(!StartPoint.gui.DevNameText.getText().isEmpty()){
			StartPoint.gui.MyModel.set(StartPoint.gui.MyList.getSelectedIndex(), StartPoint.gui.DevNameText.getText());
			devName = StartPoint.gui.DevNameText.getText();
		}
		if(!StartPoint.gui.SettText1.getText().isEmpty()){
			IP=ParseIP();
			// ParsePort returns the typed port when it is numeric and otherwise falls back to the
			// current Port.
			if (StartPoint.appController.isNumeric(String.valueOf(ParsePort())))
				Port = String.valueOf(ParsePort());						
			SerAddr = ParseSerAddr();
		}
		if(!StartPoint.gui.SettText2.getText().isEmpty()){
			Pass = StartPoint.gui.SettText2.getText();
		}
	}

	@Override
	public final int Connect() {		
		try {
			// The Socket constructor connects immediately. A non-numeric Port throws
			// NumberFormatException here and gives status 1.
			clientSocket = new  Socket(IP, Integer.parseInt(Port));
			// Bounds every later blocking read to five seconds. A timeout surfaces as an
			// IOException in the request methods, which then report failure.
			clientSocket.setSoTimeout(5000);
		} catch (NumberFormatException e) {
			UpdateConStatPanel(1);
			ChangeSettingsPanel();
			return 1;
		} catch (UnknownHostException e) {
			UpdateConStatPanel(1);
			ChangeSettingsPanel();
			return 1;
		} catch (IOException e) {
			UpdateConStatPanel(1);
			ChangeSettingsPanel();
			return 1;
		}

		// GetVersion returns error text 2944 on any failure, and the check below tests for it.
		String InText = GetVersion();
		System.out.println(InText);
		// Set before GetMAC runs, because GetMAC chooses how to decode its reply from this flag.
		if (InText.equalsIgnoreCase(StringTable.TextTable.text(3532)))
			isVersion100=true;
		else
			isVersion100=false;
		if (InText.equalsIgnoreCase(StringTable.TextTable.text(2944))){
			try {clientSocket.close();} catch (IOException e) {}
			UpdateConStatPanel(1);
			ChangeSettingsPanel();
			return 1;
		}else{
			// The upper-cased MAC is compared in three two-character groups at positions 0, 3 and
			// 6, which skips the separators at 2 and 5. The groups are matched against the first
			// six characters of entry 2828.
			InText = GetMAC().toUpperCase();
			if (!InText.substring(0, 2).equalsIgnoreCase(StringTable.TextTable.text(2828).substring(0, 2))
					|| !InText.substring(3, 5).equalsIgnoreCase(StringTable.TextTable.text(2828).substring(2, 4))
					|| !InText.substring(6, 8).equalsIgnoreCase(StringTable.TextTable.text(2828).substring(4, 6))) {
																
				// The license check runs only when the prefix differs; a matching prefix goes
				// straight to status 0.
				LicenseVerifier myVeryfyer = new LicenseVerifier();
				// A 17-character MAC is six two-character groups with five separators; any other
				// length gives status 1.
				if (InText.length()!=17) {			
					UpdateConStatPanel(1);
					ChangeSettingsPanel();
					return 1;					
				} else {
					String LicensStatus = myVeryfyer.verify(InText);
					// Results 2835 or 2837 show message 21, and 2839 shows message 22; both give
					// status 2. Any other result falls through to status 0.
					if (LicensStatus.equalsIgnoreCase(StringTable.TextTable.text(2835)) || LicensStatus.equalsIgnoreCase(StringTable.TextTable.text(2837))){
						StartPoint.appController.showMessage(21, 0);
						UpdateConStatPanel(2);
						ChangeSettingsPanel();
						return 2;
					} else if (LicensStatus.equalsIgnoreCase(StringTable.TextTable.text(2839))){
						StartPoint.appController.showMessage(22, 0);
						UpdateConStatPanel(2);
						ChangeSettingsPanel();
						return 2;
					}
				}
			}
			UpdateConStatPanel(0);
			ChangeSettingsPanel();
			return 0;
		}	
	}

	@Override
	public final int Disconnect() {
		try {
			if (clientSocket != null)
				clientSocket.close();
		} catch (IOException e1) {
		}	
		// Always returns 2, whether or not a socket was open, and leaves the status panel
		// untouched.
		return 2;
	}

	@Override
	public final void PaintSettingsPanel() {		
	}

	@Override
	public final int Refresh() {
		return 0;
	}
		
	// The settings text holds IP, port and serial address joined by one separator
	private String ParseSerAddr(){
		// Takes the third part; when fewer than three parts exist, the current SerAddr is kept.
		try {
		return StartPoint.gui.SettText1.getText().split(StringTable.TextTable.text(3320))[2];
		} catch (ArrayIndexOutOfBoundsException ae) { return SerAddr; }
	}
	
	/**
	 * Takes the second part when it is numeric. When it is not numeric or is missing, it parses
	 * the current Port instead, which throws if Port itself is not numeric.
	 */
	private int ParsePort(){
		try {
		if(StartPoint.appController.isNumeric(StartPoint.gui.SettText1.getText().split(StringTable.TextTable.text(3320))[1]))
			return Integer.parseInt(StartPoint.gui.SettText1.getText().split(StringTable.TextTable.text(3320))[1]);
		else return Integer.parseInt(Port);			 
		} catch (ArrayIndexOutOfBoundsException ae) { return Integer.parseInt(Port); }
	}

	/**
	 * String.split always yields at least one element, so the first part needs no fallback.
	 */
	private String ParseIP(){
		return StartPoint.gui.SettText1.getText().split(StringTable.TextTable.text(3320))[0];
	}

	/**
	 * Sends SerAddr plus command 3655 and returns the reply without its first six and last two
	 * characters, or text 2944 on any failure.
	 */
	private final String GetVersion() {
		String InText=null;
		char [] InText100 = (char[]) null;		
		try {
			String SendCommand = SerAddr+StringTable.TextTable.text(3655);
			outToServer = new PrintWriter(clientSocket.getOutputStream( ),true );
			// A Pass equal to entry 2667 selects plain text; any other value selects RC4 with Pass
			// as key.
			if (Pass.equalsIgnoreCase(StringTable.TextTable.text(2667)))
				outToServer.write(SendCommand);
			else{
				rc4 = new Rc4Cipher(Pass);
				// The encrypted bytes go straight to the socket stream and bypass the writer.
				clientSocket.getOutputStream().write(rc4.crypt(SendCommand.getBytes()));
			}
			// checkError flushes the writer, so in plain mode the command reaches the socket only
			// here.
			if (!outToServer.checkError()){
				InputStream Inf=clientSocket.getInputStream();
				DataInputStream in = new DataInputStream(Inf);
				int Ibt;
				int k=0;
				int[] InputB = new int[50];
				char[] InputC = new char[50];
				
				// The first read blocks until a byte arrives or the timeout expires. The loop then
				// takes only bytes already available and stops as soon as none are waiting. A
				// reply longer than 50 bytes overflows the buffers, and the final catch turns that
				// into text 2944.
				Ibt = in.read();
				InputB[k] = Ibt;
				InputC[k] = (char)InputB[k];
				k++;
				while(in.available()>0){
					Ibt = in.read();
					InputB[k] = Ibt;
					InputC[k] = (char)InputB[k];
					k++;
				}
				if (Pass.equalsIgnoreCase(StringTable.TextTable.text(2667)))
					InText=new String(InputC);
				else{
					try{
						rc4.initKey(Pass.getBytes());
						InText= rc4.toText(InputB);
					}catch (Exception e) {}
					// If characters 2 to 5 of the decrypted text do not equal entry 3662, the raw
					// bytes are used as plain text. If decryption threw, InText is still null, and
					// the null access here ends in text 2944.
					if (!InText.substring(2,5).equalsIgnoreCase(StringTable.TextTable.text(3662))){
						InText= new String(InputC);
					}
				}
				return InText.substring(6,InText.length()-2);
			}
		} catch (NumberFormatException e) {
			return StringTable.TextTable.text(2944);
		} catch (UnknownHostException e) {
			return StringTable.TextTable.text(2944);
		} catch (IOException e) {
			return StringTable.TextTable.text(2944);
		} catch (Exception e) {
			return StringTable.TextTable.text(2944);
		}
		// Reached when checkError reports a write failure.
		return StringTable.TextTable.text(2944);	
	}

	/**
	 * Uses the same send path as GetVersion, then reads up to 30 characters into Answer. Returns
	 * true once that read returns, and false on a writer error or any exception.
	 */
	private boolean SendRequest(String CommSel){
		try {
			outToServer =new PrintWriter(clientSocket.getOutputStream( ),true );
			if (Pass.equalsIgnoreCase(StringTable.TextTable.text(2667)))
				outToServer.write(CommSel);
			else{
				rc4 = new Rc4Cipher(Pass);
				clientSocket.getOutputStream().write(rc4.crypt(CommSel.getBytes()));
			}
			if (outToServer.checkError()) 
				return false;
			else{
				// The read blocks until data arrives or the five-second timeout fires; a timeout
				// returns false through the IOException catch.
				BufferedReader inFromServer=new BufferedReader(new InputStreamReader(clientSocket.getInputStream( )));
				inFromServer.read(Answer);
				return true;
			}
		} catch (NumberFormatException e) {
			return false;
		} catch (UnknownHostException e) {
			return false;
		} catch (IOException e) {
			return false;
		} catch (Exception e) {
			return false;			
		}
	} 

	/**
	 * Acts only when this device is the one selected in the list.
	 */
	@Override
	public final void ChangeSettingsPanel() {
		// The index check prevents a get(-1) when nothing is selected.
		if(StartPoint.gui.MyList.getSelectedIndex()>=0 && this.equals(StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()))){			
			StartPoint.gui.SettLabel_Msg.setBounds(95, 30, 115, 20);
			StartPoint.gui.SettLabel_Msg1.setBounds(145, 55, 65, 20);
			StartPoint.gui.SettLab1.setBounds(5, 30, 90, 20);
			StartPoint.gui.SettLab1.setText(StringTable.TextTable.text(3589));
			StartPoint.gui.SettLab1.setVisible(true);
			
			StartPoint.gui.SettText1.setBounds(85, 30, 125, 20);
			// The joined text is written and then parsed back just below, so IP, Port and SerAddr
			// always match what the field shows.
			StartPoint.gui.SettText1.setText(IP+StringTable.TextTable.text(3320)+Port+StringTable.TextTable.text(3320)+SerAddr);
			
			IP=ParseIP();
			Port = String.valueOf(ParsePort());						
			SerAddr = ParseSerAddr();
			
			StartPoint.gui.SettLab2.setBounds(5, 55, 140, 20);
			StartPoint.gui.SettLab2.setText(StringTable.TextTable.text(3604));
			StartPoint.gui.SettLab2.setVisible(true);
			
			StartPoint.gui.SettText2.setBounds(145, 55, 65, 20);
			StartPoint.gui.SettText2.setText(Pass);
				
			StartPoint.gui.SettCombo2.setVisible(false);
			StartPoint.gui.SettCombo1.setVisible(false);	
			// Statuses 0, 1 and 4 show the values as read-only labels with button text 3339.
			// Statuses 2 and 3 show editable fields with button text 2796. Any other status
			// changes nothing.
			switch(this.devStatus){
			case 0:
				StartPoint.gui.SettText1.setVisible(false);
				StartPoint.gui.SettText2.setVisible(false);
				StartPoint.gui.SettLabel_Msg.setVisible(true);
				StartPoint.gui.SettLabel_Msg.setText(IP+StringTable.TextTable.text(3320)+Port+StringTable.TextTable.text(3320)+SerAddr);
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
				StartPoint.gui.SettLabel_Msg.setText(IP+StringTable.TextTable.text(3320)+Port+StringTable.TextTable.text(3320)+SerAddr);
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
				StartPoint.gui.SettLabel_Msg.setText(IP+StringTable.TextTable.text(3320)+Port+StringTable.TextTable.text(3320)+SerAddr);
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
				StartPoint.gui.SettLabel_Msg.setText(IP+StringTable.TextTable.text(3320)+Port+StringTable.TextTable.text(3320)+SerAddr);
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
				StartPoint.gui.SettLabel_Msg.setText(IP+StringTable.TextTable.text(3320)+Port+StringTable.TextTable.text(3320)+SerAddr);
				StartPoint.gui.SettLabel_Msg1.setText(Pass);
				StartPoint.gui.SettLabel_Msg1.setVisible(true);
				StartPoint.gui.SettText1.setEnabled(false);
				StartPoint.gui.SettText2.setEnabled(false);
				StartPoint.gui.conRelayBoard.setText(StringTable.TextTable.text(3339));
				break;
			default:
				break;
			}
		}			
	}

	/**
	 * Sends SerAddr plus command 3582 and returns characters 6 up to k-1, where k is the number of
	 * bytes read. For example, 24 bytes yield substring(6,23), which is 17 characters and passes
	 * the length check in Connect.
	 */
	private final String GetMAC() {
		String InText=null;
		char [] InText100 = (char[]) null;	
		
		try {
			String SendCommand = SerAddr+StringTable.TextTable.text(3582);
			outToServer = new PrintWriter(clientSocket.getOutputStream( ),true );
			if (Pass.equalsIgnoreCase(StringTable.TextTable.text(2667)))
				outToServer.write(SendCommand);
			else{
				rc4 = new Rc4Cipher(Pass);
				clientSocket.getOutputStream().write(rc4.crypt(SendCommand.getBytes()));
			}
			if (!outToServer.checkError()){
				InputStream Inf=clientSocket.getInputStream();
				DataInputStream in = new DataInputStream(Inf);
				int Ibt;
				int k=0;
				int[] InputB = new int[50];
				char[] InputC = new char[50];
				
				Ibt = in.read();
				InputB[k] = Ibt;
				InputC[k] = (char)InputB[k];
				k++;
				while(in.available()>0){
					Ibt = in.read();
					InputB[k] = Ibt;
					InputC[k] = (char)InputB[k];
					k++;
				}
				// Skips decryption when the password is entry 2667 or when the board reported
				// version 3532.
				if (Pass.equalsIgnoreCase(StringTable.TextTable.text(2667)) || isVersion100)
					InText=new String(InputC);
				else{
					try{
						rc4.initKey(Pass.getBytes());
						InText= rc4.toText(InputB);
					}catch (Exception e) {}
				}
				return InText.substring(6,k-1);
			}
		} catch (NumberFormatException e) {
			return StringTable.TextTable.text(2944);
		} catch (UnknownHostException e) {
			return StringTable.TextTable.text(2944);
		} catch (IOException e) {
			return StringTable.TextTable.text(2944);
		} catch (Exception e) {
			return StringTable.TextTable.text(2944);
		}
		return StringTable.TextTable.text(2944);
	}
	
	/**
	 * Returns a fresh array with status 4 on success. On any exception it sets status 1 and
	 * returns the last stored this.relStates. Returns null when the writer reports an error.
	 */
	@Override
	public final int[] GetAllRelays() {
		int[] relStates = new int[relNumber];
		
		String InText=null;
		
		try {
			String SendCommand=SerAddr+StringTable.TextTable.text(3539);
			outToServer = new PrintWriter(clientSocket.getOutputStream( ),true );
			if (Pass.equalsIgnoreCase(StringTable.TextTable.text(2667)))
				outToServer.write(SendCommand);
			else{
				rc4 = new Rc4Cipher(Pass);
				
				clientSocket.getOutputStream().write(rc4.crypt(SendCommand.getBytes()));
			}
			if (outToServer.checkError()) 
				return null;
			else{
				InputStream Inf=clientSocket.getInputStream();
				DataInputStream in = new DataInputStream(Inf);
				int Ibt;
				int k=0;
				// Eleven bytes hold the two hex pairs read at positions 6 to 10.
				int[] InputB = new int[11];
				char[] InputC = new char[11];
				
				Ibt = in.read();
				InputB[k] = Ibt;
				InputC[k] = (char)InputB[k];
				k++;
				while(in.available()>0){
					Ibt = in.read();
					InputB[k] = Ibt;
					InputC[k] = (char)InputB[k];
					k++;
				}
				
				
				if (Pass.equalsIgnoreCase(StringTable.TextTable.text(2667)) || isVersion100)
					InText=new String(InputC);
				else{
					try{
						rc4.initKey(Pass.getBytes());
						InText= rc4.toText(InputB);
					}catch (Exception e) {}
				}
				// Relay states are the hex byte at 8..10, highest bit is the last relay
				int StorB= Integer.parseInt(InText.substring(8,10),16);
				// This pair must also parse as hex; otherwise the whole read fails with status 1.
				int NeedS=Integer.parseInt(InText.substring(6,8),16);
				// The mask steps 128, 64 … 1, and step i writes relay 7-i. For example, a byte of
				// 0x81 (129) sets relays 7 and 0 on and all others off.
				short relS = 128;
				for (int i=0; i<relNumber;i++){				
					if ((StorB & relS) == 0)
						relStates[relNumber-i-1]=0;
					else
						relStates[relNumber-i-1]=1;
					relS /=2;
				}
				
			}
		} catch (NumberFormatException e) { UpdateConStatPanel(1); ChangeSettingsPanel(); return this.relStates;
		} catch (UnknownHostException e) { UpdateConStatPanel(1); ChangeSettingsPanel(); return this.relStates;
		} catch (IOException e) { UpdateConStatPanel(1); ChangeSettingsPanel(); return this.relStates;
		} catch (Exception e) { UpdateConStatPanel(1); ChangeSettingsPanel(); return this.relStates;
		}
		
		UpdateConStatPanel(4);
		ChangeSettingsPanel();
		return relStates;
	}

	/**
	 * Builds the command from the stored this.relStates: relays 7 to 4 and relays 3 to 0 each
	 * become one four-bit value.
	 */
	@Override
	public final void SetAllRelays(int[] relStates) {		
		// Maps a four-bit value 0 to 15 to the text code sent for that group of relays.
		String ReferenceS [] = new String [] {StringTable.TextTable.text(2667), StringTable.TextTable.text(2309), StringTable.TextTable.text(2835), StringTable.TextTable.text(2837), StringTable.TextTable.text(2839), StringTable.TextTable.text(3624), 
				StringTable.TextTable.text(3626), StringTable.TextTable.text(3628), StringTable.TextTable.text(3630), StringTable.TextTable.text(3632), StringTable.TextTable.text(3634), StringTable.TextTable.text(3636), StringTable.TextTable.text(3638), 
				StringTable.TextTable.text(3640), StringTable.TextTable.text(3642), StringTable.TextTable.text(3644)};
		String Bin = "";
		String Bin1 = "";
		// Each group appends entry 2309 for an on relay and 2667 for an off one, highest relay
		// first, and the result is parsed as base 2. For example, if relays 3..0 read 1001, Bin
		// becomes 9 and selects ReferenceS[9].
		for (int i=0; i<4; i++){
			if (this.relStates[3-i]==1)
				Bin =Bin + StringTable.TextTable.text(2309);
			else 
				Bin =Bin + StringTable.TextTable.text(2667);
			if (this.relStates[7-i]==1)
				Bin1 =Bin1 + StringTable.TextTable.text(2309);
			else 
				Bin1 =Bin1 + StringTable.TextTable.text(2667);
		}
		Bin = String.valueOf(Integer.parseInt(Bin,2));
		Bin1 = String.valueOf(Integer.parseInt(Bin1,2));
		// Sends SerAddr, entry 3646, the code for relays 7 to 4, the code for relays 3 to 0, then
		// entry 3653. Sets status 4 when SendRequest succeeds and 1 otherwise.
		if (SendRequest(SerAddr+StringTable.TextTable.text(3646)+String.valueOf(ReferenceS[Integer.parseInt(Bin1)])+String.valueOf(ReferenceS[Integer.parseInt(Bin)])
				+StringTable.TextTable.text(3653)
				)){	
			UpdateConStatPanel(4);
			ChangeSettingsPanel();
			
		}else{
			UpdateConStatPanel(1);
			ChangeSettingsPanel();
		}
	}
		
	@Override
	public final int GetSingleRelay(int num) {		
		return 0;
	}

	@Override
	public final void SetSingleRelay(int num, int state) {
		
	}

	@Override
	public final void ScanForDevices() {
		
	}

	/**
	 * Shows status 1 while the old socket is closed and a new one is opened. The version, MAC and
	 * license steps then repeat those of Connect with the same return codes.
	 */
	@Override
	public final int Reconnect() {
		UpdateConStatPanel(1);
		ChangeSettingsPanel();

		try {
			if (clientSocket != null) clientSocket.close();
			clientSocket = new  Socket(IP, Integer.parseInt(Port));
			clientSocket.setSoTimeout(5000);
		} catch (NumberFormatException e) {
			UpdateConStatPanel(1);
			ChangeSettingsPanel();
			return 1;
		} catch (UnknownHostException e) {
			UpdateConStatPanel(1);
			ChangeSettingsPanel();
			return 1;
		} catch (IOException e) {
			UpdateConStatPanel(1);
			ChangeSettingsPanel();
			return 1;
		}
		String InText = GetVersion();	
		if (InText.equalsIgnoreCase(StringTable.TextTable.text(3532)))
			isVersion100=true;
		else
			isVersion100=false;
		if (InText.equalsIgnoreCase(StringTable.TextTable.text(2944))){
			try {clientSocket.close();} catch (IOException e) {}
			UpdateConStatPanel(1);
			ChangeSettingsPanel();
			return 1;
		}else{
			InText = GetMAC().toUpperCase();
			int i = InText.length();
			if (!InText.substring(0, 2).equalsIgnoreCase(StringTable.TextTable.text(2828).substring(0, 2))
				|| !InText.substring(3, 5).equalsIgnoreCase(StringTable.TextTable.text(2828).substring(2, 4))
				|| !InText.substring(6, 8).equalsIgnoreCase(StringTable.TextTable.text(2828).substring(4, 6))) {												
				LicenseVerifier myVeryfyer = new LicenseVerifier();
				if (InText.length()!=17) {			
					UpdateConStatPanel(1);
					ChangeSettingsPanel();
					return 1;					
				} else {
					String LicensStatus = myVeryfyer.verify(InText);
					if (LicensStatus.equalsIgnoreCase(StringTable.TextTable.text(2835)) || LicensStatus.equalsIgnoreCase(StringTable.TextTable.text(2837))){
						StartPoint.appController.showMessage(21, 0);
						UpdateConStatPanel(2);
						ChangeSettingsPanel();
						return 2;
					} else if (LicensStatus.equalsIgnoreCase(StringTable.TextTable.text(2839))){
						StartPoint.appController.showMessage(22, 0);
						UpdateConStatPanel(2);
						ChangeSettingsPanel();
						return 2;
					}
				}
			}
			UpdateConStatPanel(0);
			ChangeSettingsPanel();
			return 0;
		}		
	}

}
