/*
 * Orders chat messages by ascending id; for example, id 5 sorts before 9. A null id on either side
 * throws NullPointerException.
 */
package com.solvarex.psychicsutra.api.model;

import java.util.Comparator;

public class ChatMessageComparator implements Comparator<ChatMessage> {
    @Override
    public int compare(ChatMessage first, ChatMessage second) {
        return first.getId().compareTo(second.getId());
    }
}
