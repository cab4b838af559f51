/*
 * Shows one candidate's answer to a debate question and plays its audio. onCreate reads the
 * question and answer from the intent, asks DebateAnswersServiceManager for the candidate answer,
 * fills the labels and images, and starts the Vitamio player. Results return through the listener
 * callbacks: didReceiveCandidateAnswer sets the text, shows or fetches the candidate banner, and
 * for status "ep" starts a ten-second poll whose replies arrive in didReceiveCandidateAnswerText.
 * The poll is shut down in onPause and rebuilt in onResume or onRestart. Sharing first runs a
 * connectivity check, whose result decides between an error dialog and a Facebook post.
 */
package com.dallenor.debaterepretel.Activities.Debate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.Session;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.dallenor.debaterepretel.Activities.MainActivity;
import com.dallenor.debaterepretel.AppContext;
import com.dallenor.debaterepretel.DownloadImageTask;
import com.dallenor.debaterepretel.R;
import com.dallenor.debaterepretel.businessentities.CandidateAnswer;
import com.dallenor.debaterepretel.businessentities.DebateAnswer;
import com.dallenor.debaterepretel.businessentities.DebateQuestion;
import com.dallenor.debaterepretel.callbacks.DebateAnswersServiceListener;
import com.dallenor.debaterepretel.callbacks.FacebookSuccessListener;
import com.dallenor.debaterepretel.callbacks.InternetConnectionListener;
import com.dallenor.debaterepretel.callbacks.SettingsServiceListener;
import com.dallenor.debaterepretel.helpers.AppSettingsHelper;
import com.dallenor.debaterepretel.helpers.DebateAddHelper;
import com.dallenor.debaterepretel.helpers.InternetConnectionHelper;
import com.dallenor.debaterepretel.servicelayer.DebateAnswersServiceManager;
import com.dallenor.debaterepretel.servicelayer.SettingsServiceManager;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DebateAnswerDetailActivity extends ActionBarActivity  implements DebateAnswersServiceListener, 
																			  FacebookSuccessListener, SettingsServiceListener, 
																			  InternetConnectionListener {

	/**
	 * Null when the Vitamio library check fails, so every use outside playStream checks it first.
	 */
	private MediaPlayer _mediaPlayer;

	private DebateQuestion _parentQuestion;
	private DebateAnswer _selectedAnswer;
	private DebateAnswersServiceManager _manager;
	private SettingsServiceManager _settingsManager;
	private CandidateAnswer _candidateAnswer;
	private InternetConnectionHelper _internetHelper; 
	private TextView myScoreLabel;
	private SeekBar scoreControl;
	/**
	 * Created only by scheduleRepeatingTasks; after onPause it stays non-null but shut down, which
	 * is how onResume and onRestart know to restart polling.
	 */
	ScheduledExecutorService _scheduler;
	/**
	 * Set while a text request is outstanding; getAnswerText skips new requests until
	 * didReceiveCandidateAnswerText clears it.
	 */
	Boolean _gettingAnswerText;
	/**
	 * Keeps the last poll-failure dialog so a repeated failure does not stack another one on top.
	 */
	private AlertDialog _errorDialog;
	/**
	 * Backing bitmap of the layout background, recycled in onDestroy.
	 */
	private Bitmap  bmp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_debate_answer_detail);
		
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.debateCandidateAnswerLayout);
		try
		{
			// If decoding or setting the background throws, the catch falls back to a plain black
			// background.
			bmp =  BitmapFactory.decodeResource(getResources(), R.drawable.fondo_logos);
			mainLayout.setBackgroundDrawable(new BitmapDrawable(bmp));
		}
		catch(Exception ex)
		{
			mainLayout.setBackgroundColor(Color.parseColor("#000000"));
		}
		Intent intent = getIntent();
		_parentQuestion = (DebateQuestion) intent.getSerializableExtra("parentQuestion");
		_selectedAnswer = (DebateAnswer) intent.getSerializableExtra("selectedAnswer");
		_manager = new DebateAnswersServiceManager();
		_manager.set_Listener(this);	
		_settingsManager = new SettingsServiceManager();
		_settingsManager.set_Listener(this);
		// The reply arrives in didReceiveCandidateAnswer; the answer id is parsed from its string
		// form, so a non-numeric id throws here.
		_manager.getCandidateAnswer(Integer.parseInt(_selectedAnswer.get_id()), AppContext.getUser().getFacebookID());
		// Only the polling path reads this flag, and polling starts only in the answer callback.
		_gettingAnswerText = false;
		FillUI();
		initSoundPlayer();
		// When the library check failed, _mediaPlayer is null; the resulting exception is caught
		// in playStream and playback is skipped.
		playStream();
	}
	
	private void initSoundPlayer() {
		if (LibsChecker.checkVitamioLibs(this)) {
			initMediaPlayer();
		}		
	}
	
	private void initMediaPlayer() {
		_mediaPlayer = new MediaPlayer(this);
		// prepareAsync in playStream returns at once; playback begins here once the source is
		// prepared.
		_mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				_mediaPlayer.start();				
			}
		});
		
		_mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				Log.i("PLAYBACK", "Streaming finished");		        
		        _mediaPlayer.stop();
	            _mediaPlayer.reset();
	            playStream();				
			}
		});
		
		_mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
			}
		});
	}
	
	/**
	 * Any exception, such as an empty or bad URL, is only printed, leaving the player idle.
	 */
	private void playStream() {		
		try {
	        String streamingURL = GetStreamingSource();
	        _mediaPlayer.setDataSource(streamingURL);
            _mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }		
	}
	
	/**
	 * Builds the HLS address from the trimmed, case-sensitive status. For "VR" with short name
	 * "abc" and question 3 the result is the urlArchivosGrabados setting followed by
	 * "abc/pregunta3/abc3.m3u8"; "EP" gives the live urlStreamingMain setting; any other status
	 * returns an empty string.
	 */
	private String GetStreamingSource() {
		String streamingURL = "";

        if (_selectedAnswer
                .get_status().trim().equals(
                        "VR")) {
            // Archivo grabado

            streamingURL = AppSettingsHelper.getSetting("urlArchivosGrabados")
                    + _selectedAnswer.get_candidateShortName() + "/"
                    + "pregunta" + _parentQuestion.get_number() + "/" +
                    _selectedAnswer.get_candidateShortName()
                    + _parentQuestion.get_number() + ".m3u8";
        }
        else if (_selectedAnswer.get_status().trim()
                .equals("EP")) {
            // Archivo en transmision

            streamingURL = AppSettingsHelper
                    .getSetting("urlStreamingMain");
        }
        return streamingURL;
	}
	
	/**
	 * Same rules as GetStreamingSource but ends in ".mp3", e.g. "abc/pregunta3/abc3.mp3"; used as
	 * the link in the Facebook post.
	 */
	private String GetStreamingSourceMP3() {
		String streamingURL = "";

        if (_selectedAnswer
                .get_status().trim().equals(
                        "VR")) {
            // Archivo grabado

            streamingURL = AppSettingsHelper.getSetting("urlArchivosGrabados")
                    + _selectedAnswer.get_candidateShortName() + "/"
                    + "pregunta" + _parentQuestion.get_number() + "/" +
                    _selectedAnswer.get_candidateShortName()
                    + _parentQuestion.get_number() + ".mp3";
        }
        else if (_selectedAnswer.get_status().trim()
                .equals("EP")) {
            // Archivo en transmision

            streamingURL = AppSettingsHelper
                    .getSetting("urlStreamingMain");
        }
        return streamingURL;
	}
	
	@Override 
	protected void onRestart()
	{
	    super.onRestart();
	    Log.i("onRestart", "onRestart");
	    // After this creates a new scheduler, the onResume that follows onRestart sees one that is
	    // not shut down and does not schedule a second poll.
	    if(_scheduler != null && _scheduler.isShutdown()){
			Log.d("Debate", "Restarting answer detail activity");	 	   	
		   	scheduleRepeatingTasks();
		 }
	    
	    // The player is null when the library check failed.
	    if (_mediaPlayer != null)
	    	_mediaPlayer.start();
	}
	
	@Override
	protected void onDestroy()
	{ 
	    super.onDestroy();
	    
	    // Stops and releases the native player; nulling it keeps later null checks from touching
	    // the released object.
	    if (_mediaPlayer != null) {	        
	        _mediaPlayer.stop();
	        _mediaPlayer.release();
	        _mediaPlayer = null;
	    }
	    
	    stopSchedulerTasks();
	    
	    if(bmp != null)
			bmp.recycle();
	    
	}
	
	private void stopSchedulerTasks(){
		Log.d("Debate", "Stop getting answer text");
        // shutdownNow cancels the periodic task; the shut-down scheduler is kept for the
        // isShutdown checks in onResume and onRestart.
        if(_scheduler != null)
        	_scheduler.shutdownNow();
	}
	
	private void getAnswerText(){
		// Called on the scheduler thread every ten seconds; while a request is still pending, a
		// tick does nothing.
		if(!_gettingAnswerText){
			Log.d("Debate", "Getting answer text");
			_gettingAnswerText = true;
			_manager.getCandidateAnswerText(Integer.parseInt(_selectedAnswer.get_id()));
		}
	}
	
	private void scheduleRepeatingTasks(){
		
		// Replaces any earlier scheduler reference with a fresh single-thread executor.
		_scheduler = Executors.newSingleThreadScheduledExecutor();
		// First run is immediate (delay 0), then every 10 seconds until shutdownNow.
		_scheduler.scheduleAtFixedRate(new Runnable() {
		            @Override
		            public void run() {
		            	getAnswerText();
		            }
		          }, 0, 10, TimeUnit.SECONDS);

	}

	
	private void FillUI(){
		ImageView candidatePicture = (ImageView)findViewById(R.id.CandidateImage);
		if(candidatePicture != null){
			// Photo address is the urlFotosCandidatos setting plus short name plus ".jpg", e.g.
			// "abc.jpg".
			String pictureURL = AppSettingsHelper.getSetting("urlFotosCandidatos") + _selectedAnswer.get_candidateShortName() + ".jpg";
			UrlImageViewHelper.setUrlDrawable(candidatePicture, pictureURL);		
		}
			
		ImageView candidatePartyFlagImage = (ImageView)findViewById(R.id.CandidatePartyFlagImage);
	
		if(candidatePartyFlagImage != null){
			// Flag address uses the party name plus ".png" and is loaded by an async
			// DownloadImageTask.
			String pictureURL = AppSettingsHelper.getSetting("urlBanderasPartidos") + _selectedAnswer.get_partyName() + ".png";
			DownloadImageTask imageLoader = new DownloadImageTask(candidatePartyFlagImage);
			imageLoader.execute(pictureURL);
		}
		
		TextView candidatePartyNameLabel = (TextView)findViewById(R.id.CandidatePartyNameLabel);
		candidatePartyNameLabel.setText(_selectedAnswer.get_partyName());

		myScoreLabel = (TextView) findViewById(R.id.MyRatingScoreLabel);

		ShowQuestionLabels();
		
		TextView candidateNameLabel = (TextView)findViewById(R.id.CandidateNameLabel);
		candidateNameLabel.setText(_selectedAnswer.get_candidateName());
		
		LinearLayout shareButton = (LinearLayout)findViewById(R.id.ShareButtonLinear); 

		// The anonymous listener passes this reference as the connectivity listener, since "this"
		// inside it is the click listener.
		final DebateAnswerDetailActivity activity = this;
		
		// Click button compartir
		shareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only a finished, recorded answer ("VR") can be shared; anything else gets an
				// explanation dialog.
				if (!_selectedAnswer.get_status().trim().equals("VR")){
					
					new AlertDialog.Builder( DebateAnswerDetailActivity.this) 
		   			.setTitle("Debate Repretel 2014") 
		   			.setMessage("No es factible compartir la respuesta todavía. El candidato aún no ha terminado de contestar la pregunta.") 
		   			.setPositiveButton("Ok", new DialogInterface.OnClickListener() { 
		   			public void onClick(DialogInterface dialog, int whichButton) 
		   			{  
		   				
		   			} 
		   			}).show(); 
				}
				else{
					_internetHelper = new InternetConnectionHelper();
					_internetHelper.setInternetConnectionListener(activity);
					// The connectivity result comes back in InternetReachableStatus.
					_internetHelper.execute();
				}
				
			}
		});
		

	}
	
	private void GotoMainAndLogin()
    {
    	Intent intent = new Intent(this, MainActivity.class);
    	intent.putExtra("ask_login", true);
    	// NEW_TASK with CLEAR_TASK empties the current task first, so MainActivity starts as its
    	// only activity with ask_login set.
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    	startActivity(intent);
    }
	
	private void SaveRating()
	{
		String facebookId = AppContext.getUser().getFacebookID();
		// The seek bar position is sent as a decimal string; progress 7 is sent as "7".
		int score = scoreControl.getProgress();
		_manager.RegisterRateForCandidate(Integer.parseInt(_selectedAnswer.get_id()), facebookId, score + "");
	}
	
	private void ShowQuestionLabels(){
		TextView questionTitle = (TextView)findViewById(R.id.QuestionTitle);
		questionTitle.setText("Pregunta " + _parentQuestion.get_number());
		
		TextView questionText = (TextView)findViewById(R.id.QuestionText);
		questionText.setText(_parentQuestion.get_text());

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.debate_answer_detail, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean result = true;
	    //Handle item selection
	    switch (item.getItemId()) {
	        case R.id.ShowCommentsMenuButton:
	            ShowComments();
	            break;
	        case R.id.ToggleSoundButton:
	        	// Without the player, as when the library check failed, there is no sound to toggle.
	        	if (_mediaPlayer == null)
	        		break;
	        	Log.i("isPlaying", "" +_mediaPlayer.isPlaying());
	        	// Title and icon are set to describe the state after ToggleSound: a playing stream
	        	// is about to pause, so the item then offers "Conectar transmision".
	        	if (_mediaPlayer.isPlaying()) {
	        		item.setTitle("Conectar transmision");
	        		item.setIcon(R.drawable.play);	        		
	        	} else {
	        		item.setTitle("Apagar transmision");
	        		item.setIcon(R.drawable.mute);
	        	}
	        	
	            ToggleSound();
	            break;	            
	        default:
	            result = super.onOptionsItemSelected(item);
	    }
	    
	    return result;
	}
	
	void ShowComments(){
		// Passes the same two extras this activity received, so the comments screen shows this
		// answer.
		Intent intent = new Intent(this,CommentsActivity.class);
		intent.putExtra("parentQuestion", _parentQuestion);
		intent.putExtra("selectedAnswer", _selectedAnswer);
		startActivity(intent);
	}
	
	void ToggleSound(){
		// Only reached from the menu after the null check, so _mediaPlayer is non-null here.
		if (_mediaPlayer.isPlaying())
			_mediaPlayer.pause();
		else
			_mediaPlayer.start();
	}
	
	@Override
	public void didReceiveDebateAnswer(ArrayList items) {
		// Este callback no se ocupa

	}

	@Override
	public void didReceiveCandidateAnswer(CandidateAnswer answer) {
		// A null answer means the request failed.
		if(answer == null){
		   	new AlertDialog.Builder( DebateAnswerDetailActivity.this) 
   			.setTitle("Debate Repretel 2014") 
   			.setMessage("No se pudo conectar al servidor. Por favor verifica tu conexion a Internet.") 
   			.setPositiveButton("Ok", new DialogInterface.OnClickListener() { 
   			public void onClick(DialogInterface dialog, int whichButton) 
   			{  
   				
   			} 
   			}).show(); 
		}
		else{
			// Stored before any banner request because didReceiveCandidateBanners and
			// displayCandidateBanner read its candidate id.
			_candidateAnswer = answer;
			TextView CandidateAnswerText = (TextView)findViewById(R.id.CandidateAnswerText);
			CandidateAnswerText.setText(answer.get_answerText());
			
			// Banners are cached per candidate in DebateAddHelper; only an uncached candidate
			// triggers a network fetch, which ends in didReceiveCandidateBanners.
			if(!DebateAddHelper.candidateBannersLoaded(answer.get_candidateId()))
				_settingsManager.getBannersForCandidate(Integer.parseInt(answer.get_candidateId()));
			else
				displayCandidateBanner();
			
			// Polling is started only here, and only for status "ep", trimmed and compared ignoring
			// case. For any other status _scheduler stays null, and onResume and onRestart never
			// start polling.
			if(_selectedAnswer.get_status().trim().equalsIgnoreCase("ep"))
				scheduleRepeatingTasks();
		}
	}
	
	private void displayCandidateBanner(){
		String bannerUrl = DebateAddHelper.get_CurrentCandidateBanner(_candidateAnswer.get_candidateId());
		// An empty URL means no banner for this candidate, and the banner view is left untouched.
		if(!bannerUrl.equalsIgnoreCase("")){
			ImageView bannerImageView = (ImageView)findViewById(R.id.bannerImageView);
			bannerImageView.setVisibility(View.VISIBLE);
			DownloadImageTask imageLoader = new DownloadImageTask(bannerImageView);
			imageLoader.execute(bannerUrl);
		} 
	}
	
	
	@Override
	public void didReceiveCandidateAnswerText(String text) {
		
		// Cleared first, even on failure, so the next poll tick can send a new request.
		_gettingAnswerText = false;
		
		// A failed poll shows no second dialog while the last one is still open.
		if(text == null){
			if (_errorDialog == null || !_errorDialog.isShowing())
				_errorDialog = new AlertDialog.Builder( DebateAnswerDetailActivity.this) 
   			.setTitle("Debate Repretel 2014") 
   			.setMessage("No se pudo conectar al servidor. Por favor verifica tu conexion a Internet.") 
   			.setPositiveButton("Ok", new DialogInterface.OnClickListener() { 
   			public void onClick(DialogInterface dialog, int whichButton) 
   			{  
   				
   			} 
   			}).show(); 
		} else {
			TextView CandidateAnswerText = (TextView)findViewById(R.id.CandidateAnswerText);
			CandidateAnswerText.setText(text);
			
		}
		
	}
	
	@Override
	public void didRegisterRateForCandidate(Boolean result) {
		
		// The thank-you dialog is shown whatever the result value; pressing its button leaves the
		// screen through onBackPressed.
		new AlertDialog.Builder( DebateAnswerDetailActivity.this) 
		.setTitle("Gracias") 
		.setMessage("Gracias por votar") 
		.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() { 
		public void onClick(DialogInterface dialog, int whichButton) 
		{  
			onBackPressed();
		} 
		}).show();
		
	}
	@Override
	public void didReceiveSettings(HashMap settings) {
		// Este callback no se ocupa		
	}
	@Override
	public void didReceiveScreens(ArrayList items) {
		// Este callback no se ocupa		
		
	}
	@Override
	public void didReceiveDebateScreens(ArrayList items) {
		// Este callback no se ocupa
		
	}
	@Override
	public void didReceiveCandidateBanners(ArrayList items) {
		
		
		if (items == null) {
		   	new AlertDialog.Builder( DebateAnswerDetailActivity.this) 
   			.setTitle("Debate Repretel 2014") 
   			.setMessage("No se pudo conectar al servidor. Por favor verifica tu conexion a Internet.") 
   			.setPositiveButton("Ok", new DialogInterface.OnClickListener() { 
   			public void onClick(DialogInterface dialog, int whichButton) 
   			{  
   				
   			} 
   			}).show(); 
  		} else {
  			// Caches the list under the candidate id so the next visit skips the fetch, then shows
  			// the current banner.
  			DebateAddHelper.set_CandidateBanners(_candidateAnswer.get_candidateId(), items);
  			displayCandidateBanner();			
  		}
		
		
	}
	
	@Override
	public void OnLoginSuccess() {
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pauses rather than stops, so onRestart can resume playback with start.
		if (_mediaPlayer != null)
			_mediaPlayer.pause();
		
		// Polling stops while the activity is not visible.
		stopSchedulerTasks();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Restarts polling only if a scheduler existed and was shut down, that is, for "ep"
		// answers after a pause.
		if(_scheduler != null && _scheduler.isShutdown()){
			Log.d("Debate", "Restarting answer detail activity");	 	   	
		   	scheduleRepeatingTasks();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the active Facebook session so a login or permission flow started
		// from here can complete.
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}
	@Override
	public void InternetReachableStatus(Boolean isReachable) {
		// Network unreachable: an error dialog is shown instead of posting.
		if(!isReachable){
	   	new AlertDialog.Builder( DebateAnswerDetailActivity.this) 
				.setTitle("Debate Repretel 2014") 
				.setMessage("No se pudo conectar al servidor. Por favor verifica tu conexion a Internet") 
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int whichButton) 
				{  
					
				} 
				}).show();
		}
		else{
			postToFacebook();
		}
		
	}
	
	private void postToFacebook(){
		Session currentSession = Session.getActiveSession();
		// With no open session the user is sent to verifyFacebookSession instead of posting.
		if(currentSession != null && currentSession.isOpened())
		{
			TextView CandidateAnswerText = (TextView)findViewById(R.id.CandidateAnswerText);
			// The post combines the question number and text, the answer text currently on screen,
			// the MP3 link and the facebookPostImage setting.
			AppContext.publishFeedDialog(this,
				      "Debate Repretel 2014", 
				      "Pregunta " + _parentQuestion.get_number() + " - " + _parentQuestion.get_text(),
			          "Respuesta de " + _selectedAnswer.get_candidateName() + ": " + CandidateAnswerText.getText(), 
			          GetStreamingSourceMP3(),
			          AppSettingsHelper.getSetting("facebookPostImage"));
		} else {
			AppContext.verifyFacebookSession(this);
		}
	}


}
