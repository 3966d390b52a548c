/*
 * Handles a click on one day's checkbox in the weekly schedule. It first validates that day's four
 * time fields. If they pass, a checked box stores them into the selected device's WeekStruct and
 * locks them, and an unchecked box unlocks them. The day comes from the action command and the
 * relay from the jsSelRel spinner. If a check fails, the click is undone and an error is shown.
 * The final assignment keeps WeekStruct.Enable equal to the checkbox on every path.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//Обработчик на awt събитие, което е генерирано от отметките за избор на работен ден от седмицата. 
//An event-handler for when the week-days checkboxes are clicked.
class WeekDayListener implements ActionListener   {
    public final void actionPerformed(ActionEvent e) {

      int relNum;
      int dayNum;
      boolean selected;

      // The spinner counts relays from 1, so subtracting 1 gives the array column; for example,
      // relay 3 maps to index 2.
      relNum = Integer.valueOf(StartPoint.gui.jsSelRel.getValue().toString()).intValue() - 1;
      // Each day checkbox carries its own index as its action command, so the text must parse as
      // an int within the range of the per-day arrays.
      dayNum = Integer.parseInt(e.getActionCommand());

      selected = StartPoint.gui.cbDaysWeek[dayNum].isSelected();

      if(StartPoint.appController.isValidDateTime(StartPoint.gui.tfPanWeekOn[dayNum].getText()) &&
          StartPoint.appController.isValidDateTime(StartPoint.gui.tfPanWeekOff[dayNum].getText()) &&
          StartPoint.appController.isValidDateTime(StartPoint.gui.tfPanWeekOn2[dayNum].getText()) &&
          StartPoint.appController.isValidDateTime(StartPoint.gui.tfPanWeekOff2[dayNum].getText())) {

         // Each ON field must differ from each OFF field across both time pairs. The two ON fields
         // are not compared with each other, and neither are the two OFF fields.
         if(!StartPoint.gui.tfPanWeekOn[dayNum].getText().equals(StartPoint.gui.tfPanWeekOff[dayNum].getText()) &&
             !StartPoint.gui.tfPanWeekOn2[dayNum].getText().equals(StartPoint.gui.tfPanWeekOff[dayNum].getText()) &&
             !StartPoint.gui.tfPanWeekOn[dayNum].getText().equals(StartPoint.gui.tfPanWeekOff2[dayNum].getText()) &&
             !StartPoint.gui.tfPanWeekOn2[dayNum].getText().equals(StartPoint.gui.tfPanWeekOff2[dayNum].getText()))   {

            if(selected)   {
              StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).WeekStruct.On[dayNum][relNum]  = StartPoint.gui.tfPanWeekOn[dayNum].getText();
              StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).WeekStruct.Off[dayNum][relNum] = StartPoint.gui.tfPanWeekOff[dayNum].getText();
              StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).WeekStruct.On2[dayNum][relNum] = StartPoint.gui.tfPanWeekOn2[dayNum].getText();
              StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).WeekStruct.Off2[dayNum][relNum] = StartPoint.gui.tfPanWeekOff2[dayNum].getText();

              StartPoint.gui.tfPanWeekOff[dayNum].setEditable(false);
              StartPoint.gui.tfPanWeekOn[dayNum].setEditable(false);
              StartPoint.gui.tfPanWeekOff2[dayNum].setEditable(false);
              StartPoint.gui.tfPanWeekOn2[dayNum].setEditable(false);

              // Marks this relay in toSetWeekDay. Only the checked path sets this flag, and
              // nothing in this handler clears it.
              StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).toSetWeekDay[relNum] = true;
            } else   {
              StartPoint.gui.tfPanWeekOff[dayNum].setEditable(true);
              StartPoint.gui.tfPanWeekOn[dayNum].setEditable(true);
              StartPoint.gui.tfPanWeekOff2[dayNum].setEditable(true);
              StartPoint.gui.tfPanWeekOn2[dayNum].setEditable(true);
            }

            // The per-day button can be used only while the day is unchecked, which matches the
            // editable state of its fields.
            StartPoint.gui.btnPanWeekNow[dayNum].setEnabled(!selected);
            StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).WeekStruct.Enable[dayNum][relNum] = selected;         
          } else   {
            // Toggling the checkbox back undoes the user's click, so a day with matching times
            // never stays checked. Error code 1 is shown.
            StartPoint.gui.cbDaysWeek[dayNum].setSelected(!StartPoint.gui.cbDaysWeek[dayNum].isSelected());
            StartPoint.appController.showMessage(1, 0);
          }
      } else   {
        // The same undo applies when any field fails isValid, and error code 2 is shown.
        StartPoint.gui.cbDaysWeek[dayNum].setSelected(!StartPoint.gui.cbDaysWeek[dayNum].isSelected());
        StartPoint.appController.showMessage(2, 0);
      }  
      // This runs on every path, so after a reverted click Enable takes the restored checkbox
      // state instead of the value set above.
      StartPoint.gui.MainDeviceList.get(StartPoint.gui.MyList.getSelectedIndex()).WeekStruct.Enable[dayNum][relNum] = StartPoint.gui.cbDaysWeek[dayNum].isSelected();
    }
  }
