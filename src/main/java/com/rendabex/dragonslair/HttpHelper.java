package com.rendabex.dragonslair;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

// All HTTP activity abstracted here
// Methods are synchronous
public class HttpHelper
{
	// Arrays of Alpha 3 ISO 3166 country codes, used to determine the region for authorization requests
	
	public static final String[] EuropeanCountries = 
			{
					"ALB", "AND", "ARM", "AUT", "AZE", "BEL", "BIH", "BLR", "BGR", "HRV",
					"CYP", "CZE", "DNK", "EST", "FIN", "FRA", "GRC", "DEU", "HUN", "ISL",
					"IRL", "ITA", "KAZ", "LIE", "LTU", "LVA", "LUX", "MLT", "MKD", "MCO",
					"MNE", "NLD", "NOR", "POL", "PRT", "ROU", "SMR", "SRB", "SVN", "SVK",
					"ESP", "SWE", "CHE", "TUR", "UKR", "VAT", "GBR"
			};
	
	/**
	 * Order matters in the lookup below: each list is checked in turn and a later match overwrites
	 * an earlier one, so countries listed in both the European and Asian arrays (ARM, AZE, CYP,
	 * KAZ, TUR) end up tagged "AS".
	 */
	public static final String[] NorthAmericanCountries = 
			{
					"AIA", "BHS", "BRB", "BLZ", "CAN", "CRI", "CUB", "DMA", "DOM", "SLV", 
					"GRD", "GTM", "HTI", "HND", "JAM", "MEX", "NIC", "PAN",	"KNA", "LCA",
					"VCT", "TTO", "USA"	
			};
	
	public static final String[] AsianCountries = 
			{
					"AFG", "ARM", "AZE", "BHR", "BGD", "BTN", "BRN", "KHM", "CHN", "CYP",
					"GEO", "IND", "IDN", "IRN", "IRQ", "ISR", "JPN", "JOR", "KAZ", "KOR",
					"PRK", "KWT", "KGZ", "LAO", "LBN", "MYS", "MDV", "MNG", "MMR", "NPL",
					"OMN", "PAK", "PHL", "QAT", "RUS", "SAU", "SGP", "LKA", "SYR", "TJK",
					"THA", "TLS", "TKM", "TUR", "ARE", "UZB", "VNM", "YEM", "HKG"
			};
	
	public static final String[] SouthAmericanCountries = 
			{
					"ECU", "COL", "VEN", "BRA", "PER", "CHL", "URY", "PRY", "ARG", "BOL", 
					"GUY", "GUF", "SUR", "FLK" 
			};
	
	public static final String[] OceaniaCountries =
			{
					"AUS", "NZL", "CXR", "CCK", "NFK", "FJI", "NCL", "PNG", "SLB", "VUT",
					"FSM", "GUM", "KIR", "MHL", "NRU", "MNP", "PLW", "WAK", "ASM", "COK",
					"PYF", "NIU", "PCN", "WSM", "TKL", "TON", "TUV", "WLF"
			};
	
	Context context = null;
	
	/**
	 * The context is needed for the telephony service, package info, resources and the request URL
	 * templates in R.string.
	 */
	public HttpHelper(Context nContext)
	{
		this.context = nContext;
	}
	
	/**
	 * Builds the authorization URL from device, locale and screen data and returns the last line
	 * of the server's reply, or "" if the request fails. Runs on the calling thread, so keep it
	 * off the UI thread.
	 */
	public String authorize(DisplayMetrics metrics, int screenWidth, int screenHeight)
	{
		int dpi = metrics.densityDpi;

		TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tManager.getDeviceId();
		
		// A missing device id is sent as a fixed placeholder, so the server always receives a
		// value for ##DI##.
		if(deviceId == null || deviceId.isEmpty())
			deviceId = "00000000000";
		
		String deviceModel = android.os.Build.MODEL;
		String deviceManufacturer = android.os.Build.MANUFACTURER;
		// This gives us the release number, e.g. "1.0" or "3.4b5"
		String deviceVersion = android.os.Build.VERSION.RELEASE;
		
		// If some data is missing, just substitute in placeholders for them
		if(deviceVersion == null || deviceVersion.isEmpty())
			deviceVersion = "--";
		if(deviceManufacturer == null || deviceManufacturer.isEmpty())
			deviceManufacturer = "--";
		if(deviceModel == null || deviceModel.isEmpty())
			deviceModel = "--";
		
		String gameVersion = "1.0";
		
		try 
		{
			// If the package lookup throws, the "1.0" default above is sent.
			gameVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} 
		catch (Exception e) { }
		
		// Describe the screen resolution of this player
		String deviceResolution = "resolution|tablet";
		// For a 1280x800 screen this gives "resolution|tablet|w|1280|h|800". The "tablet" label is
		// always sent, whatever the device.
		deviceResolution += "|w|" + screenWidth + "|h|" + screenHeight;
		
		String userRegion = "--";
		String userCountry;
		
		// Determine user region and country based off what country is specified by the locale
		Locale locale = context.getResources().getConfiguration().locale;
		// The locale's three-letter country code, upper case (e.g. "USA"), so the equalsIgnoreCase
		// checks compare like with like.
		String loc = locale.getISO3Country();
		
		// Look up the locale's country in the predefined lists to pick a region
		// If the country is not found, the region remains "--"
		userCountry = loc;
		for(int iteration = 0; iteration < HttpHelper.EuropeanCountries.length; iteration++)
			if(loc.equalsIgnoreCase(HttpHelper.EuropeanCountries[iteration])) userRegion = "EU";
	    
		for(int iteration = 0; iteration < HttpHelper.NorthAmericanCountries.length; iteration++)
			if(loc.equalsIgnoreCase(HttpHelper.NorthAmericanCountries[iteration])) userRegion = "NA";
		
		for(int iteration = 0; iteration < HttpHelper.AsianCountries.length; iteration++)
			if(loc.equalsIgnoreCase(HttpHelper.AsianCountries[iteration])) userRegion = "AS";
		
		for(int iteration = 0; iteration < HttpHelper.SouthAmericanCountries.length; iteration++)
			if(loc.equalsIgnoreCase(HttpHelper.SouthAmericanCountries[iteration])) userRegion = "SA";
		
		for(int iteration = 0; iteration < HttpHelper.OceaniaCountries.length; iteration++)
			if(loc.equalsIgnoreCase(HttpHelper.OceaniaCountries[iteration])) userRegion = "AU";
	    
	    String sUrl = context.getString(R.string.request_authorization);
	    
	    // Replace tags with applicable values
	    sUrl = sUrl.replaceAll("##amp##", "&");
	    // "##amp##" is expanded first, so the separators exist before the values are inserted.
	    // Each tag is replaced wherever it occurs.
	    sUrl = sUrl.replaceAll("##UR##", userRegion);
	    sUrl = sUrl.replaceAll("##UC##", userCountry);
	    sUrl = sUrl.replaceAll("##GV##", gameVersion);
	    sUrl = sUrl.replaceAll("##DI##", deviceId);
		sUrl = sUrl.replaceAll("##DM##", deviceModel);
		sUrl = sUrl.replaceAll("##DV##", deviceVersion);
		sUrl = sUrl.replaceAll("##DCD##", deviceResolution);
		sUrl = sUrl.replaceAll("##MFG##", deviceManufacturer);
		
		// Only spaces are encoded, after substitution, so spaces in values such as a device model
		// become %20. No other characters are escaped.
		sUrl = sUrl.replaceAll(" ", "%20");
	    
	    String response = "";
	    
	    try { response = makeRequest(sUrl); } catch (Exception e) { }
	    
	    return response;
	}
	
