/*
 * Application subclass that creates a Socket.IO client for the live-chat namespace as each
 * instance is built. It keeps a static self-reference for global Context access and builds the
 * Dagger component in onCreate, which injected classes then reach through getAppComponent.
 */
package com.solvarex.psychicsutra.shared;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.orm.SugarApp;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.one.EmojiOneProvider;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;

public class App extends SugarApp {
    private AppComponent appComponent;
    private Socket mSocket;

    {
        // The URL is the psychicsutra.chat system property, or the default host, plus /live-chat.
        // A malformed URI aborts construction with a RuntimeException. IO.socket only builds the
        // client; connecting is left to callers of getSocket.
        try {
            mSocket = IO.socket(System.getProperty("psychicsutra.chat", "https://app-backend.example:3000") + "/live-chat");
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    private static App applicationClass;

    /**
     * getContext returns null until the system has constructed this Application.
     */
    public App(){
        applicationClass = this;
    }

    public static Context getContext(){
        return applicationClass;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after the base context is attached and before onCreate, so classes in secondary dex
        // files are loadable before the component is built.
        MultiDex.install(this);
    }

    @Override
    public void onCreate(){
        super.onCreate();
        appComponent = DaggerAppComponent.builder()
                .injectionModule(new InjectionModule(this)).build();

        // PACKAGE EMOJI
        EmojiManager.install(new EmojiOneProvider());


    }

    public AppComponent getAppComponent(){
        return appComponent;
    }
    public Socket getSocket() {
        return mSocket;
    }
}
