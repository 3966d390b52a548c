/*
 * Base class of every relay board. It keeps the per-relay state that the GUI, the listeners and
 * FileManager read and write, the five rule structures (control, sequence, week, calendar and
 * pulses, in the order of the mode combo and the tabs), and the MyLoop task that each board
 * schedules every 100 ms: it runs the rules, and when a relay's state changes it sends the new
 * states with SetAllRelays and redraws the indicators of the selected board.
 */
package bg.alvotro.AlvotroManager21.Main;

import bg.alvotro.AlvotroManager21.Main.Calendar.OneRelaySchedule;
import bg.alvotro.AlvotroManager21.Main.Calendar.OneRelayState;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;

/**
 * Subclasses supply only the hardware side through the abstract methods; the rule loop and the
 * drawing methods are final, so every board kind runs its rules and fills the shared GUI rows the
 * same way.
 */
public abstract class Device {
    /**
     * Every per-relay loop stops at this count. SingleShootCounter_Temp and the GUI rows that
     * Paint handles have 16 entries, so larger values would index past them.
     */
    public int relNumber;
    /**
     * Last state applied per relay, 1 on and 0 off; Loop compares it with the rule column to
     * decide whether to send.
     */
    public int[] relStates;
    public String[] relNames;
    /**
     * A 1 makes the next Loop copy the relay's rule state into relStates even in manual mode 0,
     * which otherwise never changes by itself; Loop resets it to 0.
     */
    public int[] ReqForChange;
    /**
     * Indexed [relay][mode]: each of the five rules writes its own column (0 manual, 1 sequence, 2
     * week, 3 calendar, 4 pulses), and Loop applies only the column of the relay's current mode,
     * so switching mode takes effect at once with that rule's latest value.
     */
    public int[][] tempStates;
    public String IP, Pass, Port, SerAddr, BuyItLink, imgName, devInfo, devName, myFTDI_ID, myCOM_PORT;
    public int myBAUD_RATE, SelectedDevice;
    /**
     * A true entry is cleared on the next rule pass; the week state is written only when the
     * current day is enabled for that relay.
     */
    public boolean[] toSetWeekDay;
    public int devType;
    // 3 is the "not connected" status that the connect button acts on.
    public int devStatus = 3;
    /**
     * Both flags are consumed on the next rule pass and touch only relays in manual mode; all-off
     * also cancels running single-shot counters, all-on leaves them counting.
     */
    public boolean flagSettAllRelaysOn, flagSettAllRelaysOff;
    public int tempCountWeek, tempCountCal;
    /**
     * Single-shot countdown in 100 ms ticks per relay: above 0 it is counting, and reaching 0 sets
     * it to -1 and switches the relay off.
     */
    public int[] SingleShootCounter_Temp = new int[16];
    public ControlS ControlStruct;
    public WeekS WeekStruct;
    public SequentialS SequentialStruct;
    public CalendarS CalendarStruct;
    public PulsS PulsStruct;
    public Timer MyTimer;
    /**
     * Time string of the previous rule pass; calendar entries fire only on the pass where this
     * string changes.
     */
    private String lastNow;

