// Stand-in for com.vanniktech.emoji.one.EmojiOneProvider (only a support-library emoji-one is served): hands on
// to the served emoji-google provider's categories.
package com.vanniktech.emoji.one;

import com.vanniktech.emoji.EmojiProvider;
import com.vanniktech.emoji.emoji.EmojiCategory;
import com.vanniktech.emoji.google.GoogleEmojiProvider;

public final class EmojiOneProvider implements EmojiProvider {

    private final GoogleEmojiProvider provider = new GoogleEmojiProvider();

    @Override
    public EmojiCategory[] getCategories() {
        return provider.getCategories();
    }
}
