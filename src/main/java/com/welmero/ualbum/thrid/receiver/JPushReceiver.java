package com.welmero.ualbum.thrid.receiver;

// Takes JPush's custom-message broadcast and hands the message to MainActivity: at once while it
// is in front, otherwise kept in AppStatic.pushMessageModel for MainActivity to show when it opens.

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.welmero.ualbum.thrid.base.config.AppStatic;
import com.welmero.ualbum.thrid.base.config.Constants;
import com.welmero.ualbum.thrid.event.SendMessageEvent;
import com.welmero.ualbum.thrid.manager.MainBus_;
import com.welmero.ualbum.thrid.model.MessagesModel;
import com.welmero.ualbum.thrid.ui.MainActivity;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        MessagesModel messagesModel = toMessagesModel(bundle);
        if (MainActivity.isForeground) {
            MainBus_.getInstance_(context).post(new SendMessageEvent(messagesModel));
        } else {
            AppStatic.pushMessageModel = messagesModel;
        }
    }

    /**
     * The title and text come with the message; its extras JSON carries the kind (notifyType:
     * text, url or graphicText), the url, the content and, for graphic text, the article id that
     * MainActivity fetches the article by.
     */
    private MessagesModel toMessagesModel(Bundle bundle) {
        MessagesModel messagesModel = new MessagesModel();
        messagesModel.setTitle(bundle.getString(JPushInterface.EXTRA_TITLE));
        messagesModel.setContent(bundle.getString(JPushInterface.EXTRA_MESSAGE));
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        if (StringUtils.isNotEmpty(extras)) {
            JSONObject extrasJson = JSON.parseObject(extras);
            if (extrasJson != null) {
                messagesModel.setType(extrasJson.getString(Constants.JPush.KEY_NOTIFY_TYPE));
                messagesModel.setUrl(extrasJson.getString(Constants.JPush.KEY_URL));
                messagesModel.setUuid(extrasJson.getString(Constants.JPush.KEY_ARTICLE_ID));
                if (StringUtils.isNotEmpty(extrasJson.getString(Constants.JPush.KEY_CONTENT))) {
                    messagesModel.setContent(extrasJson.getString(Constants.JPush.KEY_CONTENT));
                }
            }
        }
        return messagesModel;
    }
}