    public TimerTask MyLoop = new TimerTask() {
        @Override
        public void run() {
            // A java.util.Timer thread ends when its task throws, so the catch keeps the 100 ms
            // schedule running after a failed pass.
            try {
                Loop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Called from Loop on the timer thread with relStates itself as the argument.
     */
    public abstract void SetAllRelays(int[] dstStates);
    public abstract int Connect();
    public abstract int Disconnect();
    public void GetDeviceSettings() {}
    public abstract void PaintSettingsPanel();
    public abstract int Refresh();
    public abstract void SetDeviceSettings();
    public abstract void ChangeSettingsPanel();
    public abstract int[] GetAllRelays();
    public abstract int GetSingleRelay(int relNumb);
    public abstract void SetSingleRelay(int relNumb, int relVal);
    public abstract void ScanForDevices();
    public abstract void Destroy();
    public abstract int Reconnect();

    public static class ControlS implements Serializable {
        /**
         * Mode per relay, used as the column index into tempStates.
         */
        public int[] relMode;
        public int[] SingleShootCounter;
        public ControlS(int n) {
            relMode = new int[n];
            SingleShootCounter = new int[n];
        }
    }

    public static class WeekS implements Serializable {
        public boolean[][] Enable;
        public String[][] On, Off, On2, Off2;
        public int[][] flagOnOff;
        public int lastSelectedRelayNumber = 1;
        public WeekS(int n) {
            // Arrays are indexed [day][relay], with Monday as day 0, so the week tab reads one
            // relay across seven rows.
            Enable = new boolean[7][n];
            On = new String[7][n];
            Off = new String[7][n];
            On2 = new String[7][n];
            Off2 = new String[7][n];
            flagOnOff = new int[7][n];
            // Unset times become empty strings rather than null, which InRange treats as no window
            // and the text fields can show directly.
            for (String[][] t : new String[][][] {On, Off, On2, Off2})
                for (String[] day : t) java.util.Arrays.fill(day, "");
        }
    }

    public static class SequentialS implements Serializable {
        /**
         * Program holds one step string per entry, one character per relay, and Delay at the same
         * index holds how many rule passes the step lasts.
         */
        public ArrayList Program = new ArrayList();
        public ArrayList Delay = new ArrayList();
        public int Position, Time;
        // 0 plays, 1 is stopped and 2 paused, as StateSequenceListener sets them.
        public int Playstate = 1;
        public boolean Repeat;
    }

    public static class CalendarS implements Serializable {
        public ArrayList<OneRelaySchedule> CalendarSchedule = new ArrayList<OneRelaySchedule>();
        public int lastSelectedRelayNumber = 1;
        public CalendarS(int n) {
            // One schedule per relay, so CalendarSchedule.get(i) in RunRules and DrawCalendarPanel
            // is valid for every relay index.
            for (int i = 0; i < n; i++) CalendarSchedule.add(new OneRelaySchedule());
        }
    }

    public static class PulsS implements Serializable {
        public boolean[] enable;
        /**
         * Periods count rule passes; tempNPulses is the remaining pulse count, and tempMultiOn and
         * tempMultiOff count passes in the current on or off phase.
         */
        public int[] NPulses, tempNPulses, OnPeriod, OffPeriod, tempMultiOn, tempMultiOff;
        public PulsS(int n) {
            enable = new boolean[n];
            NPulses = new int[n];
            tempNPulses = new int[n];
            OnPeriod = new int[n];
            OffPeriod = new int[n];
            tempMultiOn = new int[n];
            tempMultiOff = new int[n];
        }
    }

    /**
     * MyLoop runs since the last rule pass.
     */
    private int tick;

    // One pass of MyLoop: single-shot counters count 100 ms ticks, the other rules run once per
    // refresh period, which is (refresh choice + 1) ticks.
    final void Loop() {
        // Read on the timer thread at the start of the pass and checked again on the EDT, since
        // the selection can change in between.
        boolean selected = IsMeSelected();
        for (int i = 0; i < relNumber; i++) {
            // The decrement happens only when the counter is above 0, so 0 and -1 stay as they
            // are. Example: a count of 6 reaches 0 on the sixth tick, about 600 ms, then becomes
            // -1 and requests the off state.
            if (ControlStruct.relMode[i] == 0 && SingleShootCounter_Temp[i] > 0 && --SingleShootCounter_Temp[i] == 0) {
                SingleShootCounter_Temp[i] = -1;
                tempStates[i][0] = 0;
                ReqForChange[i] = 1;
            }
        }
        // Refresh index 0 runs the rules on every 100 ms tick; index 2 runs them on every third
        // tick, every 300 ms.
        if (++tick >= StartPoint.gui.comboRefrTime.getSelectedIndex() + 1) {
            tick = 0;
            RunRules();
        }
        boolean changed = false;
        for (int i = 0; i < relNumber; i++) {
            int mode = ControlStruct.relMode[i];
            // Manual relays change only on request, while the other modes follow their rule column
            // whenever it differs from the applied state.
            if (ReqForChange[i] == 1 || (mode != 0 && tempStates[i][mode] != relStates[i])) {
                ReqForChange[i] = 0;
                // A forced request that matches the current state leaves changed false, so nothing
                // is sent to the board.
                changed |= relStates[i] != tempStates[i][mode];
                relStates[i] = tempStates[i][mode];
            }
        }
        // The states are sent only while the status is 0 or 4; in other statuses relStates still
        // changes, but the board is not written.
        if (changed && (devStatus == 0 || devStatus == 4)) SetAllRelays(relStates);
        if (selected) {
            // Loop runs on the timer thread, so the Swing updates are posted to the EDT.
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    if (!IsMeSelected()) return;
                    RefreshIndicators();
                    for (int i = 0; i < relNumber; i++) {
                        if (SingleShootCounter_Temp[i] > 0) StartPoint.gui.labCounterSingleShoot[i].setText(String.valueOf(SingleShootCounter_Temp[i]));
                        else if (ControlStruct.relMode[i] == 0 && relStates[i] == 0 && !StartPoint.gui.RelayOn[i].isVisible()) DrawControlPanel(i);
                    }
                }
            });
        }
    }

