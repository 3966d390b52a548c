/*
 * Drives a 12-relay network board over one TCP socket. Connect or Reconnect opens the socket,
 * reads the firmware version and the MAC address, and may pass the MAC to LicenseVerifier before
 * returning a status code. Each request is the serial address plus a command string from
 * TextTable. It goes out as plain text when Pass equals one fixed table entry, and through
 * Rc4Cipher keyed with Pass otherwise. GetAllRelays turns three hex digits of the reply into relay
 * states, and SetAllRelays encodes relStates back into three table entries. Address, port and
 * serial address are edited together in the single SettText1 field, joined by a separator.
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

import StringTable.TextTable;
import resources.Resources;

/**
 * Both constructors fix relNumber at 12. Relay index i maps to bit i%4 of hex digit i/4, counting
 * digits from the lowest, so indices 0..3 form the low digit and 8..11 the high one.
 */
public class LAN12RelayBoard_DAEnetIP3 extends Device
{
    /**
     * Taken from slot 10 of Resources.boardTypes, the same number the constructors assign to
     * devType.
     */
    private static final String                 DEFAULT_DEVICE_NAME = Resources.boardTypes[10];
    
    /**
     * Set from the version reply on each Connect or Reconnect. When true, GetMAC and GetAllRelays
     * read replies as raw text even if a password is set, while commands are still encrypted.
     */
    private boolean                             isVersion100;
    /**
     * The one connection shared by every request method. It is opened with a 5000 ms read timeout
     * in Connect and Reconnect, so a silent board makes reads fail with SocketTimeoutException, an
     * IOException, instead of blocking.
     */
    Socket                                      clientSocket;
    /**
     * Rebuilt around the socket's output stream on each request. Its checkError() flushes the
     * writer and reports whether any write failed.
     */
    PrintWriter                                 outToServer;
    /**
     * Recreated for every encrypted send, then re-keyed with initKey before the reply is decoded,
     * so decoding starts from a freshly keyed state.
     */
    Rc4Cipher                                   rc4;
    private String                              SendCommand         = null;
    /**
     * Receives up to 30 chars from SendRequest's single read. The content is not inspected; a
     * successful read is what counts as success.
     */
    char[]                                      Answer              = new char[30];
    
    
    
    
    /**
     * Builds a board from the text-table defaults for IP, password, port and serial address. It
     * starts polling immediately, so the object is live as soon as construction returns.
     */
    public LAN12RelayBoard_DAEnetIP3()
    {
        relNumber = 12;
        relStates = new int[relNumber];
        relNames = new String[relNumber];
        ReqForChange = new int[relNumber];
        // Five slots per relay, allocated here so each relay has its own row from the start.
        tempStates = new int[relNumber][5];
        IP = TextTable.text(3866);
        Pass = TextTable.text(3880);
        Port = TextTable.text(3886);
        SerAddr = TextTable.text(3891);
        BuyItLink = TextTable.text(3900);
        
        // Default names are a fixed table prefix followed by the relay number 1..12, not the
        // 0-based index.
        for (int i = 0; i < relNumber; i++)
            relNames[i] = TextTable.text(2774) + (i + 1);
            
        // Every relay starts with its week-day flag set.
        toSetWeekDay = new boolean[relNumber];
        for (int i = 0; i < relNumber; i++)
            toSetWeekDay[i] = true;
            
        imgName = TextTable.text(3981);
        devType = 10;
        devInfo = TextTable.text(4023);
        devName = DEFAULT_DEVICE_NAME;
        ControlStruct = new Device.ControlS(relNumber);
        WeekStruct = new Device.WeekS(relNumber);
        SequentialStruct = new Device.SequentialS();
        CalendarStruct = new Device.CalendarS(relNumber);
        PulsStruct = new Device.PulsS(relNumber);
        MyTimer = new Timer();
        // MyLoop runs on MyTimer's background thread every 100 ms, starting at once. Fields
        // written here and by GUI-driven calls are therefore shared with that thread.
        MyTimer.scheduleAtFixedRate(MyLoop, 0L, 100L);
    }
    
    
    
    
    /**
     * Same setup as the no-arg constructor, but connection settings come from the caller; only
     * BuyItLink still comes from the text table.
     */
    public LAN12RelayBoard_DAEnetIP3(String ipAddr, String Passwd, String dPort, String serAddress)
    {
        relNumber = 12;
        relStates = new int[relNumber];
        relNames = new String[relNumber];
        ReqForChange = new int[relNumber];
        tempStates = new int[relNumber][5];
        IP = ipAddr;
        Pass = Passwd;
        Port = dPort;
        SerAddr = serAddress;
        BuyItLink = TextTable.text(3900);
        
        for (int i = 0; i < relNumber; i++)
            relNames[i] = TextTable.text(2774) + (i + 1);
            
        toSetWeekDay = new boolean[relNumber];
        for (int i = 0; i < relNumber; i++)
            toSetWeekDay[i] = true;
            
        imgName = TextTable.text(3981);
        devType = 10;
        devInfo = TextTable.text(4023);
        devName = DEFAULT_DEVICE_NAME;
        ControlStruct = new Device.ControlS(relNumber);
        WeekStruct = new Device.WeekS(relNumber);
        SequentialStruct = new Device.SequentialS();
        CalendarStruct = new Device.CalendarS(relNumber);
        PulsStruct = new Device.PulsS(relNumber);
        MyTimer = new Timer();
        MyTimer.scheduleAtFixedRate(MyLoop, 0L, 100L);
    }
    
    
    
    
    
    
    
    
    
    
    
    
    
