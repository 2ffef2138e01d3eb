/*
 * Holds an account ID, its password and a hash of the lowercased password, and turns them into a
 * three-line record of ID, password and hash. The record is either stored through SimpleAES in one
 * private app file or returned as encrypted bytes. Readers fill the fields in the same line order
 * the writers join them, so no field may contain a line break.
 */
package com.aws.account.service;

import android.util.Log;

import com.aws.account.ASUSWebstorage;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import net.obmevia.utility.MD5;
import net.obmevia.utility.SimpleAES;

public final class AuthData {
	private String ID;
	private String PW;
	private String HashPW;

	private static final String SEPARATOR = "\n";
	/**
	 * Cached handle shared by all instances, set on the first initAccFile call that succeeds.
	 */
	private static File accf = null;

	public AuthData() {
		
	}
	
	public AuthData(String ID, String PW) {
		this.ID = ID;
		this.PW = PW;
		Log.d("AuthData", String.valueOf(ID)); 
		// The hash is taken of the lowercased password, so "Secret" and "secret" give the same
		// HashPW while PW keeps the typed case.
		HashPW = MD5.encode(PW.toLowerCase());
	}
	
	private static File initAccFile() {
		try {
			if (accf == null) {
				// the app's own folder, not shared storage: the file holds the password
				accf = new File(ASUSWebstorage.applicationContext.getFilesDir(), "ad.info");
			}
		}
		catch (Exception e) {
		}

		return accf;
	}

	public byte[] toEncBytes() {
		return SimpleAES.encodeFromString(ID + SEPARATOR + PW + SEPARATOR + HashPW);
	}

	public byte[] toBytes() {
		return (ID + SEPARATOR + PW + SEPARATOR + HashPW).getBytes();
	}

	public AuthData fromEncodeBytes(byte[] data) {
		
		// Built fresh from the decrypted text, so this instance's own fields are neither read nor
		// changed; a missing line leaves its field null.
		AuthData me = null;
		String decodeString = SimpleAES.decodeFromBytes(data);
		String line;
		BufferedReader reader = new BufferedReader(new StringReader( decodeString ));
			
		try {
			me = new AuthData();
			line = reader.readLine();
			
			if (line != null) {
				me.ID = line;
			}
			
			line = reader.readLine();
			
			if (line != null) {
				me.PW = line;
			}
			
			line = reader.readLine();
			
			if (line != null) {
				me.HashPW = line;
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		
		return me;
		
	}
	
	public static AuthData fromEncodeFile() {

		// Starts from an empty ID and password so a missing file or a short record still yields a
		// usable object; HashPW keeps the empty-password hash until a third line replaces it.
		AuthData me = new AuthData("", "");
		
		File f = initAccFile();
		
		if(f == null || f.exists() == false)
			return me;
		
		String decodeString = SimpleAES.decodeFromFile(initAccFile());
		String line;
		BufferedReader reader = new BufferedReader(new StringReader( decodeString ));
			
		try {
			line = reader.readLine();
			
			if (line != null) {
				me.ID = line;
			}
			
			line = reader.readLine();
			
			if (line != null) {
				me.PW = line;
			}
			
			line = reader.readLine();
			
			if (line != null) {
				me.HashPW = line;
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		

		
		return me;
	}
	
	public void toEncodeFile() {

		// An empty ID deletes the file instead of writing it, so saving new AuthData("", "")
		// clears the stored credentials; for ID "bob" the plain record "bob\npassword\nhash" is
		// handed over for encryption.
		if(ID.length() > 0)
			SimpleAES.encodeToFile(toBytes(), initAccFile());
		else
			initAccFile().delete();
		
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getPW() {
		return PW;
	}

	public void setPW(String pW) {
		PW = pW;
	}

	public String getHashPW() {
		return HashPW;
	}

	public void setHashPW(String hashPW) {
		HashPW = hashPW;
	}

	
	
}
