/*
 * Read-only view of one answer together with three scores: the viewer's own rate, the user rate
 * and the answer rate. onCreate sets the background, falling back to black if decoding or setting
 * it throws. It then reads the question, the answer and an AnswerRates object from the intent
 * extras and calls fillUI. fillUI fills the views, showing "-" for any empty score.
 */
package com.dallenor.debaterepretel.Activities.YoCandidato;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallenor.debaterepretel.DownloadImageTask;
import com.dallenor.debaterepretel.R;
import com.dallenor.debaterepretel.businessentities.Answer;
import com.dallenor.debaterepretel.businessentities.AnswerRates;
import com.dallenor.debaterepretel.businessentities.Question;

public class ReadAnswerDetailActivity extends ActionBarActivity {

	private Question _parentQuestion;
	private Answer _selectedAnswer;
	private AnswerRates _currentAnswerRates;
	/**
	 * Background bitmap, recycled in onDestroy when decoding succeeded.
	 */
	private Bitmap bmp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read_answer_detail);
		LinearLayout layout = (LinearLayout) findViewById(R.id.yoCandidatoDetalleRespuestaLayout);
		try{
		   bmp = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_logos);
		   layout.setBackgroundDrawable(new BitmapDrawable(bmp));
		} catch(Exception e){
		   layout.setBackgroundColor(Color.parseColor("#000000"));
		}
		// INTENT EXTRAS
		Intent intent = getIntent();
		
		_parentQuestion = (Question)intent.getSerializableExtra("parentQuestion");
		_selectedAnswer = (Answer)intent.getSerializableExtra("selectedAnswer");
		// The rates arrive under the "answerRating" key, already computed by the screen that
		// starts this one.
		_currentAnswerRates = (AnswerRates)intent.getSerializableExtra("answerRating");
		
		// INTENT EXTRAS
		fillUI();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(bmp != null){
			bmp.recycle();
		}
	}
	
	
	private void fillUI(){
		
		
		
		// Without an answer extra the method only logs, so the question labels and score labels
		// keep whatever the layout defines.
		if(_selectedAnswer == null){
			Log.i("selected answer is null", "i");
		} else {
				// User image
				final ImageView userPicture = (ImageView)findViewById(R.id.UserImage);
				if (userPicture != null){
				    String pictureURL = "https://graph.facebook.com/" + _selectedAnswer.get_facebookId() + "/picture";
				    new DownloadImageTask(userPicture).execute(pictureURL);
				}
				
				//Pregunta
			   ShowQuestionLabels();
				
				TextView userNameLabel =(TextView)findViewById(R.id.UserNameLabel);
		        userNameLabel.setText(_selectedAnswer.get_userName());
		        
		        TextView AnswerTextbox =(TextView)findViewById(R.id.AnswerText);
		        AnswerTextbox.setText(_selectedAnswer.get_answerText());
		        
		       // _currentAnswerRates is used without a check, so whenever an answer is passed a
		       // rates extra must be passed too, and each getter must return non-null because
		       // length() is called on it.
		       String  myRate = _currentAnswerRates.get_myRate();
		       String userRate = _currentAnswerRates.get_userRate();
		       String answerRate = _currentAnswerRates.get_answerRate();
		        
		        	// An empty score string is shown as "-"; for example "" becomes "-" while "8"
		        	// stays "8".
		        	myRate = (myRate.length() > 0) ? myRate : "-";
		        	userRate = (userRate.length() > 0 ) ? userRate : "-";
		        	answerRate = (answerRate.length() > 0 ) ? answerRate : "-";
		        
		        
		        TextView MyRatingScoreLabel =(TextView)findViewById(R.id.MyRatingScoreLabel);
		        MyRatingScoreLabel.setText(myRate);
		        
		        TextView GeneralRatingScoreLabel =(TextView)findViewById(R.id.GeneralRatingScore);
		        GeneralRatingScoreLabel.setText(userRate);
		        
		        TextView AnswerRatingScoreLabel =(TextView)findViewById(R.id.AnswerRatingScore);
		        AnswerRatingScoreLabel.setText(answerRate);
		        
		       
		           
		}
		
	

	}
	
	
	private void ShowQuestionLabels(){
		//Titulo de la pregunta
		        
		        TextView questionTitle =(TextView)findViewById(R.id.QuestionTitle);
		        // The title combines a fixed prefix with the question id, for example id 4 gives
		        // "Pregunta 4".
		        questionTitle.setText("Pregunta " + _parentQuestion.get_id());
		        TextView questionText =(TextView)findViewById(R.id.QuestionText);
		        questionText.setText(_parentQuestion.get_text());
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.read_answer_detail, menu);
		return true;
	}

}
