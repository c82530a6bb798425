/*
 * Downloads a list of zip parts from a server into a folder on external storage, then extracts
 * them as one archive, showing progress and an estimated time left in a progress dialog. onCreate
 * shows the dialog and starts run on a worker thread, which calls downloadResources and, only when
 * that returns 0, unzipAll. The worker never touches the dialog directly: it posts named events
 * through handleEventMessage to EventHandler, which changes the bar or opens the error or
 * completion dialog on the UI thread. Both phases share zipfiles, lengthRemaining, timeRemaining
 * and the timeRemainings sample ring, and each text reply is read as a five-character status
 * prefix followed by a payload ending at '~'.
 */
package com.rendabex.dragonslair;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.SequenceInputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SDLDownloadResActivity extends Activity implements SDLConstants, Runnable {

	/**
	 * Available size passed in by the starting Intent, -1 when absent; both values are only
	 * forwarded to the authorize request.
	 */
	int height;
	int width;
	
	/**
	 * Parameter signature (int, int) used to find overridePendingTransition by reflection;
	 * invoking it with 0, 0 after each finish turns off the transition animation.
	 */
	@SuppressWarnings("rawtypes")
	Class[] paramTypes = new Class[]{Integer.TYPE, Integer.TYPE};
	Method overrideTransition = null;
	/**
	 * Set to this activity in onCreate; it is the receiver of the reflective call and the Context
	 * given to TimeSpan.
	 */
	Context instance = null;
	
	/**
	 * Created along with the activity on the UI thread, so messages posted from the worker thread
	 * are handled there.
	 */
	final EventHandler handler = new EventHandler();
	
	/**
	 * Byte total the progress bar counts against: zero until the file list is known, then the
	 * number of parts times zipBlockSize.
	 */
	long totalLengthOfDownload = 0;
	
	/**
	 * Names of parts that are complete on disk, in file-list order; unzipAll joins the parts in
	 * exactly this order.
	 */
	private Vector<String> zipfiles = new Vector<String>();
	View backButton = null;

	Curtain 			leftCurtain = null, 
						rightCurtain = null;
	GameSettings 		gameSettings = null;
	
	ProgressDialog 	pbarDialog = null;
	
	private	String		currentFileName = null;
	String	userID = null;
	String	homeDirPath = null;
	String	errMsg = null;
	
	/**
	 * Free space must be strictly greater than this many megabytes before a part is downloaded or
	 * an entry is extracted.
	 */
	private int			maxFileLength = 33; //In MB
	/**
	 * A part on disk counts as complete only when it is exactly this size, and the byte total
	 * assumes every part has it.
	 */
	private int			zipBlockSize = 30 * 1024 * 1024; //30 MB in bytes
	private final long	LARGEST_FILE = zipBlockSize * 3; //extra compressed bytes read before a consumed zip part is deleted
	
	/**
	 * Bytes still to go; reset to the full total at the start of each phase and lowered by every
	 * chunk written, whether downloaded or extracted.
	 */
	long				lengthRemaining = 0;
	long				timeRemaining = 0;
	private final int	TIME_REMAININGS_MAX = 25;
	/**
	 * Ring of the last 25 time-left samples in milliseconds; zero slots count as empty and are
	 * skipped when averaging.
	 */
	private long[]		timeRemainings = new long[TIME_REMAININGS_MAX];
	/**
	 * True from the first passed storage check until unzipAll succeeds; while set, onDestroy ends
	 * the whole process, which stops the worker thread with it.
	 */
	private boolean		isProcessing = false;
	
	DisplayMetrics		metrics;
	
	private Intent menuIntent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		height = getIntent().getIntExtra("availableHeight", -1);
		width = getIntent().getIntExtra("availableWidth", -1);

		setContentView(R.layout.l_load_resources);
		
		if(instance == null) {
			instance = this;
		}
		
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		homeDirPath = Environment.getExternalStorageDirectory() + getString(R.string.storage_directory);
		
		menuIntent = new Intent(this, SDLMenuActivity.class);
		menuIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		
		if(instance == null) {
			instance = this;
		}
		try {
			// If the lookup fails it is only printed and overrideTransition stays null; later
			// invoke calls then throw inside their own try blocks and are printed too.
			Class myTarget = Class.forName("android.app.Activity");			
			overrideTransition = myTarget.getDeclaredMethod("overridePendingTransition", paramTypes);
			overrideTransition.invoke(instance, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
		metrics = new DisplayMetrics();		
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// Prepare the pbarDialog box
	    pbarDialog = new ProgressDialog(this);
	    pbarDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	    pbarDialog.setMessage(getString(R.string.download_pw_checking));
	    pbarDialog.setCancelable(true);
	    // totalLengthOfDownload is still zero here, so the maximum stays zero until
	    // downloadResources sets it from the file list.
	    pbarDialog.setMax((int) getTotalLength());
	    // Cancelling the dialog, for instance with Back, closes the activity; if a transfer is
	    // running, onDestroy then ends the process.
	    pbarDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
	    	@Override
	    	public void onCancel(DialogInterface dialog) {
				dialog.cancel();
				finish();
				try {
					overrideTransition.invoke(instance, 0, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
	    	}	    	
	    });
	    pbarDialog.setOnKeyListener(keyListener);
	    
	    pbarDialog.show();
		// Network and file work runs off the UI thread; every UI change it makes comes back
		// through handler.
		Thread thr = new Thread(this);
		thr.start();
	}

	@Override
	public void run() {
		// Starts at -1 so the body runs once; unzipAll returns only 0, -1 or -2, and the switch
		// returns on both error codes, so the loop ends after one pass.
		int tRes = -1;
		while(tRes != 0){ 
			// downloadResources and a -2 from unzipAll have shown their own error already
			int dRes = downloadResources();
			if(dRes != 0){
				return;
			}
			tRes = unzipAll();
			switch(tRes)
			{
				// -1 is an exception during extraction that unzipAll did not report, so the
				// generic exit dialog is shown here.
				case -1:
				handleEventMessage("EVENT_OPEN_DIALOG_EXIT");
				return;
				
				case 0:
				break;
				
				// -2 is the low-space case, which unzipAll has already reported.
				case -2: 
				return;
			}
		}		
		handleEventMessage("EVENT_FILL_PROGRESS_BAR");
		handleEventMessage("EVENT_OPEN_DIALOG_COMPLETE");
	}

	@Override
	protected void onDestroy() {
		// A part that was still being written is removed from storage.
		if(currentFileName != null) {
			File curFile = new File(homeDirPath + currentFileName);
			curFile.delete();
			currentFileName = null;
		}
		super.onDestroy();
		
		// System.exit ends the process, so the worker thread cannot keep writing after the
		// activity is gone.
		if(isProcessing) {
			System.exit(0);
		}
	}
	
	private void resetRemainings() {
		lengthRemaining = totalLengthOfDownload;
		timeRemaining = 0;
	}
	
	private long getTotalLength() {
		return totalLengthOfDownload;  
	}
	
	/**
	 * Returns 0 when every listed part is on disk, or -1 with the matching event already posted.
	 * Steps run in order: storage checks, user id (authorizing when none is stored), file list,
	 * then one part at a time, each with its own free-space check and download URL.
	 */
	private int downloadResources() {
		HttpHelper httpHelper = new HttpHelper(this);
		String response = null;
		
		if (!android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			currentFileName = null;
			handleEventMessage("EVENT_NO_SD_CARD");
			return -1;
		}
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Block size and count are widened to long before multiplying; e.g. 4096-byte blocks times
		// 20,000 free blocks is 81,920,000 bytes, 78 MB, which passes the more-than-33 test.
		long megAvailable = ((long)stat.getBlockSize() * (long)stat.getAvailableBlocks())/(long)1048576;
		if (megAvailable <= maxFileLength) {
			currentFileName = null;
			handleEventMessage("EVENT_NOT_ENOUGH_FREE_SPACE");
			return -1;
		}
		isProcessing = true;
		
		resetRemainings();
		
		String downloadPath = Environment.getExternalStorageDirectory() + getString(R.string.storage_directory);
		File dir = new File(downloadPath);
		if(!dir.exists() || !dir.isDirectory()) {
			if(!dir.mkdirs()) {
				handleEventMessage("EVENT_OPEN_DIALOG_EXIT");
				return -1;
			}
		}
		
		//figure out compatibility setting
		GameSettings gameSettings = new GameSettings(this);
		try {
		    if(gameSettings.getCompatibilityOn())
		        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		    else
		        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch (Exception ex){
		    
		}		
		
		try
		{
		    userID = gameSettings.getUserId();
		} catch (Exception ex){
		    userID = null;
		}
		
		// Without a stored id the server is asked to authorize; the id is the payload between the
		// first '#' and the first '~', e.g. 'GOOD#abc123~' gives 'abc123', and it is saved for
		// later runs.
		if(userID == null || userID.length() == 0){
			response = httpHelper.authorize(metrics, width, height);
			if(requestError(response))
				return -1;
			int start = response.indexOf("#") + 1; 
			int end = response.indexOf("~");
			userID = response.substring(start, end);
			
			try
			{
			    gameSettings.setUserId(userID);	
			} catch (Exception ex){};

		}		
		
		response = httpHelper.getFileList(userID);
		if(requestError(response)) {
			// forget the stored user id so the next attempt authorizes again
			try
			{
			    gameSettings.setUserId("");
			} catch (Exception ex){}
			return -1;
		}
		
		int start = response.indexOf("#") + 1; 
		int end = response.indexOf("~");
		response = response.substring(start, end);
		
		// '\\Q' quotes the rest of the pattern, so the split is on a literal '|': the payload
		// 'a.zip|b.zip' gives two part names.
		String[] fileList = response.split("\\Q|");
		
		// The product is formed in int before widening, which holds up to 68 parts; e.g. 3 parts
		// give 94,371,840 bytes.
		totalLengthOfDownload = fileList.length * zipBlockSize;
		resetRemainings();
		pbarDialog.setMax((int)totalLengthOfDownload);
		
		// A .nomedia file tells the Android media scanner to skip this folder; failure to create
		// it is ignored.
		File noMediaFile = new File(downloadPath + ".nomedia");
		if(!noMediaFile.exists() || !noMediaFile.isFile()) {
			try {
				noMediaFile.createNewFile();
			} catch (Exception ex){
				
			}
		}
		// Clears old samples so the average reflects this run only.
		for(int j = 0; j < TIME_REMAININGS_MAX; j++)
			timeRemainings[j] = 0; 
		boolean fileFinished = false;
		// i is one-based: part i is fileList[i-1], and the loop ends once i passes the list
		// length.
		int i = 1;
		int timeRemCnt = 0;
		
		do {
			String fileName = fileList[i-1];
			currentFileName = fileName;
			File zipFile = new File(downloadPath + fileName);
			long length;
			// A file of exactly zipBlockSize bytes is treated as finished and skipped, still
			// counting toward progress and zipfiles; a file of any other size is deleted and
			// downloaded again from the start.
			if(zipFile.exists() && zipFile.isFile()) {
				if((length = zipFile.length()) == zipBlockSize){
					// already fully downloaded, skip it
					lengthRemaining = lengthRemaining - length;
					i++;
					zipfiles.add(fileName);
					currentFileName = null;
					handleEventMessage("EVENT_INC_PROGRESS_BAR");
					if(i > fileList.length)
						fileFinished = true;
					// In a do-while, continue jumps to the loop test, so fileFinished decides
					// whether another part follows.
					continue;
				} else 
					zipFile.delete();
			}
			FileOutputStream fileOutStream;			
			try {
				InputStream inputStream;
				long deltaTime = System.currentTimeMillis();
				
				// Space is checked again before every part, because earlier parts have used some
				// of it.
				StatFs availableStat = new StatFs(Environment.getExternalStorageDirectory().getPath());
				megAvailable = ((long)availableStat.getBlockSize() * (long)availableStat.getAvailableBlocks())/(long)1048576;
				if (megAvailable <= maxFileLength) {
					currentFileName = null;
					handleEventMessage("EVENT_NOT_ENOUGH_FREE_SPACE");
					return -1;
				}
				response = httpHelper.getRealUrl(userID, fileName);
				if(requestError(response))
					return -1;
				
				start = response.indexOf("#") + 1;
				end = response.indexOf("~");
				// The download URL is the reply's payload with the user id and part name added as
				// query parameters.
				String url = response.substring(start, end) + "?rn=JOIN&ui=" + userID + "&rf=" + fileName;
				
				// Java HttpURLConnection approach	
				
				URL urlObj = new URL(url);
				HttpURLConnection connection = (HttpURLConnection) urlObj.openConnection();
				connection.setRequestMethod("GET");
				// Specify if the Connection can be used for output
				connection.setDoOutput(true);
				connection.connect();
				inputStream = connection.getInputStream();
				
				fileOutStream = new FileOutputStream(new File(dir, fileName));
				int cntTimes = 0;
				byte[] buffer = new byte[1024];
				length = 0;
				do {
					
					int len1 = inputStream.read(buffer);
					if(len1 == -1)
						break;
					
					// Each chunk is also read as text; a 'BUSY#' chunk means wait the delay the
					// server gives, then reopen the same URL and keep reading from the new stream.
					String resp = new String(buffer);
					
					 
					if(len1 >= 5 && resp.substring(0, 5).equalsIgnoreCase("BUSY#")){
						Thread.sleep(getDelay(resp));
						inputStream.close();	
						connection = (HttpURLConnection) urlObj.openConnection();
						inputStream = connection.getInputStream();
						continue;
					}
					
					// A chunk starting with one of the error prefixes handled by requestError ends
					// the download with -1.
					if(requestError(resp))
						return -1;
					fileOutStream.write(buffer, 0, len1);
					length += len1;
					lengthRemaining = lengthRemaining - len1;
					// Every 100 reads the estimate is refreshed: elapsed ms of that window times
					// bytes left, divided by bytes read in it. E.g. 102,400 bytes in 2,000 ms with
					// 10,240,000 left gives 200,000 ms; the shown value is the mean of the
					// non-zero ring entries.
					if(++cntTimes >= 100) {
						long nowTime = System.currentTimeMillis();
						timeRemainings[timeRemCnt] = ((nowTime - deltaTime) * lengthRemaining)/length; 
						timeRemCnt++;
						if(timeRemCnt >= TIME_REMAININGS_MAX) timeRemCnt = 0;
						long trTmp = 0;
						int cnt = 0;
						for(int j = 0; j < TIME_REMAININGS_MAX; j++) {
							if(timeRemainings[j] != 0) {
								trTmp += timeRemainings[j];
								cnt++;
							}
						}
						timeRemaining = cnt > 0 ? trTmp / cnt : 0;
						deltaTime = nowTime;
						handleEventMessage("EVENT_UPDATE_TIME_REMAINING");
						cntTimes = 0;
						length = 0;
						handleEventMessage("EVENT_INC_PROGRESS_BAR");
					}
				} while (true);
				
				httpHelper.finishDownload(url);
				
				fileOutStream.close();
				inputStream.close();
				
				// Only parts read to the end are recorded, so zipfiles keeps the list's order.
				zipfiles.add(fileName);
				currentFileName = null;
				
				// length now covers only the reads since the last sample; when it is zero the
				// previous estimate is kept.
				timeRemaining = length > 0 ? ((System.currentTimeMillis() - deltaTime) * lengthRemaining)/length : timeRemaining;
				handleEventMessage("EVENT_UPDATE_TIME_REMAINING");
				handleEventMessage("EVENT_INC_PROGRESS_BAR");
				
				i++;
				if(i > fileList.length) {
					currentFileName = null;
					fileFinished = true;
				}
			} catch (FileNotFoundException e) {
				currentFileName = null;
				handleEventMessage("EVENT_OPEN_DIALOG_EXIT");
				return -1;
				
			} catch (Exception e) {
				// Any other failure deletes the partial part before reporting.
				zipFile.delete();
				currentFileName = null;
				handleEventMessage("EVENT_OPEN_DIALOG_EXIT");
				return -1;
			}
		} while (!fileFinished);	
		
		handleEventMessage("EVENT_FILL_PROGRESS_BAR");			
		return 0;
	}
	
	/**
	 * Error dialog whose OK button closes the activity without an animation.
	 */
	private void showDialogExit(String dialogText) {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage(dialogText)
			.setNeutralButton(R.string.button_ok, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int id) {
		        	dialog.cancel();
					finish();
					try {
						overrideTransition.invoke(instance, 0, 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
	        }
			});
		AlertDialog alert = alt_bld.create();
		alert.setTitle(R.string.download_error_dialog_title);
		alert.show();
	}
	
	/**
	 * Each message carries one event name as a true boolean key; EventHandler acts on the first
	 * key it recognises.
	 */
	private void handleEventMessage(String event) {
		Message doneMsg = new Message();
		Bundle doneBundle = new Bundle();	
		doneBundle.putBoolean(event, true);
		doneMsg.setData(doneBundle);
		handler.sendMessage(doneMsg);
	}
	
	/**
	 * OK opens the menu activity with WITHOUT_CURTAINS set and closes this one.
	 */
	private void showDialogComplete() {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage(R.string.download_complete_dialog_text)
			.setNeutralButton(R.string.button_ok, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int id) {
	        		menuIntent.putExtra(SDLMenuActivity.WITHOUT_CURTAINS, true);
					startActivity(menuIntent);
					finish();
					try {
						overrideTransition.invoke(instance, 0, 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
	        }
			});
		AlertDialog alert = alt_bld.create();
		alert.setTitle(R.string.download_complete__dialog_title);
		alert.show();
	}
		
	/**
	 * Back, on its first press rather than a repeat, closes the activity; Search is consumed; any
	 * other key returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			handled = true;
			finish();
			try {
				overrideTransition.invoke(instance, 0, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(keyCode == KeyEvent.KEYCODE_SEARCH) {
			handled = true;
		}
		return handled;
	}
	
	/**
	 * Swallows Search while the progress dialog is up; Back is left to the dialog, which cancels
	 * it and so closes the activity through the cancel listener.
	 */
	DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {       
            if( keyCode == KeyEvent.KEYCODE_SEARCH ) {
            	return true;
            }
            return false;
        }
    };
    
    private int currProgress = 0;
    private int currSecProgress = 0;
    
    /**
     * Progress is bytes done, total minus remaining; e.g. 94,371,840 total with 60,000,000 left
     * shows 34,371,840. The secondary bar is reset to zero each time.
     */
    private void incrementProgress() {
    	pbarDialog.setSecondaryProgress(0);
    	currSecProgress = 0;
    	pbarDialog.setProgress((int)(getTotalLength() - lengthRemaining));
    }
    
    /**
     * stepWeight is 30 MB over 100 KB, 307, so each step adds max/307; with a 94,371,840 maximum
     * that is 307,400 per step. A step that would reach the maximum is not shown.
     */
    private void incrementSecondaryProgress() {
    	currSecProgress++;
    	int stepWeight = zipBlockSize / (100 * 1024);
    	if(stepWeight == 0) stepWeight++;    	
    	int prgs = currSecProgress * (pbarDialog.getMax() / stepWeight);
    	if(prgs < pbarDialog.getMax())
    		pbarDialog.setSecondaryProgress(prgs);
    }
    
    private void fillProgress() {
    	currProgress = pbarDialog.getMax();
    	pbarDialog.setProgress(currProgress);
    }
    
    private void fillSecondaryProgress() {
    	currSecProgress = VIDEO_FILES_COUNT;
    	pbarDialog.setSecondaryProgress(currSecProgress);
    }
    
    /**
     * Only the counter is reset; the dialog's secondary bar keeps its value until
     * incrementProgress sets it to zero.
     */
    private void emptySecondaryProgress() {
    	currSecProgress = 0;
    }
		
	/**
	 * Sends a GET with the Apache client and returns the body as text, each line followed by the
	 * platform line separator; the finally block closes the reader when an exception is thrown as
	 * well.
	 */
	public String executeHttpGet(String uri) throws Exception 
    {
        BufferedReader in = null;
     
        try {
            HttpClient client = new DefaultHttpClient();
            
            // Prepare a request object
            HttpGet request = new HttpGet();
            request.setURI(new URI(uri));
            
            HttpResponse response = client.execute(request);
 
            // Get the response
            in = new BufferedReader
            (new InputStreamReader(response.getEntity().getContent()));
            
            StringBuffer sb = new StringBuffer("");
            String line = "";
            String NL = System.getProperty("line.separator");
            while ((line = in.readLine()) != null) {
                sb.append(line + NL);
            }
            in.close();
     
            return sb.toString();
        } 
        finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Maps each event name to a dialog or progress change; for the exit event, errMsg set by
     * requestError replaces the default text and is then cleared.
     */
    class EventHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
        	Bundle data = msg.getData();
        	if(data.getBoolean("EVENT_OPEN_DIALOG_COMPLETE")) {
        		showDialogComplete();        		
        	} else if(data.getBoolean("EVENT_OPEN_DIALOG_EXIT")) {
        		if(errMsg != null)
        			showDialogExit(errMsg);
        		else
        			showDialogExit(getString(R.string.download_error_dialog_text));
        		errMsg = null;
        	} else if(data.getBoolean("EVENT_NETWORK_ERROR_DIALOG")) {
        		showDialogExit(getString(R.string.download_checking_error_dialog_text));
        	} else if (data.getBoolean("EVENT_INC_PROGRESS_BAR")) {
        		incrementProgress();
        	} else if (data.getBoolean("EVENT_INC_SEC_PROGRESS_BAR")) {
        		incrementSecondaryProgress();
        	} else if (data.getBoolean("EVENT_NOT_ENOUGH_FREE_SPACE")) {
        		showDialogExit(getString(R.string.not_enough_sdcard_free_space));
        	} else if(data.getBoolean("EVENT_FILL_PROGRESS_BAR")) {
        		fillProgress();
        	} else if(data.getBoolean("EVENT_FILL_SEC_PROGRESS_BAR")) {
        		fillSecondaryProgress();
        	} else if(data.getBoolean("EVENT_EMPTY_SEC_PROGRESS_BAR")) {
        		emptySecondaryProgress();
        	} else if(data.getBoolean("EVENT_UPDATE_TIME_REMAINING")){
        		pbarDialog.setMessage(getString(R.string.download_pw_time_remaining) + " " + new TimeSpan(timeRemaining, instance).asString());
        	} else if(data.getBoolean("EVENT_SET_CHECKING")){
        		pbarDialog.setMessage(getString(R.string.download_pw_checking));
        	} else if(data.getBoolean("EVENT_UNZIP_TIME_REMAINING")){
        		pbarDialog.setMessage(getString(R.string.unzip_pw_time_remaining) + " " + new TimeSpan(timeRemaining, instance).asString());
        	} else if(data.getBoolean("EVENT_NO_SD_CARD")) {
        		showDialogExit(getString(R.string.download_error_nosd_text));
        	}
        }
        
        /**
         * Replaces any pending what=0 message with one delayed by delayMillis; its empty bundle
         * matches no event branch, so it arrives as a no-op.
         */
        public void sleep(long delayMillis) {
        	this.removeMessages(0);
        	sendMessageDelayed(obtainMessage(0), delayMillis);
        }
    }
    
    /**
     * Extracts one zip file into the storage folder byte by byte, with each entry path checked by
     * entryFile; any error is only logged, and entries already written stay.
     */
    public void unzip(String _zipFile) {
        try  {
        	FileInputStream fin = new FileInputStream(_zipFile);
        	ZipInputStream zin = new ZipInputStream(fin);
        	ZipEntry ze = null;
        	while ((ze = zin.getNextEntry()) != null) {
        		Log.d("Decompress", "Unzipping " + ze.getName());
        		if (ze.isDirectory()) {
        			entryFile(ze.getName()).mkdirs();
        			continue;
        		}
        		FileOutputStream fout = new FileOutputStream(entryFile(ze.getName()));
        		for (int c = zin.read(); c != -1; c = zin.read()) {
        			fout.write(c);
        		}
        		zin.closeEntry();
        		fout.close();
        	}
        	zin.close();
        }
        catch(Exception e)  {
        	Log.e("Decompress", "unzip", e);
        }
    }
    
    /**
     * Reads all recorded parts in order as one stream, so an archive cut into plain byte slices is
     * extracted as a single zip. Returns 0 on success, -2 when space runs low, already reported,
     * or -1 on any other exception, which the caller reports.
     */
    public int unzipAll() {
    	
    	resetRemainings();
    	
    	handleEventMessage("EVENT_EMPTY_SEC_PROGRESS_BAR");
    	
    	String downloadPath = Environment.getExternalStorageDirectory() + getString(R.string.storage_directory);
    	
    	String[] zipArray = new String[zipfiles.size()];
    	zipfiles.toArray(zipArray);
    	
    	FileInputStream[] fins = new FileInputStream[zipArray.length];
		Vector<FileInputStream> streams = new Vector<FileInputStream>();
    	
    	try  {
    		// A part that fails to open is skipped without a report, leaving null in fins and
    		// leaving it out of the stream sequence.
    		for(int i = 0; i < zipArray.length; i++) {
    			fins[i] = new FileInputStream(downloadPath + zipArray[i]);
    			streams.addElement(fins[i]);
    		}
    	}
    	catch(Exception e)  {
        }
    	StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
    	int pointer = 0;
    	try {
    		SequenceInputStream sis = new SequenceInputStream(streams.elements());
			ZipInputStream zin = new ZipInputStream(sis);
			ZipEntry ze = null;
			long bSize = 0;
			for(int j = 0; j < TIME_REMAININGS_MAX; j++)
				timeRemainings[j] = 0; 
			int timeRemCnt = 0;
			// Free space is checked before each entry; at or below the limit extraction stops with
			// -2.
			while ((ze = zin.getNextEntry()) != null) {
				Log.d("Decompress", "Unzipping " + ze.getName());
				
				long deltaTime = System.currentTimeMillis();
				int length = 0;
				
				long megAvailable = ((long)stat.getBlockSize() * (long)stat.getAvailableBlocks())/(long)1048576;
				if (megAvailable <= maxFileLength) {
					currentFileName = null;
					handleEventMessage("EVENT_NOT_ENOUGH_FREE_SPACE");
					return -2;
				}
				
				if(ze.isDirectory()) {
					entryFile(ze.getName()).mkdirs();
					continue;
				}
				FileOutputStream fout = new FileOutputStream(entryFile(ze.getName()));
				byte[] buffer = new byte[1024];
				int len1 = 0;
				while ((len1 = zin.read(buffer, 0, 1024)) > 0) {
					fout.write(buffer, 0, len1);
					length += len1;
					lengthRemaining = lengthRemaining - len1;
				}
				zin.closeEntry();
	    		fout.close();
	    		// Parts are consumed as compressed bytes, so those are what decide when one is done.
	    		bSize += ze.getCompressedSize();
	    		// A part is closed and deleted only once the compressed bytes read run more than
	    		// LARGEST_FILE past its end; for part 0 that needs bSize above 31,457,280 +
	    		// 94,371,840 = 125,829,120. At most one part is dropped per entry.
	    		if(bSize - LARGEST_FILE > zipBlockSize * (pointer + 1) && fins[pointer] != null){
		    		fins[pointer].close();
		    		fins[pointer] = null;
		    		(new File(downloadPath + zipArray[pointer])).delete();
		    		pointer++;
	    		}
	    		
	    		long nowTime = System.currentTimeMillis();
				// Same averaged estimate as the download, one sample per entry; an empty entry
				// gives a zero sample, which the average skips.
				timeRemainings[timeRemCnt] = length > 0 ? ((nowTime - deltaTime) * lengthRemaining)/length : 0; 
				timeRemCnt++;
				if(timeRemCnt >= TIME_REMAININGS_MAX) timeRemCnt = 0;
				long trTmp = 0;
				int cnt = 0;
				for(int j = 0; j < TIME_REMAININGS_MAX; j++) {
					if(timeRemainings[j] != 0) {
						trTmp += timeRemainings[j];
						cnt++;
					}
				}
				timeRemaining = cnt > 0 ? trTmp / cnt : 0;
		    	handleEventMessage("EVENT_UNZIP_TIME_REMAINING");
		    	handleEventMessage("EVENT_INC_PROGRESS_BAR");
			}
			zin.close();
			sis.close();
			//After unzipping all, close and delete the zip parts that are still left
			for(int i = pointer; i < streams.size(); i++)
			{
				if(fins[i] != null) {
					fins[i].close();
					fins[i] = null;
					(new File(downloadPath + zipArray[i])).delete();
				}
			}
    	}
    	catch(Exception e)  {
        	// The part at pointer, the oldest still on disk, is deleted; later parts stay and
        	// isProcessing stays true.
        	Log.e("Decompress", "unzip", e);
        	(new File(downloadPath + zipArray[pointer])).delete();
        	return -1;
        }
    	isProcessing = false;
    	return 0;
    }
    
    /**
     * Maps an entry name to a file under homeDirPath and throws when its canonical path falls
     * outside, e.g. a name using '../' to climb above the folder; parent folders are created only
     * after the check.
     */
    private File entryFile(String entryName) throws IOException {
    	File base = new File(homeDirPath).getCanonicalFile();
    	File target = new File(homeDirPath + entryName).getCanonicalFile();
    	if (!target.getPath().startsWith(base.getPath() + File.separator)) {
    		throw new IOException("Zip entry outside of target directory: " + entryName);
    	}
    	target.getParentFile().mkdirs();
    	return target;
    }
    
    /**
     * Returns true, after posting the exit event, for a null or under-five-character reply or one
     * starting with BUSY#, DOWN#, WARN#, ERRO# or EXPI#, case ignored; GOOD# and any unknown
     * prefix return false. BUSY# and DOWN# set a fixed errMsg, and ERRO# uses the server's text
     * between '#' and '~'.
     */
    private boolean requestError(String response){
    	
    	boolean gotToError = false;
    	if(response == null || response.length() < 5){
			handleEventMessage("EVENT_OPEN_DIALOG_EXIT");
			gotToError = true;
		} else {
				String checkStr = response.substring(0, 5);
				if(checkStr.equalsIgnoreCase("GOOD#")){
				} else if(checkStr.equalsIgnoreCase("BUSY#")){
					errMsg = getString(R.string.download_error_busy);
					handleEventMessage("EVENT_OPEN_DIALOG_EXIT");
					gotToError = true;
				} else if(checkStr.equalsIgnoreCase("DOWN#")){
					errMsg = getString(R.string.download_error_down);
					handleEventMessage("EVENT_OPEN_DIALOG_EXIT");
					gotToError = true;
				} else if(checkStr.equalsIgnoreCase("WARN#")){
					handleEventMessage("EVENT_OPEN_DIALOG_EXIT");
					gotToError = true;
				} else if(checkStr.equalsIgnoreCase("ERRO#")){
					int start = response.indexOf("#") + 1; 
					int end = response.indexOf("~");
					errMsg = response.substring(start, end);
					handleEventMessage("EVENT_OPEN_DIALOG_EXIT");
					gotToError = true;
				} else if(checkStr.equalsIgnoreCase("EXPI#")) {
					handleEventMessage("EVENT_OPEN_DIALOG_EXIT");
					gotToError = true;
				}
		}
    	
    	return gotToError;
    }
    
    /**
     * Reads the wait in ms between '#' and '~', e.g. 'BUSY#5000~' gives 5000; a non-numeric
     * payload falls back to 10,000 ms. The substring is outside the try, so a reply without '~'
     * throws to the caller.
     */
    private long getDelay(String resp){
    	int start = resp.indexOf("#") + 1;
		int end = resp.indexOf("~");
    	String strDelay = resp.substring(start, end);
    	long delay = 10 * 1000;
    	try{
    		delay = Long.parseLong(strDelay);
    	} catch (Exception ex){}
    	
    	return delay;
    
    }
}
