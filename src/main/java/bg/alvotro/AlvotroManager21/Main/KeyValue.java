/*
 * Holds one key/value pair that RangeLookup fills in and sorts by key; owner keeps the RangeLookup
 * that created it.
 */
package bg.alvotro.AlvotroManager21.Main;

//An object that models an input of a single element of the RangeLookup class. 
//Обект, който моделира входа, който описва само един елемент на класът RangeLookup
public class KeyValue {
   String key;
   String value;
  final RangeLookup owner;

  public KeyValue(RangeLookup owner) {
      this.owner = owner;
    }
  }
