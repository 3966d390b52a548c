/*
 * Holds helpers for the main window that read and change the shared component fields in
 * StartPoint.gui. It builds the system tray icon and its popup menu, enables or resets the main
 * tab's sixteen relay control groups, rebuilds relay tooltips and delay labels, checks and formats
 * dates against patterns from StringTable.TextTable, reconnects devices, checks a one-time
 * schedule entry for clashes and shrinks the window layout. updateRelayTooltips and
 * validateSchedule look up the device at MyList's selected index, so they need a valid selection
 * in MyList first. Error dialogs go through showMessage, which takes its title and text from
 * resources.Resources.pairTable.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * A class containing general use methods
 */
public class MainWindowHelper {

    //<editor-fold defaultstate="collapsed" desc="Tray icon">
    /**
     * Create the tray icon and it's popup menu.
     */
    public static final void createTrayIcon() {
        // With no system tray on the platform nothing is built, and the tray icon is never added
        // and gets no menu.
        if (SystemTray.isSupported()) {
            final SystemTray systemTray = SystemTray.getSystemTray();

            // Auto-sizing scales the icon image to fit the tray slot, and ToggleWindowListener
            // receives the icon's action event.
            StartPoint.gui.trayIcon.setImageAutoSize(true);
            StartPoint.gui.trayIcon.addActionListener(new ToggleWindowListener());
            try {
                // An AWTException from add is swallowed, so menu building goes on even when the
                // icon could not be placed in the tray.
                systemTray.add(StartPoint.gui.trayIcon);
            } catch (AWTException ex) {
            }
            // The menu holds itemMW, a separator, itemShow, itemHide, a separator and itemExit, in
            // that order. Each label and icon path is read from the string table, and each icon is
            // loaded as a class-path resource relative to appController's class.
            final JPopupMenu menu = new JPopupMenu();
            JMenuItem itemMW = new JMenuItem(StringTable.TextTable.getString(8942), new ImageIcon(Toolkit.getDefaultToolkit().
                    getImage(StartPoint.appController.getClass().getResource(StringTable.TextTable.getString(9351)))));
            menu.add(itemMW);
            menu.addSeparator();
            JMenuItem itemShow = new JMenuItem(StringTable.TextTable.getString(9385), new ImageIcon(Toolkit.getDefaultToolkit().
                    getImage(StartPoint.appController.getClass().getResource(StringTable.TextTable.getString(9394)))));
            menu.add(itemShow);
            JMenuItem itemHide = new JMenuItem(StringTable.TextTable.getString(9430), new ImageIcon(Toolkit.getDefaultToolkit().
                    getImage(StartPoint.appController.getClass().getResource(StringTable.TextTable.getString(9439)))));
            menu.add(itemHide);
            menu.addSeparator();
            JMenuItem itemExit = new JMenuItem(StringTable.TextTable.getString(6390), new ImageIcon(Toolkit.getDefaultToolkit().
                    getImage(StartPoint.appController.getClass().getResource(StringTable.TextTable.getString(6968)))));
            menu.add(itemExit);
            // A JPopupMenu cannot be passed to TrayIcon.setPopupMenu, which takes only an AWT
            // PopupMenu, so the menu goes to PopupMenuMouseListener, which gets the icon's mouse
            // events.
            StartPoint.gui.trayIcon.addMouseListener(new PopupMenuMouseListener(menu));
            itemHide.addActionListener(new HideWindowListener());
            itemShow.addActionListener(new ShowWindowListener());

            itemExit.addActionListener(new ExitActionListener());
        }
    }

    /**
     * Ends the whole JVM with status 0 at once.
     */
    public final void exitApplication() {
        System.exit(0);
    }

//</editor-fold>
    /**
     * Update the labels which show how much time left for the coming action in
     * seconds
     *
     */
    public final void updateLaterLabels() {
        // A null fifth label means the later-state labels are not built yet, and the method does
        // nothing. When it is set, entries 5 to 7 are used as well.
        if (StartPoint.gui.labLaterStateDel[4] != null) {
            // The labels hold counts of refresh periods as integer text, and parseInt throws
            // NumberFormatException on any other text.
            int now1 = Integer.parseInt(StartPoint.gui.labLaterStateDel[4].getText());
            int now2 = Integer.parseInt(StartPoint.gui.labLaterStateDel[5].getText());
            int refrTime = Integer.parseInt(StartPoint.gui.comboRefrTime.getSelectedItem().toString());
            //convert to seconds
            StartPoint.gui.labLaterStateDel[6].setText(String.valueOf((float) (now1 * refrTime * 1000) / 1000000));
            StartPoint.gui.labLaterStateDel[7].setText(String.valueOf((float) (now2 * refrTime * 1000) / 1000000));
        }
    }

