/*
 * Stores the text of a weekly off-time field into the selected board's WeekStruct on each key
 * release. The relay column comes from the jsSelRel spinner and the day row from whichever field
 * fired.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class WeekOffFieldListener implements KeyListener
{

    @Override
    public final void keyPressed(KeyEvent e) {
        }

    @Override
    public final void keyReleased(KeyEvent e) {
        // The spinner shows relay numbers from 1, so subtracting 1 gives the array column: relay 3
        // writes column 2.
        int i = Integer.valueOf(StartPoint.gui.jsSelRel.getValue().toString())-1;
        for (int y=0; y<StartPoint.gui.tfPanWeekOff.length; y++)
        {    
        if (e.getSource() == StartPoint.gui.tfPanWeekOff[y])
        {
            // Because this runs on every key release, the stored text follows each keystroke,
            // including partial entries.
            StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).WeekStruct.Off[y][i] = StartPoint.gui.tfPanWeekOff[y].getText();
        }
        }
        
    }

    @Override
    public final void keyTyped(KeyEvent e) {
       
    }
}
