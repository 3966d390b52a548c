package bg.alvotro.AlvotroManager21.Main;

import java.util.ArrayList;
import java.util.Collections;

//Sorts the given key/value pairs by key. Returns -1 if every key is after the searched key,
//otherwise 1 if the value of the last key not after it matches the flag string, else 0.
public class RangeLookup {
    ArrayList<KeyValue> entries = new ArrayList<>();

    public final int lookup( String[][] input, String keyToLookFor) 
    {
      for(int i = 0; i < input.length; i++)     {
          KeyValue e = new KeyValue(this);
           e.value = input[i][1];
           e.key   = input[i][0];
           this.entries.add(e);
       }

     Collections.sort(entries, new EntryComparator(this));

     // After sorting, the first entry has the smallest key. If even that key is later than the
     // searched key, no row applies.
     if(entries.get(0).key.compareTo(keyToLookFor) > 0) return -1;

     String value  = "";

       for(int i = 0; i < entries.size(); i++) 
       {
         // Keys are ascending, so the last match is the largest key not after keyToLookFor. For
         // example, keys "08:00", "12:00" and "18:00" searched with "13:00" pick the value of
         // "12:00". The sort is stable, so among equal keys the row that appears later in the
         // input wins.
         if(entries.get(i).key.compareTo(keyToLookFor) <= 0)
            {
                value = entries.get(i).value;
             }
        }

         // The comparison with the flag string ignores case.
         if(value.equalsIgnoreCase(StringTable.TextTable.get(2742))) return 1;
         else  return 0;
       }
}
