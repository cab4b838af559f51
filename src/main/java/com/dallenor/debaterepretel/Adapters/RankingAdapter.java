/*
 * List adapter that renders Rate items as user ranking rows with the user's name, Facebook profile
 * picture, score text and a progress bar. Each call to getView inflates a new ranking_list_item
 * row. Each row also starts an asynchronous DownloadImageTask for the picture.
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
import com.dallenor.debaterepretel.businessentities.Rate;

import java.util.ArrayList;

public class RankingAdapter extends ArrayAdapter{
    private Context context;
    private ArrayList items;
    private LayoutInflater vi;  
    
    public RankingAdapter (Context context, ArrayList items) {
        super(context,0, items);
        this.context = context;
        this.items = items;
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View v = convertView;
        // Elements of the shared list are cast to Rate; a null element leaves convertView as the
        // result.
        Rate ranking = (Rate) items.get(position);
              
        if (ranking!= null) {
           v = vi.inflate(R.layout.ranking_list_item, parent, false);
           
           TextView userNameLabel =(TextView)v.findViewById(R.id.UserNameLabel);
           
            final ImageView userPicture = (ImageView)v.findViewById(R.id.UserImage);
            ProgressBar rankingScoreBar = (ProgressBar)v.findViewById(R.id.RankingScoreBar);
   	        TextView rankingScoreLabel = (TextView)v.findViewById(R.id.RankingScoreLabel);
            
          // Views are filled only when present in the inflated layout.
          if (userNameLabel != null) {
              userNameLabel.setText(ranking.get_userName());
          }
          
          if (userPicture != null) {
              // The picture comes from the Facebook Graph picture path for the user's Facebook id.
              String pictureURL = "https://graph.facebook.com/" + ranking.get_facebookId() + "/picture";
              new DownloadImageTask(userPicture).execute(pictureURL);
          }
                  
          if(rankingScoreLabel != null)
          {
        	  // The score label shows the raw rate string.
        	  rankingScoreLabel.setText(ranking.get_rate());
          }
          
          if (rankingScoreBar != null){
              // Same parsing rule as the label's source: "45" gives progress 45, and a non-integer
              // string throws NumberFormatException. Values beyond the bar's maximum are clamped
              // by ProgressBar.
              rankingScoreBar.setProgress(Integer.parseInt(ranking.get_rate()));
          }
            
        }
        
        return v;
    }
    
    

}
