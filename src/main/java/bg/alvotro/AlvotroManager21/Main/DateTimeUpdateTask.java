/*
 * Used as a timer task; each run writes appController's date and time, joined by entry 4478, into
 * the DateTime label.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.util.TimerTask;

class DateTimeUpdateTask extends TimerTask
{

	final ListenerInstaller owner;


	DateTimeUpdateTask(ListenerInstaller installer)
	{
		super();
		owner = installer;
	}


	@Override
	public final void run()
	{
		StartPoint.gui.DateTime.setText(StartPoint.appController.currentDateString() + StringTable.TextTable.get(4478) + StartPoint.appController.currentDateTimeString());
	}

}
