/*
 * Shows information about the debate over the shared logo background, and lets the user add the
 * debate to the device calendar. Tapping the calendar image calls AddCalendarEvent. That method
 * turns two fixed timestamp strings into epoch milliseconds and opens the calendar's event editor,
 * prefilled with those times and a title. The decoded background bitmap is kept in a field so that
 * onDestroy can recycle it.
 */
package com.dallenor.debaterepretel.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dallenor.debaterepretel.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DebateInfoActivity extends ActionBarActivity {

	private Bitmap bmp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_debate_info);
		
		  LinearLayout mainLayout = (LinearLayout) (findViewById(R.id.debateInfoLayout));
		  
		  // Any exception while decoding or applying the image leaves a black background instead,
		  // so the screen still opens.
		  try {
			  bmp = BitmapFactory.decodeResource(getResources(),
					  R.drawable.fondo_logos);
			  BitmapDrawable bDrawable = new BitmapDrawable(bmp);
			  mainLayout.setBackgroundDrawable(bDrawable);
	        }
	        catch (Exception e) {
	        	mainLayout.setBackgroundColor(Color.parseColor("#000000"));
	        }
		
		ImageView gotoDebateSectionButton = (ImageView) (findViewById(R.id.AddCalendarEventButton));
		gotoDebateSectionButton
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//add the debate to the user's calendar
				AddCalendarEvent();
			}                
		});
		
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	    
		// This is null when decoding failed; recycling frees the pixel memory once the activity,
		// and the drawable that uses it, are gone.
		if (bmp != null) {
			bmp.recycle();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.debate_info, menu);
		return true;
	}
	
	public void AddCalendarEvent() {
		//lets add the event to the users calendar
		long startTime = 0;
		long endTime = 0;
		
		String dateStart = "201401271900";
		String dateEnd = "201401272100";
		
		// Both strings use the pattern yyyyMMddHHmm and are read in the device's default time
		// zone. If a parse fails, the value not yet assigned stays 0; for example, if only the end
		// fails, the start is kept and the end is 0.
		try {
			//format the date
			Date date = new SimpleDateFormat("yyyyMMddHHmm").parse(dateStart);
			startTime = date.getTime();

			date = new SimpleDateFormat("yyyyMMddHHmm").parse(dateEnd);
			endTime = date.getTime();
		} catch (Exception e) {
			//something failed, keep the zero defaults
		}
		
		// ACTION_EDIT with the event item type opens a new-event editor. beginTime and endTime are
		// milliseconds since the epoch, and allDay false makes them apply. If no app handles this
		// intent, startActivity throws ActivityNotFoundException.
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra("beginTime", startTime);
		intent.putExtra("allDay", false);
		intent.putExtra("endTime", endTime);
		intent.putExtra("title", "Debate presidencial Repretel 2014");
		
		startActivity(intent);
	}
}
