package com.norveza.mt;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip from the app's assets into a folder; location ends with a slash, so the entry
 * "_en_0" becomes location + "_en_0".
 */
public class Decompress {
	private final String zipFile;
	private final String location;

	public Decompress(String zipFile, String location) {
		this.zipFile = zipFile;
		this.location = location;
	}

	public void unzip_from_asset(Context ctx) {
		try {
			new File(location).mkdirs();
			ZipInputStream zin = new ZipInputStream(ctx.getAssets().open(zipFile));
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				FileOutputStream out = new FileOutputStream(location + entry.getName());
				int n;
				while ((n = zin.read(buffer)) > 0)
					out.write(buffer, 0, n);
				out.close();
			}
			zin.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
