/*
 * Decides whether the program may run with the attached FTDI device by combining a serialized
 * local file of encrypted entries, the device's EEPROM user area and an HTTP lookup. CanWeUseIt
 * drives the flow: it accepts at once if the local file checks out and EEPROM bytes 16–31, read as
 * hex, equal the MD5 of the device serial. Otherwise it reads the stamp in EEPROM bytes 0–15 and
 * sends the serial and stamp, Triple DES encrypted, to the server. Unless the server answer is a
 * failure marker, that answer and the MD5 are written back to EEPROM and a new local file is
 * created. Every encrypt and decrypt call overwrites the shared key and cipher fields, so calls on
 * one instance must not overlap.
 */
package bg.alvotro.AlvotroManager21.Main;

import com.ftdi.FTD2XXException;
import com.ftdi.FTDevice;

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
import java.io.Serializable;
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
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.apache.commons.codec.binary.Base64;

public class ftdisecurity  implements Serializable {

	/**
	 * Static, so the constructor's assignment replaces the device for every instance; the last
	 * instance constructed decides which device all of them use.
	 */
	public static FTDevice fTDevice;
	public static final String DESEDE_ENCRYPTION_SCHEME = "TripleDES";	
	private static final StringTable.TextTable textTable = StringTable.TextTable.INSTANCE;
	private KeySpec ks;
	private SecretKeyFactory skf;
	private Cipher cipher;
	byte[] arrayBytes;	
	private String myEncryptionScheme;
	SecretKey key;
	String static_key_encode = textTable.get(4428);
	String dinamyc_key_encode = textTable.get(3049);
	String static_key_decode = textTable.get(4453);
	/**
	 * Set only by checkChipIDinDB, from the last 32 chars of the server answer, and used there to
	 * build the decode key.
	 */
	String dinamyc_key_decode;
	String no_answer = textTable.get(3107);
	String decoded_info;
	String file_key1 = textTable.get(3140);
	String file_key3 = textTable.get(3165);
	String file_key4 = textTable.get(3190);
	String file_key5 = textTable.get(3215);
	String file_key6 = textTable.get(3240);
	String file_key7 = textTable.get(3265);
	/**
	 * Replaced wholesale by the list deserialized in CheckForLicenseFile.
	 */
	ArrayList singleAddress_read = new ArrayList();
	/**
	 * Filled by createLicenseFile and then serialized; it is only ever appended to, so entries
	 * from earlier calls on the same instance stay in it.
	 */
	ArrayList singleAddress_write = new ArrayList();

	ftdisecurity(FTDevice fT){
		
		this.fTDevice = fT;	
	}
	
	/* Takes the even-indexed chars from s1 and the odd-indexed chars from s2. */
	private String interleave(String s1, String s2, int length){
		
		// Both strings need at least length chars, or charAt throws; interleave("ABCD", "wxyz", 4)
		// gives "AxCz".
		String result = "";	
		for (int i = 0; i < length; i++){
			
			if (i % 2 == 0){
				
				result += s1.charAt(i);
			} else {
				
				result+= s2.charAt(i);
			}
		}		
		return result;
	}
	
