/*
 * Runs on the event thread after a selection in the device list. It repaints the chosen device,
 * then moves the state list's selection to that device's SequentialStruct.Position.
 */
package bg.alvotro.AlvotroManager21.Main;

//Изпраща заявка за опресняване на изображението (изрисуването на елемента). 
//Redraws the selected device and selects its position in the state list.
class DeviceRefresher implements Runnable {
      final ListSelectionHandler owner;
      private final int index;
    DeviceRefresher(ListSelectionHandler handler, int position) {
          owner = handler;
          this.index = position;
      }

    public final void run() {
        // The index was captured when the selection changed. If the device list no longer has that
        // entry when this runs, the exception is caught and nothing is redrawn.
        try {
            StartPoint.gui.MainDeviceList.get(index).Paint();
        int position = StartPoint.gui.MainDeviceList.get(index).SequentialStruct.Position;
        StartPoint.gui.StateList.setSelectedIndex(position);
        }catch (IndexOutOfBoundsException e) {}
      }


  }
