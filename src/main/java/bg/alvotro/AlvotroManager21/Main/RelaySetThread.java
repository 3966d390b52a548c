/*
 * Writes each entry of values to a LAN12 board over SNMP, one set request per relay, then updates
 * the board's devStatus from the result. values must be assigned before start(), and done is set
 * when the work finishes.
 */
package bg.alvotro.AlvotroManager21.Main;

class RelaySetThread extends Thread
{
        int[] values;
        final LAN12RelayBoard board;
        boolean done = false;
        
        RelaySetThread(LAN12RelayBoard board)
        {
            this.board = board;
        }
        @Override
        public final void run() {
          SnmpClient snmp = new SnmpClient();
          int result = 0;
          for(int i = 0; i<values.length ; i++)
            { 
                int mask = 1;
                // The sent value is inverted: an entry of 1 sends "0", and any other entry sends
                // "1".
                if (values[i] == 1) mask = 0;
                // Relays 0–7 use one table prefix with suffixes 1–8. Later relays use another
                // prefix with i-7, so index 8 sends suffix 1 and index 11 sends suffix 4.
                if (i<8)
                {
                        result = snmp.snmpSet(board.IP, Integer.parseInt(board.Port), StringTable.TextTable.get(4819) + (i+1), (byte) 0x02, String.valueOf(mask), board.Pass);
                }
                else
                {
                        result = snmp.snmpSet(board.IP, Integer.parseInt(board.Port), StringTable.TextTable.get(4845) + (i-7), (byte) 0x02, String.valueOf(mask), board.Pass);
                }
            }   
            
          // Only the last set's result counts, and the status changes only while it is 0 or 4: a
          // result of 1 gives 4, and anything else gives 1.
          if ((board.devStatus == 4) || (board.devStatus == 0))
          {
            if (result == 1) 
            {
                 board.devStatus = 4;
            }
            else
            {
                 board.devStatus = 1; 
            }
          }
            done = true;
          
        }
}