    /**
     * Update all the tooltips for a given relay
     *
     * @param index Index of the relay to be updated
     * @param devStatus The device status; 0 and 4 show the relay state in the indicator
     * tooltip.
     */
    public final void updateRelayTooltips(int index, int devStatus) {
        String rName;
        // The refresh time is taken from the combo's selected item text. The same conversion to
        // seconds as in updateLaterLabels is used below.
        int refrTime = Integer.parseInt(StartPoint.gui.comboRefrTime.getSelectedItem().toString());
        rName = StartPoint.gui.settTFName[index].getText();

        // The On, Off, set-all checkbox and later-button tooltips share one pattern: the relay
        // name, string 2446, the 1-based relay number and string 2454. For example, index 2 shows
        // relay number 3.
        StartPoint.gui.RelayOn[index].setToolTipText(StringTable.TextTable.getString(2437) + rName
                + StringTable.TextTable.getString(2446) + (index + 1) + StringTable.TextTable.getString(2454));

        StartPoint.gui.RelayOff[index].setToolTipText(StringTable.TextTable.getString(2456) + rName
                + StringTable.TextTable.getString(2446) + (index + 1) + StringTable.TextTable.getString(2454));

        StartPoint.gui.cbSetAllRelays[index].setToolTipText(rName
                + StringTable.TextTable.getString(2446) + (index + 1) + StringTable.TextTable.getString(2454));

        StartPoint.gui.btnLater[index].setToolTipText(rName
                + StringTable.TextTable.getString(2446) + (index + 1) + StringTable.TextTable.getString(2454));

        // Pulse periods are stored as refresh counts. OffPeriod 10 with refrTime 500 gives 10 ×
        // 500 × 1000 / 1,000,000 = 5.0 in the tooltip.
        StartPoint.gui.jsMultiOff[index].setToolTipText(StringTable.TextTable.getString(2466)
                + ((float) (StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).PulsStruct.OffPeriod[index] * refrTime * 1000) / 1000000)
                + StringTable.TextTable.getString(2481));

