/*
 * Wires up the main window's handlers: sixteen later buttons, the periodic clock task and the
 * device-list selection listener. StartPoint.gui must exist before this runs.
 */
package bg.alvotro.AlvotroManager21.Main;

public class ListenerInstaller {
	public final void installListeners(){
		for (int i=0; i<16; i++) {
			// Action commands are one-based, "1" to "16".
			StartPoint.gui.btnLater[i].setActionCommand(String.valueOf(i+1));
			StartPoint.gui.btnLater[i].addActionListener(new LaterButtonListener(this));
		}
		
		StartPoint.gui.clockTimer.scheduleAtFixedRate(new DateTimeUpdateTask(this), StartPoint.gui.ClockDelay, StartPoint.gui.ClockPeriod);
	
		StartPoint.gui.MyList.addListSelectionListener(new ListSelectionHandler(this));
	}
	}