    /**
     * Sends one command and waits for one reply. It returns true only if the write reported no
     * error and a read completed; any exception, including a read timeout, yields false.
     * SetAllRelays uses the result to pick the status.
     */
    private boolean SendRequest(String command)
    {
        try
        {
            outToServer = new PrintWriter(clientSocket.getOutputStream(), true);
            // The plain path writes through the PrintWriter. The encrypted path writes the
            // ciphered bytes straight to the socket stream, bypassing the writer.
            if (Pass.equalsIgnoreCase(TextTable.text(2667)))
                outToServer.write(command);
            else
            {
                rc4 = new Rc4Cipher(Pass);
                clientSocket.getOutputStream().write(rc4.crypt(command.getBytes()));
            }
            // Checked before reading, so a failed write never waits on the 5 s read timeout.
            if (outToServer.checkError())
                return false;
            // A new BufferedReader wraps the stream on each call. The single read returns whatever
            // has arrived, up to 30 chars, and blocks until at least one char comes or the timeout
            // fires.
            new BufferedReader(new InputStreamReader(clientSocket.getInputStream())).read(Answer);
            return true;
        }
        catch (NumberFormatException | UnknownHostException e) {
            return false;
        }
        catch (IOException e) {
            return false;
        }
        catch (Exception e) {}
        return false;
    }
    
    /**
     * Field 0 of SettText1 split on the table separator. String.split treats that separator as a
     * regular expression.
     */
    private String ParseIP()
    {
        return StartPoint.gui.SettText1.getText().split(TextTable.text(3320))[0];
    }
    
    /**
     * Field 1 of SettText1 if it is numeric, otherwise the stored Port. For example
     * "host<sep>8080<sep>addr" gives 8080, while "host" alone triggers the index exception and
     * falls back to Integer.parseInt(Port).
     */
    private int ParsePort()
    {
        try
        {
            if (StartPoint.appController.isNumeric(StartPoint.gui.SettText1.getText().split(TextTable.text(3320))[1]))
                return Integer.parseInt(StartPoint.gui.SettText1.getText().split(TextTable.text(3320))[1]);
            return Integer.parseInt(Port);
        }
        catch (ArrayIndexOutOfBoundsException e) {}
        return Integer.parseInt(Port);
    }
    