        StartPoint.gui.jsMultiOn[index].setToolTipText(StringTable.TextTable.getString(2486)
                + ((float) (StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).PulsStruct.OnPeriod[index] * refrTime * 1000) / 1000000)
                + StringTable.TextTable.getString(2481));

        // For statuses 0 and 4, the middle text is chosen by relStates[index]: 1 picks string 2509
        // and any other value picks 2527. All other statuses use 2537 whatever the state. In every
        // case the mode label is modeLabels[relMode[index]], so relMode must be a valid index
        // into modeLabels.
        if (devStatus == 0 || devStatus == 4) {
            if (StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).relStates[index] == 1) {
                StartPoint.gui.IndImageLabel[index].setToolTipText(rName + StringTable.TextTable.getString(2500) + (index + 1) + StringTable.TextTable.getString(2509)
                        + StringTable.TextTable.getString(2518) + resources.Resources.modeLabels[StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).ControlStruct.relMode[index]] + StringTable.TextTable.getString(2520));
            } else {
                StartPoint.gui.IndImageLabel[index].setToolTipText(rName + StringTable.TextTable.getString(2500) + (index + 1) + StringTable.TextTable.getString(2527)
                        + StringTable.TextTable.getString(2518) + resources.Resources.modeLabels[StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).ControlStruct.relMode[index]] + StringTable.TextTable.getString(2520));
            }
        } else {
            StartPoint.gui.IndImageLabel[index].setToolTipText(rName + StringTable.TextTable.getString(2500) + (index + 1) + StringTable.TextTable.getString(2537)
                    + StringTable.TextTable.getString(2518) + resources.Resources.modeLabels[StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).ControlStruct.relMode[index]] + StringTable.TextTable.getString(2520));
        }
    }

    /**
     * Disable all the controls of the Main Tab
     */
    public final void disableMainControls() {
        // The tab control is disabled first. The loop then puts all 16 relay slots into the same
        // default look: On button visible, Off hidden, set-all box unchecked, and every control
        // disabled.
        StartPoint.gui.MainTab.setEnabled(false);
        for (int i = 0; i < 16; i++) {
            //Select the first tab before disabling all the controls
            StartPoint.gui.MainTab.setSelectedIndex(0);
            StartPoint.gui.GroupBox[i].setVisible(true);
            StartPoint.gui.RelayOn[i].setVisible(true);
            StartPoint.gui.RelayOff[i].setVisible(false);
            StartPoint.gui.labControl[i].setText(StringTable.TextTable.getString(2774) + (i + 1));
            StartPoint.gui.labControl[i].setEnabled(false);
            StartPoint.gui.RelayOn[i].setEnabled(false);
            StartPoint.gui.cbSetAllRelays[i].setEnabled(false);
            StartPoint.gui.cbSetAllRelays[i].setVisible(true);
            StartPoint.gui.labSetAllRelays[i].setEnabled(false);
            StartPoint.gui.labSetAllRelays[i].setVisible(true);
            StartPoint.gui.cbSetAllRelays[i].setSelected(false);
            StartPoint.gui.IndImageLabel[i].setEnabled(false);
            StartPoint.gui.RelayOn[i].setToolTipText(StringTable.TextTable.getString(2781) + (i + 1));
            // The connection status panel and text are shared, not kept per relay, so each pass of
            // the loop sets them to the same white, empty state.
            StartPoint.gui.conStatPanel.setBackground(Color.white);
            StartPoint.gui.conStat.setText("");
            StartPoint.gui.jsSingleShoot[i].setEnabled(false);
            StartPoint.gui.jsSingleShoot[i].setVisible(true);
            // A fresh spinner model (start 0, range 0 to 1,000,000, step 1) replaces the old one,
            // so any single-shot value entered earlier is lost.
            StartPoint.gui.jsSingleShoot[i].setModel(new javax.swing.SpinnerNumberModel(0, 0, 1000000, 1));
        }
        StartPoint.gui.btnAllOff.setEnabled(false);
        StartPoint.gui.btnAllOn.setEnabled(false);
        StartPoint.gui.lstLabel.setEnabled(false);
        StartPoint.gui.DevImageLabel.setEnabled(false);
        StartPoint.gui.InfoLabel.setEnabled(false);
        StartPoint.gui.ImagePanel.setEnabled(false);
        StartPoint.gui.conLabel.setEnabled(false);
        StartPoint.gui.conPanel.setEnabled(false);
        StartPoint.gui.DevNameText.setEditable(false);
        StartPoint.gui.DevNameLabel.setEnabled(false);
        StartPoint.gui.conRelayBoard.setEnabled(false);
        StartPoint.gui.conStatLabel.setEnabled(false);
        StartPoint.gui.conStat.setEnabled(false);
        // Device-specific text and settings fields are cleared or hidden, so nothing from the last
        // device stays on screen while the tab is disabled.
        StartPoint.gui.RelayBoardInfo.setText("");
        StartPoint.gui.DevImageLabel.setVisible(false);
        StartPoint.gui.SettCombo1.setVisible(false);
        StartPoint.gui.SettCombo2.setVisible(false);
        StartPoint.gui.SettLab1.setVisible(false);
        StartPoint.gui.SettLab2.setVisible(false);
        StartPoint.gui.SettText1.setVisible(false);
        StartPoint.gui.SettText2.setVisible(false);
        StartPoint.gui.DevNameText.setText("");
        StartPoint.gui.btnSetAllRelays.setEnabled(false);
        StartPoint.gui.conRelayBoard.setText(StringTable.TextTable.getString(2796));
        // The indicator panel is reset to a fixed width of 656 and keeps its current height.
        StartPoint.gui.indPan.setSize(656, StartPoint.gui.indPan.getHeight());
        StartPoint.gui.msgImageLabel.setVisible(false);
        StartPoint.gui.SettLabel_Msg.setVisible(false);
        StartPoint.gui.SettLabel_Msg1.setVisible(false);
        StartPoint.gui.DevImageLabel.setVisible(false);
        StartPoint.gui.ImageLabel.setEnabled(false);
        StartPoint.gui.buyItLabel.setEnabled(false);
    }

    /**
     * Enable the controls of the Main Tab
     */
    public final void enableMainControls() {
        // Only enabled and editable states are restored here, plus the message labels. The
        // visibility of DevImageLabel, the SettCombo, SettLab and SettText fields, and the
        // per-relay On/Off buttons, which disableMainControls changed, is left as it is.
        StartPoint.gui.MainTab.setEnabled(true);
        for (int i = 0; i < 16; i++) {
            // labControl stays disabled in both this method and disableMainControls.
            StartPoint.gui.labControl[i].setEnabled(false);
            StartPoint.gui.labSetAllRelays[i].setEnabled(false);
            // The set-all labels end up enabled, since this call comes after the disable on the
            // line before.
            StartPoint.gui.labSetAllRelays[i].setEnabled(true);
            StartPoint.gui.jsSingleShoot[i].setEnabled(true);
        }
        StartPoint.gui.btnAllOff.setEnabled(true);
        StartPoint.gui.btnAllOn.setEnabled(true);
        StartPoint.gui.lstLabel.setEnabled(true);
        StartPoint.gui.DevImageLabel.setEnabled(true);
        StartPoint.gui.InfoLabel.setEnabled(true);
        StartPoint.gui.ImagePanel.setEnabled(true);
        StartPoint.gui.conLabel.setEnabled(true);
        StartPoint.gui.conPanel.setEnabled(true);
        StartPoint.gui.DevNameText.setEditable(true);
        StartPoint.gui.DevNameLabel.setEnabled(true);
        StartPoint.gui.conRelayBoard.setEnabled(true);
        StartPoint.gui.conStatLabel.setEnabled(true);
        StartPoint.gui.conStat.setEnabled(true);
        StartPoint.gui.btnSetAllRelays.setEnabled(true);
        StartPoint.gui.msgImageLabel.setVisible(true);
        StartPoint.gui.SettLabel_Msg.setVisible(true);
        StartPoint.gui.SettLabel_Msg1.setVisible(true);
        // The two message labels are made visible but empty, so no earlier message comes back.
        StartPoint.gui.SettLabel_Msg.setText("");
        StartPoint.gui.SettLabel_Msg1.setText("");
        StartPoint.gui.ImageLabel.setEnabled(true);
        StartPoint.gui.buyItLabel.setEnabled(true);
    }

    //<editor-fold defaultstate="collapsed" desc="Date/time methods">
    /**
     * Checks if a string matches the date/time pattern of the string table
     *
     * @param s String to be checked
     * @return <code>true</code> if the input string is a valid date<br>
     * <code>false</code> otherwise
     */
    public final boolean isValidDateTime(String s) {
        // Uses the same pattern key, 2428, that currentDateTimeString formats with.
        String pattern = StringTable.TextTable.getString(2428);
        if (s == null) {
            return false;
        }

        SimpleDateFormat df = new SimpleDateFormat(pattern);

        // The trimmed input must have exactly as many characters as the pattern text. With a
        // 10-character pattern such as dd.MM.yyyy, "1.2.2024" (8 characters) is rejected before
        // parsing, so fields that are not zero-padded fail.
        if (s.trim().length() != df.toPattern().length()) {
            return false;
        }

        // Strict parsing makes out-of-range fields, such as month 13, throw instead of rolling
        // into the next year.
        df.setLenient(false);

        try {
            // The parsed Date is thrown away. Only whether parsing succeeds decides the result.
            df.parse(s.trim());
        } catch (ParseException e) {
            return false;
        }

        return true;
    }

    /**
     * Checks if a string matches the date pattern of the string table
     *
     * @param s String to be checked
     * @return <code>true</code> if the input string is a valid date<br>
     * <code>false</code> otherwise
     */
    public final boolean isValidDate(String s) {
        // Works the same way as isValidDateTime, but with the date-only pattern key 2417 that
        // currentDateString also uses.
        String pattern = StringTable.TextTable.getString(2417);
        if (s == null) {

            return false;
        }

        SimpleDateFormat df = new SimpleDateFormat(pattern);

        // The length must match exactly, as in isValidDateTime, so surrounding spaces are allowed
        // but short or padded fields are not.
        if (s.trim().length() != df.toPattern().length()) {
            return false;
        }

        df.setLenient(false);

        try {
            df.parse(s.trim());
        } catch (ParseException e) {
            return false;
        }

        return true;
    }

    /**
     * Validates a String input to be a valid numeric
     *
     * @param s String to be checked
     * @return <code>true</code> if the input string is numeric<br>
     * <code>false</code> otherwise<br><code>false</code> is also returned if
     * input is null or zero length string
     */
    public final boolean isNumeric(String s) {
        // Only strings made entirely of digits pass. "-5", "1.0" and " 7" return false.
        // Character.isDigit also accepts non-ASCII Unicode digits, and there is no length limit,
        // so true does not promise that Integer.parseInt will succeed.
        if (s == null || s.length() == 0) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the current date/time in the date/time pattern of the string table
     *
     * @return A string with the current date and time
     */
    public final String currentDateTimeString() {
        // Formats the present moment in the JVM's default time zone and locale.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(StringTable.TextTable.getString(2428));
        return sdf.format(cal.getTime());
    }

    /**
     * Shows the current date in the date pattern of the string table
     *
     * @return A string with the current date
     */
    public final String currentDateString() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(StringTable.TextTable.getString(2417));
        return sdf.format(cal.getTime());
    }
