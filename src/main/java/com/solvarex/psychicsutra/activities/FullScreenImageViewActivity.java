/*
 * Shows the images from a chat conversation in a swipeable full-screen pager. getInstance builds
 * the launch intent. It collects the media URLs of image messages into the "imgList" extra and
 * works out the starting "position" extra. onCreate reads both extras back, hands the list to the
 * adapter and moves the pager to that position.
 */
package com.solvarex.psychicsutra.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.ViewPager;

import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.adapters.FullScreenImageAdapter;
import com.solvarex.psychicsutra.api.model.ChatMessage;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;

public class FullScreenImageViewActivity extends BaseActivity {
    private FullScreenImageAdapter adapter;
    private ViewPager viewPager;

    /**
     * Keeps, in order, only messages whose type is "image". For example, messages [text, image A,
     * image B with id 7] and selectedMsgId 7 give imgList [A, B] and position 1.
     */
    public static Intent getInstance(Context context, List<ChatMessage> messageList, int selectedMsgId) {
        Intent intent = new Intent(context, FullScreenImageViewActivity.class);

        ArrayList<String> imgList = new ArrayList<>();
        String selectedMsg = "";
        for(ChatMessage chatMessage: messageList) {
            if(Strings.isNullOrEmpty(chatMessage.getMessageType())) {
                continue;
            }
            if(chatMessage.getMessageType().equals("image")) {
                imgList.add(chatMessage.getMediaUrl());
                if(selectedMsgId == chatMessage.getId()) {
                    selectedMsg = chatMessage.getMediaUrl();
                }
            }
        }

        intent.putStringArrayListExtra("imgList", imgList);

        // No image message had selectedMsgId, so the pager opens on the first image.
        if(selectedMsg.equals("")) {
            intent.putExtra("position", 0);
        }else {
            // Matching is by URL, so if the same URL appears twice, the earlier index wins.
            for(int i = 0; i < imgList.size(); i++) {
                if(selectedMsg.equals(imgList.get(i))) {
                    intent.putExtra("position", i);
                    break;
                }
            }
        }

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and setContentView, because window features cannot be
        // requested once content has been added.
        supportRequestWindowFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_image_view);

        transparentActionBar();

        if (getSupportActionBar() != null) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setCustomView(R.layout.toolbar_custom);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
        }

        viewPager = findViewById(R.id.pager);

        Intent i = getIntent();
        // Falls back to the first page when the intent carries no position.
        int position = i.getIntExtra("position", 0);

        adapter = new FullScreenImageAdapter(FullScreenImageViewActivity.this, i.getStringArrayListExtra("imgList"));

        viewPager.setAdapter(adapter);

        viewPager.setCurrentItem(position);
    }
}
