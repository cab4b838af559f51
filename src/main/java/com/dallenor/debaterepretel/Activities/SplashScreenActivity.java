/*
 * Shows one full-screen advertising image and then closes itself. The "comingFrom" extra picks
 * either the candidate section's ads ("yocandidato") or the debate's ads. The image for the
 * current ad index comes from CacheHelper when present. Otherwise a DownloadImageTask fetches it
 * and reports back through downloadImageFinished, which stores it in the cache. Both paths end in
 * closeActivity, which finishes the activity after the configured number of seconds, and a
 * non-cancelable progress dialog stays up until the image is ready.
 */
package com.dallenor.debaterepretel.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dallenor.debaterepretel.DownloadImageTask;
import com.dallenor.debaterepretel.R;
import com.dallenor.debaterepretel.callbacks.DownloadImageTaskCompleteListener;
import com.dallenor.debaterepretel.helpers.AddHelper;
import com.dallenor.debaterepretel.helpers.AppSettingsHelper;
import com.dallenor.debaterepretel.helpers.CacheHelper;
import com.dallenor.debaterepretel.helpers.DebateAddHelper;

public class SplashScreenActivity extends ActionBarActivity implements DownloadImageTaskCompleteListener{

	ProgressDialog _dialog;
	private Bitmap bmp;
	/**
	 * Kept so that downloadImageFinished uses the same cache as the load that started the
	 * download.
	 */
	private String comingFrom;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		
		LinearLayout mainLayout = (LinearLayout) (findViewById(R.id.splashScreenLayout));
		  
		  try {
			  bmp = BitmapFactory.decodeResource(getResources(),
					  R.drawable.fondo_logos);
			  BitmapDrawable bDrawable = new BitmapDrawable(bmp);
			  mainLayout.setBackgroundDrawable(bDrawable);
	        }
	        catch (Exception e) {
	        	mainLayout.setBackgroundColor(Color.parseColor("#000000"));
	        }
		
		final Intent intent = getIntent();
		
		Bundle extras = intent.getExtras();
		// The launching intent must carry extras with a "comingFrom" string, or this line or the
		// comparison below throws.
		comingFrom = extras.getString("comingFrom");
		
		_dialog = new ProgressDialog(this);
		_dialog.setMessage("Cargando publicidad...");
		_dialog.setIndeterminate(true);
		_dialog.setCancelable(false);
		_dialog.show();
		
		// The comparison ignores case; any value other than "yocandidato" loads a debate ad.
		if (comingFrom.equalsIgnoreCase("yocandidato")) {
			loadScreen();
		}
		else {
			loadDebateScreen();
		}
		
		 
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	    
		if (bmp != null) {
			bmp.recycle();
		}
	}
	
	private void loadScreen() {
		//display screen
		String pictureURL = AddHelper.get_CurrentSplashScreen();
		
		
		ImageView userPicture = (ImageView) findViewById(R.id.splashImage);
		 if (userPicture != null) {
			 
			 //verify if there is an image on the cache
			 Bitmap cachedImage = CacheHelper.getScreen(String.valueOf(AddHelper.get_CurrentSplashIndex()));
			 if (cachedImage != null) {
				 _dialog.cancel();
				 userPicture.setImageBitmap(cachedImage);
				 userPicture.setScaleType(ImageView.ScaleType.FIT_XY);
				 closeActivity();
			 }
			 else {
				 // The task gets the ImageView and this listener. Its result arrives in
				 // downloadImageFinished, which hides the dialog and starts the close timer.
				 DownloadImageTask imageLoader = new DownloadImageTask(userPicture);
				 imageLoader.setListener(this);
				 imageLoader.execute(pictureURL);
			 }
			}
	}
	
	private void loadDebateScreen() {
		//display screen
		String pictureURL = DebateAddHelper.get_CurrentSplashScreen();
		
		ImageView userPicture = (ImageView) findViewById(R.id.splashImage);
		 if (userPicture != null) {
			 
			 //verify if there is an image on the cache
			 Bitmap cachedImage = CacheHelper.getDebateScreen(String.valueOf(DebateAddHelper.get_CurrentSplashIndex()));
			 if (cachedImage != null) {
				 _dialog.cancel();
				 userPicture.setImageBitmap(cachedImage);
				 userPicture.setScaleType(ImageView.ScaleType.FIT_XY);
				 closeActivity();
			 }
			 else {
				 DownloadImageTask imageLoader = new DownloadImageTask(userPicture);
				 imageLoader.setListener(this);
				 imageLoader.execute(pictureURL);
			 }
			}
	}
	
	private void closeActivity() {
		//get val to close activity
		int timeOutPantalla = Integer.parseInt(AppSettingsHelper.getSetting("timeOutPantalla")) * 1000;
		Handler handler = new Handler();
	    final Activity activity = this;
	    handler.postDelayed(new Runnable() {
	      public void run() {
	        // Finishes with RESULT_CANCELED and no data, so the caller only learns that the splash
	        // has ended.
	        setResult(Activity.RESULT_CANCELED, null);
	        activity.finish(); 
	      }
	    }, timeOutPantalla);
		
	}

	@Override
	public void downloadImageFinished(Bitmap result) {
		// This method handles only the dialog, the scale type, the cache and the close timer; it
		// does not put the bitmap into the ImageView itself.
		_dialog.cancel();
		 ImageView userPicture = (ImageView) findViewById(R.id.splashImage);
		 userPicture.setScaleType(ImageView.ScaleType.FIT_XY);
		 // Cached under the current ad index of its own section as a string key, so a later visit
		 // can skip the download.
		 if (comingFrom.equalsIgnoreCase("yocandidato"))
			 CacheHelper.setScreen(String.valueOf(AddHelper.get_CurrentSplashIndex()), result); //cache the image
		 else
			 CacheHelper.setDebateScreen(String.valueOf(DebateAddHelper.get_CurrentSplashIndex()), result);
		 closeActivity();
		
	}
}
