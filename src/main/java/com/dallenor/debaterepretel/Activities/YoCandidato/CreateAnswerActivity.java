/*
 * Lets the signed-in user write an answer to the question passed as "parentQuestion" and send it
 * with the send menu item through AnswersServiceManager.RegisterAnswer. The header shows the
 * user's Facebook profile picture, loaded by DownloadImageTask, and the user's name from
 * AppContext.getUser(). After didRegisterAnswer, a thank-you dialog appears, and pressing Ok goes
 * back to the previous screen. Of the listener callbacks, only didRegisterAnswer does anything
 * here.
 */
package com.dallenor.debaterepretel.Activities.YoCandidato;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallenor.debaterepretel.AppContext;
import com.dallenor.debaterepretel.DownloadImageTask;
import com.dallenor.debaterepretel.R;
import com.dallenor.debaterepretel.businessentities.AnswerRates;
import com.dallenor.debaterepretel.businessentities.MyAnswer;
import com.dallenor.debaterepretel.businessentities.Question;
import com.dallenor.debaterepretel.callbacks.AnswersServiceListener;
import com.dallenor.debaterepretel.servicelayer.AnswersServiceManager;

import java.util.ArrayList;

public class CreateAnswerActivity extends ActionBarActivity implements
		AnswersServiceListener {
	
	private AnswersServiceManager _manager;
	private Question _parentQuestion;
	private Bitmap bmp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_answer);
		LinearLayout layout = (LinearLayout)findViewById(R.id.yoCandidatoCreateAnswerLayout);
		try {
    		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_logos);
    		layout.setBackgroundDrawable(new BitmapDrawable(bmp));	
    	}
    	catch (Exception e){
    		layout.setBackgroundColor(Color.parseColor("#000000"));
    	}

		// The listener is set before any request can be sent from the menu.
		_manager = new AnswersServiceManager();
		_manager.set_Listener(this);
		// This must be read before fillUI, because ShowQuestionLabels reads the question's id and
		// text.
		_parentQuestion = (Question)getIntent().getSerializableExtra("parentQuestion");
		fillUI();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	    if (bmp != null) {
	        bmp.recycle();
	    }
	}

	private void fillUI(){
		ImageView userPicture = (ImageView)findViewById(R.id.UserImage);
		// The picture is fetched only if the layout has an image view with this id.
		if (userPicture != null){
			// The Graph API picture address is built from the user's Facebook ID and loaded into
			// the view in the background.
			String pictureURL = "https://graph.facebook.com/"+ AppContext.getUser().getFacebookID() + "/picture";
			new DownloadImageTask(userPicture).execute(pictureURL);
		}
		TextView userNameLabel = (TextView)findViewById(R.id.UserNameLabel);
		userNameLabel.setText(AppContext.getUser().getName());
		ShowQuestionLabels();
	}

	/**
	 * Save new Answer to Server
	 */
	private void CreateAnswer(){
		// The text is sent as typed, with no check for an empty answer.
		EditText answerText = (EditText)findViewById(R.id.AnswerText);
		//Upload new answer
		_manager.RegisterAnswer(_parentQuestion.get_id(), AppContext.getUser().getFacebookID(), answerText.getText().toString());
	}
	
	/**
	 * Fills the Question labels
	 */
	private void ShowQuestionLabels() {
		TextView questionTitle = (TextView)findViewById(R.id.QuestionTitle);
		questionTitle.setText("Pregunta " + _parentQuestion.get_id());
		
		TextView questionText = (TextView)findViewById(R.id.QuestionText);
		questionText.setText(_parentQuestion.get_text());
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.create_answer, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		boolean result;
		switch(item.getItemId()){
			case R.id.SendAnswerMenuButton:
				CreateAnswer();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	@Override
	public void didReceiveAnswers(ArrayList _answers) {
	}


	@Override
	public void didReceiveAnswerRates(AnswerRates rates) {
	}

	@Override
	public void didReceiveMyAnswer(MyAnswer answer) {
	}

	@Override
	public void didRegisterAnswer(Boolean result) {
		
		// The dialog appears whatever the result is, whether true, false or null.
		new AlertDialog.Builder(this).setTitle("Gracias").setMessage("Gracias por participar")
		.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Going back closes this activity. When it was opened from the answers list, that
				// list reloads in its onResume.
				CreateAnswerActivity.this.onBackPressed();				
			}
		
		}).show();
	}


	@Override
	public void didRegisterRate(Boolean result) {
	}
}
