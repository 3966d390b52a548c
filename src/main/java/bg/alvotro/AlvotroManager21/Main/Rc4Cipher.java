/*
 * Holds two separate RC4-style keystreams. The constructor and crypt use a byte state whose x and
 * y carry over between calls. initKey and process use an int permutation whose indexes restart at
 * 0 on each call. toText runs process and turns each result into a char.
 */
package bg.alvotro.AlvotroManager21.Main;

class Rc4Cipher
{
    private byte state[] = new byte[256];
    private int x;
    private int y;
    private int permutation[];
    private int keyBytes[];
    private int keyLength;

    public Rc4Cipher(String key)
    {
        // String.getBytes uses the platform default charset, so the same text key can yield
        // different bytes on different systems.
        this(key.getBytes());
    }

    public Rc4Cipher(byte key[])
    {

        for(int i = 0; i < 256; i++)
            state[i] = (byte)i;

        x = 0;
        y = 0;
        int index1 = 0;
        int index2 = 0;
        // A null or empty key is rejected with NullPointerException, because the index1 modulo
        // below needs a nonzero length.
        if(key == null || key.length == 0)
            throw new NullPointerException();
        for(int i = 0; i < 256; i++)
        {
            // Here + binds tighter than &, so this is (key + state + index2) mod 256. For example,
            // 16 + 200 + 100 = 316, and 316 & 0xff = 60.
            index2 = (key[index1] & 0xff) + (state[i] & 0xff) + index2 & 0xff;
            byte temp = state[i];
            state[i] = state[index2];
            state[index2] = temp;
            index1 = (index1 + 1) % key.length;
        }
    }

    /**
     * XOR makes this call both encrypt and decrypt. Each byte advances the shared state, so the
     * two sides must process the same bytes in the same order. Null input returns null without
     * advancing the state.
     */
    public final byte[] crypt(byte input[])
    {
        if(input == null)
            return null;
        byte output[] = new byte[input.length];
        for(int i = 0; i < input.length; i++)
        {
            // Both indexes wrap at 256 through & 0xff, so x runs 1, 2 … 255, 0.
            x = x + 1 & 0xff;
            y = (state[x] & 0xff) + y & 0xff;
            byte temp = state[x];
            state[x] = state[y];
            state[y] = temp;
            int xorIndex = (state[x] & 0xff) + (state[y] & 0xff) & 0xff;
            output[i] = (byte)(input[i] ^ state[xorIndex]);
        }

        return output;
    }
    
    public final void initKey(byte[] key)
    {
        try{
        permutation = new int[256];
    	keyBytes = new int[256];

        // Keys of 1 to 256 bytes are accepted. Any other length throws, and the exception is
        // rethrown unchecked so that callers need no throws clause.
        if( key.length < 1 || key.length > 256 )
        {
            throw new Exception(StringTable.TextTable.get(3546));
        }
		
        keyLength = key.length;

        for (int i = 0; i < 256; i++){
            permutation[i] = i;
            // The key repeats cyclically: a 3-byte key fills keyBytes with k0, k1, k2, k0, k1 … up
            // to 256 entries.
            keyBytes[i] = key[i % keyLength];
        }
      
        int j = 0;
        for (int i = 0; i < 256; i++){
            j = (j + permutation[i] + keyBytes[i]) % 256;

            permutation[i] ^= permutation[j];
            permutation[j] ^= permutation[i];
            permutation[i] ^= permutation[j];                
        }
      }
      catch(Exception e){
          throw sneakyThrow(e);
      }
    }
    
    /**
     * initKey must run first, or permutation is null. The permutation is shuffled in place, so a
     * second call continues from the shuffled table but with i and j reset to 0.
     */
    public final int[] process(int[] input)
    {
        int[] output = new int[input.length];
    	int i = 0;
    	int j = 0;

    	for (int n = 0; n < input.length; n++){
            i = (i + 1) % 256;
            j = (j + permutation[i]) % 256;

            permutation[i] ^= permutation[j];
            permutation[j] ^= permutation[i];
            permutation[i] ^= permutation[j];                    

            int rand = permutation[(permutation[i] + permutation[j]) % 256];

            int output_byte = input[n] ^ rand;

            output[n] = output_byte;
    	}

    	return output;
    }
    
    public final String toText(int[] bytes)
    {
        char[] output = new char[bytes.length];
        int[] input = process(bytes);
        for(int n = 0; n < output.length;n++)
        {output[n] = (char)input[n];}
        // Each output int becomes one char, so only values 0 to 255 are expected.
        return new String(output);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The unchecked cast lets the original exception propagate with its real type.
        throw (T) thrown;
    }
}
