/*
 * Probes a LAN16 board over SNMP on a separate thread and reports through resultCode, deviceType
 * and done. A null reply gives code 1. Otherwise the upper-cased reply is compared pair by pair
 * with a table entry and, when it differs, is passed unchanged to LicenseVerifier. Matching
 * answers give code 2 with type 21 or 22, and everything else gives code 0.
 */
package bg.alvotro.AlvotroManager21.Main;

class Lan16ProbeThread extends Thread
{
        final LAN16RelayBoard lb;
        int resultCode;
        boolean done = false;
        int deviceType = -1;
        
        Lan16ProbeThread(LAN16RelayBoard lb)
        {
            this.lb = lb;
        }
        @Override
        public final void run() {
            String tmp= "";
            tmp = lb.Lan16.snmpGet(lb.IP, Integer.parseInt(lb.Port), StringTable.TextTable.get(2801), lb.Pass);
            if (tmp == null)
            {
                resultCode = 1; //Lan exception
                done = true;
                return;
            }
            // Upper-casing before the verify call means the verifier always receives upper-case
            // text.
            tmp = tmp.toUpperCase();
            // The reply is read as pairs at positions 0–1, 3–4 and 6–7, skipping one character
            // between them. Each pair is compared with successive pairs of the table entry, so a
            // reply shorter than 8 characters throws here before done is set.
            if(!tmp.substring(0,2).equalsIgnoreCase(StringTable.TextTable.get(2828).substring(0,2)) || !tmp.substring(3,5).equalsIgnoreCase(StringTable.TextTable.get(2828).substring(2,4)) ||  !tmp.substring(6,8).equalsIgnoreCase(StringTable.TextTable.get(2828).substring(4,6)))
            {
                LicenseVerifier lv = new LicenseVerifier();
                String allowed = lv.verify(tmp);
                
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
