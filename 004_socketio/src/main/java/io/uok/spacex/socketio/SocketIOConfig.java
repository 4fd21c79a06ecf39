package io.uok.spacex.socketio;

import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.annotation.SpringAnnotationScanner;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * socket.io 服务：监听 spacex.socketio.host 与 spacex.socketio.port，@WsListener 中的
 * {@code @OnEvent}、{@code @OnConnect}、{@code @OnDisconnect} 方法由 SpringAnnotationScanner 注册。
 */
@Configuration
public class SocketIOConfig {

    @Value("${spacex.socketio.host:localhost}")
    private String host;
    @Value("${spacex.socketio.port:9092}")
    private int port;

    @Bean(destroyMethod = "stop")
    public SocketIOServer socketIOServer() {
        com.corundumstudio.socketio.Configuration configuration = new com.corundumstudio.socketio.Configuration();
        configuration.setHostname(host);
        configuration.setPort(port);
        return new SocketIOServer(configuration);
    }

    @Bean
    public SpringAnnotationScanner springAnnotationScanner(SocketIOServer socketIOServer) {
        return new SpringAnnotationScanner(socketIOServer);
    }

    @Bean
    public SocketIOServerRunner socketIOServerRunner() {
        return new SocketIOServerRunner();
    }

}
