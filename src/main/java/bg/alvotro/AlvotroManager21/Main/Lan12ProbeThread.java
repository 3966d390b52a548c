/*
 * Performs one SNMP read of a LAN12 board on its own thread and classifies the reply, leaving the
 * outcome in resultCode, deviceType and done for a caller that polls done. A null reply gives code
 * 1. A reply whose first six characters differ from a table entry is regrouped and passed to
 * LicenseVerifier. Three of the verifier's possible answers give code 2 with device type 21 or 22,
 * and every other case gives code 0.
 */
package bg.alvotro.AlvotroManager21.Main;

class Lan12ProbeThread extends Thread
{
        final LAN12RelayBoard lb;
        int resultCode;
        /**
         * done is assigned only after resultCode and deviceType on each return path, so a poller
         * that sees true can read both.
         */
        boolean done = false;
        int deviceType = -1;
        
        Lan12ProbeThread(LAN12RelayBoard lb)
        {
            this.lb = lb;
        }
        @Override
        public final void run() {
            String tmp= "";
            // Port is parsed here, so a non-numeric port throws NumberFormatException on this
            // thread before done is set.
            tmp = lb.Lan12.snmpGet(lb.IP, Integer.parseInt(lb.Port), StringTable.TextTable.get(4792), lb.Pass);
            
            if (tmp == null)
            {
                resultCode = 1; //Lan exception
                done = true;
                return;
            }    
            
            // The reply must have at least 6 characters here, and at least 12 below, or substring
            // throws before done is set.
            if(!tmp.substring(0,6).equalsIgnoreCase(StringTable.TextTable.get(2828)))
            {
                // Twelve characters are split into six pairs joined by a table separator and
                // upper-cased. For example, "a1b2c3d4e5f6" becomes "A1", "B2" … "F6" with the
                // separator between each pair.
                String MAC = new StringBuilder(String.valueOf(tmp.substring(0,2))).append(StringTable.TextTable.get(3320)).append(tmp.substring(2,4)).append(StringTable.TextTable.get(3320)).append(tmp.substring(4,6)).append(StringTable.TextTable.get(3320)).append(tmp.substring(6,8)).append(StringTable.TextTable.get(3320)).append(tmp.substring(8,10)).append(StringTable.TextTable.get(3320)).append(tmp.substring(10,12)).toString().toUpperCase();
                
                LicenseVerifier lv = new LicenseVerifier();
                String allowed = lv.verify(MAC);
                
                // Two different verifier answers both map to type 21, and a third maps to type 22.
                if (allowed.equalsIgnoreCase(StringTable.TextTable.get(2835)) || allowed.equalsIgnoreCase(StringTable.TextTable.get(2837)))
                {
                    resultCode = 2;
                    deviceType = 21;
                    done = true; 
                    return;
                }
                
                if (allowed.equalsIgnoreCase(StringTable.TextTable.get(2839)))
                {
                    resultCode = 2;
                    deviceType = 22;
                    done = true; 
                    return;
                }
            }
            
            resultCode = 0;
            done = true;    
        }
}