    private void RunRules() {
        if (flagSettAllRelaysOn || flagSettAllRelaysOff) {
            for (int i = 0; i < relNumber; i++) {
                if (ControlStruct.relMode[i] != 0) continue;
                tempStates[i][0] = flagSettAllRelaysOn ? 1 : 0;
                // Only all-off cancels the counters, so a single shot that was running keeps
                // counting after all-on.
                if (flagSettAllRelaysOff) SingleShootCounter_Temp[i] = -1;
                ReqForChange[i] = 1;
            }
            flagSettAllRelaysOn = flagSettAllRelaysOff = false;
        }
        SequentialS s = SequentialStruct;
        // A sequence advances only while playing and only when it has at least one step.
        if (s.Playstate == 0 && s.Program.size() > 0) {
            // Keeps get(Position) in range when Position is at or past the end.
            if (s.Position >= s.Program.size()) s.Position = 0;
            // Time 0 marks the first pass of a step, when its pattern is written: any character
            // other than '1' turns the relay off, and relays beyond the string's length keep their
            // previous column value.
            if (s.Time == 0) {
                String step = s.Program.get(s.Position).toString();
                for (int i = 0; i < relNumber && i < step.length(); i++) tempStates[i][1] = step.charAt(i) == '1' ? 1 : 0;
            }
            // Delay entries are read through toString, so Integer and String entries both work. A
            // delay of 4 holds the step for four passes, while 0 or less still advances after one
            // pass. A non-numeric delay throws, and MyLoop's catch drops the rest of that pass.
            if (++s.Time >= Integer.parseInt(s.Delay.get(s.Position).toString())) {
                s.Time = 0;
                if (++s.Position >= s.Program.size()) {
                    s.Position = 0;
                    // Without Repeat the sequence stops at the end with Position back at 0, and
                    // the relays keep the last step's states.
                    if (!s.Repeat) s.Playstate = 1;
                }
            }
        }
        String now = StartPoint.appController.currentDateTimeString();
        String today = StartPoint.appController.currentDateString();
        // Monday is day 0 of the week arrays.
        int day = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        boolean newMinute = !now.equals(lastNow);
        lastNow = now;
        for (int i = 0; i < relNumber; i++) {
            if (WeekStruct.Enable[day][i] || toSetWeekDay[i]) {
                toSetWeekDay[i] = false;
                // The second window counts only while the ON2/OFF2 option is set; either window
                // being active turns the relay on.
                boolean on = InRange(now, WeekStruct.On[day][i], WeekStruct.Off[day][i])
                        || (StartPoint.options.Options_WeeklyUSeON2OFF2 && InRange(now, WeekStruct.On2[day][i], WeekStruct.Off2[day][i]));
                if (WeekStruct.Enable[day][i]) tempStates[i][2] = on ? 1 : 0;
            }
            for (Object o : CalendarStruct.CalendarSchedule.get(i).OneRelayArray) {
                OneRelayState e = (OneRelayState) o;
                // Mode 0 is one date; 1 the working days, 2 the weekend, 3 every day.
                boolean due = newMinute && !e.stExecuted && now.equals(e.stTime) && (e.stSelectedMode == 0 ? today.equals(e.stDate)
                        : e.stSelectedMode == 3 || (e.stSelectedMode == 1) == (day < 5));
                if (due) {
                    // A stState of 0 switches the relay on, and any other value switches it off.
                    tempStates[i][3] = e.stState == 0 ? 1 : 0;
                    // One-date entries are marked so they fire once; repeating entries are limited
                    // only by the newMinute test.
                    if (e.stSelectedMode == 0) e.stExecuted = true;
                }
            }
            PulsS p = PulsStruct;
            if (!p.enable[i]) {
                // Disabling resets the phase counters, so a pulse train that is enabled again
                // starts with an off phase; tempNPulses is not touched here.
                tempStates[i][4] = 0;
                p.tempMultiOn[i] = p.tempMultiOff[i] = 0;
            } else if (tempStates[i][4] == 1) {
                if (++p.tempMultiOn[i] >= p.OnPeriod[i]) {
                    tempStates[i][4] = 0;
                    p.tempMultiOn[i] = 0;
                }
            } else if (++p.tempMultiOff[i] >= p.OffPeriod[i]) {
                p.tempMultiOff[i] = 0;
                // NPulses 0 pulses without end.
                if (p.NPulses[i] == 0 || p.tempNPulses[i] > 0) {
                    tempStates[i][4] = 1;
                    p.tempNPulses[i]--;
                }
            }
        }
    }

