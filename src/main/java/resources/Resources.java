/*
 * Holds fixed tables of interface text and colours as public static arrays, with each text entry
 * fetched from StringTable.TextTable by a numeric index. The lookups run once, when the class is
 * first initialized. Other classes read the arrays directly, so the order of entries and the
 * length of each array are part of what callers rely on. Nothing in this class changes an array
 * after initialization.
 */
package resources;

import java.awt.Color;

public class Resources
{
    
     /**
      * Five labels, filled in declaration order. If any StringTable lookup throws during class
      * initialization, the class fails to load and every later use of Resources fails with it.
      */
     public static final String[] statusLabels = new String[] {
        StringTable.TextTable.get(79),
        StringTable.TextTable.get(105),
        StringTable.TextTable.get(137),
        StringTable.TextTable.get(163),
        StringTable.TextTable.get(193)
    };

    /**
     * Five colours, the same count as statusLabels, so any index that is valid for one array is
     * valid for the other. Entries 0, 2 and 4 use the same colour.
     */
    public static final java.awt.Color[] statusColors = new Color[] {
          Color.green,
          Color.pink,
          Color.green,
          Color.yellow,
          Color.green
    };

    /**
     * Thirteen board types. Index i holds the (i+1)-th lookup listed here, so inserting an entry
     * shifts every later index that callers use.
     */
    public static final String[] boardTypes = new String[] {
        StringTable.TextTable.get(222),
        StringTable.TextTable.get(239),
        StringTable.TextTable.get(255),
        StringTable.TextTable.get(272),
        StringTable.TextTable.get(288),
        StringTable.TextTable.get(308),
        StringTable.TextTable.get(328),
        StringTable.TextTable.get(346),
        StringTable.TextTable.get(366),
        StringTable.TextTable.get(386),
        StringTable.TextTable.get(404),
        StringTable.TextTable.get(424),
        StringTable.TextTable.get(443)
    };

    /**
     * Five entries, the same count as statusLabels.
     */
    public static final String[] modeLabels = new String[] {
        StringTable.TextTable.get(465),
        StringTable.TextTable.get(473),
        StringTable.TextTable.get(479),
        StringTable.TextTable.get(486),
        StringTable.TextTable.get(495)
    };

    /**
     * Ten entries, fetched from lookups spaced four indices apart.
     */
    public static final String[] refreshTimes = new String[] {
        StringTable.TextTable.get(501),
        StringTable.TextTable.get(505),
        StringTable.TextTable.get(509),
        StringTable.TextTable.get(513),
        StringTable.TextTable.get(517),
        StringTable.TextTable.get(521),
        StringTable.TextTable.get(525),
        StringTable.TextTable.get(529),
        StringTable.TextTable.get(533),
        StringTable.TextTable.get(537)
    };


    /**
     * Ten entries, the same count as refreshTimes.
     */
    public static final String[] baudRates = new String[] {
     StringTable.TextTable.get(542),
     StringTable.TextTable.get(547),
     StringTable.TextTable.get(552),
     StringTable.TextTable.get(557),
     StringTable.TextTable.get(563),
     StringTable.TextTable.get(569),
     StringTable.TextTable.get(575),
     StringTable.TextTable.get(581),
     StringTable.TextTable.get(587),
     StringTable.TextTable.get(594)
    };

    /**
     * Exactly two entries.
     */
    public static final String[] onOffLabels = new String[] {
        StringTable.TextTable.get(601),
        StringTable.TextTable.get(614)
    };

    /**
     * Four entries.
     */
    public static final String[] scheduleModes = new String[] {
        StringTable.TextTable.get(627),
        StringTable.TextTable.get(644),
        StringTable.TextTable.get(659),
        StringTable.TextTable.get(677)
    };
    

     /**
      * Twenty-four rows of exactly two strings each, so code that reads row[0] and row[1] relies
      * on that width. Several rows reuse the same second-column lookup: the third to fifth rows
      * all use entry 903, and eight rows use entry 815.
      */
     public static final String[][] pairTable = {
        {StringTable.TextTable.get(701),StringTable.TextTable.get(750)},
        {StringTable.TextTable.get(768),StringTable.TextTable.get(815)},
        {StringTable.TextTable.get(829),StringTable.TextTable.get(903)},
        {StringTable.TextTable.get(916),StringTable.TextTable.get(903)},
        {StringTable.TextTable.get(979),StringTable.TextTable.get(903)},
        {StringTable.TextTable.get(1038),StringTable.TextTable.get(815)}, 
        {StringTable.TextTable.get(1068),StringTable.TextTable.get(815)},
        {StringTable.TextTable.get(1103),StringTable.TextTable.get(815)}, 
        {StringTable.TextTable.get(1147),StringTable.TextTable.get(1163)},
        {StringTable.TextTable.get(1174),StringTable.TextTable.get(1163)}, 
        {StringTable.TextTable.get(1200),StringTable.TextTable.get(1228)},
        {StringTable.TextTable.get(1241),StringTable.TextTable.get(1228)}, 
        {StringTable.TextTable.get(1269),StringTable.TextTable.get(1228)},
        {StringTable.TextTable.get(1314),StringTable.TextTable.get(1228)},
        {StringTable.TextTable.get(1354),StringTable.TextTable.get(750)},
        {StringTable.TextTable.get(1417),StringTable.TextTable.get(815)},
        {StringTable.TextTable.get(1472),StringTable.TextTable.get(1543)},
        {StringTable.TextTable.get(1560),StringTable.TextTable.get(815)},
        {StringTable.TextTable.get(1607),StringTable.TextTable.get(815)},
        {StringTable.TextTable.get(1657),StringTable.TextTable.get(815)},
        {StringTable.TextTable.get(1704),StringTable.TextTable.get(1848)},
        {StringTable.TextTable.get(1862),StringTable.TextTable.get(2057)},
        {StringTable.TextTable.get(2063),StringTable.TextTable.get(2057)},
        {StringTable.TextTable.get(2200),StringTable.TextTable.get(2057)}
     };

     /**
      * Seven entries.
      */
     public static final String[] dayNames = new String[] {
         StringTable.TextTable.get(2252),
         StringTable.TextTable.get(2259),
         StringTable.TextTable.get(2266),
         StringTable.TextTable.get(2274),
         StringTable.TextTable.get(2284),
         StringTable.TextTable.get(2293),
         StringTable.TextTable.get(2300)
     };

}
