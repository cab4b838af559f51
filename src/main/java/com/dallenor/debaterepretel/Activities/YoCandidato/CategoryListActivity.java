/*
 * Lists the questions, grouped into sections, which are requested once from
 * QuestionsServiceManager in onCreate. Tapping a question opens AnswersListActivity, and the
 * ranking menu item opens RankingActivity. When AddHelper.willDisplaySplash() is true,
 * SplashScreenActivity is first started for a result, and nextActivity records which screen to
 * open when it returns. _currentQuestion keeps the tapped question across that round trip.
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

import com.dallenor.debaterepretel.Activities.SplashScreenActivity;
import com.dallenor.debaterepretel.Adapters.EntryAdapter;
import com.dallenor.debaterepretel.ListViewItems.IItem;
import com.dallenor.debaterepretel.R;
import com.dallenor.debaterepretel.businessentities.Question;
import com.dallenor.debaterepretel.callbacks.QuestionsServiceListener;
import com.dallenor.debaterepretel.helpers.AddHelper;
import com.dallenor.debaterepretel.servicelayer.QuestionsServiceManager;

import java.util.ArrayList;

import org.json.JSONArray;

public class CategoryListActivity extends ActionBarActivity implements QuestionsServiceListener,
		AdapterView.OnItemClickListener {
	
	QuestionsServiceManager _manager;
	private ListView mListView;
	/**
	 * Holds "answers" or "ranking". onActivityResult treats any value other than "answers" as the
	 * ranking screen.
	 */
	String nextActivity = "";
	/**
	 * Request code for the splash screen; onActivityResult does not check it.
	 */
	final int SPLASH_SCREEN = 0;
	private Question _currentQuestion;
	/**
	 * The same list is handed to EntryAdapter, so a click position indexes it directly.
	 */
	private ArrayList<IItem> _questions;
	public JSONArray CategoryDataList;
	JSONArray user = null;
	private Bitmap bmp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_category_list);
		
		LinearLayout layout = (LinearLayout)findViewById(R.id.yoCandidatoQuestionsLayout);
    	try {
    		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_logos);
    		layout.setBackgroundDrawable(new BitmapDrawable(bmp));	
    	}
    	catch (Exception e){
    		layout.setBackgroundColor(Color.parseColor("#000000"));
    	}
		
		ListView lv = getListView();
		lv.setOnItemClickListener(this);		

		_manager = new QuestionsServiceManager();
		_manager.set_Listener(this);
		// Questions are fetched only here, so they are not reloaded when the activity resumes.
		_manager.getQuestions();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	    if (bmp != null) {
	        bmp.recycle();
	    }
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		boolean result;
		switch(item.getItemId()){
		case R.id.ShowRankingButton:
			ShowRanking();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	
    protected ListView getListView() {
        if (mListView == null) {
            mListView = (ListView) findViewById(android.R.id.list);
        }
        return mListView;
    }

    protected void setListAdapter(ListAdapter adapter) {
        getListView().setAdapter(adapter);
    }
    
    protected ListAdapter getListAdapter() {
        ListAdapter adapter = getListView().getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            return((HeaderViewListAdapter)adapter).getWrappedAdapter();
        }
        else {
            return(adapter);
        }
    }
	
	private void ShowRanking(){
    	//Check if it is time to display the splash
    	if (AddHelper.willDisplaySplash()){
    		nextActivity = "ranking";
			//Send parameters
			Intent intent = new Intent(this, SplashScreenActivity.class);
			intent.putExtra("comingFrom", "yocandidato");
			//Start Splash Activity as a Child
			startActivityForResult(intent, SPLASH_SCREEN);
    	}
    	else {
			//Show Ranking
			Intent intent = new Intent(this, RankingActivity.class);
			startActivity(intent); 
    	}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request and result codes are ignored, so whatever the splash returns, the screen
		// recorded in nextActivity opens.
		if (nextActivity == "answers"){
			//Display the Answers List Page
			Intent intent = new Intent(this, AnswersListActivity.class);
			intent.putExtra("parentQuestion", _currentQuestion);
			startActivity(intent);
		}
		else {
			//Show Ranking
			Intent intent = new Intent(this, RankingActivity.class);
			startActivity(intent); 
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Taps made before the questions arrive are ignored.
		if (_questions != null){
			//Create Branching Decision (where to go depending on the clicked position)
			IItem question = _questions.get(position);
			_currentQuestion = (Question)question;
			// Section header rows lead nowhere; only question rows open the answers list.
			if (!question.isSection()){
				
				if (AddHelper.willDisplaySplash()){
					nextActivity = "answers";
					//Show Splash message
					//Send parameters
					Intent intent = new Intent(this, SplashScreenActivity.class);
					intent.putExtra("comingFrom", "yocandidato");
					//Start Splash Activity as a Child
					startActivityForResult(intent, SPLASH_SCREEN);
				}
				else {
					//Display the Answers List Page
					Intent intent = new Intent(this, AnswersListActivity.class);
					intent.putExtra("parentQuestion", _currentQuestion);
					startActivity(intent);		
				}
			}
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.category_list, menu);
		return true;
	}

	@Override
	public void didReceiveQuestions(ArrayList _questions) {
		// A null list means the request failed. Ok only closes the dialog, and the list stays
		// empty because nothing retries the request.
		if (_questions == null){
			new AlertDialog.Builder(this).setTitle("Debate Repretel 2014")
			.setMessage("No se pudo conectar al servidor. Por favor verifica tu conexion a internet e ingrese de nuevo.")
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                }
            }).show();
		}
		else {
			// The raw list is kept as ArrayList<IItem>, so every element must implement IItem for
			// onItemClick to work.
			this._questions = _questions;
			//Instantiate Data Adapter with Entry Objects
			EntryAdapter adapter = new EntryAdapter(this, _questions);
			setListAdapter(adapter);
		}
	}
}