    /**
     * Comparison is by string, so on, off and now must share one fixed-width format for string
     * order to equal time order. If on is at or before off, the window is [on, off), and equal
     * times give an empty window. Otherwise it wraps past midnight: on "22:00" and off "06:00" are
     * active at "23:15" and at "01:00".
     */
    private static boolean InRange(String now, String on, String off) {
        if (on == null || off == null || on.isEmpty() || off.isEmpty()) return false;
        if (on.compareTo(off) <= 0) return now.compareTo(on) >= 0 && now.compareTo(off) < 0;
        return now.compareTo(on) >= 0 || now.compareTo(off) < 0;
    }

    public final boolean IsMeSelected() {
        // With nothing selected the index is -1, and the identity comparison ties the selection to
        // this exact board object.
        int sel = StartPoint.gui.MyList.getSelectedIndex();
        return sel >= 0 && sel < StartPoint.gui.MainDeviceList.size() && StartPoint.gui.MainDeviceList.get(sel) == this;
    }

    public final void UpdateConStatPanel(int status) {
        // The status is stored even for an unselected board so a later Paint shows it; it is used
        // as an index into the Resources status arrays, so it must be within their range.
        devStatus = status;
        if (!IsMeSelected()) return;
        StartPoint.gui.conStatPanel.setBackground(resources.Resources.statusColors[status]);
        StartPoint.gui.conStat.setText(resources.Resources.statusLabels[status]);
    }