	public String CanWeUseIt(){
		
		String result;		
		String serNum = fTDevice.getDevSerialNumber();		
		boolean licenseFromFile = false;
		licenseFromFile = CheckForLicenseFile(serNum);		
		if(licenseFromFile){			
		  // The file check alone is not enough: the MD5 of the serial must also match the hex that
		  // readRealSerNumberEEProm builds from EEPROM bytes 16–31. The file result is only used
		  // when it is true.
		  if(getMD5(serNum).equalsIgnoreCase(this.readRealSerNumberEEProm())){
		  
			  result = textTable.get(2309);
			  return result;			
		  }
		}
		String timestampeeprom = this.readTimeStampEEProm();			
		// Table string 2944 is what readTimeStampEEProm returns when the user area is under 32
		// bytes or a read fails, so those cases end here.
		if (timestampeeprom.equalsIgnoreCase(textTable.get(2944))){			  
		  result = textTable.get(2835);
		  return result;				
		}else{				
			// The server result is judged by two markers: 2841 comes from decrypt failures or a
			// no_answer reply, and 2847 from URL or connection failures. Any other value is taken
			// as the server's stamp.
			String res = this.checkChipIDinDB(serNum,timestampeeprom);
			if(res.equalsIgnoreCase(textTable.get(2841))){					
			  result = textTable.get(2837);				
			  return result;
			}else if(res.equalsIgnoreCase(textTable.get(2847))){				
			  result = textTable.get(2839);				
			  return result;
			}else{				
			  // If res is 32 hex chars, it fills EEPROM bytes 0–15 and the 32-char MD5 fills bytes
			  // 16–31. That is the layout readTimeStampEEProm and readRealSerNumberEEProm read
			  // back on the next run.
			  this.writeTimeStampEEProm(res+this.getMD5(serNum));
			  this.createLicenseFile(serNum);
			  result = textTable.get(2667);
			  return result;
			}
		}
	}
		
	public String checkChipIDinDB(String chipnum,String time){
		
		URL url;
		
		try {
			
			// The query value is the dynamic encode key followed by the Base64 ciphertext of
			// chipnum+time. The ciphertext uses a 24-char key interleaved from the static and
			// dynamic encode keys, and the whole value is URL-encoded.
			url = new URL(textTable.get(4392)+
			URLEncoder.encode(dinamyc_key_encode+
			encrypt(chipnum+time,this.interleave(static_key_encode, dinamyc_key_encode,24)),textTable.get(2949)));
			   
		} catch (UnsupportedEncodingException e1) {
			return textTable.get(2847);			
		} 
		catch (Exception e) {
			return textTable.get(2847);			
		}
		BufferedReader reader;
		try {
			reader = new BufferedReader(new InputStreamReader(url.openStream()));
		} catch (IOException e) {
			return textTable.get(2847);			
		}
		String line = "",body = "";
		try {
			while ((line = reader.readLine()) != null){
				// Lines are joined without separators, so the markers below are searched in one
				// continuous body.
				body += line;
			}
		} catch (IOException e) {
			return textTable.get(2944);			
		}
		try {
			reader.close();
		} catch (IOException e) {
			return textTable.get(2944);			
		}		
		
		// The payload starts 6 chars after the start of marker 2990 and ends just before marker
		// 2997. Both markers must be present, in that order, with at least 32 chars between them,
		// or substring throws.
		String resultC = body.substring(body.indexOf(textTable.get(2990))+6
				,body.indexOf(textTable.get(2997)));
		
		/* The last 32 chars of the answer carry the dynamic decode key. */
		dinamyc_key_decode = resultC.substring(resultC.length()-32,
				resultC.length());			
		
		// What remains before the 32-char key is the Base64 ciphertext of the answer.
		resultC = resultC.substring(0,resultC.length()-32);			
		try {

			// The answer is decrypted with a key interleaved from the static decode key and the
			// key just taken from the body. A no_answer plaintext and any key setup failure both
			// map to 2841.
			decoded_info = decrypt(resultC,
					this.interleave(static_key_decode, dinamyc_key_decode,24));
			if(decoded_info.equalsIgnoreCase(no_answer)){return textTable.get(2841);}else{
			return decrypt(resultC,
					this.interleave(static_key_decode, dinamyc_key_decode,24));}
		} catch (Exception e) {
			return textTable.get(2841);
		}
		
	}
	