    /**
     * Field 2 of SettText1, or the stored SerAddr when the text has fewer than three fields.
     */
    private String ParseSerAddr()
    {
        try
        {
            return StartPoint.gui.SettText1.getText().split(TextTable.text(3320))[2];
        }
        catch (ArrayIndexOutOfBoundsException e) {}
        return SerAddr;
    }
    
    
    
    
    /**
     * Sends the version command and returns the version text, or the 2944 error text on any
     * failure. Connect and Reconnect compare against that error text to detect a dead link.
     */
    private final String GetVersion()
    {
        String Ans = null;char[] ReadAnswer = (char[])null;
        try
        {
            String SendCommand = SerAddr + TextTable.text(3655);
            
            outToServer = new PrintWriter(clientSocket.getOutputStream(), true);
            if (Pass.equalsIgnoreCase(TextTable.text(2667)))
                outToServer.write(SendCommand);
            else
            {
                rc4 = new Rc4Cipher(Pass);
                clientSocket.getOutputStream().write(rc4.crypt(SendCommand.getBytes()));
            }
            if (!outToServer.checkError())
            {
                InputStream clientSocketInStream = clientSocket.getInputStream();
                DataInputStream clientSocketInData = new DataInputStream(clientSocketInStream);
                // The reply is capped at 14 bytes. A longer reply overruns the array, and the
                // catch-all turns that into the error text.
                int[] EnAnswer = new int[14+0];
                EnAnswer[0] = clientSocketInData.read();
                ReadAnswer = new char[14+0];
                ReadAnswer[0] = ((char)EnAnswer[0]);
                int count = 1;
                // The first read blocks; after it, only bytes already buffered are taken, so a
                // reply split across packets is truncated at the gap.
                while (clientSocketInData.available() > 0)
                {
                    EnAnswer[count] = clientSocketInData.read();
                    ReadAnswer[count] = ((char)EnAnswer[count]);
                    count++;
                }
                // In plain mode the whole 14-char array becomes the string, with unused slots left
                // as '\0'. Its length is therefore always 14.
                if (Pass.equalsIgnoreCase(TextTable.text(2667)))
                    Ans = new String(ReadAnswer);
                else
                {
                    try
                    {
                        // If decoding throws, Ans stays null, and the substring call below fails
                        // into the catch-all, returning the error text.
                        rc4.initKey(Pass.getBytes());
                        Ans = rc4.toText(EnAnswer);
                    }
                    catch (Exception e) {}
                    // When the decoded chars 2..4 do not match the expected table entry, the raw
                    // bytes are used instead. This lets a board that answers unencrypted still be
                    // read.
                    if (!Ans.substring(2, 5).equalsIgnoreCase(TextTable.text(3662)))
                        Ans = new String(ReadAnswer);
                }
                // Drops the first six chars and the last two. On a 14-char plain answer this keeps
                // chars 6..11, six chars in all.
                return Ans.substring(6, Ans.length() - 2);
            }
        }
        catch (NumberFormatException e) {
            return TextTable.text(2944);
        }
        catch (UnknownHostException e) {
            return TextTable.text(2944);
        }
        catch (IOException e) {
            return TextTable.text(2944);
        }
        catch (Exception e) {}
        return TextTable.text(2944);
    }
    
    
    
    
    
    
    
    
    /**
     * Returns 0 when connected, 1 when the socket or version query fails, and 2 when the license
     * check rejects the board. Each of these codes is also passed to UpdateConStatPanel before the
     * panel is redrawn.
     */
    @Override
    public final int Connect()
    {
        // The panel is set to status 1 before the blocking socket open, then set again on each
        // exit path.
        UpdateConStatPanel(1);
        ChangeSettingsPanel();
        try
        {
            clientSocket = new Socket(IP, Integer.parseInt(Port));
            clientSocket.setSoTimeout(5000);
        }
        catch (NumberFormatException e)
        {
            UpdateConStatPanel(1);
            ChangeSettingsPanel();
            return 1;
        }
        catch (UnknownHostException e)
        {
            UpdateConStatPanel(1);
            ChangeSettingsPanel();
            return 1;
        }
        catch (IOException e)
        {
            UpdateConStatPanel(1);
            ChangeSettingsPanel();
            return 1;
        }
        String DeviceVersion = GetVersion();
        // Must be set before GetMAC, because GetMAC uses it to choose between raw and decoded
        // replies.
        isVersion100 = DeviceVersion.equalsIgnoreCase(TextTable.text(3532));
        // A version query that failed closes the new socket again, so a half-opened connection is
        // not left in clientSocket.
        if (DeviceVersion.equalsIgnoreCase(TextTable.text(2944)))
        {
            try
            {
                clientSocket.close();
            }
            catch (IOException e) {}
            UpdateConStatPanel(1);
            ChangeSettingsPanel();
            return 1;
        }
        String DeviceMAC = GetMAC();
        DeviceMAC = DeviceMAC.toUpperCase();
        // Compares MAC chars 0-1, 3-4 and 6-7 with the three two-char pairs of table entry 2828.
        // Chars 2 and 5 are skipped as separators, so only the first three octets are checked.
        if ((!DeviceMAC.substring(0, 2).equalsIgnoreCase(TextTable.text(2828).substring(0, 2))) || (!DeviceMAC.substring(3, 5).equalsIgnoreCase(TextTable.text(2828).substring(2, 4))) || (!DeviceMAC.substring(6, 8).equalsIgnoreCase(TextTable.text(2828).substring(4, 6))))
        {
            LicenseVerifier iMAC = new LicenseVerifier();
            // Six two-digit groups with five separators make 17 chars. Any other length ends the
            // attempt with status 1 before LicenseVerifier is called.
            if (DeviceMAC.length() != 17)
            {
                UpdateConStatPanel(1);
                ChangeSettingsPanel();
                return 1;
            }
            String reply = iMAC.verify(DeviceMAC);
            // Two reply values lead to message 21 and one to message 22, each returning 2. Any
            // other reply falls through to the connected result below.
            if ((reply.equalsIgnoreCase(TextTable.text(2835))) || (reply.equalsIgnoreCase(TextTable.text(2837))))
            {
                StartPoint.appController.showMessage(21, 0);
                UpdateConStatPanel(2);
                ChangeSettingsPanel();
                return 2;
            }
            if (reply.equalsIgnoreCase(TextTable.text(2839)))
            {
                StartPoint.appController.showMessage(22, 0);
                UpdateConStatPanel(2);
                ChangeSettingsPanel();
                return 2;
            }
        }
        UpdateConStatPanel(0);
        ChangeSettingsPanel();
        return 0;
    }
    
    
    
    
    /**
     * Closes the socket if one was ever opened and always reports status 2. clientSocket keeps the
     * closed socket; Reconnect closes it again, which has no effect on an already closed Socket.
     */
    @Override
    public final int Disconnect()
    {
        try
        {
            if (clientSocket != null) {
                clientSocket.close();
            }
        }
        catch (IOException e) {}
        UpdateConStatPanel(2);
        ChangeSettingsPanel();
        return 2;
    }
    
    
    
    
    @Override
    public final void GetDeviceSettings() {}
    

