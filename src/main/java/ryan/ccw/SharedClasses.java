/*
 * Static helpers for parsing dates, counting calendar days and AES text encryption with Base64
 * transport. getDate tries a fixed sequence of patterns until one parses. getDatePart truncates a
 * date to local midnight, and daysBetween uses it to count whole calendar days with a sign.
 * encrypt and decrypt are inverses: encrypt ciphers the default-charset bytes of the text and
 * Base64-encodes the result, and decrypt Base64-decodes and deciphers it with the same key string.
 */
package ryan.ccw;

import android.util.Base64;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SharedClasses extends Main {
	private final static String[] PERM_LOC={
		  "android.permission.ACCESS_FINE_LOCATION"
	},
		PERM_CAM={
		  "android.permission.CAMERA"
	},
		PERM_WRITE={
		"android.permission.WRITE_EXTERNAL_STORAGE"
};
	// Parses a date string, trying several formats in turn
	public static Date getDate(String testDate) {
		// Order matters, because parse reads from the start of the string and does not require the
		// whole string to match. Any input with a leading year-month-day part is taken by the
		// first pattern, and its time of day is dropped.
		Date date = null;
		//yyyy-MM-dd	
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			date = sdf.parse(testDate); 
		} catch (ParseException e) {
			date = null;
		}

		if (date == null) {
			//yyyy-MM-dd HH:mm:ss +0000	
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
				date = sdf.parse(testDate); 
			} catch (ParseException e) {
				date = null;
			}
		}
		
		if (date == null) {
			//yyyy-MM-dd HH:mm:ss	
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				date = sdf.parse(testDate + " +0000"); 
			} catch (ParseException e) {
				date = null;
			}
		}

		if (date == null) {
			//MM-dd-yyyy	
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
				date = sdf.parse(testDate); 
			} catch (ParseException e) {
				date = null;
			}
		}

		if (date == null) {
			//MM/dd/yyyy	
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
				date = sdf.parse(testDate); 
			} catch (ParseException e) {
				date = null;
			}
		}
		
		if (date == null) {
			//yyyy-MM-dd HH:mm:ss VV
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss VV");
				date = sdf.parse(testDate); 
			} catch (ParseException e) {
				date = null;
			}
		}
		
		if (date == null) {
			//yyyy-MM-dd hh:mm:ss AM
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
				date = sdf.parse(testDate); 
			} catch (ParseException e) {
				date = null;
			}
		}

		// Null when every pattern failed.
		return date;
	}
	// Returns calendar object
	public static Calendar getDatePart(Date date){
	    Calendar cal = Calendar.getInstance();       // get calendar instance
	    cal.setTime(date);                           // set cal to date
	    cal.set(Calendar.HOUR_OF_DAY, 0);            // set hour to midnight
	    cal.set(Calendar.MINUTE, 0);                 // set minute in hour
	    cal.set(Calendar.SECOND, 0);                 // set second in minute
	    cal.set(Calendar.MILLISECOND, 0);            // set millisecond in second
	    return cal;                                  // return the date part
	}
	// Returns how many day difference between two dates 
	public static long daysBetween(Date startDate, Date endDate){
	    Calendar sDate = getDatePart(startDate);
	    Calendar eDate = getDatePart(endDate);

	    long daysBetween = 0;
	    // Compares the raw dates; two times on the same day enter a loop that ends at once, giving
	    // 0, and equal dates skip both branches.
	    if (endDate.after(startDate)) {
	        while (sDate.before(eDate)) {
	            sDate.add(Calendar.DAY_OF_MONTH, 1);
	            daysBetween++;
	        }
	    } else if (startDate.after(endDate)) { 
	        while (eDate.before(sDate)) {
	            eDate.add(Calendar.DAY_OF_MONTH, 1);
	            daysBetween--;
	        }
	    }
	    return daysBetween;
	}	
	// Encrypts text with the given AES key and returns it Base64 encoded
	public static String encrypt(String text, String key) {
		byte[] encrypted;
		try {
			// AES accepts only 16, 24 or 32 key bytes after default-charset encoding; any other
			// length makes init throw, which the catch handles.
			SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec);
			encrypted = cipher.doFinal(text.getBytes());
		} catch (Exception e) {
			System.out.println(e.toString());
			encrypted = null;
		}
		Base64.encodeToString(encrypted, Base64.DEFAULT);
		// Base64.DEFAULT inserts line breaks, and decrypt's Base64.DEFAULT decoding accepts them.
		return new String(Base64.encodeToString(encrypted, Base64.DEFAULT));
	}
	// Decrypts Base64 encoded text with the given AES key
	public static String decrypt(String text, String key) {
		byte[] decrypted;
		try {
			SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			// A wrong key or altered text usually fails the padding check and lands in the catch.
			decrypted = cipher.doFinal(Base64.decode(text, Base64.DEFAULT));
		} catch (Exception e) {
			System.out.println(e.toString());
			decrypted = null;
		}
		// Uses the default charset, matching text.getBytes() in encrypt.
		return new String(decrypted);
	}
}
