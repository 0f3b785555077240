package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.quizup.JoinQuizActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

/**
 * The game arena: opened from the home drawer, it lists the stand-in's games under the user's days of play, and a game
 * card opens that game.
 */
public class GameArenaJobsTest extends AppTestBase {

    /** Signs in and opens the arena from the drawer. */
    private static GameArenaActivity openArena() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.side_arena).performClick();
        return Robolectric.buildActivity(GameArenaActivity.class, nextStarted(home)).setup().get();
    }

    @Test
    public void arenaListsTheGamesAndACardOpensItsGame() {
        GameArenaActivity arena = openArena();
        RecyclerView games = arena.findViewById(R.id.rv_arena);
        assertEquals(3, layOutList(games));
        List<String> texts = visibleTexts(arena);
        // The quiz, which is on, is marked live.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Game arena", "5", "days of play left",
                "Each bill adds days of play", "Flappy Rush", "Sunday Tambola", "Rush Hour Quiz", "live", "Play and win")));
        // With days left the header asks for no bill (its tap opens nothing), and no survey is asked for.
        assertTrue(texts.toString(), !texts.contains("Upload a bill") && !arena.findViewById(R.id.rl_survey).isShown());

        games.getChildAt(2).performClick();
        Intent game = nextStarted(arena);
        assertEquals(JoinQuizActivity.class.getName(), game.getComponent().getClassName());
    }

    /** With no days of play left the arena asks for a bill or offers its survey, with an OR between them. */
    @Test
    public void arenaWithoutDaysOffersTheSurveyAfterAnOr() throws Exception {
        backend().set("replies/gameArena/arenaDetails/eligibilityCard/daysLeft", "0");
        backend().set("replies/gameArena/arenaDetails/eligibilityCard/showExactDays", "\"0\"");
        // The stand-in's game survey, asked for by the arena.
        backend().set("promotions/5/source", "\"survey_game_arena\"");
        GameArenaActivity arena = openArena();
        waitFor(() -> arena.findViewById(R.id.rl_survey).isShown(), 10000);
        assertTrue(visibleTexts(arena).toString(), visibleTexts(arena).contains("OR"));
        // The header card opens the bill upload, and its arrow shows that it opens.
        android.widget.ImageView arrow = arena.findViewById(R.id.iv_double_arrow);
        assertTrue(arrow.isShown() && arrow.getDrawable() != null);
    }
}
