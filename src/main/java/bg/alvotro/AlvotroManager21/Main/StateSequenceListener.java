/*
 * Handles the sequence editor buttons of the selected device by switching on the numeric action
 * command: 1 toggles play, 2 stops, 3 toggles repeat, and 4 to 8 add, insert, delete, clear and
 * update steps. Each step is held in three index-aligned lists: StateModel, which StateList
 * displays, and the Program and Delay lists of the device's SequentialStruct. Every edit therefore
 * applies the same index to all three lists. The device is read again on each use as
 * MainDeviceList at MyList's selected index, so a device must be selected before any button fires.
 * Play and Stop also lock or unlock buttons 3 to 7, StateList and the delay spinner together.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

class StateSequenceListener implements ActionListener
{

	StateSequenceListener()
	{
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{

		// The action command must parse as an integer; a value outside 1 to 8 falls to default and
		// does nothing.
		switch(Integer.valueOf(e.getActionCommand()))
		{
			case 1://Play
				// Play needs at least one step; with an empty list, message 7 is shown instead.
				if(StartPoint.gui.StateModel.getSize() > 0)
				{
					// While Playstate is 0, the editing controls stay locked. Pressing Play here
					// moves the state to 2, unlocks buttons 3 to 7, StateList and the spinner, and
					// hides label 5.
					if(StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).SequentialStruct.Playstate == 0)
					{
						StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).SequentialStruct.Playstate = 2;
						StartPoint.gui.btnSysLater[0].setText(StringTable.TextTable.get(2347));
						StartPoint.gui.btnSysLater[0].setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(this.getClass().getResource(StringTable.TextTable.get(2352)))));
						StartPoint.gui.btnSysLater[0].setToolTipText(StringTable.TextTable.get(2347));
						StartPoint.gui.btnSysLater[3].setEnabled(true);
						StartPoint.gui.btnSysLater[4].setEnabled(true);
						StartPoint.gui.btnSysLater[5].setEnabled(true);
						StartPoint.gui.btnSysLater[6].setEnabled(true);
						StartPoint.gui.btnSysLater[7].setEnabled(true);
						StartPoint.gui.StateList.setEnabled(true);
						StartPoint.gui.jsStateDelay.setVisible(true);
						StartPoint.gui.labLaterStateDel[5].setVisible(false);
					}
					else if((StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).SequentialStruct.Playstate == 2) || (StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).SequentialStruct.Playstate == 1))
					{
						// From 2 (set by this button) or 1 (set by Stop), the state returns to 0.
						// The button takes the other caption and icon, and editing is locked so
						// the step lists cannot change.
						StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).SequentialStruct.Playstate = 0;
						StartPoint.gui.btnSysLater[0].setText(StringTable.TextTable.get(2311));
						StartPoint.gui.btnSysLater[0].setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(this.getClass().getResource(StringTable.TextTable.get(2317)))));
						StartPoint.gui.btnSysLater[0].setToolTipText(StringTable.TextTable.get(2311));
						StartPoint.gui.btnSysLater[3].setEnabled(false);
						StartPoint.gui.btnSysLater[4].setEnabled(false);
						StartPoint.gui.btnSysLater[5].setEnabled(false);
						StartPoint.gui.btnSysLater[6].setEnabled(false);
						StartPoint.gui.btnSysLater[7].setEnabled(false);
						StartPoint.gui.StateList.setEnabled(false);
						StartPoint.gui.jsStateDelay.setVisible(false);
						StartPoint.gui.labLaterStateDel[5].setVisible(true);
					}
				}
				else
				{
					StartPoint.appController.showMessage(7, 0);
				}
			break;
			case 2://Stop
				// Stop rewinds Position to the first step and selects that row. It then sets
				// Playstate 1, which Play handles like 2, and unlocks editing exactly as leaving
				// state 0 does.
				StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).SequentialStruct.Position = 0;
				StartPoint.gui.StateList.setSelectedIndex(0);
				StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).SequentialStruct.Playstate = 1;
				StartPoint.gui.btnSysLater[0].setText(StringTable.TextTable.get(2347));
				StartPoint.gui.btnSysLater[0].setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(this.getClass().getResource(StringTable.TextTable.get(2352)))));
				StartPoint.gui.btnSysLater[0].setToolTipText(StringTable.TextTable.get(2347));
				StartPoint.gui.btnSysLater[3].setEnabled(true);
				StartPoint.gui.btnSysLater[4].setEnabled(true);
				StartPoint.gui.btnSysLater[5].setEnabled(true);
				StartPoint.gui.btnSysLater[6].setEnabled(true);
				StartPoint.gui.btnSysLater[7].setEnabled(true);
				StartPoint.gui.StateList.setEnabled(true);
				StartPoint.gui.jsStateDelay.setVisible(true);
				StartPoint.gui.labLaterStateDel[5].setVisible(false);
			break;
			case 3://Repeat
				// Repeat flips the flag, and button 2 is relabelled to match the new value.
				StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).SequentialStruct.Repeat = !StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).SequentialStruct.Repeat;

				if(StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).SequentialStruct.Repeat)
				{
					StartPoint.gui.btnSysLater[2].setText(StringTable.TextTable.get(2381));
					StartPoint.gui.btnSysLater[2].setToolTipText(StringTable.TextTable.get(2389));
				}
				else
				{
					StartPoint.gui.btnSysLater[2].setText(StringTable.TextTable.get(2400));
					StartPoint.gui.btnSysLater[2].setToolTipText(StringTable.TextTable.get(2407));
				}
			break;
			case 4://Add
			{
				// The spinner value goes through toString and parseInt, so it must be a whole
				// number.
				final int Val = Integer.parseInt(StartPoint.gui.jsStateDelay.getValue().toString());
				StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).SequentialStruct.Delay.add(Val);
				// getStateFromLaterButtons is called once for the display and again for Program;
				// both calls must return the same string for the lists to stay equal.
				StartPoint.gui.StateModel.addElement(StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).getStateFromLaterButtons());
				// Selecting the new last row means a following Insert goes after it.
				StartPoint.gui.StateList.setSelectedIndex(StartPoint.gui.StateModel.getSize()-1);
				StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).SequentialStruct.Program.add(StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).getStateFromLaterButtons());
			}
			break;
			case 5://Insert
			{
				// The new step goes right after the selected row. With rows 0 to 2 and row 1
				// selected, Ind is 2 and the old row 2 moves to 3. With no selection,
				// getSelectedIndex gives -1, so Ind is 0 and the step goes first.
				final int Ind = StartPoint.gui.StateList.getSelectedIndex()+1;
				StartPoint.gui.StateModel.insertElementAt(StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).getStateFromLaterButtons(), Ind);
				final int Val = Integer.parseInt(StartPoint.gui.jsStateDelay.getValue().toString());
				StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).SequentialStruct.Delay.add(Ind, Val);
				StartPoint.gui.StateList.setSelectedIndex(Ind);
				StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).SequentialStruct.Program.add(Ind, StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).getStateFromLaterButtons());
			}
			break;
			case 6://Delete
				if(StartPoint.gui.StateModel.getSize() > 0 && StartPoint.gui.StateList.getSelectedIndex() >= 0)
				{
					// The same selected index is removed from the display, Program and Delay, so
					// the three lists keep their alignment.
					final int Ind = StartPoint.gui.StateList.getSelectedIndex();
					StartPoint.gui.StateModel.remove(Ind);
					StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).SequentialStruct.Program.remove(Ind);
					StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).SequentialStruct.Delay.remove(Ind);
					// After removal, the same index stays selected if it still exists, otherwise
					// the new last row. For example, deleting row 2 of 3 leaves size 2, so row 1
					// is selected; an emptied list gets no selection.
					if(StartPoint.gui.StateModel.getSize() > 0)
					{
						if(Ind < StartPoint.gui.StateModel.getSize())
						{
							StartPoint.gui.StateList.setSelectedIndex(Ind);
						}
						else
						{
							StartPoint.gui.StateList.setSelectedIndex(StartPoint.gui.StateModel.getSize()-1);
						}
					}
				}
				else
				{
					StartPoint.appController.showMessage(7, 0);
				}
			break;
			case 7://Clear
				if(StartPoint.gui.StateModel.getSize() > 0)
				{
					// Clear empties all three lists together, so a later Add starts again at index
					// 0 in each.
					StartPoint.gui.StateModel.removeAllElements();
					StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).SequentialStruct.Program.clear();
					StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).SequentialStruct.Delay.clear();
				}
				else
				{
					StartPoint.appController.showMessage(7, 0);
				}
			break;
			case 8://Update
				if(StartPoint.gui.StateModel.getSize() > 0 && StartPoint.gui.StateList.getSelectedIndex() >= 0)
				{
					// Update overwrites the selected row in place with the current relay buttons
					// and spinner delay, leaving the list length unchanged. On an empty list or
					// with no row selected, message 19 is shown rather than 7.
					StartPoint.gui.StateModel.setElementAt(StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).getStateFromLaterButtons(), StartPoint.gui.StateList.getSelectedIndex());
					final int Ind = StartPoint.gui.StateList.getSelectedIndex();
					final int Val = Integer.parseInt(StartPoint.gui.jsStateDelay.getValue().toString());
					final String StatS = StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).getStateFromLaterButtons();
					StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).SequentialStruct.Program.set(Ind, StatS);
					StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).SequentialStruct.Delay.set(Ind, Val);
				}
				else
				{
					StartPoint.appController.showMessage(19, 0);
				}
			break;
			default:
			break;
		}

	}

}
