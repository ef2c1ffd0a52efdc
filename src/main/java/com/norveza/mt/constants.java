/*
 * Holds app-wide settings and the helpers that read page text. getFilePath gives the unpack
 * directory, readTxt loads a whole file from it as one string, and parseTxt cuts that string into
 * paragraph lines that TestPanels pairs into rows.
 */
package com.norveza.mt;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class constants {
	
	public static Context ctxt; 
	public static final String prefName="Alice";
	/**
	 * textArrayAdapter splits each row at the first occurrence of this string, so page text that
	 * contains it would be split early.
	 */
	public static String separator = "###$$$%%%";
	public static float defaultTextSize=15;
	public static final String zipFile="test.zip";
	/**
	 * Gates both the banner and the interstitial in TestPanels.
	 */
	public static boolean is_ad = true ;
	public static int flags[] = { 
							R.drawable.ch, 
							R.drawable.cz, 
							R.drawable.de, 
							R.drawable.en, 
							R.drawable.es, 
							R.drawable.fr, 
							R.drawable.it, 
							R.drawable.jp, 
							R.drawable.nd,
							R.drawable.po,
							R.drawable.por,
							R.drawable.ru,
							R.drawable.uk,
							R.drawable.eo
							
	};

	
    /**
     * Fixed directory with a trailing slash so file names append directly. For package
     * com.norveza.mt, "_en_0" becomes "/data/data/com.norveza.mt/test/_en_0".
     */
    public static String getFilePath(Context ctxt)
    {
    	return "/data/data/" + ctxt.getPackageName() + "/test/";
    }
	public static String readTxt(String FileName, Context ctx) throws FileNotFoundException
	{

		// A missing file throws here, before anything is read. An IOException during reading is
		// printed, and the bytes read so far are returned; toString decodes them with the platform
		// default charset.
		InputStream inputStream = new FileInputStream(getFilePath(ctx)+FileName);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        
        int i;
        try {
            i = inputStream.read();
            while (i != -1) {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return byteArrayOutputStream.toString();
	}

	
	// collects every line that starts with "<p>", including its line break
	public static ArrayList<String> parseTxt(String Str)
	{
		
		ArrayList<String> strArray = new ArrayList<String>();
		String start_str ="<p>";
		String end_str = "\n";
		// Each match is cut off and searching restarts in the remainder. For "<p>a\n<p>b" the
		// result is only "<p>a\n", since the second paragraph has no line break after it.
		int start_ind = Str.indexOf(start_str );
		int end_ind = Str.indexOf(end_str,start_ind);
		
		while(	(start_ind>=0) && (end_ind>=0)	)
		{
			strArray.add(Str.substring(start_ind, end_ind+end_str.length()));
			Str = Str.substring(end_ind+end_str.length());
			
			start_ind = Str.indexOf(start_str );
			end_ind = Str.indexOf(end_str,start_ind);
		}
		return strArray;
	}
	
	
}
