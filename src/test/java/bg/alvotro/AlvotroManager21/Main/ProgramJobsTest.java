/*
 * Starts the program once per JVM, with its home directory set to a fresh temporary folder, then
 * drives its listeners, buttons and board methods as a user or a board would and checks the
 * boards' fields, the windows and the saved files. The tests share StartPoint's static state, so
 * boards added by one test stay in MainDeviceList for the next. Each test that needs a board adds
 * its own and then reads it through selectedBoard, relying on the newly added board becoming the
 * selected one. GUI work goes through the EDT with onScreen, and results that the 100 ms board
 * timer produces are polled with waitFor.
 */
package bg.alvotro.AlvotroManager21.Main;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.SystemTray;
import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.DatagramSocket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Starts the program as StartPoint.main does, on the display .ci/run provides, and drives its jobs.
class ProgramJobsTest {
	/**
	 * Shared by every test as the program's home, where the settings and project files are
	 * written.
	 */
	static File home;

	@BeforeAll
	static void start() throws Exception {
		home = Files.createTempDirectory("am21").toFile();
		// The three property names come from the string table; the one set to home.getPath()
		// places the program's files in the temporary folder that startShowsMainWindowAndTrayIcon
		// checks.
		System.setProperty("02864", System.getProperty("os.name"));
		System.setProperty("02896", home.getPath());
		System.setProperty("02906", File.separator);
		// Keeps a second StartPoint.main out when the program has already been started in this
		// JVM.
		if (!StartPoint.initialized) {
			StartPoint.main(new String[0]);
		}
	}

	// Adds a board as the toolbar's Add does with the board kind at index kind chosen; call on the EDT.
	static void addBoard(int kind) {
		StartPoint.gui.ListRelayBoards.setSelectedIndex(kind);
		// Command "0" adds a board of the kind selected in ListRelayBoards.
		new DeviceToolbarListener().actionPerformed(new ActionEvent(StartPoint.gui, 0, "0"));
	}

	static void addUsb8Board() {
		// Index 3 gives a USB8RelayBoard, as savedProjectOpensWithSameSchedules asserts.
		addBoard(3);
	}

