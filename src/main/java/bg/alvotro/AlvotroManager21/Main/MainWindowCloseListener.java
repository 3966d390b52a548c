/*
 * On window close, each device is disconnected and its loop task and timer are cancelled before
 * the JVM exits with status 0.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

	class MainWindowCloseListener extends WindowAdapter {
		
		final MainGUI gui;
		
		MainWindowCloseListener(MainGUI g) {
			gui = g;
		}
		@Override
		public final void windowClosing(WindowEvent e) {
			// Cancelling both the task and its timer stops further scheduled runs on every device.
			for (int i=0; i<StartPoint.gui.MainDeviceList.size(); i++){
				StartPoint.gui.MainDeviceList.get(i).Disconnect();
				StartPoint.gui.MainDeviceList.get(i).MyLoop.cancel();
				StartPoint.gui.MainDeviceList.get(i).MyTimer.cancel();
			}
			System.exit(0);
		}
	}