    @Override
    public final void PaintSettingsPanel() {}
    

    @Override
    public final int Refresh()
    {
        return 0;
    }
    
    
    
    
    /**
     * Copies the GUI fields into the device. An empty field leaves its setting unchanged, so
     * clearing the password box does not erase Pass.
     */
    @Override
    public final void SetDeviceSettings()
    {
        if (!StartPoint.gui.DevNameText.getText().isEmpty())
        {
            // Renames the entry at the selected list index, which assumes this device is the
            // selected one.
            StartPoint.gui.MyModel.set(StartPoint.gui.MyList.getSelectedIndex(), StartPoint.gui.DevNameText.getText());
            devName = StartPoint.gui.DevNameText.getText();
        }
        if (!StartPoint.gui.SettText1.getText().isEmpty())
        {
            // IP, Port and SerAddr are re-read from the combined SettText1 text. Port becomes the
            // string form of ParsePort's result, which is the previous Port when the typed one is
            // not numeric.
            IP = ParseIP();
            if (StartPoint.appController.isNumeric(String.valueOf(ParsePort()))) {
                Port = String.valueOf(ParsePort());
            }
            SerAddr = ParseSerAddr();
        }
        if (!StartPoint.gui.SettText2.getText().isEmpty()) {
            Pass = StartPoint.gui.SettText2.getText();
        }
    }
    
    
    
    
    
