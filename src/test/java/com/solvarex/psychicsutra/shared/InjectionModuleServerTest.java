package com.solvarex.psychicsutra.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.solvarex.psychicsutra.activities.BaseActivity;
import com.solvarex.psychicsutra.api.ApiClient;
import com.solvarex.psychicsutra.api.response.PsychicListResponse;
import com.solvarex.psychicsutra.api.response.UserProfileResponse;
import com.solvarex.psychicsutra.server.Server;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.HttpException;

/**
 * The app's own Retrofit client, as InjectionModule builds it, against the replacement backend
 * (stubs/server) found through the psychicsutra.api property.
 */
@RunWith(RobolectricTestRunner.class)
public class InjectionModuleServerTest {

    private Server server;
    private App app;
    private ApiClient apiClient;

    @Before
    public void startServer() throws Exception {
        server = Server.start(0);
        System.setProperty("psychicsutra.api", server.getBaseUrl());
        app = (App) RuntimeEnvironment.getApplication();
        InjectionModule module = new InjectionModule(app);
        apiClient = module.providesAPI(module.providesHTTPClient());
    }

    @After
    public void stopServer() {
        System.clearProperty("psychicsutra.api");
        server.stop();
    }

    @Test
    public void loginGivesTokenAndRoleThatSignedInCallsAccept() {
        UserProfileResponse login = apiClient.login("YOUR_CLIENT_KEY", 5, "user@example.com", "user1234",
                "device-1", "android", "Robolectric", "robolectric", "fcm-token", "2.0.1").toBlocking().first();
        assertTrue(login.getSuccess());
        assertEquals("User", login.getData().getRole());
        String token = login.getData().getAccessToken();
        assertNotNull(token);

        UserProfileResponse profile = apiClient.getProfile("YOUR_API_KEY", 5, token).toBlocking().first();
        assertTrue(profile.getSuccess());
        assertEquals("user@example.com", profile.getData().getEmail());
        assertEquals(25.0, apiClient.getBalance("YOUR_API_KEY", 5, token).toBlocking().first().getData().getBalance(), 0.001);
    }

    @Test
    public void wrongPasswordIsRefusedWithAMessage() {
        UserProfileResponse login = apiClient.login("YOUR_CLIENT_KEY", 5, "user@example.com", "wrong",
                "device-1", "android", "Robolectric", "robolectric", null, "2.0.1").toBlocking().first();
        assertFalse(login.getSuccess());
        assertEquals("The email or password is incorrect", login.getErrorMessage());
    }

    @Test
    public void unknownTokenAnswers401AndBroadcastsUnauthorized() {
        List<Intent> received = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(BaseActivity.BROADCAST_UNAUTHORIZED_ACTION), Context.RECEIVER_NOT_EXPORTED);

        try {
            apiClient.getProfile("YOUR_API_KEY", 5, "no-such-token").toBlocking().first();
            fail("a call with an unknown token must fail");
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
    }

    @Test
    public void psychicListFiltersAndPages() {
        // Tarot psychics that are not offline on every channel, two a page, cheapest chat first
        PsychicListResponse first = apiClient.getPsychics("YOUR_API_KEY", 5, "", "chat_price", 1, "Tarot", 1, 2).toBlocking().first();
        assertTrue(first.getSuccess());
        assertEquals(3, first.getData().getTotalCount().intValue());
        assertEquals(2, first.getData().getPageCount().intValue());
        assertEquals("Mystic Rowan", first.getData().getItems().get(0).getName());
        PsychicListResponse second = apiClient.getPsychics("YOUR_API_KEY", 5, "", "chat_price", 1, "Tarot", 2, 2).toBlocking().first();
        assertEquals(1, second.getData().getItems().size());
        assertEquals(2, second.getData().getCurrentPage().intValue());
    }
}
