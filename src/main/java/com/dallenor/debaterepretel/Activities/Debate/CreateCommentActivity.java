/*
 * Lets the signed-in user write a comment on one candidate's answer and send it. onCreate reads
 * the question and answer passed by CommentsActivity and shows them with the user's name and
 * Facebook profile picture. It also registers the screen as the CommentsServiceManager listener.
 * The send menu item posts the typed text, and when the manager reports success through
 * didRegisterComment the screen closes and returns to the comment list.
 */
package com.dallenor.debaterepretel.Activities.Debate;

import android.content.Intent;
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
import com.dallenor.debaterepretel.businessentities.Comment;
import com.dallenor.debaterepretel.businessentities.DebateAnswer;
import com.dallenor.debaterepretel.businessentities.DebateQuestion;
import com.dallenor.debaterepretel.callbacks.CommentsServiceListener;
import com.dallenor.debaterepretel.servicelayer.CommentsServiceManager;

import java.util.ArrayList;

public class CreateCommentActivity extends ActionBarActivity implements CommentsServiceListener {
    private DebateAnswer _selectedAnswer;
    private CommentsServiceManager _manager;
    private DebateQuestion _parentQuestion;
    private Bitmap bmp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_comment);

        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.debateCreateCommentLayout);

        // If decoding or setting the background bitmap throws, the screen falls back to a plain
        // black background.
        try {
            bmp = BitmapFactory.decodeResource(getResources(), R.drawable.fondo_logos);

            mainLayout.setBackgroundDrawable(new BitmapDrawable(bmp));
        } catch (Exception e) {
            mainLayout.setBackgroundColor(Color.parseColor("#000000"));
        }

        _manager = new CommentsServiceManager();
        // The listener is set before any send can happen, so didRegisterComment reaches this
        // screen.
        _manager.set_Listener(this);

        Intent intent = getIntent();

        // Both extras are needed at once, because fillUI dereferences them right away.
        this._selectedAnswer = (DebateAnswer) intent.getSerializableExtra("selectedAnswer");
        this._parentQuestion = (DebateQuestion) intent.getSerializableExtra("parentQuestion");

        fillUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bmp != null) {
            bmp.recycle();
        }
    }

    private void fillUI() {
        TextView userName = (TextView) findViewById(R.id.UserNameLabel);
        // The name and Facebook ID come from AppContext's user; CommentsActivity opens this screen
        // only while a Facebook session is open.
        userName.setText(AppContext.getUser().getName());

        ImageView userPicture = (ImageView) findViewById(R.id.UserImage);
        if (userPicture != null) {
            // The URL is the Graph API picture endpoint for the user's Facebook ID, and
            // DownloadImageTask loads it into the image view.
            String pictureURL = "https://graph.facebook.com/" + AppContext.getUser().getFacebookID() + "/picture";
            new DownloadImageTask(userPicture)
                    .execute(pictureURL);
        }

        ShowQuestionLabels();
    }

    private void CreateComment() {
        EditText commentText = (EditText) findViewById(R.id.AnswerText);

        // Sends the answer ID as an int, the user's Facebook ID and the text exactly as typed;
        // Integer.parseInt throws NumberFormatException for a non-numeric answer ID.
        this._manager.registerComment(Integer.parseInt(this._selectedAnswer.get_id()), AppContext.getUser().getFacebookID(), commentText.getText().toString());
    }

    private void ShowQuestionLabels() {
        TextView questionTitle = (TextView) findViewById(R.id.QuestionTitle);
        questionTitle.setText("Pregunta " + this._parentQuestion.get_number());

        TextView candidateName = (TextView) findViewById(R.id.CandidateNameLabel);
        candidateName.setText(this._selectedAnswer.get_candidateName());
    }

    @Override
    public void didRegisterComment() {
        // Going back returns to CommentsActivity, whose onRestart and onResume fetch comments
        // again, so the new comment can appear there.
        this.onBackPressed();
    }

    /**
     * Required by CommentsServiceListener; this screen never asks for comments, so there is
     * nothing to handle.
     */
    @Override
    public void didReceiveComments(ArrayList<Comment> comments) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.create_comment, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {
            case R.id.SendAnswerMenuButton:
                // The send button is the only path that posts a comment from this screen.
                this.CreateComment();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;

        }

        return result;
    }
}
