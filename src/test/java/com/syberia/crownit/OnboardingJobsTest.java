package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.syberia.utils.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The screens that take a new user through the app: the onboarding survey and the onboarding camera (the weekly
 * rush tutorial is WeeklyRushJobsTest's). Nothing in the app starts the survey or the camera screen yet, so their
 * tests start them directly.
 */
public class OnboardingJobsTest extends AppTestBase {

    /**
     * The onboarding survey asks the stand-in's gender, age and city questions one panel at a time and, once the
     * server says the survey is done, keeps the validated token and returns.
     */
    @Test
    public void onboardingSurveyAsksGenderAgeAndCityThenKeepsItsToken() {
        SessionManager session = signIn();
        OnBoardingSurveyActivity survey = Robolectric.buildActivity(OnBoardingSurveyActivity.class).setup().get();
        waitFor(() -> visibleTexts(survey).contains("What is your gender?"), 10000);
        assertTrue(visibleTexts(survey).containsAll(Arrays.asList("Male", "Female")));
        survey.findViewById(R.id.next).performClick();
        assertEquals("Please select your gender", ShadowToast.getTextOfLatestToast());

        survey.findViewById(R.id.female_iv).performClick();
        survey.findViewById(R.id.next).performClick();
        waitFor(() -> visibleTexts(survey).contains("What is your age?"), 10000);
        assertFalse(visibleTexts(survey).contains("What is your gender?"));
        assertTrue(visibleTexts(survey).containsAll(Arrays.asList("Under 18", "18 to 24", "25 to 34", "35 and above")));

        survey.findViewById(R.id.option2).performClick();
        survey.findViewById(R.id.next_age).performClick();
        waitFor(() -> visibleTexts(survey).contains("Which city do you live in?"), 10000);
        survey.findViewById(R.id.option1_loc).performClick();
        survey.findViewById(R.id.next_location).performClick();

        waitFor(survey::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(survey).getResultCode());
        assertTrue(session.isOnBoardingSurveyCompleted());
        assertEquals("scratch-1", session.getOnboardingSurveyTokenId());
    }

    /**
     * The onboarding camera asks for the camera and the photos and returns once the user allows them, also when the
     * camera was allowed before and only the photos are asked for.
     */
    @Test
    public void onboardingCameraReturnsOnceCameraAndPhotosAreAllowed() {
        Application app = RuntimeEnvironment.getApplication();
        OnboardingCameraActivity camera = Robolectric.buildActivity(OnboardingCameraActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(camera).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES),
                Arrays.asList(asked.requestedPermissions));
        assertFalse(camera.isFinishing());
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        camera.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());

        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        OnboardingCameraActivity again = Robolectric.buildActivity(OnboardingCameraActivity.class).setup().get();
        asked = shadowOf(again).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_MEDIA_IMAGES), Arrays.asList(asked.requestedPermissions));
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        again.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
    }
}
