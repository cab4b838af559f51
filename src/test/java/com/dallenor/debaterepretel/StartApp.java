package com.dallenor.debaterepretel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallenor.debaterepretel.Activities.MainActivity;
import com.dallenor.debaterepretel.helpers.AddHelper;
import com.dallenor.debaterepretel.helpers.AppSettingsHelper;
import com.dallenor.debaterepretel.helpers.DebateAddHelper;

import org.junit.Test;

/**
 * The app's start as its host runs it here (not one of the tests): the stand-in debate service on
 * 127.0.0.1, then MainActivity under Robolectric. Prints what the main screen shows and what it
 * loaded. Run: mvn -B -q test -Dtest=StartApp
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() {
		MainActivity main = startMain();
		System.out.println("Debate service stand-in: " + service.baseURL());
		System.out.println("Main screen:");
		show(main.findViewById(R.id.mainScreenLayout), "  ");
		System.out.println("Settings:");
		for (String name : new String[] { "separacionPantallas", "timeOutPantalla", "habilitarDebate", "urlFotosCandidatos",
				"urlBanderasPartidos", "urlArchivosGrabados", "urlStreamingMain", "facebookPostImage" })
			System.out.println("  " + name + " = " + AppSettingsHelper.getSetting(name));
		System.out.println("Ad screens (Yo Candidato): " + AddHelper.get_Screens());
		System.out.println("Ad screens (debate): " + DebateAddHelper.get_Screens());
	}

	private static void show(View view, String indent) {
		String name = view.getId() > 0 ? " " + view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + name + text);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				show(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
