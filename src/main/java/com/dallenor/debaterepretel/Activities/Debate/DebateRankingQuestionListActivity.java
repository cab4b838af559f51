/*
 * Lists debate questions once so the user can pick one whose ranking to see. onCreate asks
 * DebateQuestionsServiceManager for the questions, and didReceiveDebateQuestions fills the list. A
 * tap opens DebateRankingActivity with the chosen question, which makes it show that question's
 * ranking.
 */
package com.dallenor.debaterepretel.Activities.Debate;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.dallenor.debaterepretel.Adapters.DebateQuestionAdapter;
import com.dallenor.debaterepretel.R;
import com.dallenor.debaterepretel.businessentities.DebateQuestion;
import com.dallenor.debaterepretel.callbacks.DebateQuestionsServiceListener;
import com.dallenor.debaterepretel.servicelayer.DebateQuestionsServiceManager;

import java.util.ArrayList;

public class DebateRankingQuestionListActivity extends ListActivity implements DebateQuestionsServiceListener {
	
	/**
	 * Null until the first successful reply, so taps before then do nothing.
	 */
	private ArrayList<DebateQuestion> _questions;
	DebateQuestionsServiceManager _manager; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_debate_ranking_question_list);
		
		_manager = new DebateQuestionsServiceManager();
		_manager.set_Listener(this);
		_manager.getDebateQuestions();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.debate_ranking_question_list, menu);
		return true;
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		if (_questions!=null){
			// position indexes _questions directly because the adapter was built from this same
			// list.
			DebateQuestion question = _questions.get(position);
			Intent intent = new Intent(this, DebateRankingActivity.class);
	        intent.putExtra("parentQuestion",question);
	        startActivity(intent);
		}
	}	

	@Override
	public void didReceiveDebateQuestions(ArrayList items) {
		// A null list means the request failed, and the list stays as it was.
		if (items == null) {
			new AlertDialog.Builder(this).setTitle("Debate Repretel 2014")
			.setMessage("No se pudo conectar al servidor. Por favor verifica tu conexion a Internet.")
			.setPositiveButton("Ok", null).show();
			return;
		}
		// The list is filled by this single request only; unlike DebateQuestionsActivity, this
		// screen does not poll.
		_questions = items;
		DebateQuestionAdapter adapter = new DebateQuestionAdapter(this, _questions);
        this.setListAdapter(adapter); 		
	}
}
