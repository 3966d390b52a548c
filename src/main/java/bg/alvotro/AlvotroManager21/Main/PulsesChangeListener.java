/*
 * Copies a changed pulse-count spinner value into the selected device's PulsStruct.NPulses: it
 * matches the event source against the first relNumber spinners and stores that spinner's value
 * parsed as an int.
 */
package bg.alvotro.AlvotroManager21.Main;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PulsesChangeListener implements ChangeListener{
	@Override
	public final void stateChanged(ChangeEvent e) {
		int relNum = StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).relNumber;
		for(int i=0; i<relNum;i++){
			if(e.getSource() == StartPoint.gui.jsNPulses[i]){
				StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).PulsStruct.NPulses[i] = Integer.parseInt(StartPoint.gui.jsNPulses[i].getValue().toString());	
			}
		}		
	}	
}
