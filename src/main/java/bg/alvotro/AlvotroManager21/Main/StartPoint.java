/*
 * Holds application-wide instances as static fields shared by listeners and threads. main
 * schedules GUI setup on the Swing event thread and polls in 1 ms sleeps until initialized is set.
 * It then creates the tray icon and reconnects devices.
 */
package bg.alvotro.AlvotroManager21.Main;

import bg.alvotro.AlvotroManager21.Main.Calendar.sysObjClass;
import bg.alvotro.AlvotroManager21.Main.File.FileManager;

import java.awt.EventQueue;

public class StartPoint {
	public static MainGUI gui = new MainGUI();
	public static ListenerInstaller listenerInstaller = new ListenerInstaller();
	public static MainWindowHelper appController = new MainWindowHelper();
	public static FileManager fileManager = new FileManager();
	public static sysObjClass options = new sysObjClass();
	public static boolean initialized = false;
	public static volatile boolean usbBusy = false;
	// Main
	public final static void main(String args[]) {
		// Dispatch event handling
		EventQueue.invokeLater(new GuiInitializer());
		// Wait to finish
		while (!initialized) {
			try {
				// An interrupt is ignored and the wait continues.
				Thread.sleep(1);
			} catch (InterruptedException ex) {
			}
		}
		MainWindowHelper.createTrayIcon();
		appController.reconnectDevices();
	} // End main
} // End class
