package com.syberia.crownit;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SocialDebugTest extends AppTestBase {
    static void dump(View v, String ind) {
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + t);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
    @Test
    public void gems() {
        signIn();
        GemsDetailsActivity g = Robolectric.buildActivity(GemsDetailsActivity.class).setup().get();
        try { waitFor(() -> false, 3000); } catch (AssertionError e) { }
        dump(g.getWindow().getDecorView(), "");
    }
    public void inbox() {
        signIn();
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DisplayNotificationsActivity.class);
        i.putExtra("tab", 1);
        DisplayNotificationsActivity inbox = Robolectric.buildActivity(DisplayNotificationsActivity.class, i).setup().get();
        try { waitFor(() -> false, 3000); } catch (AssertionError e) { }
        dump(inbox.getWindow().getDecorView(), "");
    }
}
