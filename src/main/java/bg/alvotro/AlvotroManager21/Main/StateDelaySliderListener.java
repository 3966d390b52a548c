/*
 * When the state-delay spinner changes, its value is copied into labels 4 and 5, and then the
 * controller recomputes the state delay.
 */
package bg.alvotro.AlvotroManager21.Main;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

	class StateDelaySliderListener implements ChangeListener{
		
		@Override
		public final void stateChanged(ChangeEvent e) {
			StartPoint.gui.labLaterStateDel[4].setText(StartPoint.gui.jsStateDelay.getValue().toString());
			StartPoint.gui.labLaterStateDel[5].setText(StartPoint.gui.jsStateDelay.getValue().toString());
			
			StartPoint.appController.updateLaterLabels();
		}
		
	}
