/*
 * Package-private serializable container for a device list and three integer indices. All indices
 * start at 0 and the list starts empty, so SelDevice is not a valid index until a device is added.
 */
package bg.alvotro.AlvotroManager21.Main.File;

import java.io.Serializable;
import java.util.ArrayList;

/// main object for holding everything about Current file and everything neded to save or open to/from disk
class EnclObj implements Serializable {
    ArrayList Devices;
    int SelDevice;
    int selTabIndex;
    int RefrIndex;

    EnclObj(){
        Devices = new ArrayList<>();
        SelDevice = 0;
        selTabIndex = 0;
        RefrIndex = 0;
    }

}
