package com.syberia.crownit;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syberia.flappy_rush.FlappyGameActivity;
import com.syberia.models.TambolaModels.ApiTambolaData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import io.socket.client.Socket;

/**
 * The live flappy rush game against the game's socket.io stand-in (GameSocketStandIn, beside the backend stand-in).
 */
public class FlappySocketTest extends AppTestBase {

    @Test
    public void liveGameEndsWithTheWinnerTheGameServerNames() throws Exception {
        signIn();
        // What the join screen hands on when the event is live: its data, with the time left as of the tap.
        ApiTambolaData.GetTambolaData data;
        try (InputStream in = new URL(backend().baseUrl() + "/api/getFlappyBird").openStream()) {
            data = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), ApiTambolaData.GetTambolaData.class);
        }
        data.getFlappyData().setEventState(2);
        data.getFlappyData().getGameStatus().setTimeLeft(3000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlappyGameActivity.class)
                .putExtra("result", new Gson().toJson(data));
        FlappyGameActivity game = Robolectric.buildActivity(FlappyGameActivity.class, intent).setup().get();

        Field field = FlappyGameActivity.class.getDeclaredField("mSocket");
        field.setAccessible(true);
        Socket socket = (Socket) field.get(game);
        waitFor(socket::connected, 10000);
        idleFor(100);
        // The tap starts a run (start_game); the bird falls (bird_died); at the end of the event the game sends
        // game_end and shows the winner that the server answers: the seed's leader, whom this run didn't beat.
        long now = SystemClock.uptimeMillis();
        game.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        play(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_winner_name) != null, 15000);
        Dialog winner = ShadowDialog.getLatestDialog();
        assertEquals("Rohan Mehta", ((TextView) winner.findViewById(R.id.tv_winner_name)).getText().toString());
        assertEquals("Score : 42", ((TextView) winner.findViewById(R.id.tv_top_score)).getText().toString());
        assertEquals("3", ((TextView) winner.findViewById(R.id.tv_lives)).getText().toString());
    }

    /** Lets the game run (its frames and timers on the looper's clock, the socket in real time) until the condition holds. */
    private static void play(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out while playing");
            }
            idleFor(100);
            Thread.sleep(10);
        }
    }
}
