/*
 * Holds the constants shared by the activities that implement this interface: URL strings, numeric
 * locale codes, the Bundle key for the curtain completion message, and a table of video file names
 * together with its size.
 */
package com.rendabex.dragonslair;

public interface SDLConstants {
		
	public static final boolean USE_TRANSITION_HACK = true;
	
	public static final String VISIT_STORE_URL = "http://games-vendor.example/android/merchandise";
	
	public static final String OTHER_GAMES_URL = "http://games-vendor.example/android/games";
	
	/**
	 * The five locale codes are numbered 0 to 4.
	 */
	public static final int LOCALE_EN = 0;
	public static final int LOCALE_FR = 1;
	public static final int LOCALE_DE = 2;
	public static final int LOCALE_IT = 3;
	public static final int LOCALE_ES = 4;
	
	/**
	 * This is the Bundle key each EventHandler reads with getBoolean. A message without it reads
	 * as false and is ignored.
	 */
	public static final String MSG_ANIMATION_FINISHED = "animationFinished";
	
	/**
	 * Names carry no path or extension, and each name's position in the array is its index.
	 */
	public static final String [] videoFileNames = {
			
			"Intro", "S01", "S01Home", "S02", "S02B", "S02D1", "S02D2", "S02D3", 
			"S02R", "S03", "S03B", "S03D1", "S03D2", "S03D3", "S03D4", "S03R", 
			"S04", "S04B", "S04D1", "S04R", "S05", "S05B", "S05D1", "S05D2", 
			"S05R", "S06", "S06B", "S06D1", "S06D2", "S06D3", "S06D4", "S06D5",
			"S06D6", "S06D7", "S06R", "S07", "S07B", "S07D1", "S07D2", "S07D3",
			"S07R", "S08", "S08B", "S08D1", "S08D2", "S08D3", "S08R", "S09",
			"S09B", "S09D1", "S09D2", "S09D3", "S09R", "S10", "S10B", "S10D1",
			"S10D2", "S10D3", "S10D4", "S10D5", "S10D6", "S10R", "S11", "S11Alt",
			"S11B", "S11D1", "S11D2", "S11D3", "S11R", "S12", "S12B", "S12D1",
			"S12R", "S13", "S13B", "S13D1", "S13D2", "S13R", "S14", "S14B", 
			"S14D1", "S14R", "S15", "S15B", "S15D1", "S15D2", "S15D3", "S15R", 
			"S16", "S16Alt", "S16B", "S16D1", "S16D2", "S16R", "S17", "S17B",
			"S17D1", "S17D2", "S17D3", "S17D4", "S17R", "S18", "S18B", "S18D1",
			"S18D2", "S18R", "S19", "S19B", "S19D1", "S19D2", "S19D3", "S19R",
			"S20", "S20B", "S20D1", "S20D2", "S20D3", "S20R", "S21", "S21B",
			"S21D1", "S21D2", "S21R", "S22", "S22B", "S22D1", "S22D2", "S22R",
			"S23", "S23B", "S23D1", "S23D2", "S23D3", "S23R", "S24", "S24B", 
			"S24D1", "S24D2", "S24D3", "S24R", "S25", "S25B", "S25D1", "S25D2",
			"S25D3", "S25D4", "S25D5", "S25D6", "S25D7", "S25R", "S26", "S26B",
			"S26D1", "S26D2", "S26D3", "S26D4", "S26D5", "S26D6", "S26R", "S27",
			"S27B", "S27D1", "S27D2", "S27R", "S28", "S28B", "S28D1", "S28D2",
			"S28R", "S29", "S29Alt", "S29B", "S29D1", "S29D2", "S29D3", "S29R",
			"S30", "S30B", "S30D1", "S30D2", "S30D3", "S30D4", "S30D5", "S30D6",
			"S30R", "S31", "S31B", "S31D1", "S31D2", "S31R", "S32", "S32B",
			"S32D1", "S32D2", "S32D3", "S32D4", "S32D5", "S32D6", "S32D7", "S32R",
			"S33", "S33B", "S33D1", "S33D2", "S33D3", "S33D4", "S33D5", "S33D6",
			"S33R", "S34", "S34B", "S34D1", "S34D2", "S34D3", "S34R", "S35",
			"S35B", "S35D1", "S35D2", "S35D3", "S35D4", "S35R", "S36", "S36Alt",
			"S36B", "S36D1", "S36D2", "S36D3", "S36R", "S37", "S37Alt", "S37B",
			"S37D1", "S37D2", "S37R", "S38", "S38B", "S38D1", "S38D2", "S38D3",
			"S38R"
		
	};
	
	/**
	 * The count is taken from the array length, so adding or removing a name changes it with no
	 * other edit.
	 */
	public static final int VIDEO_FILES_COUNT = videoFileNames.length;
}
