/*
 * Thread that writes each entry of values as an SNMP variable of type 2 to a numbered object, then
 * reports the outcome to the owning panel. values must be assigned before the thread is started.
 */
package bg.alvotro.AlvotroManager21.Main;

//Writes each value over SNMP and updates the connection status panel with the outcome.
class Lan8v1RelayWriter extends Thread   
{

    boolean finished = false;
    int[] values;

   final LAN8RelayBoard_DAEnetIP1 board;

  Lan8v1RelayWriter(LAN8RelayBoard_DAEnetIP1 board) {
       
       this.board = board;
     }

     public final void run() {
       SnmpClient snmp = new SnmpClient();
       int result             = 0;
       // Object numbers start at 1, so values[0] goes to the base OID followed by "1". result
       // keeps only the last write's outcome.
       for(int i = 0; i < values.length; i++)
       result = snmp.snmpSet(board.IP, Integer.parseInt(board.Port), StringTable.TextTable.get(4819) + String.valueOf(i + 1), (byte) 2, String.valueOf(values[i]), board.Pass);
       
       // The panel is updated only while its status is 4 or 0. It shows status 4 after a
       // successful last write and status 1 otherwise. With an empty values array, result stays 0
       // and status 1 is shown.
       if(board.devStatus == 4 || board.devStatus == 0)  {
         if(result == 1)   {
           board.UpdateConStatPanel(4);
           board.ChangeSettingsPanel();
         }  else {
           board.UpdateConStatPanel(1);
           board.ChangeSettingsPanel();
         }
       }
       finished = true;
     }
   }
