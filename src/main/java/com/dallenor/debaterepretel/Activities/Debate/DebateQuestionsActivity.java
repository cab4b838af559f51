/*
 * Lists debate questions, refreshed by polling the server every 10 seconds, and leads on to a
 * question's answers or to the ranking. onCreate makes the manager, sends a first request and
 * starts a single-thread scheduler. The _gettingQuestions flag allows only one outstanding
 * request, and didReceiveDebateQuestions clears it and rebuilds the list. Polling stops in
 * onPause, in onDestroy and before opening another screen, and onRestart or onResume start it
 * again when the executor is shut down. When DebateAddHelper calls for a splash, the target is
 * kept in nextActivity and _currentQuestion and opened from onActivityResult.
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

import com.dallenor.debaterepretel.Activities.SplashScreenActivity;
import com.dallenor.debaterepretel.Adapters.DebateQuestionAdapter;
import com.dallenor.debaterepretel.R;
import com.dallenor.debaterepretel.businessentities.DebateQuestion;
import com.dallenor.debaterepretel.callbacks.DebateQuestionsServiceListener;
import com.dallenor.debaterepretel.helpers.DebateAddHelper;
import com.dallenor.debaterepretel.servicelayer.DebateQuestionsServiceManager;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DebateQuestionsActivity extends ActionBarActivity implements DebateQuestionsServiceListener,AdapterView.OnItemClickListener{

	DebateQuestionsServiceManager _manager;
	private ArrayList<DebateQuestion> _questions;
	ScheduledExecutorService _scheduler;
	/**
	 * True while a questions request is outstanding; set in getQuestions and cleared by
	 * didReceiveDebateQuestions.
	 */
	Boolean _gettingQuestions;
	private AlertDialog _errorDialog;
	/**
	 * The tapped question, kept so onActivityResult can pass it on after the splash screen
	 * returns.
	 */
	DebateQuestion _currentQuestion;
	/**
	 * Which screen to open once the splash screen returns; onItemClick sets it to answers and
	 * ShowRanking sets it to ranking.
	 */
	String nextActivity = "";
	/**
	 * Request code used when starting the splash screen for a result.
	 */
	final int SPLASH_SCREEN=0;
	private Bitmap bmp;
	private ListView mListView;	
	
	/**
	 * Looks up the list by the platform id android.R.id.list once and caches it, giving
	 * ListActivity-style access.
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
	 * Returns the adapter set here even when the list has wrapped it in a HeaderViewListAdapter.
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
		setContentView(R.layout.activity_debate_questions);
		
		LinearLayout ll = (LinearLayout)this.findViewById(R.id.debateQuestionsLayout);
		// If decoding or applying the background image throws, the layout falls back to plain
		// black.
		try{		
			bmp=BitmapFactory.decodeResource(this.getResources(), R.drawable.fondo_logos);
			ll.setBackgroundDrawable(new BitmapDrawable(bmp));
		}catch (Exception e) {			
			ll.setBackgroundColor(Color.parseColor("#000000"));
		}
		ListView lv = this.getListView();
		lv.setOnItemClickListener(this);
		
		_manager = new DebateQuestionsServiceManager();
		_manager.set_Listener(this);
		// Cleared before the first getQuestions so that call sends a request; while that request
		// is outstanding, the scheduler's first tick skips.
		_gettingQuestions = false;
		
		getQuestions();
		scheduleRepeatingTasks();

	}
	
	@Override
	protected void onRestart(){
		super.onRestart();
		
		// onCreate always assigns _scheduler, so it is non-null; a shut-down executor is replaced
		// rather than reused.
		if(_scheduler.isShutdown()){
			Log.d("Debate","Restarting activity");
			scheduleRepeatingTasks();
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		stopSchedulerTasks();
		if(bmp!=null)bmp.recycle();
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        // Stops polling whenever the screen leaves the foreground; onResume starts it again.
        stopSchedulerTasks();
    }
	
	@Override
    public void onResume() {
		super.onResume();
		// Right after onCreate, or after onRestart has already replaced it, the executor is
		// running, so no second one is made.
		if(_scheduler!=null){
			if(_scheduler.isShutdown()){
				Log.d("Debate","Resuming getting questions");
				scheduleRepeatingTasks();	
			}
		}			
    }

	// Polls the server for questions every 10 seconds
	private void scheduleRepeatingTasks(){
		_scheduler=Executors.newSingleThreadScheduledExecutor();
		// The first tick runs at once, and each tick calls getQuestions on the executor's thread.
		_scheduler.scheduleAtFixedRate (new Runnable() {
          public void run() {
            getQuestions();
          }
        }, 0, 10, TimeUnit.SECONDS);
	}
	
	private void stopSchedulerTasks(){
		Log.d("Debate","Stop getting questions");
		if(_scheduler!=null){
			_scheduler.shutdownNow();
		}
	}
	
	private void getQuestions(){
		// Skips this tick while an earlier request is still unanswered.
		if(!_gettingQuestions){
			Log.d("Debate","Getting questions");
			_gettingQuestions = true;
			_manager.getDebateQuestions();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.debate_questions, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.DebateRankingMenuItem:
			ShowRanking();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}	
	
	private void ShowRanking(){
		// Polling stops before either the splash or the ranking screen opens.
		stopSchedulerTasks();		
		// When a splash is due, the ranking opens only after the splash returns, through
		// onActivityResult.
		if(DebateAddHelper.willDisplaySplash()){
			nextActivity = "ranking";
			Intent intent = new Intent (this, SplashScreenActivity.class);
			intent.putExtra("comingFrom","debate");			
			startActivityForResult(intent,SPLASH_SCREEN);
		}
		else{
			// No question is passed, so DebateRankingActivity shows the general ranking.
			Intent intent = new Intent(this, DebateRankingActivity.class);
			startActivity(intent);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(_questions!=null){
			stopSchedulerTasks();
			// position indexes _questions directly because the adapter was built from this same
			// list.
			_currentQuestion = _questions.get(position);	
			
			if(DebateAddHelper.willDisplaySplash()){
				nextActivity = "answers";
				Intent intent = new Intent (this, SplashScreenActivity.class);
				intent.putExtra("comingFrom","debate");			
				startActivityForResult(intent,SPLASH_SCREEN);
			}
			else{
				Intent intent = new Intent(this, DebateAnswersActivity.class);
		        intent.putExtra("parentQuestion",_currentQuestion);
		        startActivity(intent);
			}
			
		}
	}
	
	// Continues to the screen chosen before the splash screen was shown
	@Override
    protected void onActivityResult ( int requestCode, int resultCode, Intent data ) { 		
		// The request and result codes are not read; any nextActivity other than answers opens the
		// general ranking with no question passed.
		if(nextActivity=="answers"){
	        Intent intent = new Intent(this, DebateAnswersActivity.class);
	        intent.putExtra("parentQuestion",_currentQuestion);
	        startActivity(intent);	       
		}
		else{
			Intent intent = new Intent(this, DebateRankingActivity.class);
	        startActivity(intent);
		}
        
    }	
	
	@Override
	public void didReceiveDebateQuestions(ArrayList items) {
		// Cleared first so the next tick may request again whether this reply failed or succeeded.
		_gettingQuestions = false;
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
			_questions = items;
			DebateQuestionAdapter adapter = new DebateQuestionAdapter(this, _questions);
			ListView lv = this.getListView();
			// The scroll position is saved before the new adapter is set and restored after, so
			// each refresh keeps the user's place.
			Parcelable state = lv.onSaveInstanceState();
			lv.setAdapter(adapter);
			lv.onRestoreInstanceState(state);
		}
	}
}
