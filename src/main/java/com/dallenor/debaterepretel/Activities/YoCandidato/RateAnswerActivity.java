/*
 * Shows one answer to a question and lets the user score it with a slider, then sends that score
 * to the answers service. onCreate sets the background, creates the service manager with this
 * activity as its listener, reads the question and answer from the intent extras, and only then
 * fills the views, because FillUI reads both. The score label also works as state: it holds "-"
 * until the slider moves, and SaveRating will not send a score while it still does. Tapping the
 * rate button saves only when a Facebook session is open; the service reply arrives in
 * didRegisterRate, which thanks the user and goes back.
 */
package com.dallenor.debaterepretel.Activities.YoCandidato;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.Session;
import com.dallenor.debaterepretel.AppContext;
import com.dallenor.debaterepretel.DownloadImageTask;
import com.dallenor.debaterepretel.R;
import com.dallenor.debaterepretel.businessentities.Answer;
import com.dallenor.debaterepretel.businessentities.AnswerRates;
import com.dallenor.debaterepretel.businessentities.MyAnswer;
import com.dallenor.debaterepretel.businessentities.Question;
import com.dallenor.debaterepretel.callbacks.AnswersServiceListener;
import com.dallenor.debaterepretel.callbacks.FacebookSuccessListener;
import com.dallenor.debaterepretel.servicelayer.AnswersServiceManager;

import java.util.ArrayList;