    private ImageIcon Icon(String name) {
        return new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(name)));
    }

    // Draws the whole main window for this board when it is the selected one.
    public final void Paint() {
        if (!IsMeSelected()) return;
        MainGUI g = StartPoint.gui;
        StartPoint.appController.enableMainControls();
        g.DevNameText.setText(devName);
        g.RelayBoardInfo.setText(devInfo);
        g.DevImageIcon = Icon(imgName);
        g.DevImageLabel.setIcon(g.DevImageIcon);
        g.DevImageLabel.setVisible(true);
        UpdateConStatPanel(devStatus);
        ChangeSettingsPanel();
        // Rows from relNumber up to 16 are hidden; for example, an 8-relay board shows rows 0 to
        // 7.
        for (int i = 0; i < 16; i++) {
            boolean used = i < relNumber;
            g.GroupBox[i].setVisible(used);
            g.IndImageLabel[i].setVisible(used);
            g.btnLater[i].setVisible(used);
            g.labBtnLater[i].setVisible(used);
            g.gbMulti[i].setVisible(used);
            g.gbSett[i].setVisible(used);
        }
        // The sequence list is rebuilt from this board's Program, so switching boards never shows
        // another board's steps.
        g.StateModel.clear();
        for (Object step : SequentialStruct.Program) g.StateModel.addElement(step);
        for (int i = 0; i < relNumber; i++) {
            g.settTFName[i].setText(relNames[i]);
            int mode = ControlStruct.relMode[i];
            if (g.comboContrMode[i].getSelectedIndex() != mode) g.comboContrMode[i].setSelectedIndex(mode);
            DrawControlPanel(i);
            DrawSeqPanel(i);
            DrawPulsePanel(i);
        }
        // lastSelectedRelayNumber is 1-based; an out-of-range result makes the panel methods
        // return without drawing.
        DrawWeekPanel(WeekStruct.lastSelectedRelayNumber - 1);
        DrawCalendarPanel(CalendarStruct.lastSelectedRelayNumber - 1);
        RefreshIndicators();
    }

    public final void RefreshIndicators() {
        for (int i = 0; i < relNumber; i++) {
            // The icon name is chosen from the string table by the state, so an on relay and an
            // off relay get different images.
            StartPoint.gui.IndImageLabel[i].setIcon(Icon(StringTable.TextTable.text(relStates[i] == 1 ? 2669 : 2695)));
            StartPoint.gui.IndImageLabel[i].setEnabled(true);
        }
    }

    public final void SetUnknownIndiators() {
        for (int i = 0; i < relNumber; i++) StartPoint.gui.IndImageLabel[i].setEnabled(false);
    }

    public final void DrawControlPanel(int i) {
        MainGUI g = StartPoint.gui;
        boolean manual = ControlStruct.relMode[i] == 0;
        boolean on = relStates[i] == 1;
        g.labControl[i].setText(relNames[i]);
        g.labControl[i].setEnabled(manual);
        g.RelayOn[i].setEnabled(manual);
        g.RelayOff[i].setEnabled(manual);
        // Only the button that switches the relay to the other state is shown.
        g.RelayOn[i].setVisible(!on);
        g.RelayOff[i].setVisible(on);
        g.cbSetAllRelays[i].setEnabled(manual);
        g.cbSetAllRelays[i].setSelected(on);
        g.labSetAllRelays[i].setText(relNames[i]);
        g.jsSingleShoot[i].setEnabled(manual);
        // While a relay is on with a counter running, the spinner is hidden and the count label
        // shows the remaining ticks instead.
        g.jsSingleShoot[i].setVisible(!on || SingleShootCounter_Temp[i] <= 0);
        g.labCounterSingleShoot[i].setText(SingleShootCounter_Temp[i] > 0 ? String.valueOf(SingleShootCounter_Temp[i]) : "");
    }

    public final void DrawSeqPanel(int i) {
        StartPoint.gui.labBtnLater[i].setText(relNames[i]);
        // Later buttons can be moved only for relays in sequence mode.
        StartPoint.gui.btnLater[i].setEnabled(ControlStruct.relMode[i] == 1);
    }

    public final void DrawWeekPanel(int r) {
        MainGUI g = StartPoint.gui;
        if (r < 0 || r >= relNumber) return;
        // The spinner holds the 1-based relay number and is set only when its value differs.
        if (!String.valueOf(r + 1).equals(g.jsSelRel.getValue().toString())) g.jsSelRel.setValue(r + 1);
        boolean week = ControlStruct.relMode[r] == 2;
        for (int d = 0; d < 7; d++) {
            boolean enabled = WeekStruct.Enable[d][r];
            g.cbDaysWeek[d].setSelected(enabled);
            g.tfPanWeekOn[d].setText(WeekStruct.On[d][r]);
            g.tfPanWeekOff[d].setText(WeekStruct.Off[d][r]);
            g.tfPanWeekOn2[d].setText(WeekStruct.On2[d][r]);
            g.tfPanWeekOff2[d].setText(WeekStruct.Off2[d][r]);
            g.cbDaysWeek[d].setEnabled(week);
            g.btnPanWeekNow[d].setEnabled(week && !enabled);
            for (javax.swing.JTextField t : new javax.swing.JTextField[] {g.tfPanWeekOn[d], g.tfPanWeekOff[d], g.tfPanWeekOn2[d], g.tfPanWeekOff2[d]}) {
                t.setEnabled(week);
                // The times of an enabled day are locked, and the Now button is offered only for
                // days that are not enabled.
                t.setEditable(!enabled);
            }
        }
    }

    public final void DrawCalendarPanel(int r) {
        MainGUI g = StartPoint.gui;
        if (r < 0 || r >= relNumber) return;
        // Same 1-based selection rule as in DrawWeekPanel, using the calendar tab's spinner.
        if (!String.valueOf(r + 1).equals(g.jsSelRelOT.getValue().toString())) g.jsSelRelOT.setValue(r + 1);
        g.calModel.clear();
        for (Object o : CalendarStruct.CalendarSchedule.get(r).OneRelayArray) g.calModel.addElement(((OneRelayState) o).GetData());
        boolean cal = ControlStruct.relMode[r] == 3;
        // Null entries are skipped, since not every slot of btnSysCal holds a button.
        for (int b = 0; b < g.btnSysCal.length; b++) if (g.btnSysCal[b] != null) g.btnSysCal[b].setEnabled(cal);
    }

    public final void DrawPulsePanel(int i) {
        MainGUI g = StartPoint.gui;
        // The spinners' listeners write back into PulsStruct, so the values are read first.
        boolean enable = PulsStruct.enable[i];
        int n = PulsStruct.NPulses[i], on = PulsStruct.OnPeriod[i], off = PulsStruct.OffPeriod[i];
        boolean pulse = ControlStruct.relMode[i] == 4;
        g.labMulti[i].setText(relNames[i]);
        g.cbMultiAct[i].setSelected(enable);
        g.jsNPulses[i].setValue(n);
        g.jsMultiOn[i].setValue(on);
        g.jsMultiOff[i].setValue(off);
        g.cbMultiAct[i].setEnabled(pulse);
        // The pulse count is fixed while pulses are enabled; the periods stay editable in pulse
        // mode.
        g.jsNPulses[i].setEnabled(pulse && !enable);
        g.jsMultiOn[i].setEnabled(pulse);
        g.jsMultiOff[i].setEnabled(pulse);
    }

    // One character per relay, '1' for a later button in the upper (on) row.
    public final String getStateFromLaterButtons() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < relNumber; i++) s.append(StartPoint.gui.btnLater[i].getY() == 30 ? '1' : '0');
        return s.toString();
    }

    /**
     * Relay i sits at x = 60 + 36 * i, for example 132 for relay 2. Characters other than '1' go
     * to the lower row, and buttons beyond the string's length are left where they are.
     */
    public final void SetLaterButtonsFromList(String states) {
        for (int i = 0; i < relNumber && i < states.length(); i++)
            StartPoint.gui.btnLater[i].setBounds(60 + 36 * i, states.charAt(i) == '1' ? 30 : 130, 35, 30);
    }
}
