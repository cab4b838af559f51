/*
 * Shows the general ranking as a list. onCreate makes a ranking service manager, registers this
 * activity as its listener and asks for the general ranking. The answer arrives in
 * didReceiveRanking, which either fills the list through a RankingAdapter over the received rates
 * or shows a connection-error dialog.
 */
package com.dallenor.debaterepretel.Activities.YoCandidato;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.os.Bundle;

import com.dallenor.debaterepretel.Adapters.RankingAdapter;
import com.dallenor.debaterepretel.R;
import com.dallenor.debaterepretel.businessentities.Rate;
import com.dallenor.debaterepretel.callbacks.RankingServiceListener;
import com.dallenor.debaterepretel.servicelayer.RankingServiceManager;

import java.util.ArrayList;

/**
 * The users' general ranking.
 */
public class RankingActivity extends ListActivity implements RankingServiceListener {

	/**
	 * One manager per onCreate; its listener is this activity, so every ranking it fetches lands
	 * in didReceiveRanking.
	 */
	private RankingServiceManager _manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ranking);

		_manager = new RankingServiceManager();
		// The listener is set before getGeneralRanking starts the request whose result it
		// receives.
		_manager.set_Listener(this);
		_manager.getGeneralRanking();
	}

	@Override
	public void didReceiveRanking(ArrayList<Rate> ranking) {
		// A null list means the request failed, and the list stays as it was.
		if (ranking == null) {
			// The dialog's Ok button has no handler: dismissing it leaves the screen open and does
			// not retry.
			new AlertDialog.Builder(this).setTitle("Debate Repretel 2014")
			.setMessage("No se pudo conectar al servidor. Por favor verifica tu conexion a Internet.")
			.setPositiveButton("Ok", null).show();
			return;
		}
		// Each response replaces the whole list.
		RankingAdapter adapter = new RankingAdapter(this, ranking);
		this.setListAdapter(adapter);
	}
}