    /**
     * Lays out and fills the shared settings widgets, but only when the selected list entry is
     * this device; otherwise it does nothing.
     */
    @Override
    public final void ChangeSettingsPanel()
    {
        if (StartPoint.gui.MyList.getSelectedIndex() >= 0) {
            if (this.equals(StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex())))
            {
                StartPoint.gui.SettLabel_Msg.setBounds(95, 30, 115, 20);
                StartPoint.gui.SettLabel_Msg1.setBounds(145, 55, 65, 20);
                
                StartPoint.gui.SettLab1.setBounds(5, 30, 90, 20);
                StartPoint.gui.SettLab1.setText(TextTable.text(3589));
                StartPoint.gui.SettLab1.setVisible(true);
                StartPoint.gui.SettText1.setBounds(85, 30, 125, 20);
                // Writes IP, Port and SerAddr joined by the separator, the same layout the Parse
                // methods split.
                StartPoint.gui.SettText1.setText(new StringBuilder(String.valueOf(IP)).append(TextTable.text(3320)).append(Port).append(TextTable.text(3320)).append(SerAddr).toString());
                
                // Parses back the text just written, so the fields pass through the same
                // split-and-fallback rules as user input.
                IP = ParseIP();
                Port = String.valueOf(ParsePort());
                SerAddr = ParseSerAddr();
                
                StartPoint.gui.SettLab2.setBounds(5, 55, 140, 20);
                StartPoint.gui.SettLab2.setText(TextTable.text(3604));
                StartPoint.gui.SettLab2.setVisible(true);
                StartPoint.gui.SettText2.setBounds(145, 55, 65, 20);
                StartPoint.gui.SettText2.setText(Pass);
                
                StartPoint.gui.SettCombo2.setVisible(false);
                StartPoint.gui.SettCombo1.setVisible(false);
                // devStatus 0, 1 and 4 hide the text boxes, show the values as read-only labels
                // and set the button to entry 3339. Statuses 2 and 3 show editable boxes and set
                // entry 2796. Any other value leaves visibility and button text unchanged.
                switch (devStatus)
                {
                    case 1: 
                        StartPoint.gui.SettText1.setVisible(false);
                        StartPoint.gui.SettText2.setVisible(false);
                        StartPoint.gui.SettLabel_Msg.setVisible(true);
                        StartPoint.gui.SettLabel_Msg.setText(new StringBuilder(String.valueOf(IP)).append(TextTable.text(3320)).append(Port).append(TextTable.text(3320)).append(SerAddr).toString());
                        StartPoint.gui.SettLabel_Msg1.setText(Pass);
                        StartPoint.gui.SettLabel_Msg1.setVisible(true);
                        
                        StartPoint.gui.SettText1.setEnabled(false);
                        StartPoint.gui.SettText2.setEnabled(false);
                        StartPoint.gui.conRelayBoard.setText(TextTable.text(3339));
                        break;
                    case 4: 
                        StartPoint.gui.SettText1.setVisible(false);
                        StartPoint.gui.SettText2.setVisible(false);
                        StartPoint.gui.SettLabel_Msg.setVisible(true);
                        StartPoint.gui.SettLabel_Msg.setText(new StringBuilder(String.valueOf(IP)).append(TextTable.text(3320)).append(Port).append(TextTable.text(3320)).append(SerAddr).toString());
                        StartPoint.gui.SettLabel_Msg1.setText(Pass);
                        StartPoint.gui.SettLabel_Msg1.setVisible(true);
                        
                        StartPoint.gui.SettText1.setEnabled(false);
                        StartPoint.gui.SettText2.setEnabled(false);
                        StartPoint.gui.conRelayBoard.setText(TextTable.text(3339));
                        break;
                    case 0: 
                        StartPoint.gui.SettText1.setVisible(false);
                        StartPoint.gui.SettText2.setVisible(false);
                        StartPoint.gui.SettLabel_Msg.setVisible(true);
                        StartPoint.gui.SettLabel_Msg.setText(new StringBuilder(String.valueOf(IP)).append(TextTable.text(3320)).append(Port).append(TextTable.text(3320)).append(SerAddr).toString());
                        StartPoint.gui.SettLabel_Msg1.setText(Pass);
                        StartPoint.gui.SettLabel_Msg1.setVisible(true);
                        
                        StartPoint.gui.SettText1.setEnabled(false);
                        StartPoint.gui.SettText2.setEnabled(false);
                        StartPoint.gui.conRelayBoard.setText(TextTable.text(3339));
                        break;
                    case 2: 
                        StartPoint.gui.SettText1.setVisible(true);
                        StartPoint.gui.SettText2.setVisible(true);
                        StartPoint.gui.SettLabel_Msg.setVisible(false);
                        StartPoint.gui.SettLabel_Msg.setText(new StringBuilder(String.valueOf(IP)).append(TextTable.text(3320)).append(Port).append(TextTable.text(3320)).append(SerAddr).toString());
                        StartPoint.gui.SettLabel_Msg1.setText(Pass);
                        StartPoint.gui.SettLabel_Msg1.setVisible(false);
                        
                        StartPoint.gui.SettText1.setEnabled(true);
                        StartPoint.gui.SettText2.setEnabled(true);
                        StartPoint.gui.conRelayBoard.setText(TextTable.text(2796));
                        break;
                    case 3: 
                        StartPoint.gui.SettText1.setVisible(true);
                        StartPoint.gui.SettText2.setVisible(true);
                        StartPoint.gui.SettLabel_Msg.setVisible(false);
                        StartPoint.gui.SettLabel_Msg.setText(new StringBuilder(String.valueOf(IP)).append(TextTable.text(3320)).append(Port).append(TextTable.text(3320)).append(SerAddr).toString());
                        StartPoint.gui.SettLabel_Msg1.setText(Pass);
                        StartPoint.gui.SettLabel_Msg1.setVisible(false);
                        
                        StartPoint.gui.SettText1.setEnabled(true);
                        StartPoint.gui.SettText2.setEnabled(true);
                        StartPoint.gui.conRelayBoard.setText(TextTable.text(2796));
                    }
            }
        }
    }
    
    
    
    /**
     * Sends the MAC command and returns the MAC text, or the 2944 error text on any failure.
     * Unlike GetVersion, it does not fall back to the raw bytes when decoding looks wrong.
     */
    private final String GetMAC()
    {
        String Ans = null;char[] ReadAnswer = (char[])null;
        try
        {
            String SendCommand = SerAddr + TextTable.text(3582);
            
            outToServer = new PrintWriter(clientSocket.getOutputStream(), true);
            if (Pass.equalsIgnoreCase(TextTable.text(2667))) {
                outToServer.write(SendCommand);
            } else {
                rc4 = new Rc4Cipher(Pass);
                clientSocket.getOutputStream().write(rc4.crypt(SendCommand.getBytes()));
            }
            if (!outToServer.checkError())
            {
                InputStream clientSocketInStream = clientSocket.getInputStream();
                DataInputStream clientSocketInData = new DataInputStream(clientSocketInStream);
                // The reply is capped at 50 bytes; a longer one ends in the catch-all and returns
                // the error text.
                int[] EnAnswer = new int[50+0];
                EnAnswer[0] = clientSocketInData.read();
                ReadAnswer = new char[50+0];
                ReadAnswer[0] = ((char)EnAnswer[0]);
                int count = 1;
                while (clientSocketInData.available() > 0)
                {
                    EnAnswer[count] = clientSocketInData.read();
                    ReadAnswer[count] = ((char)EnAnswer[count]);
                    count++;
                }
                // Raw text is used without a password, or when the version check set isVersion100.
                if ((Pass.equalsIgnoreCase(TextTable.text(2667))) || (isVersion100)) {
                    Ans = new String(ReadAnswer);
                } else {
                    try
                    {
                        rc4.initKey(Pass.getBytes());
                        Ans = rc4.toText(EnAnswer);
                    }
                    catch (Exception e) {}
                }
                // Uses the real byte count, not the array length. For example, 24 bytes read give
                // substring(6, 23), exactly the 17 chars Connect expects.
                return Ans.substring(6, count - 1);
            }
        }
        catch (NumberFormatException e) {
            return TextTable.text(2944);
        }
        catch (UnknownHostException e) {
            return TextTable.text(2944);
        }
        catch (IOException e) {
            return TextTable.text(2944);
        }
        catch (Exception e) {}
        return TextTable.text(2944);
    }
    
    
    
    
    
    /**
     * Reads all twelve relay states in one request. It returns fresh states and status 4 on
     * success, the cached relStates and status 1 on any exception, and null if the write failed.
     */
    @Override
    public final int[] GetAllRelays()
    {
        int[] states = new int[relNumber];
        String FinalAnswer = null;char[] ReadAnswer = null;
        try
        {
            String SendCommand = SerAddr + TextTable.text(3539);
            
            outToServer = new PrintWriter(clientSocket.getOutputStream(), true);
            if (Pass.equalsIgnoreCase(TextTable.text(2667))) {
                outToServer.write(SendCommand);
            } else {
                rc4 = new Rc4Cipher(Pass);
                clientSocket.getOutputStream().write(rc4.crypt(SendCommand.getBytes()));
            }
            if (outToServer.checkError()) {
                return null;
            }
            InputStream clientSocketInStream = clientSocket.getInputStream();
            DataInputStream clientSocketInData = new DataInputStream(clientSocketInStream);
            // Eleven bytes are enough because the relay digits sit at positions 7, 8 and 9. A
            // longer reply overruns the array, and the catch-all returns relStates.
            int[] EnAnswer = new int[11];
            EnAnswer[0] = clientSocketInData.read();
            ReadAnswer = new char[11];
            ReadAnswer[0] = ((char)EnAnswer[0]);
            int count = 1;
            while (clientSocketInData.available() > 0)
            {
                EnAnswer[count] = clientSocketInData.read();
                ReadAnswer[count] = ((char)EnAnswer[count]);
                count++;
            }
            if ((Pass.equalsIgnoreCase(TextTable.text(2667))) || (isVersion100)) {
                FinalAnswer = new String(ReadAnswer);
            } else {
                try
                {
                    rc4.initKey(Pass.getBytes());
                    FinalAnswer = rc4.toText(EnAnswer);
                }
                catch (Exception e) {}
            }
            // Position 9 holds relays 0..3, position 8 relays 4..7, and position 7 relays 8..11. A
            // non-hex char raises NumberFormatException and lands in its catch.
            int LowByte = Integer.parseInt(FinalAnswer.substring(9, 10), 16);
            int MidByte = Integer.parseInt(FinalAnswer.substring(8, 9), 16);
            int HighByte = Integer.parseInt(FinalAnswer.substring(7, 8), 16);
            // each hex digit holds the states of four relays
            int mask = 8;
            // The mask runs 8, 4, 2, 1 while the index runs down from the top of each group, so
            // bit 0 belongs to the lowest index. Example: digit A (1010) gives states[3]=1,
            // states[2]=0, states[1]=1, states[0]=0.
            for (int i = 0; i < 4; i++)
            {
                if ((LowByte & mask) == 0) {
                    states[(3 - i)] = 0;
                } else {
                    states[(3 - i)] = 1;
                }
                if ((MidByte & mask) == 0) {
                    states[(7 - i)] = 0;
                } else {
                    states[(7 - i)] = 1;
                }
                if ((HighByte & mask) == 0) {
                    states[(11 - i)] = 0;
                } else {
                    states[(11 - i)] = 1;
                }
                mask /= 2;
            }
        }
        catch (NumberFormatException e) { UpdateConStatPanel(1); ChangeSettingsPanel(); return relStates; }
        catch (UnknownHostException e) { UpdateConStatPanel(1); ChangeSettingsPanel(); return relStates; }
        catch (IOException e) { UpdateConStatPanel(1); ChangeSettingsPanel(); return relStates; }
        catch (Exception e) { UpdateConStatPanel(1); ChangeSettingsPanel(); return relStates; }
        UpdateConStatPanel(4);
        ChangeSettingsPanel();
        return states;
    }
    
    
    
    @Override
    public final int GetSingleRelay(int relayId)
    {
        return 0;
    }
    
    
    
    @Override
    public final void SetSingleRelay(int relayId, int state)
    {
    }
    
    
    
    @Override
    public final void ScanForDevices()
    {
    }
    
    
    
    @Override
    public final void Destroy()
    {
    }
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    /**
     * Same sequence and return codes as Connect. It first closes any existing socket so only one
     * connection stays open.
     */
    @Override
    public final int Reconnect()
    {
        UpdateConStatPanel(1);
        ChangeSettingsPanel();
        try
        {
            // clientSocket is replaced only after a new Socket opens successfully. If opening
            // fails, the field still holds the socket just closed.
            if (clientSocket != null) clientSocket.close();
            clientSocket = new Socket(IP, Integer.parseInt(Port));
            clientSocket.setSoTimeout(5000);
        }
        catch (NumberFormatException e)
        {
            UpdateConStatPanel(1);
            ChangeSettingsPanel();
            return 1;
        }
        catch (UnknownHostException e)
        {
            UpdateConStatPanel(1);
            ChangeSettingsPanel();
            return 1;
        }
        catch (IOException e)
        {
            UpdateConStatPanel(1);
            ChangeSettingsPanel();
            return 1;
        }
        String DeviceVersion = GetVersion();
        isVersion100 = DeviceVersion.equalsIgnoreCase(TextTable.text(3532));
        if (DeviceVersion.equalsIgnoreCase(TextTable.text(2944)))
        {
            try
            {
                clientSocket.close();
            }
            catch (IOException e) {}
            UpdateConStatPanel(1);
            ChangeSettingsPanel();
            return 1;
        }
        String DeviceMAC = GetMAC();
        DeviceMAC = DeviceMAC.toUpperCase();
        int mlen = DeviceMAC.length();
        if ((!DeviceMAC.substring(0, 2).equalsIgnoreCase(TextTable.text(2828).substring(0, 2))) || (!DeviceMAC.substring(3, 5).equalsIgnoreCase(TextTable.text(2828).substring(2, 4))) || (!DeviceMAC.substring(6, 8).equalsIgnoreCase(TextTable.text(2828).substring(4, 6))))
        {
            LicenseVerifier iMAC = new LicenseVerifier();
            if (DeviceMAC.length() != 17)
            {
                UpdateConStatPanel(1);
                ChangeSettingsPanel();
                return 1;
            }
            String reply = iMAC.verify(DeviceMAC);
            if ((reply.equalsIgnoreCase(TextTable.text(2835))) || (reply.equalsIgnoreCase(TextTable.text(2837))))
            {
                StartPoint.appController.showMessage(21, 0);
                UpdateConStatPanel(2);
                ChangeSettingsPanel();
                return 2;
            }
            if (reply.equalsIgnoreCase(TextTable.text(2839)))
            {
                StartPoint.appController.showMessage(22, 0);
                UpdateConStatPanel(2);
                ChangeSettingsPanel();
                return 2;
            }
        }
        UpdateConStatPanel(0);
        ChangeSettingsPanel();
        return 0;
    }
    
    
    
    
    
    /**
     * Encodes relStates into three 4-bit values and sends them in one command. The status becomes
     * 4 if the board replies and 1 otherwise.
     */
    @Override
    public final void SetAllRelays(int[] states)
    {
        // Sixteen table entries, one for each value 0..15 of a 4-relay group. Index n picks the
        // token sent for that group's bit pattern.
        String[] NumSep = { TextTable.text(2667), TextTable.text(2309), TextTable.text(2835), TextTable.text(2837), TextTable.text(2839), TextTable.text(3624), TextTable.text(3626), TextTable.text(3628), TextTable.text(3630), TextTable.text(3632), TextTable.text(3634), TextTable.text(3636), TextTable.text(3638), TextTable.text(3640), TextTable.text(3642), TextTable.text(3644) };
        


        String HByte = "";String LByte = "";String MByte = "";
        
        // Each pass appends the next lower relay of every group, so the first char is the group's
        // highest index. This matches the bit order GetAllRelays reads.
        for (int i = 0; i < 4; i++)
        {
            if (relStates[(3 - i)] == 1) {
                LByte = LByte + TextTable.text(2309);
            } else {
                LByte = LByte + TextTable.text(2667);
            }
            if (relStates[(7 - i)] == 1) {
                MByte = MByte + TextTable.text(2309);
            } else {
                MByte = MByte + TextTable.text(2667);
            }
            if (relStates[(11 - i)] == 1) {
                HByte = HByte + TextTable.text(2309);
            } else {
                HByte = HByte + TextTable.text(2667);
            }
        }
        // Each 4-char string is parsed in base 2, giving 0..15. For example relStates[3..0] =
        // 1,0,1,1 gives 11, which selects NumSep[11].
        LByte = String.valueOf(Integer.parseInt(LByte, 2));
        MByte = String.valueOf(Integer.parseInt(MByte, 2));
        HByte = String.valueOf(Integer.parseInt(HByte, 2));
        // Tokens go out high group, then middle, then low. This mirrors reply positions 7, 8 and 9
        // in GetAllRelays, between the set-command prefix and the closing table entry.
        if (SendRequest(SerAddr + TextTable.text(3894) + NumSep[Integer.parseInt(HByte)] + NumSep[Integer.parseInt(MByte)] + NumSep[Integer.parseInt(LByte)] + TextTable.text(3653)))
        {
            UpdateConStatPanel(4);
            ChangeSettingsPanel();
        }
        else
        {
            UpdateConStatPanel(1);
            ChangeSettingsPanel();
        }
    }
}
