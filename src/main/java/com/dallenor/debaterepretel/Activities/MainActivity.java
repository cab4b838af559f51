/*
 * Starts the home screen: after drawing a background, it checks internet reachability and waits
 * for the answer in InternetReachableStatus. That answer either ends the process through a dialog
 * or, if the Vitamio libraries check out, sets up the helpers, requests ad screens and settings,
 * wires the debate button and starts polling. Polling runs getAppSettings every ten seconds on one
 * scheduler thread, and _gettingAppSettings keeps at most one settings request outstanding until
 * didReceiveSettings clears it. onPause and onDestroy shut the scheduler down; onRestart and
 * onResume build a new one only when one exists and was shut down.
 */
package com.dallenor.debaterepretel.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.Session;
import com.dallenor.debaterepretel.Activities.Debate.DebateQuestionsActivity;
import com.dallenor.debaterepretel.Activities.YoCandidato.CategoryListActivity;
import com.dallenor.debaterepretel.AppContext;
import com.dallenor.debaterepretel.R;
import com.dallenor.debaterepretel.businessentities.CandidateAnswer;
import com.dallenor.debaterepretel.callbacks.DebateAnswersServiceListener;
import com.dallenor.debaterepretel.callbacks.FacebookSuccessListener;
import com.dallenor.debaterepretel.callbacks.InternetConnectionListener;
import com.dallenor.debaterepretel.callbacks.SettingsServiceListener;
import com.dallenor.debaterepretel.helpers.AddHelper;
import com.dallenor.debaterepretel.helpers.AppSettingsHelper;
import com.dallenor.debaterepretel.helpers.CacheHelper;
import com.dallenor.debaterepretel.helpers.DebateAddHelper;
import com.dallenor.debaterepretel.helpers.InternetConnectionHelper;
import com.dallenor.debaterepretel.servicelayer.SettingsServiceManager;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MainActivity extends ActionBarActivity implements SettingsServiceListener, FacebookSuccessListener, 
															   DebateAnswersServiceListener, InternetConnectionListener {
    
	/**
	 * Created only in InternetReachableStatus after both checks pass, so it is null before then.
	 */
	SettingsServiceManager _settingsManager;
	/**
	 * Stays null until InternetReachableStatus sets it to true. getAppSettings unboxes it, so
	 * polling may start only after that assignment, which is the order at the end of
	 * InternetReachableStatus.
	 */
	Boolean _gettingAppSettings;
	private AlertDialog _errorDialog;
	private ProgressDialog progress;
	private MediaPlayer mediaPlayer;
	private String streamingURL = "http://media.example/debate2014/audio/respuestas/candidato/pregunta1/candidato2.m3u8"; 
	private Bitmap bmp;
	InternetConnectionHelper _internetHelper;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        
        LinearLayout mainLayout = (LinearLayout) (findViewById(R.id.mainScreenLayout));
        
        // Any exception while decoding or applying the bundled image falls back to a plain black
        // background.
        try {
        	bmp = BitmapFactory.decodeResource(getResources(),
		    		  R.drawable.fondo_logos);
		    BitmapDrawable bDrawable = new BitmapDrawable(bmp);
		    mainLayout.setBackgroundDrawable(bDrawable);
        }
        catch (Exception e) {
        	mainLayout.setBackgroundColor(Color.parseColor("#000000"));
        }
       
        
        //lets set the base url 
        AppContext.setBaseURL("http://debate-service.example/ServicioDebate.svc/");
        
        // The helper reports its result through InternetReachableStatus, which carries out the
        // rest of the start-up.
        _internetHelper = new InternetConnectionHelper();
 		_internetHelper.setInternetConnectionListener(this);
 		_internetHelper.execute();
        
        
        
	}
	
	@Override
	  protected void onRestart() {
	    super.onRestart();
	    // On the first start _scheduler is still null, so nothing is scheduled here; after onPause
	    // it has been shut down, and a fresh executor replaces it. The executor built here is not
	    // shut down, so the onResume that follows does not build a second one.
	    if (_scheduler != null && _scheduler.isShutdown()) {
	    	   Log.d("Debate", "Restarting answers activity");
	    	   scheduleRepeatingTasks();
	    }
	  }

		@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the poll here keeps the scheduler thread from calling the settings manager
		// after the activity is gone; the background bitmap is recycled afterwards.
		stopSchedulerTasks();
		
		if (bmp != null) {
			bmp.recycle();
		}
	}
		
		@Override
		protected void onPause() {
			super.onPause();
			
			stopSchedulerTasks();
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			
			// This is the same check as in onRestart. On the very first resume _scheduler is null,
			// because polling is first started from InternetReachableStatus.
			if (_scheduler != null && _scheduler.isShutdown()) {
		    	   Log.d("Debate", "Restarting answers activity");
		    	   scheduleRepeatingTasks();
		    }
			
		}

		/**
		 * Called from onPause and onDestroy. shutdownNow interrupts a running poll; the shut-down
		 * executor stays in the field, so onRestart or onResume schedules a fresh one.
		 */
		private void stopSchedulerTasks() {
			Log.d("Debate", "Stop getting settings");
			if (_scheduler != null) {
				_scheduler.shutdownNow();
			}
		}
		
		/**
		 * A new executor is created each time polling restarts, because a shut-down executor
		 * cannot accept new tasks.
		 */
		private ScheduledExecutorService _scheduler;
		private void scheduleRepeatingTasks(){
			_scheduler = Executors.newSingleThreadScheduledExecutor();
			int schedule = 10;
			int initialDelay = 0;
			// The task runs at a fixed rate with zero initial delay, for example at 0, 10 and 20
			// seconds. If the start-up settings request is still outstanding, the first run does
			// nothing.
			_scheduler.scheduleAtFixedRate(new Runnable() {
				  public void run() {
					  getAppSettings();
				  }
				  
				}, initialDelay, schedule, TimeUnit.SECONDS);
		}
		
		/**
		 * This runs on the scheduler thread, not the UI thread. A tick that finds a request still
		 * outstanding is skipped, so slow replies never pile up extra requests.
		 */
		private void getAppSettings() {
					
			if (!_gettingAppSettings) {
				Log.d("Debate", "Getting app settings");
				_gettingAppSettings = true;
				_settingsManager.getSettings();
			} 
	    
	  }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result is forwarded to the active Facebook session, so it receives the
		// result of the login screen it started.
		super.onActivityResult(requestCode, resultCode, data);
		Session.getActiveSession().onActivityResult(this, requestCode,
				resultCode, data);
	}
	 
    /**
     * This takes a View so it can be bound from a layout's onClick attribute; it opens the
     * category list.
     */
    public void GoToCategoryList(View v) {
    	Intent intent = new Intent(this, CategoryListActivity.class);
    	startActivity(intent);
	}
    
	@Override
	public void didReceiveSettings(HashMap settings) {
		// Clearing the flag first lets the next scheduled tick send a new request, whether this
		// reply succeeded or failed.
		_gettingAppSettings = false;
		
		 // Null means the request failed; the settings stored before are kept. Pressing Ok ends the
		 // process only if AppSettingsHelper reports no settings at that moment. A failed poll
		 // shows no second dialog while the last one is still open.
		 if (settings == null) {
				if (_errorDialog == null || !_errorDialog.isShowing())
					_errorDialog = new AlertDialog.Builder(this)
				 .setTitle("Debate Repretel 2014")
				 .setMessage("No se pudo conectar al servidor. Por favor verifica tu conexion a internet e ingrese de nuevo.")
				 .setPositiveButton("Ok", new DialogInterface.OnClickListener(){
				   
				
					public void onClick(DialogInterface dialog, int which) {
						if (!AppSettingsHelper.hasSettings()) {
							finish();
							System.exit(0);
						}
					}
				})
				.show();
		 } else
			 AppSettingsHelper.set_Settings(settings);
		 // Every reply, failed or not, closes the loading dialog opened in
		 // InternetReachableStatus.
		 progress.dismiss();
	}
	
	@Override
	public void didReceiveScreens(ArrayList items) {
		// A failed request keeps the empty list, which the splash rules need.
		if (items != null)
			AddHelper.set_Screens(items);
	}
	
	
	@Override
	public void didReceiveDebateScreens(ArrayList items) {
		// This is the debate counterpart of didReceiveScreens: a null list keeps whatever
		// DebateAddHelper already holds.
		if (items != null)
			DebateAddHelper.set_Screens(items);
		
	}
	@Override
	public void didReceiveCandidateBanners(ArrayList items) {
		//nothing to do here
	}
	
	@Override
	public void OnLoginSuccess() {
		//nothing to do here
	}
	@Override
	public void didReceiveDebateAnswer(ArrayList items) {
		//nothing to do here
	}
	
	@Override
	public void didReceiveCandidateAnswer(CandidateAnswer answer) {
		//nothing to do here
	}

	@Override
	public void didReceiveCandidateAnswerText(String text) {
		//nothing to do here
	}
	
	@Override
	public void didRegisterRateForCandidate(Boolean result) {
		//nothing to do here
	}
	
	
	/**
	 * This blocks the calling thread on network I/O. It returns true only when the device has a
	 * connected network and a GET to the fixed URL answers HTTP 200. Any other status code, any
	 * IOException, or no active network gives false.
	 */
	public boolean IsReachable(Context context) {
	    boolean isReachable = false;
	        // First, check we have any sort of connectivity
	        ConnectivityManager connMgr = (ConnectivityManager) context
	                .getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();

	        if (netInfo != null && netInfo.isConnected()) {

	            // Then check for reachability
	            try {
	                URL url = new URL("http://www.google.com");
	                HttpURLConnection urlc = (HttpURLConnection) url
	                        .openConnection();
	                urlc.setRequestProperty("User-Agent", "Android Application");
	                // Closing the connection after the reply is enough, since only the status code
	                // is read.
	                urlc.setRequestProperty("Connection", "close");
	                urlc.setConnectTimeout(30000);
	                urlc.connect();
	                if (urlc.getResponseCode() == HttpURLConnection.HTTP_OK) {
	                    isReachable = true;
	                } else {
	                    isReachable = false;
	                }
	                urlc.disconnect();

	            } catch (IOException e) {
	                Log.e("error connecting", String.valueOf(e.getMessage()));

	            }
	        }

	    return isReachable;
	}

	@Override
	public void InternetReachableStatus(Boolean isReachable) {
		// The Boolean is unboxed here, so the helper must report true or false, never null.
		if (!isReachable) {
			new AlertDialog.Builder(this)
			 .setTitle("Debate Repretel 2014")
			 .setMessage("No se pudo conectar al servidor. Por favor verifica tu conexion a internet e ingrese de nuevo.")
			 .setPositiveButton("Ok", new DialogInterface.OnClickListener(){
			   
			
				// Finishes this activity and then ends the whole process, not only this screen.
				public void onClick(DialogInterface dialog, int which) {
					finish();
					System.exit(0);
				}
			})
			.show();
		}
		else {
			
			//verify vitamio before moving forward
			
			final boolean created = LibsChecker.checkVitamioLibs(this);
		
			// If the Vitamio check fails, nothing below is set up: no settings are requested and
			// no polling starts.
			if (created) {
				AddHelper.init();  //ads helper
				DebateAddHelper.init();
				AppSettingsHelper.init(); //settings helper
				CacheHelper.init(); //cache helper
				 
				 // The listener is set before the three requests so that each reply reaches this
				 // activity's callbacks. The flag is raised right after getSettings so the polling
				 // started below waits for this first reply.
				 _settingsManager = new SettingsServiceManager();
				 _settingsManager.set_Listener(this);
				 _settingsManager.getScreens(); //also get screens
				 _settingsManager.getDebateScreens(); //and debate screens
				_settingsManager.getSettings();
				_gettingAppSettings = true;
				
				 //show progress
				 progress=new ProgressDialog(this);
				 // didReceiveSettings dismisses this dialog when a settings reply arrives, whether
				 // it succeeded or failed.
				 progress.setTitle("Cargando");
				 progress.setMessage("...");
				 progress.show();
				 
				 
				 ImageView gotoDebateSectionButton = (ImageView) (findViewById(R.id.GotoDebateSectionButton));
					gotoDebateSectionButton
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							//check first if the debate is running to redirect the user
							Intent intent = null;
							
							// Until settings have loaded, "habilitarDebate" is null and a tap does
							// nothing. The value "1" opens the debate questions; any other value
							// opens the debate info screen.
							if (AppSettingsHelper.getSetting("habilitarDebate") != null) {
								String enableDebate = AppSettingsHelper.getSetting("habilitarDebate");
						
								if (enableDebate.equalsIgnoreCase("1")) {
									//go to debate questions
									intent = new Intent(MainActivity.this, DebateQuestionsActivity.class);
								} else {
									//go to debate info screen
									intent = new Intent(MainActivity.this, DebateInfoActivity.class); 
								}
								
							 startActivity(intent);
							}
						}                
					});
					
				
				 //Lets verify if we have facebook session
					AppContext.verifyFacebookSession(this);
					
					// Polling is started last, after _gettingAppSettings is true, since
					// getAppSettings unboxes that flag.
					scheduleRepeatingTasks();  //start process
				
			}
		}
		
		
	}
	
	

	
}
