/*
 * List adapter that renders DebateRate items as candidate ranking rows with name, photo, numeric
 * score and a progress bar filled from that score. Each call to getView inflates a new
 * debate_ranking_list_item row. The candidate photo is downloaded asynchronously from a fixed
 * photo path plus the candidate's short name.
 */
package com.dallenor.debaterepretel.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallenor.debaterepretel.DownloadImageTask;
import com.dallenor.debaterepretel.R;
import com.dallenor.debaterepretel.businessentities.DebateRate;

import java.util.ArrayList;

public class DebateRankingAdapter extends ArrayAdapter{
    private Context context;
    private ArrayList items;
    private LayoutInflater vi;
    
    
    
    public DebateRankingAdapter (Context context, ArrayList items) {
        super(context,0, items);
        this.context = context;
        this.items = items;
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View v = convertView;
        // Elements are cast to DebateRate; a null element returns convertView unchanged.
        DebateRate ranking = (DebateRate) items.get(position);
              
        if (ranking!= null) {
           v = vi.inflate(R.layout.debate_ranking_list_item, parent, false);
           
           TextView userNameLabel =(TextView)v.findViewById(R.id.UserNameLabel);
           
            final ImageView userPicture = (ImageView)v.findViewById(R.id.UserImage);
            ProgressBar rankingScoreBar = (ProgressBar)v.findViewById(R.id.RankingScoreBar);
   	        TextView rankingScoreLabel = (TextView)v.findViewById(R.id.RankingScoreLabel);
            
          // Each view is filled only when the layout provides it.
          if (userNameLabel != null) {
              userNameLabel.setText(ranking.get_candidateName());
          }
          
          if (userPicture != null) {
              // The photo is named after the candidate short name with a ".jpg" suffix appended to
              // a fixed base path.
              String pictureURL =  "http://photos.example/debate2014/fotos/respuestadebate/" +  ranking.get_candidateShortName() + ".jpg";
              new DownloadImageTask(userPicture).execute(pictureURL);
          }
                  
          if(rankingScoreLabel != null)
          {
        	  // The rate string is shown exactly as received.
        	  rankingScoreLabel.setText(ranking.get_rate());
          }
          
          if (rankingScoreBar != null){
              // The rate must be a whole-number string: "72" sets progress 72, while "7.5" or an
              // empty string throws NumberFormatException. ProgressBar clamps values outside its
              // range.
              rankingScoreBar.setProgress(Integer.parseInt(ranking.get_rate()));
          }            
        }        
        return v;
    } 
}
