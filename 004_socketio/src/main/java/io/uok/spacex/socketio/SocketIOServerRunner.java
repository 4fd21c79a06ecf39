/*
 * Starts the injected Socket.IO server once Spring Boot calls its command-line runners after the
 * application context is ready.
 */
package io.uok.spacex.socketio;

import com.corundumstudio.socketio.SocketIOServer;

import javax.annotation.Resource;

import org.springframework.boot.CommandLineRunner;

public class SocketIOServerRunner implements CommandLineRunner {

    @Resource
    private SocketIOServer server;

    @Override
    public void run(String... args) throws Exception {
        server.start();
    }

}