	public String getFileList(String createdUserId)
	{
		// Same template scheme as authorize. Returns "" on failure.
		String sUrl = context.getString(R.string.request_filelist).replaceAll("##amp##", "&").replace("##UI##", createdUserId);
		
		String response = "";
		
	    try { response = makeRequest(sUrl); } catch (Exception e) { }
	    
	    return response;
	}
	
	public String getRealUrl(String createdUserId, String filename)
	{
		// Asks the server for the download URL of one file. The reply is the last line of the
		// response body, or "" on failure.
		String sUrl = context.getString(R.string.request_realurl).replaceAll("##amp##", "&").replace("##UI##", createdUserId).replace("##RF##", filename);
		
		String response = "";
		
	    try { response = makeRequest(sUrl); } catch (Exception e) { }
	    
	    return response;
	}
	
	public void finishDownload(String realUrl)
	{
		// Marks the transfer finished by switching every "rn=JOIN" in the URL to "rn=DONE". The
		// reply is ignored.
		String cUrl = realUrl.replaceAll("rn=JOIN", "rn=DONE");
		
	    try { makeRequest(cUrl); } catch (Exception e) { }
	}
	
	// Make a synchronous HTTP request given the specified URL
	private String makeRequest(String rUrl)
    {
        // Declared here so they can be closed in the finally block
    	URL url = null;
 
        // A HttpURLConnection is an HTTP URL connection.
        // We can use it to send / download data
        // from the internet
        HttpURLConnection httpcon = null;
        // Any exception is caught below, so the caller always gets a String: the last line read,
        // or "" if nothing was read.
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader = null;
 
        String line = ""; // string variable for reading
        String response = "";
        try
        {

            // Get the URL object representing
            // the specified URL
            url = new URL(rUrl);

            // Open a HTTP Connection to the URL
            try
			{
				httpcon = (HttpURLConnection)
					    url.openConnection();
			} 
			catch (IOException e)
			{
				e.printStackTrace();
			}

            // Get the InputStream from the connection
            // We will use this stream to read data
            // sent down from the server
            inputStream = httpcon.getInputStream();

            // Create a new InputStreamReader
            inputStreamReader =
                new InputStreamReader(inputStream);

            // Create a new buffered reader and use it
            // to read the input stream of the
            // connection
            bufferedReader =
                new BufferedReader(inputStreamReader);

            // Read each line from the buffered reader,
            // keeping the last line as the response
            

            try
			{
				// Only the final line is kept, so replies are expected to fit on one line. A
				// multi-line body returns just its last line.
				while((line = bufferedReader.readLine()) != null)
				{
				    response = line;

				}
			}
			catch (IOException e)
			{
				// An error occured in reading the data. A cut reply is no reply.
				e.printStackTrace();
				response = "";
			}
        }
        // If the URL is not correct, an exception may
        // occur, and we will print the error
        catch(MalformedURLException me)
        {
            // Thrown if an error occurred while creating
            // the URL object.
            me.printStackTrace();
        }
        
        catch(Exception e)
        {
            // Print the error to console or log
            e.printStackTrace();
        }
        finally
        {
        	// Make sure we close all the readers
            if (bufferedReader != null) try { bufferedReader.close(); } catch (IOException e) { e.printStackTrace(); }
            // Closed after the BufferedReader that wraps it. Each close has its own catch, so one
            // failure still lets the next stream close.
            if (inputStreamReader != null) try { inputStreamReader.close(); } catch (IOException e) { e.printStackTrace(); }
            if (inputStream != null) try { inputStream.close(); } catch (IOException e) { e.printStackTrace(); }
        }
        
        // Logged under the tag "Response", including empty replies.
        Log.i("Response", "" + response);
        
        return response;
    }
}
