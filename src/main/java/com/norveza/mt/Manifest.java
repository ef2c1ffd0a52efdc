package com.norveza.mt;

public final class Manifest
{
	
	public static final class permission
	{
		
		/**
		 * Full permission name, built from the app package com.norveza.mt.
		 */
		public static final String C2D_MESSAGE = "com.norveza.mt.permission.C2D_MESSAGE";
				
	}
	
}
