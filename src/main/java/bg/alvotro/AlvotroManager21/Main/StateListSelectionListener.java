/*
 * When the user settles on an entry in the sequential state list, stores that position in the
 * selected device's sequence data and sets the later buttons from the entry's text. It then shows
 * the stored delay in the spinner and in two labels, and asks the controller to refresh the state
 * view.
 */
package bg.alvotro.AlvotroManager21.Main;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

// JLIST SEQUENTIAL PANEL
class StateListSelectionListener implements ListSelectionListener
{

	StateListSelectionListener()
	{
	}

	@Override
	public final void valueChanged(ListSelectionEvent event)
	{
		// Skips the in-between events fired while a selection is still changing, so the work runs
		// once per final choice.
		if (!event.getValueIsAdjusting())
		{
			int index = StartPoint.gui.StateList.getSelectedIndex();

			// Index is -1 when nothing is selected, and then nothing is updated.
			if (index >= 0)
			{
				StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).SequentialStruct.Position = index;
				StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).SetLaterButtonsFromList(StartPoint.gui.StateList.getSelectedValue().toString());
				// Delay is read at the same index as the list row, so Delay needs at least as many
				// entries as the list shows.
				Object delay = StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).SequentialStruct.Delay.get(index);
				StartPoint.gui.jsStateDelay.setValue(delay);
				StartPoint.gui.labLaterStateDel[4].setText(delay.toString());
				StartPoint.gui.labLaterStateDel[5].setText(delay.toString());
				StartPoint.appController.updateLaterLabels();
			}
		}
	}
}
