package bg.alvotro.AlvotroManager21.Main;

class RelaySetThread extends Thread
{
        int[] values;
        final LAN12RelayBoard lb;
        boolean done = false;
        
        RelaySetThread(LAN12RelayBoard lb)
        {
            this.lb = lb;
        }
        @Override
        public final void run() {
          SnmpClient lan = new SnmpClient();
          int b = 0;
          for(int i = 0; i<values.length ; i++)
            { 
                int mask = 1;
                if (values[i] == 1) mask = 0;
                if (i<8)
                {
                        b = lan.snmpSet(lb.IP, Integer.parseInt(lb.Port), new StringBuilder(StringTable.TextTable.get(4819)).append(String.valueOf(i+1)).toString(), (byte) 0x02, String.valueOf(mask), this.lb.Pass);
                }
                else
                {
                        b = lan.snmpSet(lb.IP, Integer.parseInt(lb.Port), new StringBuilder(StringTable.TextTable.get(4845)).append(String.valueOf(i-7)).toString(), (byte) 0x02, String.valueOf(mask), this.lb.Pass);
                }
            }   
            
          if ((lb.devStatus == 4) || (lb.devStatus == 0))
          {
            if (b == 1) 
            {
                 lb.devStatus = 4;
            }
            else
            {
                 lb.devStatus = 1; 
            }
          }
            done = true;
          
        }
}
