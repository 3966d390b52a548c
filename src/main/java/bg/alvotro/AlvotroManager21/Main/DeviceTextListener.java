/*
 * Copies edits in three text fields into the device currently selected in MyList. The name field
 * updates both devName and the visible list entry. SettText1 updates IP and SettText2 updates
 * Pass. Insertions copy the text as it stands, while removals copy only a non-empty result, so
 * clearing a field keeps the last non-empty value stored.
 */
package bg.alvotro.AlvotroManager21.Main;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DeviceTextListener implements DocumentListener {
	public final void insertUpdate(final DocumentEvent e) {
		if (e.getDocument() == StartPoint.gui.DevNameText.getDocument()) {
			StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).devName = StartPoint.gui.DevNameText.getText();
			StartPoint.gui.MyModel.set(StartPoint.gui.MyList.getSelectedIndex(), StartPoint.gui.DevNameText.getText());
		}
		if (e.getDocument() == StartPoint.gui.SettText1.getDocument()) StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).IP = StartPoint.gui.SettText1.getText();
		if (e.getDocument() == StartPoint.gui.SettText2.getDocument()) StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).Pass = StartPoint.gui.SettText2.getText();
	}
	public final void removeUpdate(final DocumentEvent e) {
		try {
			// The length guard skips the copy when a deletion empties the field. The surrounding
			// catch discards any exception raised while looking up the selected device or writing
			// to it.
			if (e.getDocument() == StartPoint.gui.DevNameText.getDocument() && StartPoint.gui.DevNameText.getText().length() > 0) {
				StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).devName = StartPoint.gui.DevNameText.getText();
				StartPoint.gui.MyModel.set(StartPoint.gui.MyList.getSelectedIndex(), StartPoint.gui.DevNameText.getText());
			}
			if (e.getDocument() == StartPoint.gui.SettText1.getDocument() && StartPoint.gui.SettText1.getText().length() > 0) StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).IP = StartPoint.gui.SettText1.getText();
			if (e.getDocument() == StartPoint.gui.SettText2.getDocument() && StartPoint.gui.SettText2.getText().length() > 0) StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).Pass = StartPoint.gui.SettText2.getText();
		} catch (Exception ex) {}
	}
	/**
	 * Attribute-only changes carry no text, so there is nothing to copy.
	 */
	public final void changedUpdate(final DocumentEvent e) {}
}
