/*
 * Shows candidate rankings, either for one question or overall. onCreate picks the mode by whether
 * the intent carries a parentQuestion and asks DebateRankingServiceManager for that ranking, and
 * didReceiveRanking puts the result in the list. The menu button switches from the per-question
 * ranking to the general one in place, or from the general one opens the question list to pick a
 * question. onPrepareOptionsMenu relabels that button to match the mode.
 */
package com.dallenor.debaterepretel.Activities.Debate;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.dallenor.debaterepretel.Adapters.DebateRankingAdapter;
import com.dallenor.debaterepretel.R;
import com.dallenor.debaterepretel.businessentities.DebateQuestion;
import com.dallenor.debaterepretel.businessentities.DebateRate;
import com.dallenor.debaterepretel.callbacks.DebateRankingServiceListener;
import com.dallenor.debaterepretel.servicelayer.DebateRankingServiceManager;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class DebateRankingActivity extends ListActivity implements DebateRankingServiceListener{
	
	/**
	 * ByQuestion while the ranking of one question is shown, General for the overall ranking.
	 */
	public enum RankingMode{
		ByQuestion,
		General;
	}
	
	private RankingMode currentRankingMode;
	private ArrayList<DebateRate> _rankings;
	private DebateQuestion _parentQuestion;
	private DebateRankingServiceManager _manager;

	/**
	 * ByQuestion is the default until onCreate sets the mode from the intent.
	 */
	public DebateRankingActivity() {
		currentRankingMode = RankingMode.ByQuestion;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_debate_ranking);
		
		_parentQuestion = (DebateQuestion)this.getIntent().getSerializableExtra("parentQuestion");

		_manager = new DebateRankingServiceManager();
		_manager.set_Listener(this);
		if(_parentQuestion!=null){
			// The question id must parse as an int or parseInt throws.
			_manager.getRankingForQuestion(Integer.parseInt(_parentQuestion.get_id()));
			currentRankingMode = RankingMode.ByQuestion;
		}
		else{
			_manager.getGeneralRanking();
			currentRankingMode = RankingMode.General;
		}

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.ChangeRankingModeButton:
			setRankingMode();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}

	private void setRankingMode() {
		// In General mode a DebateRankingQuestionListActivity opens, and this screen keeps its
		// mode.
		if (currentRankingMode == RankingMode.General) {
			Intent intent = new Intent(this,
					DebateRankingQuestionListActivity.class);
			startActivity(intent);			
		}
		// ByQuestion changes to General in place, and invalidateOptionsMenu reruns
		// onPrepareOptionsMenu so the button title follows. The two checks do not chain: General
		// is tested first, so a switch just made is not acted on again in the same call.
		if (currentRankingMode == RankingMode.ByQuestion) {
			_manager.getGeneralRanking();
			currentRankingMode = RankingMode.General;
			invalidateOptionsMenu();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.debate_ranking, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is cleared and inflated again on each preparation, so the title is set on a
		// fresh item.
		menu.clear();
		getMenuInflater().inflate(R.menu.debate_ranking, menu);
		MenuItem item = menu.findItem(R.id.ChangeRankingModeButton);
		// The button names the mode it would switch to: General mode shows Por pregunta, and
		// ByQuestion shows General.
		if (currentRankingMode == RankingMode.General) {
			item.setTitle("Por pregunta");
		} else {
			item.setTitle("General");
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void didReceiveRanking(ArrayList items) {
		// A null list means the request failed, and the list stays as it was.
		if (items == null) {
			new AlertDialog.Builder(this).setTitle("Debate Repretel 2014")
			.setMessage("No se pudo conectar al servidor. Por favor verifica tu conexion a Internet.")
			.setPositiveButton("Ok", null).show();
			return;
		}
		// Each ranking that arrives replaces the list contents with a new adapter.
		_rankings = items;
		DebateRankingAdapter adapter = new DebateRankingAdapter(this,_rankings);
        this.setListAdapter(adapter); 
		
	}

}
