/*
 * Shows the comments on one candidate's answer and keeps them current by polling. onCreate reads
 * the question and answer passed as serializable intent extras, binds a CommentAdapter to the list
 * and starts a single-thread scheduler that calls getComments every 10 seconds. onPause shuts that
 * scheduler down, and onRestart or onResume starts a new one. Each request goes through
 * CommentsServiceManager, which answers through didReceiveComments; the _gettingComments flag is
 * set before a request and cleared in that callback, so only one request is in flight. The
 * add-comment menu item opens CreateCommentActivity when a Facebook session is open and otherwise
 * starts a login.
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
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Session;
import com.dallenor.debaterepretel.Adapters.CommentAdapter;
import com.dallenor.debaterepretel.AppContext;
import com.dallenor.debaterepretel.R;
import com.dallenor.debaterepretel.businessentities.Comment;
import com.dallenor.debaterepretel.businessentities.DebateAnswer;
import com.dallenor.debaterepretel.businessentities.DebateQuestion;
import com.dallenor.debaterepretel.callbacks.CommentsServiceListener;
import com.dallenor.debaterepretel.callbacks.FacebookSuccessListener;
import com.dallenor.debaterepretel.servicelayer.CommentsServiceManager;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CommentsActivity extends ActionBarActivity implements FacebookSuccessListener, CommentsServiceListener {
    private DebateAnswer _selectedAnswer;
    private ArrayList<Comment> _comments;
    private CommentAdapter adapter;
    private CommentsServiceManager _manager;
    private ListView mListView;
    private DebateQuestion _parentQuestion;
    private Bitmap bmp;

    /**
     * Looks up the list view on first use and caches it, so the layout must hold a ListView with
     * the id android.R.id.list.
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
     * A ListView wraps its adapter in a HeaderViewListAdapter once headers or footers are added,
     * so this unwraps it to return the adapter that was set.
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
        setContentView(R.layout.activity_comments);

        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.debateCommentsLayout);

        // If decoding or setting the background bitmap throws, the screen falls back to a plain
        // black background.
        try {
            bmp = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_logos);

            mainLayout.setBackgroundDrawable(new BitmapDrawable(bmp));
        } catch (Exception e) {
            mainLayout.setBackgroundColor(Color.parseColor("#000000"));
        }

        // The adapter starts over an empty list; comments reach it only through adapter.insert in
        // didReceiveComments.
        _comments = new ArrayList<Comment>();
        adapter = new CommentAdapter(this, _comments);

        setListAdapter(adapter);

        Intent intent = getIntent();

        // The extras must be read before FillUI and the first poll, because both dereference the
        // question and the answer.
        this._parentQuestion = (DebateQuestion) intent.getSerializableExtra("parentQuestion");

        _selectedAnswer = (DebateAnswer) intent.getSerializableExtra("selectedAnswer");

        _manager = new CommentsServiceManager();
        _manager.set_Listener(this);

        FillUI();
        // The first run fires at once (initial delay 0), then again every 10 seconds.
        startGettingCommentsTask();
    }

    void FillUI()
    {
        TextView questionIDLabel = (TextView) findViewById(R.id.QuestionTitle);
        TextView candidateName = (TextView) findViewById(R.id.CandidateNameLabel);

        // The title is "Pregunta " followed by the question number, e.g. "Pregunta 3".
        questionIDLabel.setText("Pregunta "+ this._parentQuestion.get_number());
        candidateName.setText(_selectedAnswer.get_candidateName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {
            case R.id.AddCommentButton:
                this.createComment();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;

        }

        return result;
    }

    public void createComment()
    {
        Session session = Session.getActiveSession();

        // With no open Facebook session only a login is started, and the create screen is not
        // opened.
        if (session != null && session.isOpened()){

            Intent intent = new Intent(this, CreateCommentActivity.class);
            intent.putExtra("parentQuestion", _parentQuestion);
            intent.putExtra("selectedAnswer", this._selectedAnswer);
            startActivity(intent);
        }
        else {
            Login();
        }
    }

    private void Login()
    {
        AppContext.verifyFacebookSession(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.comments, menu);
        return true;
    }

    /**
     * A successful login takes no further action here, so the create screen opens only on a later
     * tap of the add button.
     */
    @Override
    public void OnLoginSuccess() {

    }

    @Override
    public void didRegisterComment() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the poll while paused keeps requests from running while the screen is not in
        // front.
        stopGettingCommentsTask();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches at once on every resume; if a scheduled run already has a request out, the flag
        // in getComments makes this call return without sending a second one.
        getComments();
        // Paused without being stopped, onRestart did not run: polling starts again here.
        if (_scheduler != null && _scheduler.isShutdown())
            startGettingCommentsTask();
    }

    Boolean _gettingComments = false;
    private AlertDialog _errorDialog;

    @Override
    public void didReceiveComments(ArrayList<Comment> comments) {
        // Clearing the flag here is what lets the next scheduled or resume call send a new
        // request.
        _gettingComments = false;

        // A null list means the request failed. A failed poll shows no second dialog while the
        // last one is still open.
        if (comments == null) {
            if (_errorDialog == null || !_errorDialog.isShowing())
                _errorDialog = new AlertDialog.Builder(this)
                    .setTitle("Debate Repretel 2014")
                    .setMessage("No se pudo conectar al servidor. Por favor verifica tu conexion a Internet.")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    })
                    .show();
        } else {
            // _comments now points at the received list, while the adapter keeps its own list and
            // is updated only through insert.
            _comments = comments;

            // Each batch is inserted at positions 0 to n-1, so it keeps its own order and sits
            // above the rows already shown; with 5 rows shown and a batch of 2, the new comments
            // take rows 0 and 1 and the old ones move to rows 2 to 6.
            if (_comments.size() > 0) {
                // The first comment's ID in the batch becomes the value sent with every later
                // request; an empty batch leaves it unchanged.
                _lastCommentID = _comments.get(0).getID();

                for (int i = 0; i < comments.size(); i++) {
                    adapter.insert(_comments.get(i), i);
                }

                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Starts at 0, so the first request of the screen carries 0.
     */
    private int _lastCommentID = 0;

    @Override
    protected void onRestart() {
        super.onRestart();

        // onRestart runs before onResume, so after a stop polling restarts here, and onResume then
        // sees a live scheduler and does not start a second one.
        if (!(_scheduler == null) && _scheduler.isShutdown()) {
            Log.d("Debate", "Restarting answers activity");
            startGettingCommentsTask();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Polling is stopped before the bitmap is recycled at the end of the activity's life.
        stopGettingCommentsTask();
        if (bmp != null) {
            bmp.recycle();
        }
    }

    private ScheduledExecutorService _scheduler;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the active Facebook Session, which the SDK uses to
        // finish its login flow.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    }

    private void stopGettingCommentsTask() {
        Log.d("Debate", "Stop getting answers");
        // shutdownNow cancels the repeating task but keeps the reference, so isShutdown() turns
        // true, which is what onRestart and onResume test before starting a new scheduler.
        if (_scheduler != null)
            _scheduler.shutdownNow();
    }

    private void startGettingCommentsTask() {
        // Each call builds a new executor and replaces the field, so only the most recent one can
        // be stopped by stopGettingCommentsTask.
        _scheduler = Executors.newSingleThreadScheduledExecutor();
        _scheduler.scheduleAtFixedRate
                (new Runnable() {
                    public void run() {
                        getComments();
                    }
                }, 0, 10, TimeUnit.SECONDS);
    }

    /**
     * Runs both on the scheduler thread and from onResume on the main thread; synchronized
     * together with the flag lets only one request be outstanding until didReceiveComments clears
     * it.
     */
    private synchronized void getComments() {
        if (_gettingComments == true)
            return;
        Log.d("Debate", "Getting comments");
        _gettingComments = true;
        // Integer.parseInt throws NumberFormatException if the answer ID is not a decimal integer.
        _manager.getComments(Integer.parseInt(_selectedAnswer.get_id()), _lastCommentID);
    }
}
