/*
 * Shows the answers to one question, which arrives in the intent extra "parentQuestion", and asks
 * AnswersServiceManager for them again every time the screen resumes. The activity is the
 * manager's listener, so each request ends in a did... callback, and those callbacks pick the next
 * screen. Tapping an answer, or the add menu item, needs an open Facebook session. The user's own
 * answer and the add item both ask for the user's answer and then open its detail page or the
 * creation page. Any other answer fetches its rates first, and _selectedAnswer holds the tapped
 * answer across that asynchronous call.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Session;
import com.dallenor.debaterepretel.Activities.MainActivity;
import com.dallenor.debaterepretel.Adapters.AnswersAdapter;
import com.dallenor.debaterepretel.AppContext;
import com.dallenor.debaterepretel.R;
import com.dallenor.debaterepretel.businessentities.Answer;
import com.dallenor.debaterepretel.businessentities.AnswerRates;
import com.dallenor.debaterepretel.businessentities.MyAnswer;
import com.dallenor.debaterepretel.businessentities.Question;
import com.dallenor.debaterepretel.callbacks.AnswersServiceListener;
import com.dallenor.debaterepretel.callbacks.FacebookSuccessListener;
import com.dallenor.debaterepretel.helpers.AppSettingsHelper;
import com.dallenor.debaterepretel.servicelayer.AnswersServiceManager;

import java.util.ArrayList;

import org.json.JSONArray;

public class AnswersListActivity extends ActionBarActivity implements
		AnswersServiceListener, FacebookSuccessListener, AdapterView.OnItemClickListener {

	/**
	 * Created in onCreate before onResume makes the first request with it.
	 */
	AnswersServiceManager _manager;
	private Question _parentQuestion;
    private ListView mListView;
    private Answer _selectedAnswer;
    public JSONArray jsonAnswersList;
    /**
     * Background image decoded in onCreate and recycled in onDestroy.
     */
    private Bitmap bmp;
    
    /**
     * Looks up the list view with the platform id android.R.id.list once and caches it for later
     * calls.
     */
    protected ListView getListView() {
        if (mListView == null) {
            mListView = (ListView) findViewById(android.R.id.list);
        }
        return mListView;
    }

    protected void setListAdapter(ListAdapter adapter) {
        getListView().setAdapter(adapter);
    }
    
    /**
     * Unwraps a HeaderViewListAdapter so callers get the adapter passed to setListAdapter, even if
     * the list added header or footer views.
     */
    protected ListAdapter getListAdapter() {
        ListAdapter adapter = getListView().getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            return((HeaderViewListAdapter)adapter).getWrappedAdapter();
        }
        else {
            return(adapter);
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answers_list);
		LinearLayout layout = (LinearLayout)findViewById(R.id.yoCandidatoAnswersLayout);
    	// If decoding or applying the background image throws, the layout falls back to a plain
    	// black background.
    	try {
    		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_logos);
    		layout.setBackgroundDrawable(new BitmapDrawable(bmp));	
    	}
    	catch (Exception e){
    		layout.setBackgroundColor(Color.parseColor("#000000"));
    	}
		
		ListView lv = getListView();
		lv.setOnItemClickListener(this);
		// Both ShowQuestionLabels and onResume call methods on this question without a null check,
		// so the extra must be present.
		_parentQuestion = (Question)getIntent().getSerializableExtra("parentQuestion");
		ShowQuestionLabels();
		
		// The listener is set before any request, so every reply reaches this activity; the first
		// request comes from onResume, which runs after onCreate.
		_manager = new AnswersServiceManager();
		_manager.set_Listener(this);
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	    if (bmp != null) {
	        bmp.recycle();
	    }
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Requesting here rather than in onCreate makes the list reload whenever the activity
		// returns to the foreground, for example after an answer is created.
		int questionID = _parentQuestion.get_id();

		//Get answers
		_manager.getAnswers(questionID);
	}
	
	/**
	 * Fills the Question labels
	 */
	private void ShowQuestionLabels() {
		TextView questionTitle = (TextView)findViewById(R.id.QuestionTitle);
		// The title is "Pregunta " followed by the question id, so id 3 shows "Pregunta 3".
		questionTitle.setText("Pregunta " + _parentQuestion.get_id());
		
		TextView questionText = (TextView)findViewById(R.id.QuestionText);
		questionText.setText(_parentQuestion.get_text());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.answers_list, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		boolean result;
		switch(item.getItemId()){
		case R.id.AddNewAnswerButton:
			AddNewAnswer();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	
	private void AddNewAnswer(){
		//Verify Facebook Session
		Session currentSession = Session.getActiveSession();
		 // The reply to getMyAnswer arrives in didReceiveMyAnswer, which chooses between the
		 // detail page and the creation page.
		 if (currentSession != null && currentSession.isOpened()) { 
			 //Continue to show answer activity
			String facebookID = AppContext.getUser().getFacebookID();
			int questionID = _parentQuestion.get_id();
			_manager.getMyAnswer(questionID, facebookID);
		 }
		 else {	//Facebook session doesn't exist
			 // This activity is passed as the FacebookSuccessListener, but OnLoginSuccess is
			 // empty, so the add is not retried after a login.
			 AppContext.verifyFacebookSession(this);
		 }
	}
	
	private void GotoMainAndLogin() {
		//Go to the MainActivity asking for login
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("ask_login", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		this.startActivity(intent);
	}

	/**
	 * Show Answer creation activity
	 */
	private void ShowNewAnswerActivity(){
		Intent intent = new Intent(this, CreateAnswerActivity.class);
		intent.putExtra("parentQuestion", _parentQuestion);
		startActivity(intent);
	}
	
	/**
	 * Show Answer Detail Page
	 */
	private void ShowDetailedAnswerActivity(MyAnswer myAnswer){
		// The detail page expects an Answer and an AnswerRates extra, so both are built from the
		// user's MyAnswer. The id, rate and myRate fields get fixed values.
		Intent intent = new Intent(this, ReadAnswerDetailActivity.class);
		Answer answer = new Answer();
		answer.set_answerText(myAnswer.get_text());
		answer.set_id("0");
		answer.set_facebookId(AppContext.getUser().getFacebookID());
		answer.set_userName(AppContext.getUser().getName());
		answer.set_rate("-1");
		
		intent.putExtra("selectedAnswer", answer);
		intent.putExtra("parentQuestion", _parentQuestion);

		AnswerRates rates = new AnswerRates();
		rates.set_answerRate(myAnswer.get_answerRate());
		rates.set_userRate(myAnswer.get_userRate());
		// An empty myRate would send a tapped answer to the rate screen in didReceiveAnswerRates,
		// but this path opens the detail page directly.
		rates.set_myRate("");
		
		intent.putExtra("answerRating", rates);

		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		Session currentSession = Session.getActiveSession();
		
		if (currentSession != null && currentSession.isOpened()) {
			//Save the selected Answer
			_selectedAnswer = (Answer)parent.getAdapter().getItem(position);

    		String facebookID = AppContext.getUser().getFacebookID();

    		//Check whether the answer belongs to the user
    		if (_selectedAnswer.get_facebookId().trim().equalsIgnoreCase(facebookID.trim())){
    			int questionID = this._parentQuestion.get_id();
                // The user's own answer takes the same route as the add item, through
                // didReceiveMyAnswer.
                _manager.getMyAnswer(questionID, facebookID);
    		}
    		else {
    			// Answer ids are stored as strings; an id that is not numeric makes parseInt throw
    			// NumberFormatException.
    			_manager.getAnswerRates(Integer.parseInt(_selectedAnswer.get_id()), facebookID);
    		}		
		}
		else {
			AppContext.verifyFacebookSession(this);
		}
	}
	
	
	@Override
	public void didReceiveAnswers(ArrayList<Answer> _answers) {
		
		// A null list means the request failed. Pressing Ok finishes the activity and ends the
		// process only when AppSettingsHelper reports no settings; otherwise the dialog just
		// closes and the current list stays.
		if (_answers == null){
			new AlertDialog.Builder(this).setTitle("Debate Repretel 2014")
			.setMessage("No se pudo conectar al servidor. Por favor verifica tu conexion a internet e ingrese de nuevo.")
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface arg0, int arg1) {
                    //Exit the app if there are no config settings
                    if (!AppSettingsHelper.hasSettings()){
                    	AnswersListActivity.this.finish();
                    	System.exit(0);
                    }

                }
            }).show();
		}
		else {
			// Each reply builds a new adapter, which replaces the whole previous list.
			AnswersAdapter answersAdapter = new AnswersAdapter(this, _answers);
			this.setListAdapter(answersAdapter);
		}
	}
	

	@Override
	public void didReceiveAnswerRates(AnswerRates rates) {
		if (rates == null){
			new AlertDialog.Builder(this).setTitle("Debate Repretel 2014")
			.setMessage("No se pudo conectar al servidor. Por favor verifica tu conexion a internet e ingrese de nuevo.")
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface arg0, int arg1) {
                    //Exit the app if there are no config settings
                    if (!AppSettingsHelper.hasSettings()){
                    	AnswersListActivity.this.finish();
                    	System.exit(0);
                    }

                }
            }).show();
		}
		else if (rates.get_myRate().length()>0){
			//It has rated. Load Detail Activity
			Intent intent = new Intent(this, ReadAnswerDetailActivity.class);
			intent.putExtra("selectedAnswer", _selectedAnswer);
			intent.putExtra("parentQuestion", _parentQuestion);
			intent.putExtra("answerRating", rates);
			startActivity(intent);
		}
		else {
			//It has not rated. Load Rate Activity
			Intent intent = new Intent(this, RateAnswerActivity.class);
			intent.putExtra("selectedAnswer", _selectedAnswer);
			intent.putExtra("parentQuestion", _parentQuestion);

			startActivity(intent);
		}
	}

	@Override
	public void OnLoginSuccess() {
	}

	@Override
	public void didReceiveMyAnswer(MyAnswer answer) {
		
		if (answer != null) {
			//Display the Answer Detail Page
			ShowDetailedAnswerActivity(answer);
		}
		else {
			// A null reply leads to the creation screen.
			ShowNewAnswerActivity();
		}
	}

	@Override
	public void didRegisterAnswer(Boolean result) {
	}

	@Override
	public void didRegisterRate(Boolean result) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Forwards the result to the active Facebook session so a login started from
	    // verifyFacebookSession can finish. getActiveSession must not be null here, because the
	    // call is made on it directly.
	    Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}
}
