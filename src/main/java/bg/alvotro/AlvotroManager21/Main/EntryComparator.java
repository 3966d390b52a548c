/*
 * Orders KeyValue entries by plain String comparison of their keys, so "10" sorts before "9";
 * compare just delegates to compareTo.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.util.Comparator;

    class EntryComparator implements Comparator<KeyValue>   
    {
        final RangeLookup owner;

         EntryComparator(RangeLookup owner) {
             this.owner = owner;
           }

        public final int compareTo(KeyValue e1, KeyValue e2)   {
          return e1.key.compareTo(e2.key);
        }

    @Override
   public final int compare(KeyValue e1, KeyValue e2) {
      return compareTo(e1, e2);
     }
   }
