/*
 * Checks CallInvite against maps shaped like call pushes: which ones isValid accepts, and that
 * create keeps the invite of a call so that a later cancel with the same sid changes that very
 * object.
 */
package com.zalnorex.webrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The rules by which a call push becomes an invite. */
public class CallInviteTest {

    /**
     * A null sid leaves the call_sid key out of the map instead of mapping it to null; call_from
     * is the same fixed value in every push.
     */
    private static Map<String, String> push(String messageType, String sid, String callType) {
        Map<String, String> data = new HashMap<>();
        data.put("call_message_type", messageType);
        if (sid != null) {
            data.put("call_sid", sid);
        }
        data.put("call_type", callType);
        data.put("call_from", "client-1");
        return data;
    }

    @Test
    public void aCallNeedsASidWhileACancelDoesNot() {
        // As asserted here, a call needs a sid, a cancel passes without one, and any other message
        // type fails even when it has a sid.
        assertTrue(CallInvite.isValid(push("call", "CA1", "voice")));
        assertFalse(CallInvite.isValid(push("call", null, "voice")));
        assertTrue(CallInvite.isValid(push("cancel", null, "voice")));
        assertFalse(CallInvite.isValid(push("message", "CA1", "voice")));
    }

    @Test
    public void aCancelTurnsThePendingInviteOfItsSidToCanceled() {
        CallInvite invite = CallInvite.create(push("call", "CA2", "video"));
        assertEquals(CallInvite.State.PENDING, invite.getState());
        assertEquals(CallInvite.CallType.VIDEO, invite.getCallType());

        CallInvite canceled = CallInvite.create(push("cancel", "CA2", "video"));
        assertSame(invite, canceled);
        assertEquals(CallInvite.State.CANCELED, invite.getState());

        // A cancel for a sid that has no known invite still yields an invite, a new one that is
        // already CANCELED, with its type taken from its own push.
        CallInvite unknown = CallInvite.create(push("cancel", "CA3", "voice"));
        assertNotSame(invite, unknown);
        assertEquals(CallInvite.State.CANCELED, unknown.getState());
        assertEquals(CallInvite.CallType.VOICE, unknown.getCallType());
    }
}
