/*
 * Models an eight-relay network board as a Device. Both constructors fill the inherited state:
 * relay count, per-relay arrays, connection defaults and names from the string table, and the
 * scheduling structures. They then start a 100 ms timer that runs MyLoop. Reads go over SNMP and
 * turn one integer into per-relay 0/1 states. Writes, connection and reconnection are handed to
 * helper threads, and the caller polls each thread's finished flag every millisecond. The settings
 * methods share the StartPoint.gui widgets, with address and port kept in one text field joined by
 * a separator string.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.util.Timer;

public class LAN8RelayBoard_DAEnetIP2 extends Device
{
    /**
     * Name given to every instance, read once from the resource message table when the class
     * loads.
     */
    private static final String DEFAULT_DEVICE_NAME = resources.Resources.boardTypes[5];
    /**
     * SNMP client that GetAllRelays uses to query IP and Port with Pass.
     */
    SnmpClient Lan8v2 = new SnmpClient();

    public LAN8RelayBoard_DAEnetIP2() 
    {
        super();

        // relNumber must be set before the arrays below, because each per-relay array is sized
        // from it.
        relNumber = 8;
        relStates = new int[relNumber];
        ReqForChange = new int[relNumber];
        tempStates = new int[relNumber][5];

        IP = StringTable.TextTable.get(3345);
        Pass = StringTable.TextTable.get(3358);
        Port = StringTable.TextTable.get(3366);
        BuyItLink = StringTable.TextTable.get(5050);

        relNames = new String[relNumber];

        for (int i = 0; i < relNumber; i++) 
        {
                // Each name is a common prefix plus the 1-based index, so the first relay gets
                // prefix + "1" and the last gets prefix + "8".
                relNames[i] = StringTable.TextTable.get(2774) + (i + 1);
        }

        toSetWeekDay = new boolean[relNumber];
        for (int i = 0; i < relNumber; i++) 
        {
                // The weekly schedule starts enabled for every relay.
                toSetWeekDay[i] = true;
        }

        imgName = StringTable.TextTable.get(5132);

        devType = 5;
        devInfo = StringTable.TextTable.get(5173);
        devName = DEFAULT_DEVICE_NAME;

        // The scheduling structures receive this device and the relay count, so they are built
        // only after relNumber and the arrays exist.
        ControlStruct = new ControlS(relNumber);
        WeekStruct = new WeekS(relNumber);
        SequentialStruct = new SequentialS();
        CalendarStruct = new CalendarS(relNumber);
        PulsStruct = new PulsS(relNumber);

        // MyLoop starts at once and repeats every 100 ms on the timer's own thread, alongside GUI
        // calls into this object.
        MyTimer = new Timer();
        MyTimer.scheduleAtFixedRate(MyLoop, 0, 100);	
    }

    /**
     * Sets up the same state as the no-argument constructor, including its own 100 ms timer, but
     * with the given address, password and port.
     */
    public LAN8RelayBoard_DAEnetIP2(String Ip, String Pas, String Por) 
    {
        super();

        relNumber = 8;
        relStates = new int[relNumber];
        ReqForChange = new int[relNumber];
        tempStates = new int[relNumber][5];

        IP = Ip;
        Pass = Pas;
        Port = Por;
        BuyItLink = StringTable.TextTable.get(5050);

        relNames = new String[relNumber];

        for (int i = 0; i < relNumber; i++) 
        {
                relNames[i] = StringTable.TextTable.get(2774) + (i + 1);
        }

        toSetWeekDay = new boolean[relNumber];
        for (int i = 0; i < relNumber; i++) 
        {
                toSetWeekDay[i] = true;
        }

        imgName = StringTable.TextTable.get(5132);

        devType = 5;
        devInfo = StringTable.TextTable.get(5173);
        devName = DEFAULT_DEVICE_NAME;

        ControlStruct = new ControlS(relNumber);
        WeekStruct = new WeekS(relNumber);
        SequentialStruct = new SequentialS();
        CalendarStruct = new CalendarS(relNumber);
        PulsStruct = new PulsS(relNumber);

        MyTimer = new Timer();
        MyTimer.scheduleAtFixedRate(MyLoop, 0, 100);	
    }

    // Address part of the "address<separator>port" text in the settings field
    private String getSettingsIp() 
    {
        String ip;
        String text;

        text = StartPoint.gui.SettText1.getText();
        // String.split treats the separator as a regular expression; when the separator is absent,
        // the whole text is returned as the address.
        String[] parts = text.split(StringTable.TextTable.get(3320));
        ip = parts[0];

        return ip;
    }

    // Port part of the settings field, falling back to the current port when it is not numeric
    private int getSettingsPort() 
    {
        int port;
        // Only the text after the first separator counts as the port; any later pieces are
        // ignored.
        String[] parts = StartPoint.gui.SettText1.getText().split(StringTable.TextTable.get(3320));

        // With no separator, or a non-numeric port part such as "abc", the current Port is kept;
        // parseInt on Port throws if Port itself is not numeric.
        if (parts.length > 1 && StartPoint.appController.isNumeric(parts[1])) 
        {
            port = Integer.parseInt(parts[1]);
        } else 
        {
            port = Integer.parseInt(Port);
        }

        return port;
    }

    @Override
    public final void ChangeSettingsPanel() 
    {
        // Acts only when this device is the one selected in the list; no selection (index -1)
        // skips everything.
        if ((StartPoint.gui.MyList.getSelectedIndex() >= 0) && (this.equals(StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex())))) 
        {
            StartPoint.gui.SettLabel_Msg.setBounds(95, 30, 115, 20);
            StartPoint.gui.SettLabel_Msg1.setBounds(95, 55, 115, 20);

            StartPoint.gui.SettLab1.setBounds(5, 30, 90, 20);
            StartPoint.gui.SettLab1.setText(StringTable.TextTable.get(3322));
            StartPoint.gui.SettLab1.setVisible(true);
            StartPoint.gui.SettText1.setBounds(95, 30, 115, 20);
            // The field is filled from IP and Port and then parsed back, so the stored values pass
            // through the same split and port fallback as typed input.
            StartPoint.gui.SettText1.setText(IP + StringTable.TextTable.get(3320) + Port);
            IP = getSettingsIp();
            Port = String.valueOf(getSettingsPort());

            StartPoint.gui.SettLab2.setBounds(5, 55, 90, 20);
            StartPoint.gui.SettLab2.setText(StringTable.TextTable.get(3330));
            StartPoint.gui.SettLab2.setVisible(true);
            StartPoint.gui.SettText2.setBounds(95, 55, 115, 20);
            StartPoint.gui.SettText2.setText(Pass);

            StartPoint.gui.SettCombo2.setVisible(false);
            StartPoint.gui.SettCombo1.setVisible(false);
            // Status 0, 1 and 4 hide and disable the text fields and show the values in read-only
            // labels, while 2 and 3 show the editable fields. The two groups also set different
            // button texts, and any other value leaves the widgets as they were.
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
                default:
                    break;
            }
        }
    }

    @Override
    public final void PaintSettingsPanel() 
    {
    }

    @Override
    public final int Refresh() 
    {
        // Always reports 0.
        return 0;
    }

    @Override
    public final void SetDeviceSettings() 
    {
        // An empty name field keeps the current name; otherwise the list entry at the selected
        // index is renamed too.
        if (!StartPoint.gui.DevNameText.getText().isEmpty()) 
        {
            StartPoint.gui.MyModel.set(StartPoint.gui.MyList.getSelectedIndex(), StartPoint.gui.DevNameText.getText());
            devName = StartPoint.gui.DevNameText.getText();
        }

        if (!StartPoint.gui.SettText1.getText().isEmpty()) 
        {
            IP = getSettingsIp();
            // getSettingsPort has already fallen back to the current Port if the typed part was
            // not numeric, so Port keeps a usable value.
            if (StartPoint.appController.isNumeric(String.valueOf(getSettingsPort()))) 
            {
                Port = String.valueOf(getSettingsPort());
            }
        }
        // An empty password field keeps the current Pass.
        if (!StartPoint.gui.SettText2.getText().isEmpty()) 
        {
            Pass = StartPoint.gui.SettText2.getText();
        }
    }

    @Override
    public final int[] GetAllRelays() 
    {
        int[] reading = new int[relNumber];
        // The mask starts at the highest of the eight low bits and is halved each pass.
        int bit = 0x80;
        String s;

        // Blocking network call on the caller's thread; Port is parsed from its string form on
        // every read.
        s = Lan8v2.snmpGet(IP, Integer.parseInt(Port), StringTable.TextTable.get(3290), Pass);
        
        if (s != null) 
        {
            // A successful read sets connection status 4 and refreshes the settings panel.
            UpdateConStatPanel(4);
            ChangeSettingsPanel();
            // A reply that is not an integer makes parseInt throw here.
            int rels = Integer.parseInt(s);
            for (int i = 0; i < relNumber; i++) 
            {
                // Pass i tests bit 7 - i and stores it at index 7 - i, so index n holds bit n. For
                // example, reply 5 (binary 101) gives {1,0,1,0,0,0,0,0}; bits above the lowest
                // eight are ignored.
                if ((rels & bit) == 0)
                        reading[relNumber - i - 1] = 0;
                    else
                        reading[relNumber - i - 1] = 1;
                bit /= 2;
            }
            return reading;
        } 
        else 
        {
            // A null reply sets status 1 and returns null, so callers must handle a null array.
            UpdateConStatPanel(1);
            ChangeSettingsPanel();
            return null;
        }
    }

    @Override
    public final int GetSingleRelay(int relayNumber) 
    {
        // Returns 0 for any relay number.
        return 0;
    }

    @Override
    public final void SetAllRelays(int[] StateToRelays) 
    {
        // The writer thread receives this device and the caller's array reference itself, not a
        // copy.
        RelayStateWriter writer = new RelayStateWriter(this);
        writer.relayStates = StateToRelays;
        writer.start();
        // Blocks the caller, checking every 1 ms until the writer marks itself finished;
        // interrupts are swallowed, so waiting continues.
        while (!writer.finished) 
        {
            try 
            {
                Thread.sleep(1);
            } 
            catch (InterruptedException ignored) 
            {
            }
        }
    }

    @Override
    public final void SetSingleRelay(int relayToChange, int stateToSet) 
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

    @Override
    public final int Connect() 
    {
        // Probes on a separate thread while this thread polls its finished flag every millisecond,
        // ignoring interrupts.
        DeviceProbeThread probe = new DeviceProbeThread(this);
        probe.start();
        while (true) 
        {
            if (probe.finished == true) 
            {
                break;
            }
            try 
            {
                Thread.sleep(1);
            } catch (InterruptedException ignored) 
            {
            }
        }
        // deviceType -1 means the probe named no device type, so the controller's device state is
        // updated only otherwise.
        if (probe.deviceType != -1) 
        {
            StartPoint.appController.showMessage(probe.deviceType, 0);
        }
        // The probe's result code becomes the shown connection status and the return value.
        UpdateConStatPanel(probe.resultCode);
        ChangeSettingsPanel();

        return probe.resultCode;
    }

    @Override
    public final int Reconnect() 
    {
        // Same wait-then-report pattern as Connect, using the reconnect thread's deviceType and
        // resultCode.
        DeviceProbeRunner rec = new DeviceProbeRunner(this);
        rec.start();
        while (true) 
        {
            if (rec.finished == true) 
            {
                break;
            }
            try 
            {
                Thread.sleep(1);
            } catch (InterruptedException ignored) 
            {
            }
        }
        if (rec.deviceType != -1) 
        {
            StartPoint.appController.showMessage(rec.deviceType, 0);
        }
        UpdateConStatPanel(rec.resultCode);
        ChangeSettingsPanel();

        return rec.resultCode;
    }

    @Override
    public final int Disconnect() 
    {
        // Returns 2 without any network call.
        return 2;
    }

    @Override
    public final void GetDeviceSettings() 
    {
    }

}