public class RateAnswerActivity extends ActionBarActivity implements
		AnswersServiceListener, FacebookSuccessListener {
	
	/**
	 * Background bitmap decoded in onCreate and kept here so onDestroy can recycle it.
	 */
	private Bitmap bmp;
	private AnswersServiceManager _manager;
	private Question _parentQuestion;
	private Answer _selectedAnswer;
	private TextView myScoreLabel;
	private SeekBar scoreControl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rate_answer);
		LinearLayout layout = (LinearLayout) findViewById(R.id.yoCandidatoRateAnswerLayout);
		// If decoding or applying the background throws, the layout falls back to a plain black
		// color.
		try{
		   bmp = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_logos);
		   layout.setBackgroundDrawable(new BitmapDrawable(bmp));
		} catch(Exception e){
		   layout.setBackgroundColor(Color.parseColor("#000000"));
		}
		// The order matters: the manager has to exist before a rating can be sent, and the extras
		// have to be read before FillUI dereferences _parentQuestion and _selectedAnswer.
		InitManager();
		HandleIntentExtras();
		FillUI();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// bmp stays null when decodeResource threw before the assignment, so recycling is guarded.
		if(bmp != null){
			bmp.recycle();
		}
	}
	
	private void InitManager() {
		_manager = new AnswersServiceManager();
		// Registers this activity so service results come back through the AnswersServiceListener
		// callbacks below.
		_manager.set_Listener(this);
	}

	private void HandleIntentExtras() {

		// INTENT EXTRAS
		Intent intent = getIntent();

		// Both extras are cast and later dereferenced without a null check, so the starting intent
		// has to carry a Question and an Answer under these keys.
		_parentQuestion = (Question) intent
				.getSerializableExtra("parentQuestion");
		_selectedAnswer = (Answer) intent
				.getSerializableExtra("selectedAnswer");

		// INTENT EXTRAS

	}

	private void FillUI() {
		this.myScoreLabel = (TextView) findViewById(R.id.MyRatingScoreLabel);

		// SEEKBAR
		this.scoreControl = (SeekBar) findViewById(R.id.ScoreSeekBar);

		this.scoreControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			    // Mirrors the slider value as text: dragging to 7 shows "7" and replaces the "-"
			    // placeholder that SaveRating checks.
			    if (myScoreLabel != null) {
			    	myScoreLabel.setText(progress + "");
			    }			
			}
		});

		// SEEKBAR

		final ImageView userPicture = (ImageView) findViewById(R.id.UserImage);
		if (userPicture != null) {
			// The author's profile picture comes from the Facebook Graph picture URL for the
			// answer's Facebook id and is loaded by DownloadImageTask.
			String pictureURL = "https://graph.facebook.com/"
					+ _selectedAnswer.get_facebookId() + "/picture";
			new DownloadImageTask(userPicture).execute(pictureURL);
		}

		// Pregunta
		ShowQuestionLabels();

		TextView userNameLabel = (TextView) findViewById(R.id.UserNameLabel);
		userNameLabel.setText(_selectedAnswer.get_userName());

		TextView AnswerTextbox = (TextView) findViewById(R.id.AnswerText);
		AnswerTextbox.setText(_selectedAnswer.get_answerText());

		// This is the same view as myScoreLabel; "-" marks that no score has been chosen yet.
		TextView MyRatingScoreLabel = (TextView) findViewById(R.id.MyRatingScoreLabel);
		MyRatingScoreLabel.setText("-");

		TextView clickButton = (TextView) findViewById(R.id.RateAnswerButton);

		clickButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Session currentSession = Session.getActiveSession();
				// Rating requires an open Facebook session; otherwise the session check in
				// AppContext is started with this activity.
				if (currentSession != null && currentSession.isOpened()) {
					RateAnswerActivity.this.SaveRating();
				} else {
					AppContext
							.verifyFacebookSession(RateAnswerActivity.this);
				}
			}
		});

	}

	private void SaveRating() {
		
		// "-" means the slider has not changed since FillUI, so the user is prompted to use it and
		// nothing is sent.
		if(this.myScoreLabel.getText().equals("-")){
			new AlertDialog.Builder(RateAnswerActivity.this)
			.setTitle("Debate Repretel 2014")
			.setMessage(
					"Por favor utiliza el slider para calificar la respuesta")
			.setNeutralButton("Ok", null).show();			
		} else {
		String facebookID = AppContext.getUser().getFacebookID();
		// The score is read from the seek bar, not the label, and is sent as a string with the
		// answer id parsed to int; a non-numeric id would throw NumberFormatException here.
		int rate = this.scoreControl.getProgress();
		_manager.RegisterRate(Integer.parseInt(_selectedAnswer.get_id()),
				facebookID, rate + "");		
		}
	}

	private void ShowQuestionLabels() {
		// Titulo de la pregunta

		TextView questionTitle = (TextView) findViewById(R.id.QuestionTitle);
		questionTitle.setText("Pregunta " + _parentQuestion.get_id());
		TextView questionText = (TextView) findViewById(R.id.QuestionText);
		questionText.setText(_parentQuestion.get_text());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.rate_answer, menu);
		return true;
	}

	/**
	 * This screen acts only on the registration callbacks; the receive callbacks do nothing.
	 */
	@Override
	public void didReceiveAnswers(ArrayList answers) {

	}

	@Override
	public void didReceiveAnswerRates(AnswerRates rates) {

	}

	@Override
	public void didReceiveMyAnswer(MyAnswer answer) {

	}

	@Override
	public void didRegisterAnswer(Boolean result) {
		new AlertDialog.Builder(RateAnswerActivity.this)
				.setTitle("Debate Repretel 2014")
				.setMessage("Gracias por ingresar tu respuesta")
				.setNeutralButton("Close", null).show();
	}

	@Override
	public void didRegisterRate(Boolean result) {
		// The result flag is not inspected; the dialog's OK button calls onBackPressed to leave
		// this screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Debate Repretel 2014")
				.setMessage("Gracias por calificar la respuesta")
				.setPositiveButton( R.string.ok_button, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								RateAnswerActivity.this.onBackPressed();
							}
				})
				.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to the active Facebook Session so a login started from this
		// screen can complete.
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void OnLoginSuccess() {
		// Greets the user by the name that AppContext holds.
		new AlertDialog.Builder(RateAnswerActivity.this)
				.setTitle("Debate Repretel 2014")
				.setMessage(
						"Hola " + AppContext.getUser().getName()
								+ ". Gracias por querer ser parte de esta iniciativa cuidadana.")
				.show();
	}
}
