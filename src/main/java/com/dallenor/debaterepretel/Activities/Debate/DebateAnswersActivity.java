/*
 * Shows one debate question and its candidate answers, refreshed by polling the server. onCreate
 * reads the question from the launching intent, sends a first request and starts a single-thread
 * scheduler that asks again every 10 seconds. The _gettingAnswers flag allows only one outstanding
 * request, and didReceiveDebateAnswer clears it and rebuilds the list. Tapping a given answer
 * stops polling and opens its detail, and onRestart restarts polling if it was stopped. The menu
 * opens the ranking for this question.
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
import android.os.Parcelable;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dallenor.debaterepretel.Adapters.DebateAnswerAdapter;
import com.dallenor.debaterepretel.R;
import com.dallenor.debaterepretel.businessentities.CandidateAnswer;
import com.dallenor.debaterepretel.businessentities.DebateAnswer;
import com.dallenor.debaterepretel.businessentities.DebateQuestion;
import com.dallenor.debaterepretel.callbacks.DebateAnswersServiceListener;
import com.dallenor.debaterepretel.servicelayer.DebateAnswersServiceManager;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DebateAnswersActivity extends ActionBarActivity implements DebateAnswersServiceListener,AdapterView.OnItemClickListener{

	private DebateAnswersServiceManager _manager;
	private DebateQuestion _parentQuestion;
	private ArrayList<DebateAnswer> _answers;
	private Bitmap bmp;
	ScheduledExecutorService _scheduler;
	/**
	 * True while a request to the manager is outstanding; set before each request and cleared by
	 * didReceiveDebateAnswer, so scheduled ticks that fire in between send nothing.
	 */
	Boolean _gettingAnswers;
	private AlertDialog _errorDialog;
	private ListView mListView;
	
	/**
	 * Looks up the list by the platform id android.R.id.list once and caches it, giving this
	 * ActionBarActivity the list access a ListActivity has.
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
	 * Returns the adapter set here even when the list has wrapped it in a HeaderViewListAdapter
	 * for header or footer views.
	 */
	protected ListAdapter getListAdapter() {
	    ListAdapter adapter = getListView().getAdapter();
	    if (adapter instanceof HeaderViewListAdapter) {
	        return ((HeaderViewListAdapter)adapter).getWrappedAdapter();
	    } else {
	        return adapter;
	    }
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_debate_answers);
		
		LinearLayout ll = (LinearLayout)this.findViewById(R.id.debateAnswersLayout);
		// If decoding or applying the background image throws, the layout falls back to a plain
		// black background.
		try{		
			bmp=BitmapFactory.decodeResource(this.getResources(), R.drawable.fondo_logos);
			ll.setBackgroundDrawable(new BitmapDrawable(bmp));
		}catch (Exception e){			
			ll.setBackgroundColor(Color.parseColor("#000000"));
		}
		
		ListView lv = this.getListView();
		lv.setOnItemClickListener(this);
		
		// The launching intent must carry a DebateQuestion under parentQuestion, and its id must
		// parse as an int or parseInt throws.
		_parentQuestion = (DebateQuestion)this.getIntent().getSerializableExtra("parentQuestion");
		// Set before the first request so that the scheduler's first tick, which runs with no
		// delay, does not send a second request while this one is outstanding.
		_gettingAnswers = true;
		
		_manager = new DebateAnswersServiceManager();
		_manager.set_Listener(this);
		_manager.getDebateAnswer(Integer.parseInt(_parentQuestion.get_id()));
		
		scheduleRepeatingTasks();
		
		FillUI();
	}
	
	@Override
	protected void onRestart(){
		super.onRestart();
		
		// onCreate always assigns _scheduler, so it is non-null here; an executor that was shut
		// down cannot be reused, so a new one is built.
		if(_scheduler.isShutdown()){
			Log.d("Debate","Restarting answers activity");
			scheduleRepeatingTasks();
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		stopSchedulerTasks();
		// Frees the decoded background bitmap's pixel memory once the activity is destroyed.
		if(bmp!=null)bmp.recycle();
	}
	
	private void stopSchedulerTasks(){
		Log.d("Debate","Stop getting answers");
		if(_scheduler!=null){
			// shutdownNow cancels the repeating poll; the executor cannot be started again, so
			// scheduleRepeatingTasks must build a fresh one.
			_scheduler.shutdownNow();
		}
	}
	
	/**
	 * Fills the header from _parentQuestion; for example, question number 3 gives the label
	 * Pregunta 3.
	 */
	void FillUI() {
		 
        TextView questionIDLabel = (TextView) findViewById(R.id.QuestionIDLabel);
        TextView questionAskerNameLabel = (TextView) findViewById(R.id.QuestionAskerNameLabel); 
        TextView questionText = (TextView)findViewById(R.id.QuestionText);
          	
        questionAskerNameLabel.setText(_parentQuestion.get_generatedBy());
        questionIDLabel.setText("Pregunta "+_parentQuestion.get_number());
        questionText.setText(_parentQuestion.get_text());
    }
	
	// Polls the server for answers every 10 seconds
	private void scheduleRepeatingTasks(){
		_scheduler=Executors.newSingleThreadScheduledExecutor();
		// The first tick runs at once, and each tick calls getAnswers on the executor's own
		// thread, not the UI thread.
		_scheduler.scheduleAtFixedRate (new Runnable() {
          public void run() {
            getAnswers();
          }
        }, 0, 10, TimeUnit.SECONDS);
	}
	
	private void getAnswers(){
		// Skips this tick while an earlier request is still unanswered, so slow replies do not
		// pile up requests.
		if(!_gettingAnswers){
			Log.d("Debate","Getting answers");
			_gettingAnswers = true;
			_manager.getDebateAnswer(Integer.parseInt(_parentQuestion.get_id()));
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(_answers!=null){
			// position indexes _answers directly, which matches because the adapter was built from
			// this same list.
			DebateAnswer selectedAnswer = _answers.get(position);
			// A status of PEN, after trimming, means the candidate has not answered yet, so only a
			// dialog naming the candidate is shown instead of the detail screen.
			if(!selectedAnswer.get_status().trim().equals("PEN")){
				// Polling stops before leaving this screen; onRestart starts it again on return.
				stopSchedulerTasks();
				Intent intent = new Intent(this, DebateAnswerDetailActivity.class);
		        intent.putExtra("parentQuestion",_parentQuestion);
		        intent.putExtra("selectedAnswer",selectedAnswer);
		        startActivity(intent);
			}
			else{
				new AlertDialog.Builder(this)
		    	.setTitle("Debate Repretel")
		    	.setMessage("El candidato "+selectedAnswer.get_candidateName()+" aún no ha respondido a esta pregunta")    					
		    	.setNeutralButton("Close", null)
		    	.show();				
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.debate_answers, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.DebateRankingMenuItem:
			ShowDebateRankingActivity();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}
	
	/**
	 * Passing the question makes DebateRankingActivity show the ranking for this question rather
	 * than the general one.
	 */
	public void ShowDebateRankingActivity(){
		Intent intent = new Intent(this, DebateRankingActivity.class);
		intent.putExtra("parentQuestion",_parentQuestion);
		startActivity(intent);
	}
	
	/**
	 * Listener callbacks that this screen does not use.
	 */
	@Override
	public void didReceiveCandidateAnswer(CandidateAnswer answer) {}

	@Override
	public void didReceiveDebateAnswer(ArrayList items) {
		// Cleared first so the next tick may send a request whether this one failed or succeeded.
		_gettingAnswers = false;
		// A failed poll shows no second dialog while the last one is still open.
		if (items == null){
			if (_errorDialog == null || !_errorDialog.isShowing())
				_errorDialog = new AlertDialog.Builder(this)
	    	.setTitle("Debate Repretel 2014")
	    	.setMessage("No se pudo conectar al servidor. Por favor verifica tu conexion a Internet.")
	    	.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
			    }
	    	})
	    	.show();
		}
		else{
			_answers = items;
			DebateAnswerAdapter adapter = new DebateAnswerAdapter(this, _answers);
			ListView lv = this.getListView();
			// The scroll position is saved before the new adapter is set and restored after, so
			// each 10 second refresh does not jump the list back to the top.
			Parcelable state = lv.onSaveInstanceState();
			lv.setAdapter(adapter);
			lv.onRestoreInstanceState(state);
		}
	}

	@Override
	public void didReceiveCandidateAnswerText(String text) {}
	@Override
	public void didRegisterRateForCandidate(Boolean result) {}
}
