/*
 * Writes and reads whole text files in the app's private file storage through the Context passed
 * to the constructor. The no-argument constructor leaves context null, so save and read then throw
 * a NullPointerException.
 */
package com.example.LFapp.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileHelper {

	private Context context = null;

	public FileHelper() {

	}

	public FileHelper(Context context) {
		this.context = context;
	}

	/**
	 * MODE_PRIVATE replaces any existing file of that name. The text is encoded with the platform
	 * default charset.
	 */
	public void save(String filename, String fileContent) throws Exception {
		FileOutputStream output = context.openFileOutput(filename,
				Context.MODE_PRIVATE);
		output.write(fileContent.getBytes());
		output.close();
		
	}

	public String read(String filename) throws IOException {
		FileInputStream input = context.openFileInput(filename);
		byte[] temp = new byte[1024];
		ByteArrayOutputStream sb = new ByteArrayOutputStream();
		int len = 0;
		// Copies the file in chunks of up to 1024 bytes. toString then decodes the bytes with the
		// default charset, matching save.
		while ((len = input.read(temp)) > 0) {
			sb.write(temp, 0, len);
		}
		input.close();
		return sb.toString();
	}
}
