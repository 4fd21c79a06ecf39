package com.example.demo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.annotation.OnEvent;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.uok.spacex.socketio.annotation.WsListener;

import java.net.ConnectException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;

class SocketIOTest {

    @WsListener
    public static class EchoListener {
        @OnEvent("echo")
        public void echo(SocketIOClient client, String text) {
            client.sendEvent("echo", text);
        }
    }

    private static Socket connect(BlockingQueue<Object> replies) throws Exception {
        Socket socket = IO.socket("http://localhost:29093", IO.Options.builder().setForceNew(true).build());
        socket.on("echo", args -> replies.add(args[0]));
        socket.connect();
        return socket;
    }

    @Test
    void listenersAnswerTheirOwnClientsAndStopOnClose() throws Exception {
        BlockingQueue<Object> first = new LinkedBlockingQueue<>();
        BlockingQueue<Object> second = new LinkedBlockingQueue<>();
        try (ConfigurableApplicationContext context = new SpringApplicationBuilder(DemoApplication.class)
                .properties("spacex.socketio.port=29093").run()) {
            Socket a = connect(first);
            Socket b = connect(second);
            a.emit("nobody-listens", "x");
            a.emit("echo", "来自 a");
            b.emit("echo", "来自 b");
            assertEquals("来自 a", first.poll(10, TimeUnit.SECONDS));
            assertEquals("来自 b", second.poll(10, TimeUnit.SECONDS));
            assertNull(first.poll(500, TimeUnit.MILLISECONDS));
            assertTrue(a.connected());
            a.close();
            b.close();
        }
        assertThrows(ConnectException.class, () -> new java.net.Socket("localhost", 29093).close());
    }
}
