package io.uok.spacex.example;

import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.annotation.OnEvent;

import io.uok.spacex.socketio.annotation.WsListener;

@WsListener
public class EchoListener {

    @OnEvent("echo")
    public void echo(SocketIOClient client, String text) {
        client.sendEvent("echo", text);
    }
}