//</editor-fold>

    /**
     * Generates a windows pane with a message
     *
     * @param index The index number of the message in the pairTable of the
     * resources.Resources class.
     */
    public final void showMessage(int index, int icons) {
        // pairTable[index][0] is the message text and [1] is the dialog title. icons is a
        // JOptionPane message type such as ERROR_MESSAGE. The dialog is modal, centred on
        // MainWindow, and blocks until dismissed. index must be within pairTable.
        JOptionPane.showMessageDialog(StartPoint.gui.MainWindow, resources.Resources.pairTable[index][0],
                resources.Resources.pairTable[index][1], icons);
    }

    /**
     * Reconnects the devices or marks them as closed
     */
    public final void reconnectDevices() {
        int status;
        try {
            // An IndexOutOfBoundsException anywhere in the loop ends the whole pass, and devices
            // after that point are not processed.
            for (int i = 0; i < StartPoint.gui.MainDeviceList.size(); i++) {
                //Check whether the device is connecting/connected AND the options Try to connect is true
                //Otherwise, show the device as closed and change the buttons
                if ((StartPoint.gui.MainDeviceList.get(i).devStatus != 4
                        && StartPoint.gui.MainDeviceList.get(i).devStatus != 0
                        && StartPoint.gui.MainDeviceList.get(i).devStatus != 1)
                        || StartPoint.options.Options_TryToConn == false) {
                    //Set the status of the device to Closed
                    StartPoint.gui.MainDeviceList.get(i).devStatus = 3;
                    //Update the con. status label
                    StartPoint.gui.MainDeviceList.get(i).UpdateConStatPanel(3);
                    //Change the buttons
                    StartPoint.gui.MainDeviceList.get(i).ChangeSettingsPanel();

                } else {
                    // Reconnect is tried only when devStatus is 0, 1 or 4 and Options_TryToConn is
                    // on. Every other device is marked with status 3, and its panels are refreshed
                    // without any connection attempt.
                    status = StartPoint.gui.MainDeviceList.get(i).Reconnect();
                    // A return of 0 is treated as a successful reconnect.
                    if (StartPoint.gui.MainDeviceList.size() > 0 && status == 0) {
                        // When Options_SetOnConnect is on, the stored relStates are pushed to the
                        // device. When it is off, the device's states are read back into relStates
                        // and the view is repainted.
                        if (StartPoint.options.Options_SetOnConnect) {
                            StartPoint.gui.MainDeviceList.get(i).SetAllRelays(StartPoint.gui.MainDeviceList.get(i).relStates);
                            StartPoint.gui.MainDeviceList.get(i).toSetWeekDay[i] = true;
                        } else {
                            StartPoint.gui.MainDeviceList.get(i).relStates = StartPoint.gui.MainDeviceList.get(i).GetAllRelays();
                            StartPoint.gui.MainDeviceList.get(i).toSetWeekDay[i] = true;
                            StartPoint.gui.MainDeviceList.get(i).Paint();
                        }
                    }

                    // Only a device whose devStatus is 1 at this point gets the Reconnect result
                    // stored and its status panel and settings panel refreshed.
                    if (StartPoint.gui.MainDeviceList.size() > 0 && StartPoint.gui.MainDeviceList.get(i).devStatus == 1) {
                        StartPoint.gui.MainDeviceList.get(i).devStatus = status;
                        StartPoint.gui.MainDeviceList.get(i).UpdateConStatPanel(status);
                        StartPoint.gui.MainDeviceList.get(i).ChangeSettingsPanel();

                    }
                }

            }
        } catch (IndexOutOfBoundsException e) {
        }
    }

    /**
     * A helper method which validates if a schedule to be added to the OneTime
     * schedule is valid or not
     *
     * @param Action the action being validated
     * @return <code>true</code> if the schedule is valid<br>
     * <code>false</code> otherwise
     */
    final boolean validateSchedule(String Action) {
        // The relay spinner is 1-based, so r is the 0-based index into CalendarSchedule.
        int select = StartPoint.gui.MyList.getSelectedIndex();
        int r = Integer.parseInt(StartPoint.gui.jsSelRelOT.getValue().toString()) - 1;
        int per = StartPoint.gui.OT_SpDate_Wd_Ed.getSelectedIndex();
        String od = StartPoint.gui.OT_Date.getText();
        String ot = StartPoint.gui.OT_Time.getText();
        boolean toAdd = true;

        //Test if the date or time fields are empty or invalid
        //Show message in case of wrong input
        if (od.isEmpty() || StartPoint.appController.isValidDate(od) == false) {
            StartPoint.appController.showMessage(3, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (ot.isEmpty() || StartPoint.appController.isValidDateTime(ot) == false) {
            StartPoint.appController.showMessage(4, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        //Test if the time or date exists in the schedule for that period
        for (int i = 0; i < StartPoint.gui.MainDeviceList.get(select).CalendarStruct.CalendarSchedule.get(r).OneRelayArray.size(); i++) {
            //Skip the entry selected in the list view for this action
            if (i == StartPoint.gui.calList.getSelectedIndex() && Action.equals(StringTable.TextTable.getString(7502))) {
                continue;
            }
            String od1 = StartPoint.gui.MainDeviceList.get(select).CalendarStruct.CalendarSchedule.get(r).OneRelayArray.get(i).stDate;
            String ot1 = StartPoint.gui.MainDeviceList.get(select).CalendarStruct.CalendarSchedule.get(r).OneRelayArray.get(i).stTime;
            int per1 = StartPoint.gui.MainDeviceList.get(select).CalendarStruct.CalendarSchedule.get(r).OneRelayArray.get(i).stSelectedMode;
            // The clash rule depends on the mode. Mode 0 needs the same date, time and mode. Modes
            // 1 and 2 need the same mode and time, whatever the date. Mode 3 clashes with any
            // entry at the same time. For example, a mode-3 entry at a given time clashes with a
            // mode-0 entry at that time on any date. Strings are compared exactly, and a mode
            // outside 0 to 3 never clashes.
            switch (per) {
                case 0:
                    if (od1.compareTo(od) == 0 && ot1.compareTo(ot) == 0 && per == per1) {
                        toAdd = false;
                    }
                    break;
                case 1:
                    if (per == per1 && ot1.compareTo(ot) == 0) {
                        toAdd = false;
                    }
                    break;
                case 2:
                    if (per == per1 && ot1.compareTo(ot) == 0) {
                        toAdd = false;
                    }
                    break;
                case 3:
                    if (ot1.compareTo(ot) == 0) {
                        toAdd = false;
                    }
                    break;
            }
        }
        if (toAdd == false) {
            StartPoint.appController.showMessage(15, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Resize the whole layout
     *
     * @param Offset The offset by which to shrink the layout
     */
    public final void resizeLayout(int Offset) {
        // Heights and y positions come from fixed base values, not the current bounds, so repeated
        // calls with the same Offset do not shrink the layout further. Offset 100 gives a 523-high
        // window, a 217-high list panel, AllOn at y 392 and AllOff at y 427. Offset 0 restores the
        // base layout. x and widths are kept.
        int x, y, w, h;
//Resize main window
        x = StartPoint.gui.MainWindow.getX();
        y = StartPoint.gui.MainWindow.getY();
        w = StartPoint.gui.MainWindow.getWidth();
        h = 623;
        StartPoint.gui.MainWindow.setBounds(x, y, w, h - Offset);
        //Resize List panel
        x = StartPoint.gui.ListPanel.getX();
        y = StartPoint.gui.ListPanel.getY();
        w = StartPoint.gui.ListPanel.getWidth();
        h = 317;
        StartPoint.gui.ListPanel.setBounds(x, y, w, h - Offset);
        // Only the list panel is repainted here. The window and buttons take their new bounds
        // through setBounds.
        StartPoint.gui.ListPanel.repaint();
//Resize AllOn button
        x = StartPoint.gui.btnAllOn.getX();
        y = 492;
        w = StartPoint.gui.btnAllOn.getWidth();
        h = StartPoint.gui.btnAllOn.getHeight();
        StartPoint.gui.btnAllOn.setBounds(x, y - Offset, w, h);
//Resize AllOff button
        x = StartPoint.gui.btnAllOff.getX();
        y = 527;
        w = StartPoint.gui.btnAllOff.getWidth();
        h = StartPoint.gui.btnAllOff.getHeight();
        StartPoint.gui.btnAllOff.setBounds(x, y - Offset, w, h);
    }
}
