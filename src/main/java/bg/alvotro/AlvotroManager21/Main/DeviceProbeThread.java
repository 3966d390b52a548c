/*
 * Checks a LAN8RelayBoard_DAEnetIP2 connection on a background thread by reading one SNMP object
 * and recording the outcome in resultCode and deviceType. resultCode 1 means no reply. resultCode
 * 2 means a recognised reply, with deviceType set to 21 or 22. resultCode 0 covers everything
 * else. On every path, finished is set once those fields are written.
 */
package bg.alvotro.AlvotroManager21.Main;

//Reads the key status code of the board over SNMP and records the outcome.
class DeviceProbeThread extends Thread   
{
   int resultCode = 0;
   boolean finished = false;
   int deviceType = -1;

   final LAN8RelayBoard_DAEnetIP2 IP;

  DeviceProbeThread(LAN8RelayBoard_DAEnetIP2 IP)  {
     this.IP    = IP;
   }

   public final void run()   {
     String open_id = "";
     open_id = IP.Lan8v2.snmpGet(IP.IP, Integer.parseInt(IP.Port), StringTable.TextTable.get(2801), IP.Pass);
     if(open_id == null) 
     {
       resultCode = 1;
       finished = true;
       return;
     }  else   {
       open_id = open_id.toUpperCase();
       // The reply is compared in three two-character slices, at positions 0, 3 and 6, against the
       // first six characters of the reference string. The reply is therefore expected to carry a
       // separator after each pair. Only when a slice differs is the reply passed through
       // LicenseVerifier.
       if(!open_id.substring(0,2).equalsIgnoreCase(StringTable.TextTable.get(2828).substring(0,2)) ||
           !open_id.substring(3,5).equalsIgnoreCase(StringTable.TextTable.get(2828).substring(2,4)) ||
           !open_id.substring(6,8).equalsIgnoreCase(StringTable.TextTable.get(2828).substring(4,6)))   {
         
      LicenseVerifier lV = new LicenseVerifier();
      open_id = lV.verify(open_id);
         
       if(open_id.equalsIgnoreCase(StringTable.TextTable.get(2835)) ||
         open_id.equalsIgnoreCase(StringTable.TextTable.get(2837)))  {
         resultCode = 2;
         deviceType = 21;
         finished = true;
         return;
       }  else  {
           if(open_id.equalsIgnoreCase(StringTable.TextTable.get(2839)))   {
             resultCode = 2;
             deviceType = 22;
             finished = true;
             return;
           }
         }
       }

       // Reached when all three slices match, or when the verified text matches none of the three
       // expected strings.
       resultCode = 0;
       finished = true;
       return;
     }
   }
}
