/*
 * Drives a 16-relay board through an FTDI USB serial link, as a Device subclass that the rest of
 * the program calls through its overridden methods. Each exchange opens the FTDevice, applies the
 * baud rate shown in SettCombo2 with 8 data bits, one stop bit and no parity, does its work, and
 * closes the device again on success and after a driver error. Access to the link is serialized by
 * the shared static flag StartPoint.usbBusy: a method sleeps in short steps while the flag is set,
 * sets it itself, and clears it when done; the check and the set are made together under a lock on
 * StartPoint, so two threads cannot both take the flag. Connect or Reconnect sets Usb16v2, which GetAllRelays and SetAllRelays then
 * reuse. Status codes 0 to 4 passed to UpdateConStatPanel also choose the layout drawn by
 * ChangeSettingsPanel.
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

public class USB16RelayBoard_v2 extends Device {

    /**
     * Set by Disconnect, and briefly by a rejected connection check; a waiting Reconnect or
     * SetAllRelays that sees it gives up with status 2 and clears it, leaving the shared flag to
     * the method holding it.
     */
    boolean isclosing = false;
    /**
     * Marks the span of a read or write exchange with the board; it is set before opening the
     * device and cleared at the end.
     */
    boolean localsending = false;

    /**
     * Handle to the board: the first device returned by the serial-number lookup.
     */
    private FTDevice Usb16v2 = null;
    /**
     * Result of the serial-number lookup; only index 0 is used.
     */
    private List fTDevices = null;
    /**
     * Devices found by the description search; their serials fill the selection list.
     */
    private List scannedDevices = null;
    private static final String DEFAULT_DEVICE_NAME = resources.Resources.boardTypes[8];

    /**
     * Sizes every per-relay array to 16, with five tempStates slots per relay, and gives each
     * relay a default name made of a text prefix plus its 1-based number, so index 0 ends in 1 and
     * index 15 ends in 16.
     */
    public USB16RelayBoard_v2() {
        relNumber = 16;

        relStates = new int[relNumber];
        relNames = new String[relNumber];
        ReqForChange = new int[relNumber];
        tempStates = new int[relNumber][5];

        BuyItLink = StringTable.TextTable.text(4480);

        for (int i = 0; i < relNumber; i++) {
            relNames[i] = StringTable.TextTable.text(2774) + (i + 1);
        }

        toSetWeekDay = new boolean[relNumber];
        for (int i = 0; i < relNumber; i++) {
            // Every relay starts with its weekday flag set.
            toSetWeekDay[i] = true;
        }

        imgName = StringTable.TextTable.text(4567);
        devType = 8;
        devInfo = StringTable.TextTable.text(4602);
        devName = DEFAULT_DEVICE_NAME;

        ControlStruct = new ControlS(relNumber);
        WeekStruct = new WeekS(relNumber);
        SequentialStruct = new SequentialS();
        CalendarStruct = new CalendarS(relNumber);
        PulsStruct = new PulsS(relNumber);

        MyTimer = new Timer();
        // Runs the inherited MyLoop task at once and then every 100 ms at a fixed rate.
        MyTimer.scheduleAtFixedRate(MyLoop, 0, 100);
    }

    /**
     * Takes the serial from the selected SettCombo1 entry, opens the board and runs the
     * ftdisecurity check. Either of two accepted replies gives status 0 and records the serial as
     * in use; any other reply gives status 2, frees the serial and may show message 21 or 22. A
     * driver error or no device with that serial gives 1; a NullPointerException keeps the old
     * devStatus and shows message 16.
     */
    @Override
    public final int Connect() {
        int ret = devStatus;
        // -1 means no message; any other value is a message id passed to showMessage.
        int tret = -1;

        isclosing = false;

        // mutual exclusion
        synchronized (StartPoint.class) {
            while (StartPoint.usbBusy) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ex) {
                }
            }
            // Claims the shared flag before touching the device; it is released after the panels
            // are updated.
            StartPoint.usbBusy = true;
        }

        SelectedDevice = StartPoint.gui.SettCombo1.getSelectedIndex();
        try {
            // The entry is split on a separator text and element [1] is the serial, so an entry
            // A<sep>B yields B.
            myFTDI_ID = StartPoint.gui.SettCombo1.getSelectedItem().toString().split(StringTable.TextTable.text(4478))[1];
            try {
                fTDevices = FTDevice.getDevicesBySerialNumber(myFTDI_ID);
                // get(0) on an empty list throws IndexOutOfBoundsException, reported below as
                // status 1.
                Usb16v2 = (FTDevice) fTDevices.get(0);
                Usb16v2.open();
                Usb16v2.setBaudRate(Integer.valueOf(StartPoint.gui.SettCombo2.getSelectedItem().toString()));
                Usb16v2.setDataCharacteristics(WordLength.BITS_8, StopBits.STOP_BITS_1, Parity.PARITY_NONE);

                ftdisecurity FSO = new ftdisecurity(Usb16v2);
                // The reply string is compared case-insensitively against fixed texts.
                String temp = FSO.CanWeUseIt();

                if (temp.equalsIgnoreCase(StringTable.TextTable.text(2667)) || temp.equalsIgnoreCase(StringTable.TextTable.text(2309))) {
                    ret = 0;
                    // The contains check keeps the in-use list free of duplicate serials.
                    if (!StartPoint.gui.FTDIDeviceList.contains(myFTDI_ID)) {
                        StartPoint.gui.FTDIDeviceList.add(myFTDI_ID);
                    }
                } else {
                    if (temp.equalsIgnoreCase(StringTable.TextTable.text(2835)) || temp.equalsIgnoreCase(StringTable.TextTable.text(2837))) {
                        tret = 21;
                    }

                    if (temp.equalsIgnoreCase(StringTable.TextTable.text(2839))) {
                        tret = 22;
                    }
                    // A reply matching none of the listed texts leaves tret at -1, so status 2 is
                    // reported with no message.
                    ret = 2;

                    // Raised only until the device is closed; a Reconnect or SetAllRelays waiting
                    // on the flag during this window abandons its work with status 2.
                    isclosing = true;
                    StartPoint.gui.FTDIDeviceList.remove(myFTDI_ID);
                }

                // Closed whether the check passed or not; each later exchange reopens it.
                Usb16v2.close();

                isclosing = false;
            } catch (FTD2XXException e) {
                ret = 1;
                // a device opened before the error is closed again
                try { Usb16v2.close(); } catch (Exception e1) { }
            } catch (IndexOutOfBoundsException e) {
                ret = 1;    // no device with this serial number
            }
        } catch (java.lang.NullPointerException e) {
            tret = 16;
            ret = devStatus;
        }

        if (tret != -1) {
            StartPoint.appController.showMessage(tret, 0);
        }

        // The panels are refreshed with the result while this method still holds the shared flag.
        UpdateConStatPanel(ret);
        ChangeSettingsPanel();
        StartPoint.usbBusy = false;
        return ret;
    }

    /**
     * Repeats the Connect check using the stored myFTDI_ID instead of reading SettCombo1. While
     * waiting for the shared flag it watches isclosing: if that is set, it reports status 2,
     * clears isclosing, and returns without touching the device or the flag it never took.
     */
    @Override
    public final int Reconnect() {
        int ret = -1, tret = -1;

        // mutual exclusion
        synchronized (StartPoint.class) {
            while (StartPoint.usbBusy) {
                try {
                    Thread.sleep(10);

                    if (isclosing) {
                        ret = 2;
                        UpdateConStatPanel(ret);
                        ChangeSettingsPanel();
                        isclosing = false;
                        return ret;
                    }
                } catch (InterruptedException ex) {
                }
            }

            StartPoint.usbBusy = true;
        }

        try {
            fTDevices = FTDevice.getDevicesBySerialNumber(myFTDI_ID);
            Usb16v2 = (FTDevice) fTDevices.get(0);
            Usb16v2.open();
            Usb16v2.setBaudRate(Integer.valueOf(StartPoint.gui.SettCombo2.getSelectedItem().toString()));
            Usb16v2.setDataCharacteristics(WordLength.BITS_8, StopBits.STOP_BITS_1, Parity.PARITY_NONE);

            ftdisecurity FSO = new ftdisecurity(Usb16v2);
            String temp = FSO.CanWeUseIt();

            if (temp.equalsIgnoreCase(StringTable.TextTable.text(2667)) || temp.equalsIgnoreCase(StringTable.TextTable.text(2309))) {
                ret = 0;
                if (!StartPoint.gui.FTDIDeviceList.contains(myFTDI_ID)) {
                    StartPoint.gui.FTDIDeviceList.add(myFTDI_ID);
                }
            } else {
                if (temp.equalsIgnoreCase(StringTable.TextTable.text(2835)) || temp.equalsIgnoreCase(StringTable.TextTable.text(2837))) {
                    tret = 21;
                }

                if (temp.equalsIgnoreCase(StringTable.TextTable.text(2839))) {
                    tret = 22;
                }
                ret = 2;

                isclosing = true;
                StartPoint.gui.FTDIDeviceList.remove(myFTDI_ID);
            }

            Usb16v2.close();

            isclosing = false;
        } catch (FTD2XXException e) {
            ret = 1;
            // a device opened before the error is closed again
            try { Usb16v2.close(); } catch (Exception e1) { }
        } catch (IndexOutOfBoundsException e) {
            // Raised by get(0) when the lookup finds nothing.
            ret = 1;    // no device with this serial number
        }

        if (tret != -1) {
            StartPoint.appController.showMessage(tret, 0);
        }

        UpdateConStatPanel(ret);
        ChangeSettingsPanel();
        StartPoint.usbBusy = false;
        return ret;
    }

    /**
     * Closes no handle, since each exchange closes its own; it raises isclosing so a waiting
     * Reconnect or SetAllRelays gives up, and frees the serial so ScanForDevices lists it again.
     */
    @Override
    public final int Disconnect() {
        isclosing = true;
        StartPoint.gui.FTDIDeviceList.remove(myFTDI_ID);

        UpdateConStatPanel(2);
        ChangeSettingsPanel();
        return 2;
    }

    /**
     * Acts only when this object is the device selected in MyList. Statuses 0, 1 and 4 show the
     * serial and baud label read-only with both combos disabled; statuses 2 and 3 show prompt
     * texts and enable the combos. Any other status changes only positions and the text fields'
     * visibility.
     */
    @Override
    public final void ChangeSettingsPanel() {
        if (StartPoint.gui.MyList.getSelectedIndex() >= 0) {
            if (this.equals(StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()))) {
                StartPoint.gui.SettLab1.setBounds(5, 30, 90, 20);
                StartPoint.gui.SettLab1.setText(StringTable.TextTable.text(4342));
                StartPoint.gui.SettLab1.setVisible(true);

                StartPoint.gui.SettLab2.setBounds(5, 55, 90, 20);
                StartPoint.gui.SettLab2.setText(StringTable.TextTable.text(4353));
                StartPoint.gui.SettLab2.setVisible(true);

                StartPoint.gui.SettCombo1.setBounds(95, 30, 115, 20);
                StartPoint.gui.SettCombo2.setBounds(95, 55, 115, 20);
                // myBAUD_RATE is an index, so it must be valid both for SettCombo2 and for
                // relayLabels.
                StartPoint.gui.SettCombo2.setSelectedIndex(myBAUD_RATE);

                StartPoint.gui.SettLabel_Msg.setBounds(95, 30, 115, 20);
                StartPoint.gui.SettLabel_Msg1.setBounds(95, 55, 115, 20);

                StartPoint.gui.SettText1.setVisible(false);
                StartPoint.gui.SettText2.setVisible(false);

                switch (devStatus) {
                    case 0:
                        StartPoint.gui.SettCombo1.setVisible(false);
                        StartPoint.gui.SettCombo2.setVisible(false);

                        StartPoint.gui.SettLabel_Msg.setVisible(true);
                        StartPoint.gui.SettLabel_Msg.setText(myFTDI_ID);
                        StartPoint.gui.SettLabel_Msg1.setText(resources.Resources.baudRates[myBAUD_RATE]);
                        StartPoint.gui.SettLabel_Msg1.setVisible(true);

                        StartPoint.gui.SettCombo1.setEnabled(false);
                        StartPoint.gui.SettCombo2.setEnabled(false);

                        StartPoint.gui.conRelayBoard.setText(StringTable.TextTable.text(3339));
                        break;
                    case 1:
                        StartPoint.gui.SettCombo1.setVisible(false);
                        StartPoint.gui.SettCombo2.setVisible(false);

                        StartPoint.gui.SettLabel_Msg.setVisible(true);
                        StartPoint.gui.SettLabel_Msg.setText(myFTDI_ID);
                        StartPoint.gui.SettLabel_Msg1.setText(resources.Resources.baudRates[myBAUD_RATE]);
                        StartPoint.gui.SettLabel_Msg1.setVisible(true);

                        StartPoint.gui.SettCombo1.setEnabled(false);
                        StartPoint.gui.SettCombo2.setEnabled(false);

                        StartPoint.gui.conRelayBoard.setText(StringTable.TextTable.text(3339));
                        break;
                    case 2:
                        StartPoint.gui.SettCombo1.setVisible(false);
                        StartPoint.gui.SettCombo2.setVisible(false);

                        StartPoint.gui.SettLabel_Msg.setVisible(true);
                        StartPoint.gui.SettLabel_Msg.setText(StringTable.TextTable.text(4363));
                        StartPoint.gui.SettLabel_Msg1.setText(StringTable.TextTable.text(4378));
                        StartPoint.gui.SettLabel_Msg1.setVisible(true);

                        StartPoint.gui.SettCombo1.setEnabled(true);
                        StartPoint.gui.SettCombo2.setEnabled(true);

                        StartPoint.gui.conRelayBoard.setText(StringTable.TextTable.text(2796));
                        break;
                    case 3:
                        StartPoint.gui.SettCombo1.setVisible(false);
                        StartPoint.gui.SettCombo2.setVisible(false);

                        StartPoint.gui.SettLabel_Msg.setVisible(true);
                        StartPoint.gui.SettLabel_Msg.setText(StringTable.TextTable.text(4363));
                        StartPoint.gui.SettLabel_Msg1.setText(StringTable.TextTable.text(4378));
                        StartPoint.gui.SettLabel_Msg1.setVisible(true);

                        StartPoint.gui.SettCombo1.setEnabled(true);
                        StartPoint.gui.SettCombo2.setEnabled(true);

                        StartPoint.gui.conRelayBoard.setText(StringTable.TextTable.text(2796));
                        break;
                    case 4:
                        StartPoint.gui.SettCombo1.setVisible(false);
                        StartPoint.gui.SettCombo2.setVisible(false);

                        StartPoint.gui.SettLabel_Msg.setVisible(true);
                        StartPoint.gui.SettLabel_Msg.setText(myFTDI_ID);
                        StartPoint.gui.SettLabel_Msg1.setText(resources.Resources.baudRates[myBAUD_RATE]);
                        StartPoint.gui.SettLabel_Msg1.setVisible(true);

                        StartPoint.gui.SettCombo1.setEnabled(false);
                        StartPoint.gui.SettCombo2.setEnabled(false);

                        StartPoint.gui.conRelayBoard.setText(StringTable.TextTable.text(3339));
                        break;
                }

                // Cleared for every status, so the serial choices must be refilled by
                // ScanForDevices before Connect can read one.
                StartPoint.gui.SettCombo1.removeAllItems();
                // Only when disconnected and selected are the editable combos shown in place of
                // the read-only labels.
                if (devStatus != 0 && devStatus != 4 && devStatus != 1 && this.IsMeSelected()) {
                    StartPoint.gui.SettCombo1.setVisible(true);
                    StartPoint.gui.SettCombo2.setVisible(true);
                    StartPoint.gui.SettLabel_Msg.setVisible(false);
                    StartPoint.gui.SettLabel_Msg1.setVisible(false);
                }
            }
        }
    }

    /**
     * Empties the serial list before waiting for the shared flag, then adds one entry per device
     * matching the description text, skipping serials already in FTDIDeviceList. An IOException
     * ends the loop, leaving whatever entries were already added.
     */
    @Override
    public final void ScanForDevices() {
        // clear combo box
        StartPoint.gui.SettCombo1.removeAllItems();

        // mutual exclusion
        synchronized (StartPoint.class) {
            while (StartPoint.usbBusy) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ex) {
                }
            }
            StartPoint.usbBusy = true;
        }

        try {
            scannedDevices = FTDevice.getDevicesByDescription(StringTable.TextTable.text(4312));

            for (int i = 0; i < scannedDevices.size(); i++) {
                String serial = ((FTDevice) scannedDevices.get(i)).getDevSerialNumber();
                if (!StartPoint.gui.FTDIDeviceList.contains(serial)) {
                    // Each entry is a text prefix plus the serial; Connect later splits the chosen
                    // entry to recover the serial.
                    StartPoint.gui.SettCombo1.addItem(StringTable.TextTable.text(4328) + serial);
                }
            }
        } catch (IOException e) {
        }

        // release mutex flag
        StartPoint.usbBusy = false;
    }

    /**
     * Sends a text command and reads two reply bytes, one per bank of eight relays, into a 0/1
     * array. On NumberFormatException or IOException the device is closed again and the array is
     * returned still all zeros; an IOException also reports status 1 (error).
     */
    @Override
    public final int[] GetAllRelays() {
        String cmd = StringTable.TextTable.text(4336);
        int i, rt1, rt2;
        int mask;
        // Java zero-fills this array, which is the result whenever the exchange fails.
        int[] states = new int[relNumber];

        // mutual exclusion
        synchronized (StartPoint.class) {
            while (StartPoint.usbBusy) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ex) {
                }
            }
            StartPoint.usbBusy = true;
        }

        try {
            localsending = true;
            Usb16v2.open();
            // The baud rate is parsed from the SettCombo2 text; non-numeric text throws
            // NumberFormatException.
            Usb16v2.setBaudRate(Integer.valueOf(StartPoint.gui.SettCombo2.getSelectedItem().toString()));
            Usb16v2.setDataCharacteristics(WordLength.BITS_8, StopBits.STOP_BITS_1, Parity.PARITY_NONE);
            Usb16v2.write(cmd.getBytes());

            rt1 = Usb16v2.read();
            rt2 = Usb16v2.read();

            // first byte holds relays 1-8, second byte relays 9-16, MSB first
            mask = 128;
            for (i = 0; i < 8; i++) {
                if ((rt1 & mask) == 0) {
                    states[i] = 0;
                } else {
                    states[i] = 1;
                }

                if ((rt2 & mask) == 0) {
                    states[8 + i] = 0;
                } else {
                    states[8 + i] = 1;
                }

                // The mask steps 128, 64, ... 1. Example: rt1 = 0xA0 (160) sets states[0] and
                // states[2], so relays 1 and 3 read as on.
                mask = mask / 2;
            }

            Usb16v2.close();

            // Status 4 is reported after a successful read.
            UpdateConStatPanel(4);
            ChangeSettingsPanel();

        } catch (NumberFormatException e) {
            try { Usb16v2.close(); } catch (FTD2XXException e1) { }
        } catch (IOException e) {
            try { Usb16v2.close(); } catch (FTD2XXException e1) { }
            UpdateConStatPanel(1);
            ChangeSettingsPanel();
        }

        //release mutex flag
        StartPoint.usbBusy = false;
        localsending = false;
        return states;
    }

    /**
     * Sends a five-byte frame: 'x', the byte for relays 1-8, the byte for relays 9-16, then two
     * '/' bytes. states needs at least 16 entries, and only the value 1 counts as on. The wait loop
     * sleeps at least 5 ms even when the flag is free and checks isclosing on every pass; the flag
     * is taken under the same lock as soon as the loop sees it free.
     */
    @Override
    public final void SetAllRelays(int[] states) {
        synchronized (StartPoint.class) {
            do {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException ex) {
                }

                if (isclosing) {
                    UpdateConStatPanel(2);
                    ChangeSettingsPanel();
                    isclosing = false;
                    return;
                }
            } while (StartPoint.usbBusy);
            StartPoint.usbBusy = true;
        }

        byte[] cmd = new byte[5];
        cmd[0] = 'x';
        cmd[1] = 0;
        cmd[2] = 0;
        cmd[3] = '/';
        cmd[4] = '/';

        // pack relays 1-8 into cmd[1] and relays 9-16 into cmd[2], MSB first
        for (int i = 0; i < 8; i++) {
            // Each pass shifts left and sets the new low bit, so after eight passes states[0] lands
            // in bit 7. Example: states[0] = 1 and states[2] = 1 give 0b10100000, the layout
            // GetAllRelays decodes.
            cmd[1] <<= 1;
            if (states[i] == 1) {
                cmd[1] |= 1;
            } else {
                // The shift has already left the low bit at 0; this keeps it 0 for an off relay.
                cmd[1] &= 0xFE;
            }

            cmd[2] <<= 1;
            if (states[i + 8] == 1) {
                cmd[2] |= 1;
            } else {
                cmd[2] &= 0xFE;
            }
        }

        try {
            localsending = true;
            Usb16v2.open();
            Usb16v2.setBaudRate(Integer.valueOf(StartPoint.gui.SettCombo2.getSelectedItem().toString()));
            Usb16v2.setDataCharacteristics(WordLength.BITS_8, StopBits.STOP_BITS_1, Parity.PARITY_NONE);
            Usb16v2.write(cmd);

            Usb16v2.close();
            // Status 4 marks a successful write. A NumberFormatException on the first attempt
            // leaves devStatus unchanged.
            devStatus = 4;
        } catch (java.lang.NumberFormatException e) {
            try { Usb16v2.close(); } catch (FTD2XXException e1) { }
        } catch (FTD2XXException e) {
            // A driver error on the first attempt closes the device and triggers one more open
            // and write; a second failure closes it again and sets status 1.
            try { Usb16v2.close(); } catch (FTD2XXException e1) { }
            try {
                Usb16v2.open();
                Usb16v2.setBaudRate(Integer.valueOf(StartPoint.gui.SettCombo2.getSelectedItem().toString()));
                Usb16v2.setDataCharacteristics(WordLength.BITS_8, StopBits.STOP_BITS_1, Parity.PARITY_NONE);
                Usb16v2.write(cmd);

                Usb16v2.close();
                devStatus = 4;
            } catch (NumberFormatException e1) {
                devStatus = 1;
                try { Usb16v2.close(); } catch (FTD2XXException e2) { }
            } catch (FTD2XXException e1) {
                devStatus = 1;
                try { Usb16v2.close(); } catch (FTD2XXException e2) { }
            }
        } catch (Exception e) {
            devStatus = 1;
        }

        //release mutex flag
        StartPoint.usbBusy = false;
        // The final status is drawn after the shared flag has been released.
        UpdateConStatPanel(devStatus);
        ChangeSettingsPanel();
        localsending = false;
    }

    /**
     * Returns 0 for any index without contacting the board.
     */
    @Override
    public final int GetSingleRelay(int relay) {
        return 0;
    }

    /**
     * Has an empty body, so single relays are changed only through SetAllRelays.
     */
    @Override
    public final void SetSingleRelay(int relay, int state) {
    }

    @Override
    public final void PaintSettingsPanel() {
    }

    @Override
    public final void SetDeviceSettings() {
    }

    @Override
    public final void GetDeviceSettings() {
    }

    @Override
    public final void Destroy() {
    }

    /**
     * Returns 0 without contacting the board.
     */
    @Override
    public final int Refresh() {
        return 0;
    }
}