	public String getMD5(String md5) {
		
	    try {
	        // BigInteger drops leading zero bytes, so a digest starting with 0x0a gives only 31
	        // hex digits. The loop then prefixes table string 2667 until the length reaches at
	        // least 32. getBytes uses the platform default charset.
	        MessageDigest md = MessageDigest.getInstance(textTable.get(3005));
	        byte[] array = md.digest(md5.getBytes());
	        md5 = new BigInteger(1,array).toString(16);
	        while(md5.length() < 32){
	        	
	        	md5 = textTable.get(2667) + md5;
	        }
	        return md5;
	    } catch (NoSuchAlgorithmException e) {
	        throw new RuntimeException(e);
	    }
	}
	
	private String encrypt(String unencryptedString,String key_chars_temp) {
		String encryptedString = null;
		// A new key is built on every call from the key string's bytes in encoding 2939;
		// DESedeKeySpec uses only the first 24 bytes and needs at least 24.
		myEncryptionScheme = textTable.get(4382);
		try {
			
			this.arrayBytes = key_chars_temp.getBytes(textTable.get(2939));
			ks = new DESedeKeySpec(this.arrayBytes);
			skf = SecretKeyFactory.getInstance(myEncryptionScheme);
			cipher = Cipher.getInstance(myEncryptionScheme);
			key = skf.generateSecret(ks);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] plainText = unencryptedString.getBytes(textTable.get(2939));
			byte[] encryptedText = cipher.doFinal(plainText);
			encryptedString = new String(Base64.encodeBase64(encryptedText));
			
		} catch (Exception e) {
			
			// Any failure returns table string 2944 instead of throwing, so callers receive a
			// normal-looking string.
			return textTable.get(2944);
		}
		return encryptedString;
	}

	/**
	 * Key setup failures are thrown to the caller, while failures inside init or doFinal return
	 * table string 2841. The plaintext is decoded with the platform default charset.
	 */
	private String decrypt(String encryptedString,String key_chars_temp) throws Exception {
		String decryptedText=null;
			
		myEncryptionScheme = textTable.get(4382);
		this.arrayBytes = key_chars_temp.getBytes(textTable.get(2939));
		ks = new DESedeKeySpec(this.arrayBytes);
		skf = SecretKeyFactory.getInstance(myEncryptionScheme);
		cipher = Cipher.getInstance(myEncryptionScheme);
		key = skf.generateSecret(ks);
		try {
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] encryptedText = Base64.decodeBase64(encryptedString);
			byte[] plainText = cipher.doFinal(encryptedText);
			decryptedText= new String(plainText);
		} 
		catch (Exception e){
			
			return textTable.get(2841);
		}
		return decryptedText;
	}
	
	private String shuffle(String input){
		
		char[] characters = input.toCharArray();
		StringBuilder sb = new StringBuilder(input.length());
		Random random = new Random();
		for(int i = 0; i < characters.length; i++){
			
			// Characters are drawn with replacement, so this is not a permutation: "abc" can
			// become "aab". Only the length is kept.
			char randomChar = characters[random.nextInt(characters.length)];
			sb.append(randomChar);
		}
		String result = sb.toString();
		return result;
	}
	public boolean createLicenseFile(String chipnum){

		try {			 
	
				InetAddress thisIp =InetAddress.getLocalHost();						
				String ip = this.getMD5(thisIp.getHostName());									
				String aa1 = this.getMD5(System.getProperty(textTable.get(2864)));
				String aa2 = this.getMD5(System.getProperty(textTable.get(2872)));				
				String aa3 = this.getMD5(System.getProperty(textTable.get(2883)));
				String aa6 = this.getMD5(chipnum);
				String aa5 = this.getMD5(this.getCurrentTime());
				String aa4 = this.getMD5(chipnum)+textTable.get(2891);
				// The file name is the MD5 of the chip id plus suffix 2891, placed after two
				// joined system properties, so both this method and CheckForLicenseFile derive the
				// same path from the serial alone.
				String strfile = System.getProperty(textTable.get(2896))+System.getProperty(textTable.get(2906))+aa4;
				// limit is the first hex digit of the hash (0–15). stop is three hex digits, taken
				// from chars 13–14 and the char at limit, plus 10. For example, "3…" with chars
				// 13–14 "a1" and char 3 "f" gives limit 3 and stop 0xa1f+10 = 2601.
				int limit = Integer.parseInt(aa4.substring(0, 1),16);
				int stop = Integer.parseInt(String.valueOf((aa4.substring(13, 15)))+aa4.charAt(limit), 16)+10;
				ObjectOutputStream outStream = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(strfile)));				
				String toWrite = null;
				/* Real entries sit at fixed offsets from limit; all others are decoys encrypted with a shuffled key. */
				for(int i=0;i<stop;i++){
					
					// Slot limit holds the time hash under file_key1. That hash also forms half of
					// the key for slots limit+2 to limit+6, so a reader must decrypt this slot
					// first.
					if(i == limit){
						
						try {
							
							toWrite = this.encrypt(aa5,this.file_key1);
						} catch (Exception e) {
							toWrite = null;
							Logger.getLogger(ftdisecurity.class.getName()).log(Level.SEVERE, null, e);
						}
					}else if(i == limit+2){						
						
						try{
							toWrite = this.encrypt(aa6,this.interleave(file_key3, aa5,24));
						}catch(Exception ex){							
								
								toWrite = null;
								Logger.getLogger(ftdisecurity.class.getName()).log(Level.SEVERE, null, ex);
						}
					}else if(i == limit+3){
						
						try{
							toWrite = this.encrypt(aa1,this.interleave(file_key4,aa5,24));
						}catch(Exception ex){							
								
								toWrite = null;
								Logger.getLogger(ftdisecurity.class.getName()).log(Level.SEVERE, null, ex);
						}
					}else if(i == limit+4){
						
						try{
							toWrite = this.encrypt(aa2,this.interleave(file_key5,aa5,24));
						}catch(Exception ex){							
								
								toWrite = null;
								Logger.getLogger(ftdisecurity.class.getName()).log(Level.SEVERE, null, ex);
						}
					}else if(i == limit+5){
						
						try{
							toWrite = this.encrypt(aa3,this.interleave(file_key6, aa5,24));
						}catch(Exception ex){							
								
								toWrite = null;
								Logger.getLogger(ftdisecurity.class.getName()).log(Level.SEVERE, null, ex);
						}
					}else if(i == limit+6){
					
						try{
							toWrite = this.encrypt(ip,this.interleave(file_key7, aa5,24));
						}catch(Exception ex){							
								
								toWrite = null;
								Logger.getLogger(ftdisecurity.class.getName()).log(Level.SEVERE, null, ex);
						}
					}
					else{										
						try{
							// Decoys encrypt the MD5 of a fixed string plus the index, under a
							// randomly sampled key, so they have the same shape as real entries.
							toWrite = this.encrypt(this.getMD5(textTable.get(2921)+String.valueOf(i)),this.shuffle(file_key1));
						}catch(Exception ex){							
								
								toWrite = null;
								Logger.getLogger(ftdisecurity.class.getName()).log(Level.SEVERE, null, ex);
						}						
					}					
					
					singleAddress_write.add(toWrite);
					
				}
				outStream.writeObject(singleAddress_write);
				outStream.close(); 
				return true;
				
		} catch (Exception e) {			
			return false;
		}		
		
	}
	/**
	 * Accepts the file only when it can be read and deserialized, holds exactly stop entries, and
	 * its decrypted chip, host and three property hashes all equal freshly computed ones; every
	 * I/O or class error returns false.
	 */
	public boolean CheckForLicenseFile(String chipnum){
		
		String storedProp2 =null,storedTime = null,storedProp3=null,storedChip=null,storedProp1=null,storedHost=null;
		String aa1 = this.getMD5(System.getProperty(textTable.get(2864)));
		String aa2 = this.getMD5(System.getProperty(textTable.get(2872)));		
		String aa3 = this.getMD5(System.getProperty(textTable.get(2883)));
		String aa6 = this.getMD5(chipnum);				
		String aa4 = this.getMD5(chipnum)+textTable.get(2891);
		String strfile = System.getProperty(textTable.get(2896))+System.getProperty(textTable.get(2906))+aa4;
		int limit = Integer.parseInt(aa4.substring(0, 1),16);
		int stop = Integer.parseInt(String.valueOf((aa4.substring(13, 15)))+aa4.charAt(limit), 16)+10;		 		
		String ip;
		try {			
			InetAddress thisIp =InetAddress.getLocalHost();			
			ip = this.getMD5(thisIp.getHostName());		
			ObjectInputStream inStream = new ObjectInputStream(new BufferedInputStream(new FileInputStream(strfile)));
			singleAddress_read = (ArrayList<String>)inStream.readObject();
			inStream.close();
			if(singleAddress_read.size() != stop){
				return false;				
			}else{
			 
			   for(int i=0;i<singleAddress_read.size();i++){
				   String singleS = (String) singleAddress_read.get(i);
				   
				   if(i==limit){
					   try {
						   // The stored time hash decrypted here becomes the key half for all
						   // later real slots, which is why it sits before them in the list.
						   storedTime = this.decrypt(singleS,this.file_key1);
					   }catch (Exception e1){
						   
						   return false;
					   } 
				   }
				   else if(i ==limit+2){
					   try {
						   storedChip = this.decrypt(singleS,this.interleave(file_key3,storedTime,24));
					   }catch(Exception e){
						   
						   return false;
					   }  
				   }
				   else if(i ==limit+3){
					   try {
						   storedProp1 = this.decrypt(singleS,this.interleave(file_key4,storedTime,24));
					   }catch(Exception e){
						   
						   return false;
					   }  
				   }
				   else if(i ==limit+4){
					   try {
						   storedProp2 = this.decrypt(singleS,this.interleave(file_key5,storedTime,24));
					   }catch(Exception e){
						   
						   return false;
					   }  
				   }
				   else if(i ==limit+5){
					   try {		
						   storedProp3 = this.decrypt(singleS,this.interleave(file_key6,storedTime,24));
					   }catch(Exception e){
						   
						   return false;
					   }  
				   }
				   else if(i ==limit+6){					  
					   try {
						   storedHost = this.decrypt(singleS,this.interleave(file_key7, storedTime,24));
					   }catch(Exception e){
						   return false;
					   }  
				   }
			   }
			}
		}catch(UnknownHostException ex){
			
			return false;
		}catch(FileNotFoundException ex){
			
			return false;
		}catch(IOException ex){
			
			return false;
		}catch(ClassNotFoundException ex){
			
			return false;
		}
		
		// A decrypt that fails inside the cipher yields table string 2841, which is not a 32-char
		// hash, so the comparison rejects it.
		if(storedChip.equalsIgnoreCase(aa6)&&storedHost.equalsIgnoreCase(ip)&&storedProp1.equalsIgnoreCase(aa1)&&storedProp3.equalsIgnoreCase(aa3)&&storedProp2.equalsIgnoreCase(aa2)){
			return true;
		}else{			
			return false;
		}		
	}	
	
	public boolean writeTimeStampEEProm(String tStamp){		
		// Each pair of hex chars becomes one byte, so "a1ff" gives {0xa1, 0xff}. The input must
		// have even length and only hex digits, or a NumberFormatException or
		// StringIndexOutOfBoundsException leaves this method.
		byte[] word = new byte[tStamp.length()/2];		
		for (int i = 0; i < tStamp.length(); ) {
			int x = 0;
			int y = Integer.parseInt(String.valueOf(tStamp.substring(i, i+1))+tStamp.substring(i+1, i+2), 16);
			word[i/2] = (byte)y;
		i=i+2;
		}
		try {			
			fTDevice.writeEEPROMUserArea(word);
		} catch (IOException e) {
			return false;
		}
		return true;
	}
	
	public String readRealSerNumberEEProm(){		
		byte[] mystampb  = new byte[32];
		byte[] bytes_SUser;
		StringBuilder writeBuffer = new StringBuilder();
	  try {		  
		  // Reads 32 bytes but encodes only bytes 16–31, giving 32 lowercase hex chars, the same
		  // length and form as getMD5.
		  bytes_SUser = fTDevice.readEEPROMUserArea(32);
		
		  for (int i = 16; i < 32; i++) {	
	           
	           	byte thisByte = (byte) (0 | bytes_SUser[i]); 
	            // Masking with 0xf0 after the byte is widened removes sign extension, so the
	            // nibble is always 0–15 and one branch always appends. Adding 48 gives '0'–'9' and
	            // adding 87 gives 'a'–'f'; for example, 0x3F becomes "3f".
	            int nibble = (thisByte & 0xf0);
	            nibble = nibble >> 4;
	            
	    		if(nibble>=0 && nibble < 10){	
	    			writeBuffer.append((char)(nibble+48));	    			
	    			
	    		}else if(nibble >= 10 && nibble < 16) {	
	    			writeBuffer.append((char)(nibble+87));
	    			
	        	}    		
	    		thisByte = (byte) (0 | bytes_SUser[i]);    
				nibble = thisByte & 0xf;    			
		    			
	    		if(nibble >= 0 && nibble < 10){		    			
	    			writeBuffer.append((char)(nibble+48));
	    			
	    		}else if(nibble >= 10 && nibble < 16) {		    			
	    			writeBuffer.append((char)(nibble+87));
	    		}	    		
		
		  }
	  } catch (IOException e) {
		  
		  return textTable.get(2944);
	  }  
	  return writeBuffer.toString();
	}
	
	public String readTimeStampEEProm(){	
		
		try {
			// The 32-byte minimum covers both the stamp in bytes 0–15 and the serial hash in bytes
			// 16–31, even though only 16 bytes are read here.
			if(fTDevice.getEEPROMUserAreaSize() < 32){				
				return textTable.get(2944);
			}
		} catch (FTD2XXException e1) {
			
			return textTable.get(2944);
		}
		byte[] mystampb  = new byte[16];
		byte[] bytes_SUser;
		StringBuilder writeBuffer = new StringBuilder();
	  try {
		  bytes_SUser = fTDevice.readEEPROMUserArea(16);
		
		  for (int i = 0; i < 16; i++) {	
	           
	           	byte thisByte = (byte) (0 | bytes_SUser[i]); 
	            int nibble = (thisByte & 0xf0);
	            nibble = nibble >> 4;
	            
	    		if(nibble>=0 && nibble < 10){	
	    			writeBuffer.append((char)(nibble+48));	    			
	    			
	    		}else if(nibble >= 10 && nibble < 16) {	
	    			writeBuffer.append((char)(nibble+87));
	    			
	        	}    		
	    		thisByte = (byte) (0 | bytes_SUser[i]);    
				nibble = thisByte & 0xf;    			
		    			
	    		if(nibble >= 0 && nibble < 10){		    			
	    			writeBuffer.append((char)(nibble+48));
	    			
	    		}else if(nibble >= 10 && nibble < 16) {		    			
	    			writeBuffer.append((char)(nibble+87));
	    		}	    		
		
		  }
	  } catch (IOException e) {
		  
		  return textTable.get(2944);
	  }  
	  return writeBuffer.toString();
	}
	
	@SuppressWarnings({ "deprecation", "deprecation" })
	public static String getCurrentTime(){
	   // The pattern is table string 3009. Its output is hashed in createLicenseFile to produce
	   // the per-file key half.
	   return	new SimpleDateFormat(textTable.get(3009)).format(new Date());
	}	
}
