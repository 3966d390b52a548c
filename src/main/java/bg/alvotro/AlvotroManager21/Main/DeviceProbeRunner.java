/*
 * Probes a LAN8RelayBoard_DAEnetIP2 board on a background thread by reading one SNMP object and
 * classifying the reply into resultCode and deviceType. On every path, finished is set once those
 * fields are written. No reply gives resultCode 1. A reply that matches one of the expected
 * strings after LicenseVerifier gives 2, with deviceType 21 or 22. Everything else gives 0.
 */
package bg.alvotro.AlvotroManager21.Main;

//Reads the key status code of the board over SNMP and records the outcome.
class DeviceProbeRunner extends Thread   
{
    int resultCode = 0;
     volatile boolean finished = false;
     int deviceType = -1;
    final LAN8RelayBoard_DAEnetIP2 IP;
    

    DeviceProbeRunner(LAN8RelayBoard_DAEnetIP2 IP) {

           this.IP    = IP;
         }

     public final void run()
     {
       String open_id = "";
       open_id = IP.Lan8v2.snmpGet(IP.IP, Integer.parseInt(IP.Port), StringTable.TextTable.get(2801), IP.Pass);

       if(open_id == null) 
       {
          resultCode = 1;
         finished = true;
       }  else  
       {
        open_id = open_id.toUpperCase();
         // Characters 0–1, 3–4 and 6–7 of the uppercased reply are matched against characters 0–5
         // of the reference string, skipping reply positions 2 and 5. Only a mismatch sends the
         // reply through LicenseVerifier.
         if(!open_id.substring(0,2).equalsIgnoreCase(StringTable.TextTable.get(2828).substring(0,2)) || !open_id.substring(3,5).equalsIgnoreCase(StringTable.TextTable.get(2828).substring(2,4)) || !open_id.substring(6,8).equalsIgnoreCase(StringTable.TextTable.get(2828).substring(4,6)))
         {    
          LicenseVerifier lV = new LicenseVerifier();
          open_id = lV.verify(open_id);
         if(open_id.equalsIgnoreCase(StringTable.TextTable.get(2835)) || open_id.equalsIgnoreCase(StringTable.TextTable.get(2837))) 
         {
             resultCode = 2;
            deviceType = 21;
            finished = true;
            return;
         } else if(open_id.equalsIgnoreCase(StringTable.TextTable.get(2839))) 
         {
           resultCode = 2;
           deviceType = 22;
           finished = true;
           return;
         }
         }
         // Covers a reply whose three slices all match, as well as a verified reply that matches
         // none of the three strings.
         resultCode = 0;
         finished = true;
       }
     }
   }
