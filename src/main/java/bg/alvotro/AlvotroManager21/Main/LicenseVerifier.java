/*
 * Decides a device's license result from the identifier string it reports. verify shortens the
 * identifier, then tries a local state file whose name and layout both derive from the
 * identifier's hash. If that check fails, it queries a server with an encrypted request and maps
 * the reply to table strings, writing a new state file in the fallback case. The state file holds
 * encrypted hashes of the host name, three system properties and the identifier among filler
 * entries. encrypt and decrypt overwrite the same cipher fields on every call.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.KeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.apache.commons.codec.binary.Base64;

import text.TextTable;

public class LicenseVerifier {

	private KeySpec keySpec;
	private SecretKeyFactory keyFactory;
	private Cipher cipher;
	byte[] keyBytes;
	private String algorithm;
	SecretKey secretKey;

	String sourceA = TextTable.get(3024);
	String urlPrefix = TextTable.get(3049);
	String keySeed = TextTable.get(3082);
	String keySuffix;
	String expectedValue = TextTable.get(3107);
	String decoded;
	String secretSeed = TextTable.get(3140);

	String seed1 = TextTable.get(3165);
	String seed2 = TextTable.get(3190);
	String seed3 = TextTable.get(3215);
	String seed4 = TextTable.get(3240);
	String seed5 = TextTable.get(3265);

	@SuppressWarnings("rawtypes")
	ArrayList storedValues = new ArrayList();
	ArrayList valueList = new ArrayList();

	LicenseVerifier() {

	}

	/**
	 * Takes even positions from s1 and odd positions from s2, for example ("abcd", "WXYZ", 4)
	 * gives "aXcZ". Both inputs need at least length characters. Callers pass 24 because
	 * DESedeKeySpec needs at least 24 key bytes.
	 */
	private String interleave(String s1, String s2, int length) {
		String merged = "";
		for(int i = 0;i < length;i++) {
			if((i % 2) == 0)
				merged += s1.charAt(i);
			else
				merged += s2.charAt(i);
		}
		return merged;
	}
	public final String verify(String fromDevice) {
		// Keeps the six two-character groups at 0-1, 3-4, 9-10 and so on up to 15-16, dropping
		// positions 2, 5, 8, 11 and 14. The result is 12 characters, and the input needs at least
		// 17.
		fromDevice = fromDevice.substring(0, 2) + fromDevice.substring(3, 5) + fromDevice.substring(6, 8) + fromDevice.substring(9, 11) + fromDevice.substring(12, 14) + fromDevice.substring(15, 17);
		// Check local license file if wrong go to the server
		if(checkState(fromDevice))
			return TextTable.get(2309);
		// The request is salted with the hash of the current timestamp, so it differs from one
		// call to the next.
		String expected = hash(currentTimestamp());
		String state = queryServer(fromDevice, expected);
		if(state.equalsIgnoreCase(TextTable.get(2841))) {
			return TextTable.get(2837);
		} else if(state.equalsIgnoreCase(TextTable.get(2847))) {
			return TextTable.get(2839);
		} else {
			// Any other server result records a local state file, so a later checkState for the
			// same identifier can succeed without the server.
			writeState(fromDevice);
			return TextTable.get(2667);
		}
	}

	public final String queryServer(String md5_1, String md5_2) {
		URL testURL = null;
		BufferedReader in = null;
		String inputLine = "";
		String encrypted;
		String ret = "";
		try {
			// The payload is the identifier followed by the timestamp hash. It is encrypted under
			// a 24-character key interleaved from sourceA and urlPrefix, then prefixed with
			// urlPrefix before URL encoding.
			encrypted = encrypt(md5_1 + md5_2, interleave(sourceA, urlPrefix, 24));
			encrypted = URLEncoder.encode(urlPrefix + encrypted , TextTable.get(2949));
			testURL = new URL(TextTable.get(2955) + encrypted);
		} catch (UnsupportedEncodingException e) {
			return TextTable.get(2847);
		} catch (Exception e) {
			return TextTable.get(2847);
		}
		try {
			in = new BufferedReader(new InputStreamReader(testURL.openStream()));
		} catch (IOException e) {
			// Failures while building or opening the URL return the 2847 string. Read and close
			// failures return the 2944 string.
			return TextTable.get(2847);
		}
		try {
			while ((inputLine = in.readLine()) != null) {
				ret += inputLine;
			}
		} catch (IOException e) {
			return TextTable.get(2944);
		}
		try {
			in.close();
		} catch (IOException e) {
			return TextTable.get(2944);
		}
		int start = ret.indexOf(TextTable.get(2990));
		int end = ret.indexOf(TextTable.get(2997));
		// The payload starts six characters after the start marker's index and ends at the end
		// marker. If either marker is missing, indexOf gives -1 and substring can throw.
		ret = ret.substring(start + 6, end);
		// The last 32 characters of the payload are combined with keySeed to form the key that
		// decrypts the remaining text.
		keySuffix = ret.substring(ret.length() - 32, ret.length());
		ret = ret.substring(0, ret.length() - 32);
		try {
			decoded = decrypt(ret, interleave(keySeed, keySuffix, 24));
			if(!decoded.equalsIgnoreCase(expectedValue)) {
				// When the decrypted text differs from expectedValue, the decrypted text itself is
				// returned. Otherwise, or when key setup throws, the 2841 string is returned.
				return ret = decrypt(ret, interleave(keySeed, keySuffix, 24));
			}
		} catch (Exception e) {
			return TextTable.get(2841);
		}
		return TextTable.get(2841);
	}

	public final String hash(String md5) {
		try {
			MessageDigest md = MessageDigest.getInstance(TextTable.get(3005));
			byte[] array = md.digest(md5.getBytes());
			// BigInteger drops leading zero digits, so the loop below prefixes the 2667 string
			// until the hex form reaches 32 characters.
			md5 = new BigInteger(1, array).toString(16);
			while (md5.length() < 32)
				md5 = TextTable.get(2667) + md5;
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
		return md5;
	}

	private String encrypt(String plainText, String argkeyBytes) {
		algorithm = TextTable.get(2929);
		try {
			keyBytes = argkeyBytes.getBytes(TextTable.get(2939));
			keySpec = new DESedeKeySpec(keyBytes);
			keyFactory = SecretKeyFactory.getInstance(algorithm);
			cipher = Cipher.getInstance(algorithm);
			secretKey = keyFactory.generateSecret(keySpec);
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);
		} catch (Exception e) {
			return TextTable.get(2944);
		}
		try {
			byte[] plainTextBytes = plainText.getBytes(TextTable.get(2939));
			byte[] buf = cipher.doFinal(plainTextBytes);
			// The ciphertext is returned as Base64 text. Any failure returns the 2944 string
			// instead of throwing.
			return  new String(Base64.encodeBase64(buf));
		} catch (Exception e) {
			return TextTable.get(2944);
		}
	}

	// Key setup failures are passed on to the caller; only decryption failures are mapped to a result string
	private String decrypt(String ret, String argKeyBytes) throws Exception {
		algorithm = TextTable.get(2929);
		keyBytes = argKeyBytes.getBytes(TextTable.get(2939));
		keySpec = new DESedeKeySpec(keyBytes);
		keyFactory = SecretKeyFactory.getInstance(algorithm);
		cipher = Cipher.getInstance(algorithm);
		secretKey = keyFactory.generateSecret(keySpec);
		try {
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			final byte[] cipherText = Base64.decodeBase64(ret);
			byte[] decrypted = cipher.doFinal(cipherText);
			return new String(decrypted);
		} catch (Exception e) {
			return TextTable.get(2841);
		}
	}

	// Builds a string of the same length from randomly picked characters of the input
	private String shuffle(String input) {
		char[] characters = input.toCharArray();
		StringBuilder output = new StringBuilder();
		Random random = new Random();
		for (int i = 0; i < characters.length; i++) {
			// Picks characters with replacement, so characters may repeat or be left out. The
			// result makes a random key for the filler entries.
			output.append(characters[random.nextInt(characters.length)]);
		}
		return output.toString();
	}
	@SuppressWarnings("unchecked")
	public final boolean writeState(String argMD5) {
		try {
			String keyElements[] = new String[5];
			keyElements[0] = hash(InetAddress.getLocalHost().getHostName());
			keyElements[1] = hash(System.getProperty(TextTable.get(2864)));
			keyElements[2] = hash(System.getProperty(TextTable.get(2872)));
			keyElements[3] = hash(System.getProperty(TextTable.get(2883)));
			keyElements[4] = hash(argMD5);
			String key;
			String fname;
			String timestamp = hash(currentTimestamp());
			int keyPosition;
			int keyLen;
			int i;
			// keyPosition is the first hex digit of this key (0-15). keyLen is the hex value of
			// characters 13-14 plus the character at keyPosition, plus 10. For example, a leading
			// "a", "3f" at 13-14 and "c" at index 10 give keyPosition 10 and keyLen 0x3fc + 10 =
			// 1030. checkState recomputes both values identically.
			key = hash(argMD5) + TextTable.get(2891);
			fname = System.getProperty(TextTable.get(2896)) + System.getProperty(TextTable.get(2906)) + key;
			keyPosition = Integer.parseInt(key.substring(0, 1), 16);
			keyLen = Integer.parseInt(key.substring(13, 15) + key.charAt(keyPosition), 16) + 10;
			ObjectOutputStream list2File = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(fname)));
			for(i = 0;i < keyLen;i++) {
				String temp = null;
				if (i == keyPosition) {
					try {
						// The hashed timestamp is stored at keyPosition under secretSeed. It is
						// also half of each identity entry's key, which is why checkState must
						// decrypt this slot before the slots after it.
						temp = encrypt(timestamp, secretSeed);
					} catch (Exception ex) {
					}
				} else if (i == keyPosition + 2) {
					try {
						temp = encrypt(keyElements[4], interleave(seed1, timestamp, 24));
					} catch (Exception ex) {
					}
				} else if (i == keyPosition + 3) {
					try {
						temp = encrypt(keyElements[1], interleave(seed2, timestamp, 24));
					} catch (Exception ex) {
					}
				} else if (i == keyPosition + 4) {
					try {
						temp = encrypt(keyElements[2], interleave(seed3, timestamp, 24));
					} catch (Exception ex) {
					}
				} else if (i == keyPosition + 5) {
					try {
						temp = encrypt(keyElements[3], interleave(seed4, timestamp, 24));
					} catch (Exception ex) {
					}
				} else if (i == keyPosition + 6) {
					try {
						temp = encrypt(keyElements[0], interleave(seed5, timestamp, 24));
					} catch (Exception ex) {
					}
				} else {
					try {
						temp = encrypt(hash(TextTable.get(2921) + String.valueOf(i)), shuffle(secretSeed));
					} catch (Exception ex) {
					}
				}
				// valueList is a field, so a second writeState on the same instance appends to the
				// earlier entries.
				valueList.add(temp);
			}
			// The list is serialized as an ArrayList, which checkState reads back with readObject.
			// Any exception in this method yields false.
			list2File.writeObject(valueList);
			list2File.close();
			return true;
		} catch (Exception ex) {
		}
		return false;
	}

	public final boolean checkState(String argMD5) {
		String decrypted[] = new String[7];
		String sysProps0 = hash(System.getProperty(TextTable.get(2864)));
		String sysProps1 = hash(System.getProperty(TextTable.get(2872)));
		String sysProps2 = hash(System.getProperty(TextTable.get(2883)));
		String sysProps3 = hash(argMD5);
		String timestamp = null;
		String key;
		String fname;
		int keyPosition;
		int keyLen;
		String keyElements[] = new String[5];
		key = hash(argMD5) + TextTable.get(2891);
		fname = System.getProperty(TextTable.get(2896)) + System.getProperty(TextTable.get(2906)) + key;
		keyPosition = Integer.parseInt(key.substring(0, 1), 16);
		keyLen = Integer.parseInt(key.substring(13, 15) + key.charAt(keyPosition), 16) + 10;
		// Read the stored state; any failure means no valid state
		try {
			keyElements[0] = hash(InetAddress.getLocalHost().getHostName());
			ObjectInputStream file2List = new ObjectInputStream(
					new BufferedInputStream(new FileInputStream(fname)));
			// The stored list must have exactly keyLen entries. Entries other than the timestamp
			// slot and the five slots from keyPosition+2 onward are filler and are not read.
			storedValues = (ArrayList<?>)file2List.readObject();
			file2List.close();
			if(storedValues.size() != keyLen) {
				return false;
			}
			for(int j = 0;j < storedValues.size();j++) {
				String current = (String)storedValues.get(j);
				if (j == keyPosition) {
					try {
						// The timestamp slot is decrypted first because the five later slots use
						// it in their keys.
						timestamp = decrypt(current, secretSeed);
					} catch (Exception ex) {
						return false;
					}
				} else if (j == keyPosition + 2) {
					try {
						decrypted[0] = decrypt(current, interleave(seed1, timestamp, 24));
					} catch (Exception ex) {
						return false;
					}
				} else if (j == keyPosition + 3) {
					try {
						decrypted[1] = decrypt(current, interleave(seed2, timestamp, 24));
					} catch (Exception ex) {
						return false;
					}
				} else if (j == keyPosition + 4) {
					try {
						decrypted[2] = decrypt(current, interleave(seed3, timestamp, 24));
					} catch (Exception ex) {
						return false;
					}
				} else if (j == keyPosition + 5) {
					try {
						decrypted[3] = decrypt(current, interleave(seed4, timestamp, 24));
					} catch (Exception ex) {
						return false;
					}
				} else if (j == keyPosition + 6) {
					try {
						decrypted[4] = decrypt(current, interleave(seed5, timestamp, 24));
					} catch (Exception ex) {
						return false;
					}
				}
			}
		} catch (UnknownHostException e) {
			return false;
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		} catch (ClassNotFoundException e) {
			return false;
		}
		// End Read
		if(decrypted[0].equalsIgnoreCase(sysProps3)
				&& decrypted[4].equalsIgnoreCase(keyElements[0])
				&& decrypted[1].equalsIgnoreCase(sysProps0)
				&& decrypted[3].equalsIgnoreCase(sysProps2)
				&& decrypted[2].equalsIgnoreCase(sysProps1)) {
			// True only when the identifier hash, the host name hash and all three system-property
			// hashes match the decrypted entries.
			return true;
		}
		return false;
	}

	public static final String currentTimestamp() {
		// Time of day is formatted with a pattern from the table. Each caller hashes the result,
		// so its value changes with the call time.
		String timeStamp = new SimpleDateFormat(TextTable.get(3009)).format(new Date());
		return timeStamp;
	}
}