	static Device selectedBoard() {
		// The tests call this right after adding a board, relying on the new board being the
		// selected one.
		return StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex());
	}

	static void onScreen(Runnable r) throws Exception {
		// Blocks the test thread until the EDT has run r.
		SwingUtilities.invokeAndWait(r);
	}

	@Test
	void startShowsMainWindowAndTrayIcon() {
		assertTrue(StartPoint.gui.MainWindow.isVisible());
		assertTrue(Arrays.asList(SystemTray.getSystemTray().getTrayIcons()).contains(StartPoint.gui.trayIcon));
		assertTrue(new File(home, "06202").isFile(), "first start saves default settings");
	}

	@Test
	void trayIconHidesAndShowsTheWindowAndHelpMenuShowsAbout() throws Exception {
		// Calls the tray icon's listeners directly; each call toggles the main window between
		// hidden and shown.
		Runnable click = () -> Arrays.stream(StartPoint.gui.trayIcon.getActionListeners())
				.forEach(l -> l.actionPerformed(new ActionEvent(StartPoint.gui.trayIcon, 0, null)));
		onScreen(click);
		assertFalse(StartPoint.gui.MainWindow.isVisible());
		onScreen(click);
		assertTrue(StartPoint.gui.MainWindow.isVisible());
		// Posted with invokeLater so the test thread can go on to poll for the window while the
		// EDT shows it.
		SwingUtilities.invokeLater(() -> new MenuActionListener().actionPerformed(new ActionEvent(this, 0, "4")));
		waitFor(() -> StartPoint.gui.AboutWindow.isShowing());
		onScreen(() -> StartPoint.gui.AboutWindow.setVisible(false));
	}

	@Test
	void savedProjectOpensWithSameSchedules() throws Exception {
		File project = new File(home, "project");
		onScreen(() -> {
			addUsb8Board();
		});
		int last = StartPoint.gui.MainDeviceList.size() - 1;
		Device board = StartPoint.gui.MainDeviceList.get(last);
		assertTrue(board instanceof USB8RelayBoard);
		// The fields are set directly, so the saved file has to carry what the tabs would
		// otherwise have written.
		board.WeekStruct.On[2][1] = "w-on";
		board.WeekStruct.Enable[2][1] = true;
		board.PulsStruct.OnPeriod[4] = 7;
		board.PulsStruct.NPulses[4] = 3;
		board.SequentialStruct.Program.add("10100000");
		board.SequentialStruct.Delay.add(5);
		onScreen(() -> {
			try {
				StartPoint.fileManager.saveDevices(project.getPath());
				// Loading replaces the board objects, which is why the assertions below compare a
				// new object with the old values.
				StartPoint.fileManager.loadDevices(project.getPath());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		Device opened = StartPoint.gui.MainDeviceList.get(last);
		assertTrue(opened != board && opened instanceof USB8RelayBoard);
		assertEquals("w-on", opened.WeekStruct.On[2][1]);
		assertTrue(opened.WeekStruct.Enable[2][1]);
		assertEquals(7, opened.PulsStruct.OnPeriod[4]);
		// The remaining pulse count after loading equals the saved NPulses.
		assertEquals(3, opened.PulsStruct.tempNPulses[4]);
		assertEquals(Arrays.asList("10100000"), opened.SequentialStruct.Program);
		assertEquals(Arrays.asList(5), opened.SequentialStruct.Delay);
	}

	static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
		// Polls for about 5 s in 100 ms steps, then asserts once more so a timeout fails the test.
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	void relayButtonsSwitchOneAndAllRelays() throws Exception {
		onScreen(() -> {
			addUsb8Board();
			StartPoint.gui.RelayOn[1].doClick();
		});
		Device board = selectedBoard();
		// Only relay 1 is on, so a click on one row changes no other relay.
		waitFor(() -> Arrays.equals(board.relStates, new int[] { 0, 1, 0, 0, 0, 0, 0, 0 }));
		onScreen(() -> StartPoint.gui.RelayOff[1].doClick());
		waitFor(() -> board.relStates[1] == 0);
		onScreen(() -> StartPoint.gui.btnAllOn.doClick());
		waitFor(() -> Arrays.stream(board.relStates).allMatch(r -> r == 1));
		onScreen(() -> StartPoint.gui.btnAllOff.doClick());
		waitFor(() -> Arrays.stream(board.relStates).allMatch(r -> r == 0));
		int boards = StartPoint.gui.MainDeviceList.size();
		// Command "1" removes the selected board from both the device list and the list model.
		onScreen(() -> new DeviceToolbarListener().actionPerformed(new ActionEvent(this, 0, "1")));
		assertFalse(StartPoint.gui.MainDeviceList.contains(board));
		assertEquals(boards - 1, StartPoint.gui.MyModel.getSize());
	}

	@Test
	void stateSequencePlaysItsStepsOnTheRelays() throws Exception {
		onScreen(() -> {
			addUsb8Board();
			StartPoint.gui.comboContrMode[0].setSelectedIndex(1);
			StartPoint.gui.comboContrMode[1].setSelectedIndex(1);
			// Each later-button click moves the button to the other row; relays 2 to 7 are never
			// clicked and stay in the upper row, which gives the two patterns asserted below.
			StartPoint.gui.btnLater[1].doClick();
			StartPoint.gui.jsStateDelay.setValue(4);
			// Command "4" appends the current pattern as a step, with the delay from jsStateDelay.
			new StateSequenceListener().actionPerformed(new ActionEvent(this, 0, "4"));
			StartPoint.gui.btnLater[0].doClick();
			StartPoint.gui.btnLater[1].doClick();
			new StateSequenceListener().actionPerformed(new ActionEvent(this, 0, "4"));
			new StateSequenceListener().actionPerformed(new ActionEvent(this, 0, "3"));
			new StateSequenceListener().actionPerformed(new ActionEvent(this, 0, "1"));
		});
		Device board = selectedBoard();
		assertEquals(Arrays.asList("10111111", "01111111"), board.SequentialStruct.Program);
		// The first step and then the second must reach the relays, showing that the sequence
		// advances.
		waitFor(() -> board.relStates[0] == 1 && board.relStates[1] == 0);
		waitFor(() -> board.relStates[0] == 0 && board.relStates[1] == 1);
	}

	@Test
	void pulseModeGivesTheSetNumberOfPulses() throws Exception {
		onScreen(() -> {
			addUsb8Board();
			// Refresh index 0 runs the rules every 100 ms, so a period of 3 lasts about 300 ms.
			StartPoint.gui.comboRefrTime.setSelectedIndex(0);
			StartPoint.gui.comboContrMode[2].setSelectedIndex(4);
			StartPoint.gui.jsMultiOn[2].setValue(3);
			StartPoint.gui.jsMultiOff[2].setValue(3);
			StartPoint.gui.jsNPulses[2].setValue(2);
			StartPoint.gui.cbMultiAct[2].doClick();
		});
		Device board = selectedBoard();
		int ons = 0;
		// Samples every 50 ms for about 3 s and counts off-to-on edges; two pulses of 300 ms on
		// and 300 ms off end well inside that time.
		for (int i = 0, last = 0; i < 60; i++, Thread.sleep(50)) {
			ons += board.relStates[2] == 1 && last == 0 ? 1 : 0;
			last = board.relStates[2];
		}
		assertEquals(2, ons);
		assertEquals(0, board.relStates[2]);
	}

	@Test
	void singleShotTurnsTheRelayOffWhenItsCountEnds() throws Exception {
		onScreen(() -> {
			addUsb8Board();
			StartPoint.gui.comboRefrTime.setSelectedIndex(0);
			// A count of 6 ticks is about 600 ms, after which Loop turns the relay off.
			StartPoint.gui.jsSingleShoot[3].setValue(6);
			StartPoint.gui.RelayOn[3].doClick();
		});
		Device board = selectedBoard();
		assertTrue(board.SingleShootCounter_Temp[3] > 0);
		waitFor(() -> board.relStates[3] == 1);
		waitFor(() -> board.relStates[3] == 0);
		// Loop leaves -1 once the count has ended.
		assertEquals(-1, board.SingleShootCounter_Temp[3]);
	}

	// Another operation holds the USB busy flag while a board's SetAllRelays, then its Reconnect,
	// waits for it and the board is disconnected: the waiter gives up and the holder keeps the flag.
	@Test
	void usbWaitEndedByDisconnectLeavesTheBusyFlagToItsHolder() throws Exception {
		// Each kind is a ListRelayBoards index; both USB operations are tried on each kind.
		for (int kind : new int[] { 1, 3, 7, 8 }) {
			onScreen(() -> addBoard(kind));
			Device board = selectedBoard();
			// The test plays the other holder of the flag, so each waiter blocks until Disconnect
			// ends its wait within the 5 s join.
			StartPoint.usbBusy = true;
			try {
				for (Runnable waiter : new Runnable[] { () -> board.SetAllRelays(new int[board.relNumber]), board::Reconnect }) {
					Thread t = new Thread(waiter);
					t.start();
					Thread.sleep(100);
					onScreen(board::Disconnect);
					t.join(5000);
					assertFalse(t.isAlive());
					assertTrue(StartPoint.usbBusy, "kind " + kind + ": the holder keeps the flag");
				}
			} finally {
				// Clears the flag even on failure, so later tests do not block on it.
				StartPoint.usbBusy = false;
			}
		}
	}

	// A USB16 board that passed its connect reads its relays; unplugged, its status query shows the error.
	@Test
	void usb16StatusQueryOfAnUnpluggedBoardShowsTheError() throws Exception {
		// With these properties set, getDevicesBySerialNumber("EMU24") returns a device; clearing
		// ftdi.serial makes that device disappear, as if unplugged.
		System.setProperty("ftdi.serial", "EMU24");
		System.setProperty("ftdi.description", "04312");
		try {
			onScreen(() -> addBoard(7));
			Device board = selectedBoard();
			// The board's private device handle is set through reflection, as a completed connect
			// would have left it.
			java.lang.reflect.Field handle = USB16RelayBoard_v1.class.getDeclaredField("Usb16v1");
			handle.setAccessible(true);
			handle.set(board, com.ftdi.FTDevice.getDevicesBySerialNumber("EMU24").get(0));
			board.myFTDI_ID = "EMU24";
			onScreen(() -> board.UpdateConStatPanel(0));
			onScreen(() -> board.GetAllRelays());
			// A board that answers gives status 4, and the unplugged one gives 1.
			assertEquals(4, board.devStatus);
			System.clearProperty("ftdi.serial");
			onScreen(() -> board.GetAllRelays());
			assertEquals(1, board.devStatus);
		} finally {
			System.clearProperty("ftdi.serial");
			System.clearProperty("ftdi.description");
		}
	}

	@Test
	void relayNameAndModeStayWithTheirRelay() throws Exception {
		onScreen(() -> {
			addUsb8Board();
			StartPoint.gui.settTFName[2].setText("pump");
			// setText fires no key events, so keyReleased is called directly to make the listener
			// store the name.
			for (java.awt.event.KeyListener k : StartPoint.gui.settTFName[2].getKeyListeners()) {
				k.keyReleased(new java.awt.event.KeyEvent(StartPoint.gui.settTFName[2], 0, 0, 0, 0, 'p'));
			}
			StartPoint.gui.comboContrMode[2].setSelectedIndex(4);
		});
		Device board = selectedBoard();
		assertEquals("pump", board.relNames[2]);
		assertEquals("pump", StartPoint.gui.labControl[2].getText());
		assertEquals(4, board.ControlStruct.relMode[2]);
		assertEquals(0, board.ControlStruct.relMode[1]);
	}

	@Test
	void optionChosenInTheMenuIsSavedForTheNextStart() throws Exception {
		onScreen(() -> {
			StartPoint.gui.menuOptionsTryToConn.setSelected(false);
			new MenuActionListener().actionPerformed(new ActionEvent(this, 0, "10"));
		});
		// The in-memory value is set back to true first, so the false after loadState can only
		// come from the saved file.
		StartPoint.options.Options_TryToConn = true;
		StartPoint.fileManager.loadState();
		assertFalse(StartPoint.options.Options_TryToConn);
	}

	static void chooseInDialog(String menuCommand, File file) throws Exception {
		// Posted with invokeLater because the file chooser's dialog is modal and would block the
		// caller until closed.
		SwingUtilities.invokeLater(() -> new MenuActionListener().actionPerformed(new ActionEvent(file, 0, menuCommand)));
		waitFor(() -> StartPoint.gui._fileChooser.isShowing());
		onScreen(() -> {
			StartPoint.gui._fileChooser.setSelectedFile(file);
			StartPoint.gui._fileChooser.approveSelection();
		});
	}

	@Test
	void saveAsAndOpenFromTheMenuKeepTheBoards() throws Exception {
		File project = new File(home, "menu-project");
		onScreen(() -> {
			addUsb8Board();
		});
		int count = StartPoint.gui.MainDeviceList.size();
		StartPoint.gui.MainDeviceList.get(count - 1).relNames[0] = "valve";
		// Command "2" saves the project as the chosen file; the dialog that follows is closed
		// before the title is checked.
		chooseInDialog("2", project);
		waitFor(() -> Arrays.stream(java.awt.Window.getWindows()).anyMatch(w -> w instanceof javax.swing.JDialog && w.isShowing()));
		onScreen(() -> Arrays.stream(java.awt.Window.getWindows()).filter(w -> w instanceof javax.swing.JDialog).forEach(w -> w.dispose()));
		waitFor(() -> StartPoint.gui.MainWindow.getTitle().startsWith(project.getPath()));
		// The name is changed in memory only, so opening with command "0" must bring back "valve"
		// from the file.
		StartPoint.gui.MainDeviceList.get(count - 1).relNames[0] = "changed";
		chooseInDialog("0", project);
		waitFor(() -> StartPoint.gui.MainDeviceList.size() == count && "valve".equals(StartPoint.gui.MainDeviceList.get(count - 1).relNames[0]));
	}

	// Reads relays 1-4 of a LAN4 board from the SNMP board at port, as the board's writer addresses them.
	static String lan4Relays(int port, String pass) {
		StringBuilder states = new StringBuilder();
		for (int i = 1; i <= 4; i++) {
			// Each relay is read by the table's OID prefix followed by the relay number 1 to 4.
			states.append(new SnmpClient().snmpGet("127.0.0.1", port, StringTable.TextTable.lookup(4845) + i, pass));
		}
		return states.toString();
	}

	@Test
	void relayButtonsSwitchTheRelaysOfALan4Board() throws Exception {
		int port;
		// Binding port 0 gets a free UDP port, which is released for the agent to use.
		try (DatagramSocket s = new DatagramSocket(0)) {
			port = s.getLocalPort();
		}
		final int p = port;
		Thread agent = new Thread(() -> {
			try {
				boards.SnmpBoard.main(new String[] { String.valueOf(p) });
			} catch (Exception e) {
			}
		});
		agent.setDaemon(true);
		agent.start();
		// Gives the agent time to start listening before the board is set up.
		Thread.sleep(500);
		onScreen(() -> addBoard(2));
		LAN4RelayBoard board = (LAN4RelayBoard) selectedBoard();
		onScreen(() -> {
			// Address and port are joined with the table's separator; SetDeviceSettings splits
			// them, as the Port assertion below shows.
			StartPoint.gui.SettText1.setText("127.0.0.1" + StringTable.TextTable.text(3320) + p);
			board.SetDeviceSettings();
			board.UpdateConStatPanel(0);
			StartPoint.gui.RelayOn[0].doClick();
			StartPoint.gui.RelayOn[2].doClick();
		});
		assertEquals(String.valueOf(port), board.Port);
		// As the asserted strings show, the agent reads 0 for a relay switched on and 1 for one
		// switched off.
		waitFor(() -> lan4Relays(p, board.Pass).equals("0101"));
		onScreen(() -> StartPoint.gui.btnAllOn.doClick());
		waitFor(() -> lan4Relays(p, board.Pass).equals("0000"));
		onScreen(() -> StartPoint.gui.btnAllOff.doClick());
		waitFor(() -> lan4Relays(p, board.Pass).equals("1111"));
		onScreen(() -> {
			StartPoint.gui.SettText1.setText("127.0.0.1");
			board.SetDeviceSettings();
		});
		assertEquals(String.valueOf(port), board.Port, "an address without a port keeps the port");
		// A fresh free port has nothing listening, so the board gets no answer.
		try (DatagramSocket s = new DatagramSocket(0)) {
			board.Port = String.valueOf(s.getLocalPort());
		}
		onScreen(() -> board.UpdateConStatPanel(0));
		board.GetAllRelays();
		assertEquals(1, board.devStatus, "a board that does not answer is shown disconnected");
	}

	@Test
	void calendarAddsAnEntryForTheSelectedRelay() throws Exception {
		onScreen(() -> {
			addUsb8Board();
			StartPoint.gui.jsSelRelOT.setValue(1);
			// The entry gets today's date and the current time string in the formats the program
			// produces.
			StartPoint.gui.OT_Date.setText(StartPoint.appController.currentDateString());
			StartPoint.gui.OT_Time.setText(StartPoint.appController.currentDateTimeString());
			// Command "0" adds the entry to the relay selected in jsSelRelOT.
			new CalendarActionListener().actionPerformed(new ActionEvent(this, 0, "0"));
		});
		Device board = selectedBoard();
		int relay = Integer.parseInt(StartPoint.gui.jsSelRelOT.getValue().toString()) - 1;
		assertEquals(1, board.CalendarStruct.CalendarSchedule.get(relay).OneRelayArray.size());
		assertEquals(1, StartPoint.gui.calModel.getSize());
	}

	@Test
	void calendarWindowPicksADateForTheEntry() throws Exception {
		// GregorianCalendar months start at 0, so 2 is March.
		java.util.Date picked = new java.util.GregorianCalendar(2027, 2, 14).getTime();
		SwingUtilities.invokeLater(() -> new CalendarActionListener().actionPerformed(new ActionEvent(this, 0, "5")));
		waitFor(() -> StartPoint.gui.CalendarWindow.isVisible());
		onScreen(() -> {
			StartPoint.gui.calendar1.setDate(picked);
			// Command "7" writes the picked date into OT_Date with the table's pattern and closes
			// the window.
			new CalendarActionListener().actionPerformed(new ActionEvent(this, 0, "7"));
		});
		assertFalse(StartPoint.gui.CalendarWindow.isVisible());
		assertEquals(new java.text.SimpleDateFormat(StringTable.TextTable.getText(2417)).format(picked), StartPoint.gui.OT_Date.getText());
	}

	@Test
	void saveOfAnUntitledProjectAsksForAFileName() throws Exception {
		// Sets the title to the table's untitled name, so save must ask for a file name.
		onScreen(() -> StartPoint.gui.MainWindow.setTitle(StringTable.TextTable.getString(6278)));
		SwingUtilities.invokeLater(() -> new MenuActionListener().actionPerformed(new ActionEvent(this, 0, "1")));
		waitFor(() -> StartPoint.gui._fileChooser.isShowing());
		onScreen(() -> StartPoint.gui._fileChooser.cancelSelection());
	}

	@Test
	void withNoBoardSelectedScanAndConnectShowAMessage() throws Exception {
		onScreen(() -> {
			addUsb8Board();
			StartPoint.gui.MyList.clearSelection();
			// Runs the popup listener with no board selected before the scan command is sent.
			new PopupListener(StartPoint.gui).popupMenuWillBecomeVisible(new PopupMenuEvent(StartPoint.gui.SettCombo1));
		});
		SwingUtilities.invokeLater(() -> new DeviceToolbarListener().actionPerformed(new ActionEvent(this, 0, "3")));
		waitFor(() -> Arrays.stream(java.awt.Window.getWindows()).anyMatch(w -> w instanceof javax.swing.JDialog && w.isShowing()));
		onScreen(() -> Arrays.stream(java.awt.Window.getWindows()).filter(w -> w instanceof javax.swing.JDialog).forEach(w -> w.dispose()));
	}

	@Test
	void processOutputKeepsItsNonAsciiCharacters() throws Exception {
		String text = "Relais \u00fc \u20ac";
		// The text is encoded with the default charset, so the gobbler must decode with the same
		// charset to get ü and € back.
		StreamGobbler output = new StreamGobbler(new ByteArrayInputStream(text.getBytes(Charset.defaultCharset())));
		output.start();
		output.join();
		assertEquals(text, output.getOutput());
	}

	@Test
	void numbersAndDatesFollowTheTablePatterns() {
		MainWindowHelper h = StartPoint.appController;
		assertTrue(h.isNumeric("0123"));
		// Only digits count as numeric, so a sign or an empty string is rejected.
		assertFalse(h.isNumeric("-5"));
		assertFalse(h.isNumeric(""));
		// Spaces around a valid time string are accepted, but an extra trailing digit is not.
		assertTrue(h.isValidDateTime(" " + h.currentDateTimeString() + " "));
		assertFalse(h.isValidDateTime(h.currentDateTimeString() + "0"));
		assertFalse(h.isValidDate(null));
	}
}
