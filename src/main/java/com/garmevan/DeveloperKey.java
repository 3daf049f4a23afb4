package com.garmevan;

/**
 * Static container class for holding a reference to your YouTube Developer Key.
 */
public class DeveloperKey {
    // Replace the following with your YouTube Developer Key.
	public static final String DEVELOPER_KEY = "YOUR_DEVELOPER_KEY";


    /**
     * Each construction copies the compile-time key into stored preferences under the same name.
     */
    public DeveloperKey() { 
    	
    	 BT_strings.setPrefString ("DEVELOPER_KEY", DEVELOPER_KEY);
    	
    	}

}
