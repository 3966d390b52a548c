/*
 * Cycles a four-step marker for one weekly timer slot of the selected device. Each click writes
 * the current time into the next of four text fields (on, off, second on, second off) and advances
 * the stored state from 0 through 3 and back to 0.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

	class WeekFlagCycler implements ActionListener{

		@Override
		public final void actionPerformed(ActionEvent e) {
			// The spinner is one-based, so subtracting 1 gives the second array index.
			int selRel = Integer.valueOf(StartPoint.gui.jsSelRel.getValue().toString())-1;
			int day = Integer.parseInt(e.getActionCommand());
			int currPos = StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).WeekStruct.flagOnOff[day][selRel];
			
			// A stored value outside 0 to 3 matches no case, so no field changes and the value is
			// written back as it was.
			switch (currPos){
			case 0:
				StartPoint.gui.tfPanWeekOn[day].setText(StartPoint.appController.currentDateTimeString());
				currPos = 1;
				break;
			case 1:
				StartPoint.gui.tfPanWeekOff[day].setText(StartPoint.appController.currentDateTimeString());
				currPos = 2;
				break;
			case 2:
				StartPoint.gui.tfPanWeekOn2[day].setText(StartPoint.appController.currentDateTimeString());
				currPos = 3;
				break;
			case 3:
				StartPoint.gui.tfPanWeekOff2[day].setText(StartPoint.appController.currentDateTimeString());
				currPos = 0;
				break;
			}
			
			StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).WeekStruct.flagOnOff[day][selRel] = currPos;
		}
	}
