/*
 * Turns Serializable objects into strings and back through Java serialization, writing each byte
 * as two lowercase letters from 'a' to 'p', high nibble first. serialize returns an empty string
 * for null and null on I/O failure; deserialize returns null for null, empty or unreadable input.
 */
package app.util;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Serializer {
	//serializes an object to a letter-encoded string
	public static String serialize(Serializable obj) {
		if(obj == null)
			return "";
		try {
			ByteArrayOutputStream serObj =  new ByteArrayOutputStream();
			ObjectOutputStream objStream = new ObjectOutputStream(serObj);
			objStream.writeObject(obj);
			objStream.close();
			return toHex(serObj.toByteArray());
		}
		catch(IOException e) {
			Log.i("Serilization Error", e.getMessage());
			return null;
		}
	}


	public static String toHex(byte[] bytes) {
	    StringBuffer sb = new StringBuffer();
	    for(int i=0; i<bytes.length; i++) {
	        // Example: byte 0x3C gives 'a'+3 = 'd', then 'a'+12 = 'm'; masking with 0xF after the
	        // shift removes sign extension from negative bytes.
	        sb.append((char)(((bytes[i]>>4)&0xF)+((int)'a')));
	        sb.append((char)(((bytes[i])&0xF)+((int)'a')));
	    }
	    return sb.toString();
	}

	static public byte[] fromHex(String serializedObj) {
	    // Expects an even length: the first letter is shifted into the high nibble and the second
	    // is added, so "dm" gives back 0x3C.
	    byte[] retArray = new byte[serializedObj.length()/2];
	    for(int i=0; i<serializedObj.length(); i+=2) {
	        char c = serializedObj.charAt(i);
	        retArray[i/2] = (byte)((int)c-'a');
	        retArray[i/2] <<= 4;
	        c = serializedObj.charAt(i+1);
	        retArray[i/2] += (byte)((int)c-'a');
	    }
	    return retArray;
	}

	public static Object deserialize(String stream) {
		if(stream == null || stream.length() == 0)
			return null;
		try {
			ByteArrayInputStream serObj = new ByteArrayInputStream(fromHex(stream));
			ObjectInputStream objStream = new ObjectInputStream(serObj);
			return objStream.readObject();
		}
		catch(Exception e) {
			Log.i("Serilization Error", e.getMessage());
			return null;
		}
	}
}
