/*
 * When a single-shot spinner changes, every relay counter of the selected device is re-read from
 * its spinner, not only the counter of the spinner that moved.
 */
package bg.alvotro.AlvotroManager21.Main;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

	class SingleShootSliderListener implements ChangeListener {
		
		@Override
		public final void stateChanged(ChangeEvent e) {
			
			int relCount = StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).relNumber;
			
			// relNumber bounds the loop, so spinners beyond the device's relay count are not read.
			for (int i=0; i<relCount; i++) {
				StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).ControlStruct.SingleShootCounter[i]=Integer.parseInt(StartPoint.gui.jsSingleShoot[i].getValue().toString());
				}
			}
	}
